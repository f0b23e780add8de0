/*
 * Keeps a list of activity observers and fans activity callbacks out to them. Registration skips
 * duplicates. Result dispatch stops at the first observer that reports it handled the result,
 * while resume dispatch reaches every observer. Both dispatch methods walk a snapshot copy of the
 * list, so an observer that registers or unregisters during its own callback does not disturb the
 * loop.
 */
package com.dalribex.android.client.app;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IActivityAppObserver {

	private ArrayList<IActivityObserver> mObservers = new ArrayList<IActivityObserver>();

	public void registerObserver(IActivityObserver observer) {
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void unregisterObserver(IActivityObserver observer) {
		if (mObservers.contains(observer)) {
			mObservers.remove(observer);
		}
	}

	public void release() {
		mObservers.clear();
	}

	/**
	 * Returns the live list, not a copy, so a caller that changes it changes the registrations
	 * directly.
	 */
	public List<IActivityObserver> getObservers() {
		return mObservers;
	}

	/****************
	 * 向所有事件注册者分发方法，直到有注册者处理为止
	 ****************/
	public boolean dispatchonActivityResult(int requestCode, int resultCode,
			Intent data) {
		boolean isHandler = false;
		ArrayList<IActivityObserver> observerList = new ArrayList<IActivityObserver>(
				getObservers());
		for (IActivityObserver observer : observerList) {
			isHandler = observer.onActivityResult_2(requestCode, resultCode,
					data);
			if (isHandler) {
				break;
			}
		}
		// False when the list is empty or when no observer claimed the result.
		return isHandler;
	}

	public void dispatchonResume() {
		ArrayList<IActivityObserver> observerList = new ArrayList<IActivityObserver>(
				getObservers());
		for (IActivityObserver observer : observerList) {
			observer.onResume();
		}
	}
}
