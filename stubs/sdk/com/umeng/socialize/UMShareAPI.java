// Stand-in for the Umeng share API (com.umeng.socialize.UMShareAPI); no sign-in service is behind it, so nothing is ever authorized.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	/** There is no sign-in service, so authorization always fails. */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, 0, new UnsupportedOperationException("no sign-in service"));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
