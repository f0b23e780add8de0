/*
 * Covers the "find a doctor" help-register form and the shared helpers tap, pick and book, which
 * the consultation test also imports. book goes from home to the service list, waits for the rows,
 * clears the static hospital and address data, and then opens a row, so each test waits for its
 * own form's load. The tests place a full order and follow both buttons on the placed page, change
 * the department after the wheel dialogs have opened one after another, walk through the
 * validation messages in order, and check that a service list closed normally leaves the static
 * sDoctorActivitys collection.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.day;
import static com.dalribex.android.client.Backend.lastOrder;
import static com.dalribex.android.client.Backend.next;
import static com.dalribex.android.client.Backend.signIn;
import static com.dalribex.android.client.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 找医生：首页 → 服务列表 → 下单表单（医院、科室、时间、医生）→ 下单成功页；表单的检查。 */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorNewSureActivityTest {

	/** 停顿后点一下（应用的防连点），返回随之打开的对话框 */
	static Dialog tap(Activity a, int id) {
		// The pause comes before the tap, so dialogs opened back to back are not dropped as double
		// taps.
		Backend.pause();
		a.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** 在滚轮对话框里转到第 item 项后点确定 */
	static void pick(Dialog d, int wheel, int item, int ok) {
		((WheelView) d.findViewById(wheel)).setCurrentItem(item);
		// OK often opens the next wheel dialog, so it is paused as well.
		Backend.pause();
		d.findViewById(ok).performClick();
	}

	/** 首页点“找医生”，在服务列表里点第 row 行，返回打开的下单页 */
	static <T extends Activity> T book(String token, int row, Class<T> form) {
		Account.start(token).findViewById(R.id.doctor_ll).performClick();
		ListView rows = next(FindDoctorNewActivity.class).findViewById(R.id.listView);
		// A row can't be clicked until the service list has loaded.
		Backend.idleUntil(() -> rows.getCount() > 0);
		// The data is cleared after the list loads but before the form opens, so a later wait on
		// hospitalWheelData sees only the form's own load.
		BaseActivity.hospitalWheelData = null;
		BaseActivity.address = null;
		rows.performItemClick(null, row, row);
		return next(form);
	}

	@Test
	public void helpRegisterIsStoredAndThePlacedPageOpensIt() {
		String token = signIn("13800710001");
		FindDoctorNewSureActivity form = book(token, 0, FindDoctorNewSureActivity.class);
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null);

		pick(tap(form, R.id.hospital_ll), R.id.hospital_wheel, 1, R.id.hospital_ok_tv);	// 科室、时间的滚轮随后依次打开
		pick(ShadowDialog.getLatestDialog(), R.id.depart_wheel, 1, R.id.depart_ok_tv);
		Dialog time = ShadowDialog.getLatestDialog();
		((WheelView) time.findViewById(R.id.day_wheel)).setCurrentItem(2);
		// Time item 1 gives 下午.
		pick(time, R.id.time_wheel, 1, R.id.date_ok_tv);
		Dialog doctor = tap(form, R.id.doctor_ll);
		((EditText) doctor.findViewById(R.id.reply_context_et)).setText("张医生");
		doctor.findViewById(R.id.ok_tv).performClick();

		form.findViewById(R.id.btn).performClick();
		Backend.idleUntil(form::isFinishing);
		PushDoctorActivity placed = next(PushDoctorActivity.class);
		OrderingData o = lastOrder(token);
		assertEquals("1|1|厦门大学附属中山医院|骨科|" + day(3) + "|下午|张医生|1",
				String.join("|", o.type, o.serverType, o.hospitalName, o.departmentName, o.serverOn, o.serverTime, o.expert, o.status));

		// The placed page's button opens the order details, with the order passed as the
		// "my_order_info" extra.
		placed.findViewById(R.id.btn).performClick();
		assertEquals(o.orderId, ((OrderingData) started(OrderInfoActivity.class).getSerializableExtra("my_order_info")).orderId);
		// A second placed page, built from the same intent, is used for the find-drugs button.
		Robolectric.buildActivity(PushDoctorActivity.class, placed.getIntent()).setup().get()
				.findViewById(R.id.find_drugs_btn).performClick();
		started(FindDrugsActivity.class);
	}

	@Test
	public void departmentRowPicksFromTheChosenHospital() {
		String token = signIn("13800710005");
		FindDoctorNewSureActivity form = book(token, 0, FindDoctorNewSureActivity.class);
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null);
		pick(tap(form, R.id.hospital_ll), R.id.hospital_wheel, 1, R.id.hospital_ok_tv);
		pick(ShadowDialog.getLatestDialog(), R.id.depart_wheel, 1, R.id.depart_ok_tv);
		// Time item 0 accepts the first time slot.
		pick(ShadowDialog.getLatestDialog(), R.id.time_wheel, 0, R.id.date_ok_tv);
		pick(tap(form, R.id.depart_ll), R.id.depart_wheel, 2, R.id.depart_ok_tv);	// 再点科室行，改选妇产科

		form.findViewById(R.id.btn).performClick();
		Backend.idleUntil(form::isFinishing);
		OrderingData o = lastOrder(token);
		// Changing the department keeps the hospital chosen earlier and replaces only the
		// department.
		assertEquals("厦门大学附属中山医院|妇产科", o.hospitalName + "|" + o.departmentName);
	}

	@Test
	public void formRefusesWithTheCodesMessages() {
		// An empty token means no one is signed in, so submitting opens the login page.
		FindDoctorNewSureActivity form = book("", 0, FindDoctorNewSureActivity.class);
		form.findViewById(R.id.btn).performClick();
		started(LoginActivity.class);

		String token = signIn("13800710002");
		form.findViewById(R.id.btn).performClick();
		// Once signed in, the same untouched form refuses because no hospital has been chosen.
		assertEquals(form.getString(R.string.find_doctor_new_three_hospital_error_value), ShadowToast.getTextOfLatestToast());

		FindDoctorNewSureActivity four = book(token, 3, FindDoctorNewSureActivity.class);	// 手术医生查询：要填医生
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null);
		pick(tap(four, R.id.hospital_ll), R.id.hospital_wheel, 0, R.id.hospital_ok_tv);
		pick(ShadowDialog.getLatestDialog(), R.id.depart_wheel, 0, R.id.depart_ok_tv);
		four.findViewById(R.id.btn).performClick();
		// The first form is used only to read the string resource.
		assertEquals(form.getString(R.string.find_doctor_new_two_doctor_error_value), ShadowToast.getTextOfLatestToast());

		Dialog doctor = tap(four, R.id.doctor_ll);
		((EditText) doctor.findViewById(R.id.reply_context_et)).setText("欧阳主任医师兼手术专家组长");
		doctor.findViewById(R.id.ok_tv).performClick();
		// A doctor name this long is refused with the doctor message, but it still appears on the
		// doctor row.
		assertEquals(form.getString(R.string.find_doctor_doctor_error_value), ShadowToast.getTextOfLatestToast());
		assertEquals("欧阳主任医师兼手术专家组长", ((TextView) four.findViewById(R.id.doctor_tv)).getText().toString());
	}

	@Test
	public void theServiceListClosedWithBackIsNotHeldForTheLaterClear() {
		Account.start(signIn("13800710009")).findViewById(R.id.doctor_ll).performClick();
		ActivityController<FindDoctorNewActivity> list = Backend.open(FindDoctorNewActivity.class);
		ListView rows = list.get().findViewById(R.id.listView);
		Backend.idleUntil(() -> rows.getCount() > 0);
		rows.performItemClick(null, 0, 0);
		// Clicking a row adds the list to the static collection. Destroying the list must remove
		// it, or the collection would keep holding a dead activity.
		assertTrue(BaseActivity.sDoctorActivitys.contains(list.get()));
		list.pause().stop().destroy();
		assertFalse(BaseActivity.sDoctorActivitys.contains(list.get()));
	}
}
