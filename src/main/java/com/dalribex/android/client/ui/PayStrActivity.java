/*
 * Activity with a fixed payment-result layout. Its BaseActivity overrides supply the body through
 * newContentView and the title from string resources through getContentTitle, and onCreate adds
 * nothing to the base behaviour.
 */
package com.dalribex.android.client.ui;

import android.os.Bundle;
import android.view.View;

import com.dalribex.android.client.R;

/**
 * 支付成功页面，只显示 activity_pay_str
 */
public class PayStrActivity extends BaseActivity {
	private View view;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = this.getLayoutInflater().inflate(R.layout.activity_pay_str, null);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.pay_str_value);
	}

}
