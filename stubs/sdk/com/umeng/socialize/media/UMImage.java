// Stand-in for the Umeng share image (com.umeng.socialize.media.UMImage); no share service is behind it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	/**
	 * Ignores both arguments; the SDK builds an image from the resource.
	 */
	public UMImage(Context context, int resId) {
	}
}
