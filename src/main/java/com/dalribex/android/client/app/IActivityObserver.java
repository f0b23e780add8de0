/*
 * Callbacks an observer receives from IActivityAppObserver; returning true from onActivityResult_2
 * stops the result from reaching later observers.
 */
package com.dalribex.android.client.app;

import android.content.Intent;

public interface IActivityObserver {
	public boolean onActivityResult_2(int requestCode, int resultCode,
			Intent data);
	/**
	 * 后台返回activity，分发回调
	 */
	public void onResume();
}
