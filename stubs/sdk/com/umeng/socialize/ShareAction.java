// Stand-in for the Umeng share builder (com.umeng.socialize.ShareAction); no share service is behind it, so nothing is shared; the last share is kept for tests.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	/** For tests: the last share the app sent, with its platform, text and link. */
	public static ShareAction last;
	public SHARE_MEDIA platform;
	public String text, url;
	private UMShareListener callback;

	/**
	 * The activity is ignored.
	 */
	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Ignores the image, which the SDK would attach to the share.
	 */
	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.url = url;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	/** There is no share service, so sharing always fails. */
	public void share() {
		last = this;
		if (callback != null) {
			callback.onError(platform, new UnsupportedOperationException("no share service"));
		}
	}
}
