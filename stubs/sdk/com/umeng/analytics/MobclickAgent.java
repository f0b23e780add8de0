// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent); no analytics service is behind it, nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Empty like every method here; the Umeng agent records sessions.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onProfileSignIn(String id) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
