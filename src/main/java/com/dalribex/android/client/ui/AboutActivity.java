/*
 * Shows the about screen: BaseActivity asks for the content view and the title, and the view is
 * inflated with the app version.
 */
package com.dalribex.android.client.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.util.Utils;

/**
 * @description 标题：	关于
 */
public class AboutActivity extends BaseActivity {

	private View view;
	private TextView version_tv; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(
				R.layout.activity_about, null);
		version_tv = (TextView) view.findViewById(R.id.version_tv);
		// The version gets a "V" prefix, so a version of 1.2 displays as "V1.2".
		version_tv.setText("V"+Utils.getInstance().GetVersion(this));
		return view;
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.person_system_about_value);
	}


}
