package com.dalribex.android.client.app.net;

/**
 * 联网加载视图与错误重试控制器
 */
public interface ILoadAndRetryController {
	/**
	 * 如果 mctrl.isConnected 为 true 则 执行 task.start 否则 显示网络错误视图
	 * 
	 * @param task
	 */
	boolean tryStartNetTack(INetAsyncTask task);

	void showLoadingView();

	void hideLoadAndRetryView();

	void dispatchErrorNetWorkView();

	/*** 警告：除非你知道你在做什么并且确信你不会搞地球爆炸，否则下面的常量值不要修改 */
	public static final int LOAD_VIEW_TYPE_LOADING = 0;
	/**
	 * LoadAndRetryController compares against these values and hands them to INetViewBuilder, so
	 * changing one changes what builders receive.
	 */
	public static final int LOAD_VIEW_TYPE_RETRY = 1;
	public static final int LOAD_VIEW_TYPE_SETTING_NET = 2;
	public static final int LOAD_VIEW_TYPE_GONE = -1;
	
	void dispatchNetworkChange(boolean isConnected);
}
