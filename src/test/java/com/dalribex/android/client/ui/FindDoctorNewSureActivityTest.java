package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.OrderingRes;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.wheel.widget.WheelView;

import java.lang.reflect.Field;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 找医生：首页 → 服务列表 → 下单表单（医院、科室、时间、医生）→ 下单成功页；表单的检查。 */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorNewSureActivityTest {

	static SessionManager session() {
		return SessionManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** 用短信验证码登录，像登录页一样存下 token */
	static String logIn(String mobile) {
		Backend.call(l -> UserPresenter.identifyPresenter(l, mobile));
		String token = ((LoginRes) Backend.call(l -> UserPresenter.loginPresenter(l, mobile, Backend.server().codeFor(mobile), "1", "dev", "1.0", ""))).data.token;
		session().saveToken(token);
		return token;
	}

	/** 清掉应用的防连点记录（Utils.isFastDoubleClick），像用户停顿了一下 */
	static void pause() {
		try {
			Field last = Utils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** 刚启动的页面的 Intent，须是 type */
	static Intent started(Class<?> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 打开刚启动的页面 */
	static <T extends Activity> T next(Class<T> type) {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** 停顿后点一下（应用的防连点），返回随之打开的对话框 */
	static Dialog tap(Activity a, int id) {
		pause();
		a.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** 在滚轮对话框里转到第 item 项后点确定 */
	static void pick(Dialog d, int wheel, int item, int ok) {
		((WheelView) d.findViewById(wheel)).setCurrentItem(item);
		pause();
		d.findViewById(ok).performClick();
	}

	/** 后台替身存下的该用户的第一张当前订单 */
	static OrderingData order(String token) {
		return ((OrderingRes) Backend.call(l -> OrderPresenter.orderingPresenter(l, token))).dataList.get(0);
	}

	/** 今天之后第 plus 天，写成下单时的 "年-月-日" */
	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** 从启动器进入首页（已看过引导），token 为 "" 即未登录 */
	static MainActivity home(String token) {
		session().settings.edit().clear().putString("IS_SPLISH", "1").putString("TOKEN", token).commit();
		DataUtil.getInstance().clearAllData();
		return Robolectric.buildActivity(MainActivity.class, Backend.launch()).setup().get();
	}

	/** 首页点“找医生”，在服务列表里点第 row 行，返回打开的下单页 */
	static <T extends Activity> T book(String token, int row, Class<T> form) {
		home(token).findViewById(R.id.doctor_ll).performClick();
		ListView rows = next(FindDoctorNewActivity.class).findViewById(R.id.listView);
		Backend.idleUntil(() -> rows.getCount() > 0);
		BaseActivity.hospitalWheelData = null;
		BaseActivity.address = null;
		rows.performItemClick(null, row, row);
		return next(form);
	}

	@Test
	public void helpRegisterIsStoredAndThePlacedPageOpensIt() {
		String token = logIn("13800710001");
		FindDoctorNewSureActivity form = book(token, 0, FindDoctorNewSureActivity.class);
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null);

		pick(tap(form, R.id.hospital_ll), R.id.hospital_wheel, 1, R.id.hospital_ok_tv);	// 科室、时间的滚轮随后依次打开
		pick(ShadowDialog.getLatestDialog(), R.id.depart_wheel, 1, R.id.depart_ok_tv);
		Dialog time = ShadowDialog.getLatestDialog();
		((WheelView) time.findViewById(R.id.day_wheel)).setCurrentItem(2);
		pick(time, R.id.time_wheel, 1, R.id.date_ok_tv);
		Dialog doctor = tap(form, R.id.doctor_ll);
		((EditText) doctor.findViewById(R.id.reply_context_et)).setText("张医生");
		doctor.findViewById(R.id.ok_tv).performClick();

		form.findViewById(R.id.btn).performClick();
		Backend.idleUntil(form::isFinishing);
		PushDoctorActivity placed = next(PushDoctorActivity.class);
		OrderingData o = order(token);
		assertEquals("1|1|厦门大学附属中山医院|骨科|" + day(3) + "|下午|张医生|1",
				String.join("|", o.type, o.serverType, o.hospitalName, o.departmentName, o.serverOn, o.serverTime, o.expert, o.status));

		placed.findViewById(R.id.btn).performClick();
		assertEquals(o.orderId, ((OrderingData) started(OrderInfoActivity.class).getSerializableExtra("my_order_info")).orderId);
		Robolectric.buildActivity(PushDoctorActivity.class, placed.getIntent()).setup().get()
				.findViewById(R.id.find_drugs_btn).performClick();
		started(FindDrugsActivity.class);
	}

	@Test
	public void formRefusesWithTheCodesMessages() {
		FindDoctorNewSureActivity form = book("", 0, FindDoctorNewSureActivity.class);
		form.findViewById(R.id.btn).performClick();
		started(LoginActivity.class);

		String token = logIn("13800710002");
		form.findViewById(R.id.btn).performClick();
		assertEquals(form.getString(R.string.find_doctor_new_three_hospital_error_value), ShadowToast.getTextOfLatestToast());

		FindDoctorNewSureActivity four = book(token, 3, FindDoctorNewSureActivity.class);	// 手术医生查询：要填医生
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null);
		pick(tap(four, R.id.hospital_ll), R.id.hospital_wheel, 0, R.id.hospital_ok_tv);
		pick(ShadowDialog.getLatestDialog(), R.id.depart_wheel, 0, R.id.depart_ok_tv);
		four.findViewById(R.id.btn).performClick();
		assertEquals(form.getString(R.string.find_doctor_new_two_doctor_error_value), ShadowToast.getTextOfLatestToast());

		Dialog doctor = tap(four, R.id.doctor_ll);
		((EditText) doctor.findViewById(R.id.reply_context_et)).setText("欧阳主任医师兼手术专家组长");
		doctor.findViewById(R.id.ok_tv).performClick();
		assertEquals(form.getString(R.string.find_doctor_doctor_error_value), ShadowToast.getTextOfLatestToast());
		assertEquals("欧阳主任医师兼手术专家组长", ((TextView) four.findViewById(R.id.doctor_tv)).getText().toString());
	}
}
