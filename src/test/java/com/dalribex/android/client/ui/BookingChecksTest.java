/*
 * Checks the order forms' guards. Forms that need a sign-in send a signed-out user to
 * LoginActivity. A missing or inconsistent field produces the form's toast. Rows whose data has
 * not loaded open no picker. A token the stub rejects is cleared before anything is sent.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.ui.EscortBookingTest.dialogOf;
import static com.dalribex.android.client.ui.EscortBookingTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 陪诊、陪护、代买药表单的检查：未登录先去登录，缺项按代码里的提示拒绝。 */
@RunWith(RobolectricTestRunner.class)
public class BookingChecksTest {

	static void assertToast(Activity a, int message) {
		// Compares against the latest toast only, so an earlier toast with the same text would
		// also pass.
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
	}

	static FindDiagnosisNewSureActivity diagnosisForm() throws Exception {
		FindDiagnosisNewActivity list = openFromHome(R.id.diagnosis_ll);
		ListView rows = list.findViewById(R.id.listView);
		Backend.idleUntil(() -> rows.getChildCount() > 0);
		// With no service chosen, the list refuses to continue and shows its toast; the test then
		// chooses the second row and moves on to the form.
		list.findViewById(R.id.btn).performClick();
		assertToast(list, R.string.find_diagnosis_error_value);
		rows.getChildAt(1).findViewById(R.id.ll).performClick();
		list.findViewById(R.id.btn).performClick();
		return Backend.next(FindDiagnosisNewSureActivity.class);
	}

	@Test
	public void loggedOutUsersAreSentToLoginFromEachForm() throws Exception {
		Account.session().saveToken("");
		Activity[] forms = {diagnosisForm(), openFromHome(R.id.escort_ll), openFromHome(R.id.drugs_ll)};
		int[] saves = {R.id.btn, R.id.save_btn, R.id.save_btn};
		((EditText) forms[2].findViewById(R.id.content_et)).setText("布洛芬");
		for (int i = 0; i < forms.length; i++) {
			forms[i].findViewById(saves[i]).performClick();
			// Each save must start LoginActivity; started removes each intent from the queue in
			// turn.
			Backend.started(LoginActivity.class);
		}
	}

	@Test
	public void diagnosisFormNeedsAHospitalFirst() throws Exception {
		Backend.signIn("13800720005");
		FindDiagnosisNewSureActivity form = diagnosisForm();
		// Waits for the hospitals and their departments, so the toasts below come from the missing
		// choice and not from data still loading.
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null && BaseActivity.hospitalWheelData.getmDepartDatasMap().size() > 0);
		form.findViewById(R.id.btn).performClick();
		assertToast(form, R.string.find_diagnosis_hospital_error_value);
		// The department tap comes straight after the save tap, so the click guard is cleared
		// first.
		Backend.pause();
		form.findViewById(R.id.depart_ll).performClick();
		assertToast(form, R.string.find_diagnosis_hospital_error_value);
	}

	@Test
	public void escortNeedsBothTimesInOrderAndAPlace() throws Exception {
		Backend.signIn("13800720006");
		FindEscortActivity escort = openFromHome(R.id.escort_ll);
		// Before any time is chosen, saving complains about the start time.
		escort.findViewById(R.id.save_btn).performClick();
		assertToast(escort, R.string.find_escort_start_time_error_value);

		dialogOf(escort, R.id.end_time_ll).findViewById(R.id.date_ok_tv).performClick();	// 结束：明天上午
		Dialog start = dialogOf(escort, R.id.start_time_ll);
		((WheelView) start.findViewById(R.id.month_wheel)).setCurrentItem(1);	// 开始：下个月，晚于结束
		start.findViewById(R.id.date_ok_tv).performClick();
		// A start time later than the end time is refused, and the end time shown is cleared.
		assertToast(escort, R.string.find_escort_time_error_value);
		assertEquals("", ((TextView) escort.findViewById(R.id.end_time_tv)).getText().toString());
		escort.findViewById(R.id.save_btn).performClick();
		assertToast(escort, R.string.find_escort_start_time_error_value);

		// A matching end time gets past the time checks, so the next missing field reported is the
		// address.
		dialogOf(escort, R.id.end_time_ll).findViewById(R.id.date_ok_tv).performClick();	// 结束：与开始同一天同一时段
		escort.findViewById(R.id.save_btn).performClick();
		assertToast(escort, R.string.find_escort_address_error_value);
	}

	@Test
	public void drugErrandCanOnlyBeSavedWithText() throws Exception {
		FindDrugsActivity drugs = openFromHome(R.id.drugs_ll);
		EditText text = drugs.findViewById(R.id.content_et);
		assertFalse(drugs.findViewById(R.id.save_btn).isEnabled());
		text.setText("维生素C");
		assertTrue(drugs.findViewById(R.id.save_btn).isEnabled());
		text.setText("");
		assertFalse(drugs.findViewById(R.id.save_btn).isEnabled());
	}

	@Test
	public void diagnosisTimeRowWaitsForTheHospitals() throws Exception {
		FindDiagnosisNewActivity list = openFromHome(R.id.diagnosis_ll);
		ListView rows = list.findViewById(R.id.listView);
		Backend.idleUntil(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(R.id.ll).performClick();
		// Clearing the static date data makes the time row depend on data that cannot be fetched
		// while offline.
		BaseActivity.dateWheelData = null;
		Backend.offline(true);	// 医院列表取不到
		try {
			list.findViewById(R.id.btn).performClick();
			FindDiagnosisNewSureActivity form = Backend.next(FindDiagnosisNewSureActivity.class);
			Backend.pause();
			form.findViewById(R.id.time_ll).performClick();
			Dialog latest = ShadowDialog.getLatestDialog();
			// Either no dialog has appeared at all or the latest one is not the date picker.
			assertTrue(latest == null || latest.findViewById(R.id.day_wheel) == null);
		} finally {
			Backend.offline(false);
		}
	}

	@Test
	public void escortSendsNothingOnceItsSignInHasLapsed() throws Exception {
		Backend.signIn("13800720010");
		FindEscortActivity escort = openFromHome(R.id.escort_ll);
		escort.findViewById(R.id.type_two_ll).performClick();
		((EditText) escort.findViewById(R.id.address_et)).setText("厦门市思明区中山路1号");
		Dialog start = dialogOf(escort, R.id.start_time_ll);
		Backend.pause();
		start.findViewById(R.id.date_ok_tv).performClick();
		// Confirming the start time opens a second picker, which the test also confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		Account.session().saveToken("13800720010-lapsed");	// 后台已不认这个登录
		escort.findViewById(R.id.save_btn).performClick();
		// Saving with the rejected token makes the app clear the stored token; the test waits for
		// that before it checks the redirect.
		Backend.idleUntil(() -> TextUtils.isEmpty(Account.session().loadToken()));
		Backend.started(LoginActivity.class);

		escort.findViewById(R.id.save_btn).performClick();	// 没登录再点保存：只去登录，不带空令牌下单
		Backend.started(LoginActivity.class);
		// The latest dialog must not be showing, so the second save opened no new dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
