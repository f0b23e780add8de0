package com.dalribex.android.client.app;

/**
 * Pair of lifecycle triggers: onCreate starts loading data and onDestroy tears the view down.
 */
public interface IPnalView {
	/**
	 * 触发 Pnal数据加载动作
	 */
	void onCreate();

	/**
	 * 触发销毁Pnal
	 */
	void onDestroy();
}
