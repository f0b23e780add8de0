/*
 * Books an in-hospital escort and checks the stored order. openFromHome builds the home page,
 * clicks an entry and then builds whichever activity that click started, so other test classes
 * reuse it. dialogOf pauses before each tap, because the app treats quick repeat taps as one. The
 * test accepts the first hospital, takes the default start time and an evening end on the same
 * day, then saves.
 */
package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 找陪护：从首页进入，住院陪护选医院与起止时间，订单存到后台替身。 */
@RunWith(RobolectricTestRunner.class)
public class EscortBookingTest {

	/** 打开首页，点一个入口，返回它打开的页面（先清掉别的页面留下的静态医院数据，好等这一页自己加载）。 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openFromHome(int entry) throws Exception {
		// Static hospital data left by an earlier test would let the wait below pass before this
		// page has loaded its own.
		BaseActivity.hospitalWheelData = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clear the queue so that the intent read after the click comes from that click and not
		// from anything home started during setup.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(entry).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The class comes from the intent, so the caller's T must match the activity that was
		// actually opened, or the caller's assignment fails with a ClassCastException.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** 停顿后点开一个滚轮对话框（Utils.isFastDoubleClick 要求两次打开相隔 500 ms）。 */
	static Dialog dialogOf(Activity a, int row) {
		Backend.pause();
		a.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void escortInHospitalIsStoredWithItsHospitalAndTimes() throws Exception {
		String token = Backend.signIn("13800720001");
		FindEscortActivity escort = openFromHome(R.id.escort_ll);
		// The hospital wheel needs its departments loaded before the address dialog can fill in.
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null && BaseActivity.hospitalWheelData.getmDepartDatasMap().size() > 0);

		// Tapping OK without turning the wheel accepts the first hospital.
		dialogOf(escort, R.id.address_ll).findViewById(R.id.ok_tv).performClick();
		Dialog start = dialogOf(escort, R.id.start_time_ll);
		// This tap also opens the end-time dialog, so it needs its own pause.
		Backend.pause();
		start.findViewById(R.id.date_ok_tv).performClick();	// 选好开始时间后结束时间的滚轮随即打开
		Dialog end = ShadowDialog.getLatestDialog();
		((WheelView) end.findViewById(R.id.time_wheel)).setCurrentItem(2);	// 同一天晚上结束
		end.findViewById(R.id.date_ok_tv).performClick();

		escort.findViewById(R.id.save_btn).performClick();
		Backend.idleUntil(() -> escort.isFinishing());
		Backend.started(PushEscortActivity.class);

		OrderingData o = Backend.lastOrder(token);
		assertEquals("3", o.type);
		assertEquals("厦门市第一医院", o.hospitalName);
		// The start dialog stays at its first day and first time. Time item 2 on the end wheel
		// gives evening on that same day.
		assertEquals(Backend.day(1) + " 上午 " + Backend.day(1) + " 晚上", o.serverOn + " " + o.serverTime + " " + o.serverEndOn + " " + o.serverEndTime);
		// No text was typed, so needs stays empty.
		assertEquals("", o.needs);
	}
}
