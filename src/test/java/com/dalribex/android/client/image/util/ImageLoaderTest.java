/*
 * Checks that a failed picture download leaves its ImageView without a decoded bitmap and adds
 * nothing to the memory cache. The failing request sits between two that succeed, so a picture
 * left over from the first request would show up in the check.
 */
package com.dalribex.android.client.image.util;

import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 网络图片：医生头像、订单照片按图片标识缓存和显示。 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void aPictureThatFailsKeepsTheDefaultAndNotThePreviousPicture() {
		// Starts the stub before any request is sent.
		Backend.server();
		String at = "http://203.0.113.10:9110/yiyuanshuren/upload/doctor/";
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
		loader.setImageViewBitmap(at + "dr001.png", "dr001", new ImageView(RuntimeEnvironment.getApplication()), R.drawable.img_doctor_default, true);
		loader.setImageViewBitmap(at + "none.png", "none", missing, R.drawable.img_doctor_default, true);
		loader.setImageViewBitmap(at + "dr002.png", "dr002", new ImageView(RuntimeEnvironment.getApplication()), R.drawable.img_doctor_default, true);
		Backend.idleUntil(() -> ImageMemoryCache.getInstance().isContains("dr002"));	// 图片按顺序在同一线程下载

		// The failed key must not be cached, and the view must not hold a BitmapDrawable, which
		// would be the neighbouring picture.
		assertFalse(ImageMemoryCache.getInstance().isContains("none"));
		assertFalse(missing.getDrawable() instanceof BitmapDrawable);
	}
}
