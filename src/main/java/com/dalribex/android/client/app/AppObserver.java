/*
 * Keeps an ordered list of Observer objects with no duplicates. Register and unregister check
 * membership first, so repeated calls are harmless, and release empties the list in one step.
 */
package com.dalribex.android.client.app;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用观察者列表（不重复），与 IActivityAppObserver 相同的注册逻辑
 */
public class AppObserver {

	private ArrayList<Observer> mObservers = new ArrayList<Observer>();

	public void registerObserver(Observer observer) {
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void unregisterObserver(Observer observer) {
		if (mObservers.contains(observer)) {
			mObservers.remove(observer);
		}
	}

	public void release() {
		mObservers.clear();
	}

	public List<Observer> getObservers() {
		// Returns the live list, not a copy, so changes made through it alter the registrations
		// directly.
		return mObservers;
	}

	/**
	 * 分发登录状态变化；Observer 没有声明回调方法，所以这里没有可通知的内容
	 */
	public void dispatchLoginStateChange() {
	}
}
