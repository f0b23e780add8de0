// Stand-in for the Umeng share API (com.umeng.socialize.UMShareAPI); no sign-in service is behind it, so nothing is authorized unless a test says so.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	/**
	 * Always false; the SDK reports whether the platform is authorized.
	 */
	public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	private static boolean sNextSignedIn;

	/** For tests: the next doOauthVerify completes, as if the user had signed in on the platform. */
	public static void setNextSignedIn() {
		sNextSignedIn = true;
	}

	/** There is no sign-in service, so authorization fails unless a test set setNextSignedIn. */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (sNextSignedIn) {
			sNextSignedIn = false;
			listener.onComplete(platform, 0, new java.util.HashMap<String, String>());
			return;
		}
		listener.onError(platform, 0, new UnsupportedOperationException("no sign-in service"));
	}

	/**
	 * Empty; the SDK hands the result on to the platform's handler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
