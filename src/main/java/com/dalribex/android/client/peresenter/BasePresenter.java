/*
 * Base class for presenters. It declares the callback interface through which views receive
 * request results, and provides runInUI, which queues work on the main thread so those callbacks
 * can touch views.
 */
package com.dalribex.android.client.peresenter;

import android.os.Handler;
import android.os.Looper;

/**
 * Presenter 基类：定义界面回调接口，并把结果切回主线程
 */
public class BasePresenter {

	/**
	 * 加载数据的界面回调
	 */
	public interface ILoadDataUIRunnadle {
		/** 请求前，在调用线程执行 */
		boolean onPreRun();

		/** 请求结束，在主线程执行 */
		void onPostRun(Object... result);

		/** 请求失败 */
		void onFailUI(Object... params);
	}

	/**
	 * Bound to the main Looper when the class loads, so posted work runs on the UI thread no
	 * matter which thread calls runInUI.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * 在主线程执行
	 */
	protected static void runInUI(Runnable runnable) {
		// post only queues the runnable, so it runs later even when the caller is already on the
		// main thread.
		sHandler.post(runnable);
	}
}
