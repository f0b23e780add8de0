/*
 * Covers the one-to-one consultation form. doctors chooses a profession and opens the paged doctor
 * list, and addTime simulates coming back to the form and adds one time slot. The tests place an
 * order with a doctor from the second page and three times, check what the time row and doctor row
 * remember, check that the doctor row does nothing when the professions could not load, and check
 * that the list pages on after a failed load. Validation messages are checked in the order the
 * form raises them.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.day;
import static com.dalribex.android.client.Backend.lastOrder;
import static com.dalribex.android.client.Backend.next;
import static com.dalribex.android.client.Backend.signIn;
import static com.dalribex.android.client.Backend.started;
import static com.dalribex.android.client.ui.FindDoctorNewSureActivityTest.book;
import static com.dalribex.android.client.ui.FindDoctorNewSureActivityTest.pick;
import static com.dalribex.android.client.ui.FindDoctorNewSureActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** 一对一咨询：服务列表 → 咨询表单（科室、医生、三个时间）→ 医生列表 / 医生详情 → 下单成功页；表单的检查。 */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorZiXunActivityTest {

	/** 在咨询表单里选第 profession 个科室，打开医生列表，等第一页载入 */
	static ListView doctors(FindDoctorZiXunActivity form, int profession) {
		// In this form the hospital wheel lists professions, which are loaded into
		// BaseActivity.address.
		Backend.idleUntil(() -> BaseActivity.address != null);
		pick(tap(form, R.id.hospital_ll), R.id.hospital_wheel, profession, R.id.hospital_ok_tv);
		form.findViewById(R.id.doctor_ll).performClick();
		ListView rows = next(FindDoctorZiXunSureActivity.class).findViewById(R.id.listView);
		// The list shows a footer while it loads, so a count above the footer count means at least
		// one doctor has arrived.
		Backend.idleUntil(() -> rows.getCount() > rows.getFooterViewsCount());
		return rows;
	}

	/** 从列表回到表单，添加一个咨询时间（day 天后，time 0 上午 1 下午 2 全天） */
	static void addTime(FindDoctorZiXunActivity form, int day, int time) {
		// Resuming the form stands in for coming back to it, so it picks up the doctor chosen on
		// the other page.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(form);	// 从医生列表 / 详情页回来
		Dialog d = tap(form, R.id.time_ll);
		((WheelView) d.findViewById(R.id.day_wheel)).setCurrentItem(day);
		pick(d, R.id.time_wheel, time, R.id.date_ok_tv);
	}

	@Test
	public void consultWithADoctorFromTheSecondPageIsStored() {
		String token = signIn("13800710003");
		FindDoctorZiXunActivity form = book(token, 1, FindDoctorZiXunActivity.class);
		ListView rows = doctors(form, 0);	// 内科 11 位医生，一页 10 位
		// Scroll to the last row, wait for layout to show it, then report the idle scroll state
		// that triggers the next page.
		rows.setSelection(rows.getCount() - 1);
		Backend.idleUntil(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, OnScrollListener.SCROLL_STATE_IDLE);
		// The footer goes away once the last page is in, leaving 10 + 1 = 11 rows.
		Backend.idleUntil(() -> rows.getFooterViewsCount() == 0);
		assertEquals(11, rows.getCount());
		// Position 10 is the eleventh doctor, the only one on page two.
		rows.getAdapter().getView(10, null, rows).findViewById(R.id.ll).performClick();
		next(FindDoctorZiXunDetailActivity.class).findViewById(R.id.btn).performClick();
		// The three slots give day(1) 上午, day(1) 下午 and day(2) 上午, which match serverOn1 to
		// serverOn3 below.
		addTime(form, 0, 0);
		addTime(form, 0, 1);
		addTime(form, 1, 0);

		form.findViewById(R.id.btn).performClick();
		Backend.idleUntil(form::isFinishing);
		next(PushDoctorActivity.class);
		OrderingData o = lastOrder(token);
		assertEquals("1|2|孙雅琴|130|1|" + day(1) + "  上午|" + day(1) + "  下午|" + day(2) + "  上午",
				String.join("|", o.type, o.serverType, o.attendantName, o.price, o.status, o.serverOn1, o.serverOn2, o.serverOn3));
	}

	@Test
	public void timeRowOpensAtTheFirstDayAndTheDoctorRowKeepsTheChosenProfession() {
		FindDoctorZiXunActivity form = book(signIn("13800710005"), 1, FindDoctorZiXunActivity.class);
		Backend.idleUntil(() -> BaseActivity.address != null);
		pick(tap(form, R.id.hospital_ll), R.id.hospital_wheel, 1, R.id.hospital_ok_tv);	// 外科
		Dialog d = tap(form, R.id.time_ll);
		((WheelView) d.findViewById(R.id.day_wheel)).setCurrentItem(2);
		((WheelView) d.findViewById(R.id.time_wheel)).setCurrentItem(1);
		// Cancelling throws away the wheel positions chosen above.
		d.cancel();	// 点对话框外关掉
		tap(form, R.id.time_tv).findViewById(R.id.date_ok_tv).performClick();	// 从时间行再打开，不转就确定
		// The reopened dialog starts at the first day and the first time slot.
		assertEquals(day(1) + "  上午", ((TextView) form.findViewById(R.id.time_tv)).getText().toString());

		form.findViewById(R.id.doctor_ll).performClick();
		Intent list = started(FindDoctorZiXunSureActivity.class);
		// The profession chosen earlier is passed to the doctor list as an id and name pair.
		assertEquals("pf02|外科", list.getStringExtra("main_find_doctor_zixun_profession_id_value")
				+ "|" + list.getStringExtra("main_find_doctor_zixun_profession_name_value"));
	}

	@Test
	public void withoutTheProfessionsTheDoctorRowWaits() {
		String token = signIn("13800710006");
		Account.start(token).findViewById(R.id.doctor_ll).performClick();
		ListView services = next(FindDoctorNewActivity.class).findViewById(R.id.listView);
		Backend.idleUntil(() -> services.getCount() > 0);
		// With the professions cleared, the form has to fetch them again, and that fetch fails
		// offline.
		BaseActivity.address = null;
		Backend.offline(true);
		try {
			services.performItemClick(null, 1, 1);
			FindDoctorZiXunActivity form = next(FindDoctorZiXunActivity.class);
			// The form hides its loading view once the failed fetch is over.
			Backend.idleUntil(() -> !form.findViewById(R.id.load_and_retry_loading_v).isShown());
			assertEquals(form.getString(R.string.conection_unavailable), ShadowToast.getTextOfLatestToast());
			form.findViewById(R.id.doctor_ll).performClick();
			// Without professions, the doctor row starts no activity.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			Backend.offline(false);
		}
	}

	@Test
	public void doctorListRestartsForAProfessionAndLoadsOnAfterAFailedPage() {
		FindDoctorZiXunActivity form = book(signIn("13800710007"), 1, FindDoctorZiXunActivity.class);
		ListView rows = doctors(form, 0);
		Activity list = (Activity) rows.getContext();
		TextView chosen = list.findViewById(R.id.select_tv);
		Backend.idleUntil(() -> !list.getString(R.string.find_doctor_select_doctor_all_value).equals(chosen.getText().toString()));	// 工种取回后才能再选
		pick(tap(list, R.id.select_ll), R.id.hospital_wheel, 0, R.id.hospital_ok_tv);	// 再选内科：从第一页重来
		// Choosing again rebuilds the list from the first page.
		assertEquals(rows.getAdapter().getCount(), rows.getCount());
		Backend.idleUntil(() -> rows.getCount() > rows.getFooterViewsCount());

		OnScrollListener scroll = shadowOf(rows).getOnScrollListener();
		rows.setSelection(rows.getCount() - 1);
		Backend.idleUntil(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		// Going offline makes only this next-page request fail.
		Backend.offline(true);
		try {
			scroll.onScrollStateChanged(rows, OnScrollListener.SCROLL_STATE_IDLE);
			Backend.idleUntil(() -> list.getString(R.string.conection_unavailable).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Backend.offline(false);
		}
		rows.setSelection(rows.getCount() - 1);	// 网络回来，再滑到底
		Backend.idleUntil(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		scroll.onScrollStateChanged(rows, OnScrollListener.SCROLL_STATE_IDLE);
		Backend.idleUntil(() -> rows.getFooterViewsCount() == 0);
		// The failed page did not stop paging, and the retry still brings in all 11 doctors.
		assertEquals(11, rows.getCount());
	}

	@Test
	public void formRefusesWithTheCodesMessages() {
		// Checks run in order: sign-in, then profession, then doctor, then times.
		FindDoctorZiXunActivity form = book("", 1, FindDoctorZiXunActivity.class);
		form.findViewById(R.id.btn).performClick();
		started(LoginActivity.class);

		signIn("13800710004");
		form.findViewById(R.id.btn).performClick();
		// Signed in but with no profession chosen.
		assertEquals(form.getString(R.string.find_doctor_doctor_one_error_value), ShadowToast.getTextOfLatestToast());
		ListView rows = doctors(form, 0);
		form.findViewById(R.id.btn).performClick();
		// A profession is chosen but no doctor yet.
		assertEquals(form.getString(R.string.find_doctor_doctor_two_error_value), ShadowToast.getTextOfLatestToast());

		// Row 1's own button picks that doctor straight from the list.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn).performClick();
		addTime(form, 0, 0);
		form.findViewById(R.id.btn).performClick();
		// A single time slot is refused.
		assertEquals(form.getString(R.string.find_doctor_doctor_three_error_value), ShadowToast.getTextOfLatestToast());
		// Adding the same day and slot again, plus one more slot, is refused with a different
		// message.
		addTime(form, 0, 0);
		addTime(form, 2, 2);
		form.findViewById(R.id.btn).performClick();
		assertEquals(form.getString(R.string.find_doctor_doctor_three_error_one_value), ShadowToast.getTextOfLatestToast());
	}
}
