/*
 * Callbacks that draw the loading, hidden and network-error states that LoadAndRetryController
 * switches between.
 */
package com.dalribex.android.client.app.net;

/**
 * 联网加载视图与错误重试控件
 */
public interface INetViewBuilder {
	void onShowLoadingView();
	void onHideLoadAndRetryView(int loadViewType);
	void onErrorNetWorkView();
}
