/*
 * Activity that shows a web page in a WebView. newContentView reads the address and title from the
 * intent extras, inflates the layout, starts loading with caching turned off and keeps link clicks
 * inside the same WebView. getContentTitle supplies the bar title, falling back to a default
 * string.
 */
package com.dalribex.android.client.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.android.client.R;

/**
 * 详情网页：显示 "Url" 的网页，标题取 "jumpTitle"，没有时显示服务详情
 */
public class DetailUrlActivity extends BaseActivity {
	private WebView webView;
	private View view;
	private String url;//网页地址
	private String titleStr;//标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// Without extras, both url and titleStr stay null.
		if (bundle != null) {
			url = bundle.getString("Url");
			titleStr = bundle.getString("jumpTitle");
		}
		view = getLayoutInflater().inflate(R.layout.activity_protocol, null);

		webView = (WebView) view.findViewById(R.id.webView);
		webView.loadUrl(url);

		WebSettings webSetting = webView.getSettings();
		// 设置 缓存模式
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//在本页面中打开链接
				view.loadUrl(url);
				// The link is loaded in this WebView and true is returned, which stops the system
				// from handing the link to another app.
				return true;
			}
		});
		return view;
	}

	@Override
	protected String getContentTitle() {
		// A null or empty title, for example when the intent had no extras, falls back to the
		// service detail string.
		return TextUtils.isEmpty(titleStr) ? getString(R.string.service_detail_value) : titleStr;
	}
}
