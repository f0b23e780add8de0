package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.OrderingRes;
import com.dalribex.android.client.wheel.widget.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 找陪护：从首页进入，住院陪护选医院与起止时间，订单存到后台替身。 */
@RunWith(RobolectricTestRunner.class)
public class EscortBookingTest {

	/** 用短信验证码登录并把 token 存进 SessionManager，返回 token。 */
	static String logIn(String mobile) {
		Backend.call(l -> UserPresenter.identifyPresenter(l, mobile));
		LoginRes login = (LoginRes) Backend.call(l -> UserPresenter.loginPresenter(l, mobile, Backend.server().codeFor(mobile), "1", "dev", "1.0", ""));
		SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(login.data.token);
		return login.data.token;
	}

	/** 打开首页，点一个入口，返回它打开的页面（先清掉别的页面留下的静态医院数据，好等这一页自己加载）。 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openFromHome(int entry) throws Exception {
		BaseActivity.hospitalWheelData = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(entry).performClick();
		return (T) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** 点开一个滚轮对话框（Utils.isFastDoubleClick 要求两次打开相隔 500 ms）。 */
	static Dialog dialogOf(Activity a, int row) throws InterruptedException {
		Thread.sleep(600);
		a.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static OrderingData lastOrder(String token) {
		OrderingRes list = (OrderingRes) Backend.call(l -> OrderPresenter.orderingPresenter(l, token));
		return list.dataList.get(0);
	}

	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void escortInHospitalIsStoredWithItsHospitalAndTimes() throws Exception {
		String token = logIn("13800720001");
		FindEscortActivity escort = openFromHome(R.id.escort_ll);
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null && BaseActivity.hospitalWheelData.getmDepartDatasMap().size() > 0);

		dialogOf(escort, R.id.address_ll).findViewById(R.id.ok_tv).performClick();
		Dialog start = dialogOf(escort, R.id.start_time_ll);
		Thread.sleep(600);
		start.findViewById(R.id.date_ok_tv).performClick();	// 选好开始时间后结束时间的滚轮随即打开
		Dialog end = ShadowDialog.getLatestDialog();
		((WheelView) end.findViewById(R.id.time_wheel)).setCurrentItem(2);	// 同一天晚上结束
		end.findViewById(R.id.date_ok_tv).performClick();

		escort.findViewById(R.id.save_btn).performClick();
		Backend.idleUntil(() -> escort.isFinishing());
		Intent pushed = shadowOf(escort).getNextStartedActivity();
		assertEquals(PushEscortActivity.class.getName(), pushed.getComponent().getClassName());

		OrderingData o = lastOrder(token);
		assertEquals("3", o.type);
		assertEquals("厦门市第一医院", o.hospitalName);
		assertEquals(day(1) + " 上午 " + day(1) + " 晚上", o.serverOn + " " + o.serverTime + " " + o.serverEndOn + " " + o.serverEndTime);
		assertEquals("", o.needs);
	}
}
