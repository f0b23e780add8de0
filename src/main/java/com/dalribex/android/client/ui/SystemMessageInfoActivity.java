/*
 * Shows one system message whose content and title arrive as intent extras from the message list.
 * Without a non-empty title, it falls back to the generic message title string.
 */
package com.dalribex.android.client.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalribex.android.client.R;

public class SystemMessageInfoActivity extends BaseActivity{
	private View view;
	private TextView content_tv;
	private String content;
	private String titleStr;
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_system_message_info, null);
		content_tv = (TextView)view.findViewById(R.id.content_tv); 
		return view;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			content = bundle.getString("system_message_value");
			titleStr = bundle.getString("system_message_title_value");
			// content_tv is set in newContentView, so this relies on that running within
			// super.onCreate.
			content_tv.setText(content);
			setTitleContent(titleStr);
		}
	}
	@Override
	protected String getContentTitle() {
		return TextUtils.isEmpty(titleStr)?getString(R.string.person_message_value):titleStr;
	}
	
}
