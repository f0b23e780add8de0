/*
 * Tests the drug-errand form end to end. Each test signs in, opens the form from the home page,
 * fills it in and supplies a camera photo through takeRedPhoto, then taps save. The first test
 * reads the stored order back from the backend and downloads the saved photo to compare one pixel.
 * The second test breaks the photo save by putting a file where the image directory should be, and
 * then takes the backend offline, checking each time that the form explains the failure and stays
 * open.
 */
package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 代买药：从首页进入，写药品、拍处方、填地址后下单；后台替身存下文字、地址和照片。 */
@RunWith(RobolectricTestRunner.class)
public class DrugErrandTest {

	/**
	 * Drives the photo chooser down its camera branch and answers the captured camera intent with
	 * a 40×40 solid-red bitmap in the "data" extra; because the image is one colour, any pixel of
	 * the stored copy can later be compared with Color.RED.
	 */
	static void takeRedPhoto(FindDrugsActivity drugs) {
		drugs.findViewById(R.id.img_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_tv).performClick();
		// The intent has to come from the for-result queue so that receiveResult can match it to
		// the request the form made.
		Intent camera = shadowOf(drugs).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(drugs).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void errandIsStoredWithItsTextAddressAndPrescriptionPhoto() throws Exception {
		String token = Backend.signIn("13800720003");
		FindDrugsActivity drugs = EscortBookingTest.openFromHome(R.id.drugs_ll);
		((EditText) drugs.findViewById(R.id.content_et)).setText("阿莫西林胶囊 0.25g 两盒");
		((EditText) drugs.findViewById(R.id.address_et)).setText("厦门市思明区湖滨南路1号");

		takeRedPhoto(drugs);

		drugs.findViewById(R.id.save_btn).performClick();
		// The form finishing and the placed page starting are together what mark the order as
		// accepted.
		Backend.idleUntil(() -> drugs.isFinishing());
		Backend.started(PushDrugActivity.class);

		OrderingData o = Backend.lastOrder(token);
		assertEquals("5", o.type);
		assertEquals("阿莫西林胶囊 0.25g 两盒", o.needs);
		assertEquals("厦门市思明区湖滨南路1号", o.address);
		// Downloading the stored photo and checking pixel (5, 5), which lies inside the 40×40
		// image, shows that the image bytes were saved and not just a path.
		try (InputStream in = new URL("http://203.0.113.10:9110/app" + o.medicinePhotoUrl).openStream()) {
			assertEquals(Color.RED, BitmapFactory.decodeStream(in).getPixel(5, 5));
		}
	}

	@Test
	public void anErrandThatIsNotSentSaysWhyAndDoesNotWait() throws Exception {
		Backend.signIn("13800720011");
		FindDrugsActivity drugs = EscortBookingTest.openFromHome(R.id.drugs_ll);
		((EditText) drugs.findViewById(R.id.content_et)).setText("布洛芬缓释胶囊 一盒");
		takeRedPhoto(drugs);
		File img = new File(Utils.getInstance().getMsgImgDir());	// 存储写不进：图片目录的位置上是个文件
		// The directory is emptied first because File.delete does not remove a directory that
		// still has files in it.
		for (File f : img.listFiles()) {
			f.delete();
		}
		img.delete();
		img.createNewFile();
		try {
			drugs.findViewById(R.id.save_btn).performClick();
			// After save, the newest dialog is the waiting dialog, and it must be dismissed again
			// when the save fails.
			Dialog waiting = ShadowDialog.getLatestDialog();
			Backend.idleUntil(() -> !waiting.isShowing());
			assertFalse(waiting.isShowing());
			assertEquals("处方照片保存失败，需求未提交，请重试", ShadowToast.getTextOfLatestToast());
		} finally {
			// The blocking file is removed even if an assert fails, so the second half can save
			// the photo.
			img.delete();
		}
		Backend.offline(true);	// 照片存下了，下单请求却没有回音
		try {
			// Pause before tapping save again, because the app ignores a second tap that comes
			// within 500 ms.
			Backend.pause();
			drugs.findViewById(R.id.save_btn).performClick();
			String down = drugs.getString(R.string.conection_unavailable);
			Backend.idleUntil(() -> down.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(down, ShadowToast.getTextOfLatestToast());
			// The form stays open so the user can retry.
			assertFalse(drugs.isFinishing());
		} finally {
			Backend.offline(false);
		}
	}
}
