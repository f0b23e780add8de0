/*
 * Covers the Me tab against the test backend: sign-out, profile loading and editing, picture
 * choice, the hotline and sharing. `profile` reads the stored profile straight from the backend by
 * token, which lets a test compare the UI with what was saved. `Backend.pause` comes before each
 * click that opens a dialog; OldVersionScreensTest documents why the screens ignore dialog clicks
 * made too soon after the previous one.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.call;
import static com.dalribex.android.client.ui.LoginActivityTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.LoginData;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.util.DataUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyInfoViewTest {

	static LoginRes profile(String token) {
		// Bypasses the UI and returns the backend's login-info answer for this token.
		return (LoginRes) call(l -> UserPresenter.loginInfoPresenter(l, token));
	}

	static int centre(ImageView view) {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// For the 60×60 test bitmaps this reads pixel (30, 30).
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void logoutAsksFirstThenSignsOutHereAndAtTheStub() {
		String token = Backend.signIn("13800060011");
		MainActivity main = Account.meTab(Account.start(token));
		Button btn = main.findViewById(R.id.btn);
		assertEquals(main.getString(R.string.person_logout_value), btn.getText().toString());
		Backend.pause();
		btn.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.dialog_logout_value), ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
		confirm.findViewById(R.id.ok_tv).performClick();
		Account.await(() -> btn.getText().toString().equals(main.getString(R.string.person_login_value)));
		assertEquals("", Account.session().loadToken());
		// The old token is checked at the backend after sign-out; its profile request must now
		// answer with error code 2000.
		assertEquals(2000, profile(token).errCode);
	}

	@Test
	public void aLaterStartReadsTheProfileByTheSavedToken() {
		String token = Backend.signIn("13800060012");
		// The name is changed at the backend before the app starts, so the app can only show it by
		// fetching the profile with the saved token.
		call(l -> UserPresenter.modifyUserInfoPresenter(l, token, "老王先生", "1"));
		MainActivity main = Account.start(token);
		Account.await(() -> "老王先生".equals(DataUtil.getInstance().getName()));
		Account.meTab(main);
		assertEquals("老王先生", ((TextView) main.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("13800060012", DataUtil.getInstance().getMobile());
	}

	@Test
	public void profileEditSendsNameSexAndTheChosenPictureWhichALaterStartShowsFromTheStub() throws Exception {
		String token = Backend.signIn("13800060013");
		MainActivity main = Account.meTab(Account.start(token));
		// The user id must be loaded first, since the uploaded picture's path is checked against
		// it below.
		Account.await(() -> DataUtil.getInstance().getId() != null);
		main.findViewById(R.id.my_info_ll).performClick();
		ActivityController<AlertMyInfoActivity> c = Backend.open(AlertMyInfoActivity.class);
		AlertMyInfoActivity edit = c.get();
		TextView right = edit.findViewById(R.id.right_tv);
		right.performClick();
		((EditText) edit.findViewById(R.id.name_et)).setText("小红");
		((RadioButton) edit.findViewById(R.id.girl_rb)).setChecked(true);
		ImageView pic = edit.findViewById(R.id.my_pic_img);
		pic.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_tv).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		Bitmap blue = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		// The camera result returns the bitmap in the "data" extra, and the image view must show
		// it at once.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blue));
		assertEquals(Color.BLUE, centre(pic));

		pic.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_tv).performClick();
		Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Registers the PNG bytes for the URI, so the activity can read the picked picture through
		// its content resolver.
		shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		right.performClick();
		Account.await(() -> toasted("修改成功"));
		String id = DataUtil.getInstance().getId();
		// The upload path must start with the user's id followed by a dash; polling covers the
		// asynchronous save.
		Account.await(() -> profile(token).data.myPicUrl.startsWith("/upload/head/" + id + "-"));
		LoginData stored = profile(token).data;
		// The girl option is saved as sex "0", and the stored name is the typed name with a suffix
		// matching that choice.
		assertEquals("小红女士", stored.name);
		assertEquals("0", stored.sex);
		c.destroy();

		ImageView shown = Account.meTab(Account.start(token)).findViewById(R.id.my_pic_img);
		// The gallery's red picture, not the camera's blue one, is what reaches the backend and
		// shows after a fresh start.
		Account.await(() -> shown.getDrawable() instanceof BitmapDrawable && centre(shown) == Color.RED);	// the placeholder first, then the stub's picture
	}

	@Test
	public void aProfileEditTheServerRefusesKeepsTheOldName() {
		MainActivity main = Account.meTab(Account.start(Backend.signIn("13800060014")));
		Account.await(() -> DataUtil.getInstance().getId() != null);
		String name = DataUtil.getInstance().getName();
		main.findViewById(R.id.my_info_ll).performClick();
		AlertMyInfoActivity edit = Backend.next(AlertMyInfoActivity.class);
		TextView right = edit.findViewById(R.id.right_tv);
		TextView shown = edit.findViewById(R.id.name_tv);
		String before = shown.getText().toString();
		right.performClick();
		((EditText) edit.findViewById(R.id.name_et)).setText("小红");
		// Swaps in a token the backend refuses, so the save fails there.
		Account.session().saveToken("0badc0de");
		right.performClick();
		// A refused save leads to login, and neither `DataUtil` nor the screen keeps the edited
		// name.
		assertEquals(LoginActivity.class.getName(), Backend.awaitStarted().getComponent().getClassName());
		assertEquals(name, DataUtil.getInstance().getName());
		assertEquals(before, shown.getText().toString());
	}

	@Test
	public void theHotlineIsDialledAfterTheConfirmation() {
		MainActivity main = Account.meTab(Account.start(""));
		Backend.pause();
		main.findViewById(R.id.tel_tv).performClick();
		Dialog tel = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.tel_value), ((TextView) tel.findViewById(R.id.tel_tv)).getText().toString());
		tel.findViewById(R.id.ok_tv).performClick();
		// The call intent carries the number from the same string resource the dialog showed.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + main.getString(R.string.tel_value), dial.getDataString());
	}

	@Test
	public void shareSignsInOnThePlatformThenHandsTheTextAndLinkToUmeng() {
		MainActivity main = Account.meTab(Account.start(""));
		// Cleared so the null check below sees only this test's shares.
		ShareAction.last = null;
		Backend.pause();
		main.findViewById(R.id.my_share_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll).performClick();
		// Without sign-in on the platform, only the failure toast appears and nothing reaches
		// `ShareAction`.
		assertTrue(toasted("授权失败"));
		assertEquals(null, ShareAction.last);

		// The next platform sign-in succeeds, so the QQ share goes through with the resource text
		// and the share link.
		UMShareAPI.setNextSignedIn();
		Backend.pause();
		main.findViewById(R.id.my_share_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.qq_ll).performClick();
		assertEquals(SHARE_MEDIA.QQ, ShareAction.last.platform);
		assertEquals(main.getString(R.string.person_share_content_value), ShareAction.last.text);
		assertEquals("http://www.app-share.example", ShareAction.last.url);
		assertTrue(toasted("QQ 分享失败啦"));
	}
}
