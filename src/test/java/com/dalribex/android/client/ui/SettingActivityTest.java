/*
 * Publishes a newer app version on server() and follows the update flow: the prompt at start, the
 * download handed to the installer, the forced case, the offers on the me tab and in settings, and
 * the version comparison. It also covers the about page, the feedback checks and a refused token.
 * shown polls until the latest dialog holds a given view, which tells the different dialogs apart.
 * The @After method restores version 1.0 and clears the update flag, so later tests start without
 * a pending update.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.server;
import static com.dalribex.android.client.ui.LoginActivityTest.toasted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.util.DataUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * These bytes are served as the package and must reach the installer's file unchanged.
	 */
	static final byte[] APK = "新版本安装包 2.0".getBytes(StandardCharsets.UTF_8);

	/** The operator publishes version 2.0 with its package on the stub. */
	static void publish(String isForceUpgrade) {
		server().putFile("/upload/apk/client-2.0.apk", APK);
		// "0" marks an optional update and "1" a forced one. The last argument is the update notes
		// the download dialog shows.
		server().setVersion("2.0", "http://203.0.113.10:9110/app/upload/apk/client-2.0.apk", isForceUpgrade, "修复若干问题");
	}

	@After
	public void theAppsOwnVersionAgain() {
		server().setVersion("1.0", "", "0", "");
		DataUtil.getInstance().setUpdate(false);
	}

	static Dialog shown(int id) {
		Dialog[] d = new Dialog[1];
		// A dialog counts only once it contains the given view, so an older dialog still on top
		// does not satisfy the wait.
		Account.await(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].findViewById(id) != null);
		return d[0];
	}

	static Intent installer() {
		Intent next = Backend.awaitStarted();
		assertNotNull(next);
		return next;
	}

	static SettingActivity settings(MainActivity main) {
		main.findViewById(R.id.my_setting_ll).performClick();
		return Backend.next(SettingActivity.class);
	}

	@Test
	public void aNewerVersionAtStartIsDownloadedFromTheStubAndHandedToTheInstaller() throws Exception {
		publish("0");
		// Started without signing in, the app still checks the version and offers the update.
		MainActivity main = Account.start("");
		Dialog ask = shown(R.id.dialog_content);
		assertEquals(main.getString(R.string.dialog_update_content_value), ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
		ask.findViewById(R.id.ok_tv).performClick();
		Dialog down = shown(R.id.update_tv);
		Intent install = installer();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals("修复若干问题", ((TextView) down.findViewById(R.id.dialog_update_content)).getText().toString());
		// An optional update's download dialog can be cancelled. The forced test checks the
		// opposite.
		assertTrue(shadowOf(down).isCancelable());
	}

	@Test
	public void aForcedUpdateClosesTheOtherScreensAndCannotBeCancelled() {
		publish("1");
		MainActivity main = Account.meTab(Account.start(Backend.signIn("13800060021")));
		Dialog ask = shown(R.id.dialog_content);
		// A forced update sets the shared update flag. While it is set, settings closes at once
		// and toasts the update message.
		assertTrue(DataUtil.getInstance().isUpdate());
		assertTrue(settings(main).isFinishing());
		assertTrue(toasted(main.getString(R.string.dialog_update_content_value)));
		ask.findViewById(R.id.ok_tv).performClick();
		assertFalse(shadowOf(shown(R.id.update_tv)).isCancelable());
		installer();
	}

	@Test
	public void theMeTabAndSettingsOfferTheNewerVersionOrSayTheAppIsCurrent() {
		publish("0");
		MainActivity main = Account.meTab(Account.start(Backend.signIn("13800060022")));
		// The start-up prompt is dismissed first so the offer dialog below can be told apart from
		// it.
		shown(R.id.dialog_content).dismiss();
		Backend.pause();
		main.findViewById(R.id.my_register_ll).performClick();
		shown(R.id.dialog_ok).dismiss();

		SettingActivity setting = settings(main);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.point_img).getVisibility());
		assertEquals("当前版本 V1.0", ((TextView) setting.findViewById(R.id.version_tv)).getText().toString());
		Backend.pause();
		setting.findViewById(R.id.setting_version_ll).performClick();
		Dialog offer = shown(R.id.content_tv);
		assertEquals("2.0", ((TextView) offer.findViewById(R.id.version_tv)).getText().toString());
		assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.content_tv)).getText().toString());

		// Setting the server's version back to 1.0 makes the next start find nothing newer, so the
		// settings dot hides and the version tap only toasts.
		server().setVersion("1.0", "http://203.0.113.10:9110/app/upload/apk/client-2.0.apk", "0", "");
		main = Account.meTab(Account.start(Backend.signIn("13800060022")));
		Account.await(() -> "1.0".equals(DataUtil.getInstance().getVersionName()));
		setting = settings(main);
		assertEquals(View.GONE, setting.findViewById(R.id.point_img).getVisibility());
		Backend.pause();
		setting.findViewById(R.id.setting_version_ll).performClick();
		assertTrue(toasted(setting.getString(R.string.dialog_update_new_value)));
	}

	@Test
	public void versionsCompareByTheNumberInEachPart() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		// Parts are compared as numbers, so 1.10.1 is newer than 1.9 because 10 > 9, although it
		// is smaller as text.
		server().setVersion("1.10.1", "http://203.0.113.10:9110/app/upload/apk/client-2.0.apk", "0", "");
		MainActivity main = Account.meTab(Account.start(Backend.signIn("13800060025")));
		shown(R.id.dialog_content).dismiss();
		assertEquals(View.VISIBLE, settings(main).findViewById(R.id.point_img).getVisibility());
	}

	@Test
	public void aboutShowsTheAppVersion() {
		SettingActivity setting = settings(Account.meTab(Account.start(Backend.signIn("13800060024"))));
		setting.findViewById(R.id.setting_about_ll).performClick();
		AboutActivity about = Backend.next(AboutActivity.class);
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
	}

	@Test
	public void feedbackRefusesEmptyAndOverLongTextAndSendsTheRest() {
		SettingActivity setting = settings(Account.meTab(Account.start(Backend.signIn("13800060023"))));
		setting.findViewById(R.id.setting_feedback_ll).performClick();
		FeedBackActivity feedback = Backend.next(FeedBackActivity.class);
		EditText text = feedback.findViewById(R.id.feedback_et);
		Button submit = feedback.findViewById(R.id.submit_btn);
		// The submit button is disabled while the text is empty, yet performClick still runs its
		// handler and toasts the empty-text error.
		assertFalse(submit.isEnabled());
		submit.performClick();
		assertTrue(toasted(feedback.getString(R.string.feedback_error_fourth_value)));
		// The app refuses 251 characters and toasts the over-long-text error.
		text.setText(new String(new char[251]).replace('\0', '好'));
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertTrue(toasted(feedback.getString(R.string.feedback_error_five_value)));
		text.setText("希望增加夜间陪护");
		submit.performClick();
		Account.await(feedback::isFinishing);
		assertTrue(toasted(feedback.getString(R.string.feedback_success_value)));
	}

	@Test
	public void aTokenTheServerRefusesSignsOutAndAsksForLogin() {
		// The server does not know this token, so the feedback send fails.
		SettingActivity setting = settings(Account.meTab(Account.start("0badc0de")));
		setting.findViewById(R.id.setting_feedback_ll).performClick();
		FeedBackActivity feedback = Backend.next(FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_et)).setText("希望增加夜间陪护");
		feedback.findViewById(R.id.submit_btn).performClick();
		Account.await(() -> toasted(feedback.getString(R.string.login_error_value)));
		// After the refusal the saved token is emptied and the login screen is started.
		assertEquals("", Account.session().loadToken());
		Backend.started(LoginActivity.class);
	}
}
