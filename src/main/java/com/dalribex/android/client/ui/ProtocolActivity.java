/*
 * Displays a fixed protocol web page in a WebView with caching turned off, and loads any link the
 * user follows inside the same WebView.
 */
package com.dalribex.android.client.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.android.client.R;

public class ProtocolActivity extends BaseActivity {
	private WebView webView;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_protocol, null);

		webView = (WebView) view.findViewById(R.id.webView);
		webView.loadUrl("http://203.0.113.10:9110/app/page/user-page/protocol.jsp");

		WebSettings webSetting = webView.getSettings();
		// 设置 缓存模式
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Loading the URL here and returning true keeps every navigation inside this WebView
		// instead of an external browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//返回值是true的时候系统不处理该URL，自己处理
				//返回值是false的时候，交给系统处理
				view.loadUrl(url);
				return true;
			}
		});
		return view;

	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.my_order_doctor_six_value);
	}
}
