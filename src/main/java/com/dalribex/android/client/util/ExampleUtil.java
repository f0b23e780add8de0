/*
 * Static shortcuts that pass straight through to Utils.isEmpty and
 * LoadAndRetryController.isConnected, adding no behaviour of their own.
 */
package com.dalribex.android.client.util;

import android.content.Context;

import com.dalribex.android.client.app.net.LoadAndRetryController;

public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return Utils.isEmpty(s);
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isConnected(Context context) {
		return LoadAndRetryController.isConnected(context);
	}
}
