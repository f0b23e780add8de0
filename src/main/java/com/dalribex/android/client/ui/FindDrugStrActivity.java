/*
 * Shows the fixed activity_find_drug_str layout; it loads no data, sets no listeners, and onCreate
 * only calls the base class.
 */
package com.dalribex.android.client.ui;

import android.os.Bundle;
import android.view.View;

import com.dalribex.android.client.R;

public class FindDrugStrActivity extends BaseActivity {
	private View view;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = this.getLayoutInflater().inflate(R.layout.activity_find_drug_str, null);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

}
