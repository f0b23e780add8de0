/*
 * Pays a quoted order through PayActivity, reached from the details screen's pay button. payScreen
 * stores the token, order id and details screen in fields so each test can check the server and
 * that screen afterwards. For WeChat pay, weChatAnswers sets the result the next pay response
 * carries and opens WXPayEntryActivity. Both the pay screen and the details screen react to the
 * answer.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.idleUntil;
import static com.dalribex.android.client.Backend.next;
import static com.dalribex.android.client.Backend.server;
import static com.dalribex.android.client.Backend.signIn;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.current;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.open;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.order;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.text;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalribex.android.client.R;
import com.dalribex.android.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying a quoted order from its details: the other pay type at once, WeChat through its answer. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	private String token;
	private String id;
	private OrderInfoActivity info;

	/** A quoted order's details and the pay screen its pay button opens. */
	private PayActivity payScreen(String mobile) {
		// The mobile passed in must differ between tests so that each gets its own account and
		// orders.
		token = signIn(mobile);
		id = order(token);
		server().quote(id, "王秀兰", "200");
		info = open(current(token, id));
		// The wait for the quotes to load matters because the pay button only opens payment once a
		// quote is shown.
		idleUntil(() -> info.findViewById(R.id.doctors_ll).isShown());
		info.findViewById(R.id.btn_urge).performClick();
		return next(PayActivity.class);
	}

	/** WeChat's answer, delivered to the app's pay callback screen. */
	private static WXPayEntryActivity weChatAnswers(int errCode) {
		// The error code set here is the one the next pay response carries when WXPayEntryActivity
		// handles its intent.
		WXAPIFactory.setNextPayResult(errCode);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
		return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
	}

	@Test
	public void theOtherPayTypePaysAtOnceAndShowsTheSuccessPage() {
		PayActivity pay = payScreen("13800090031");
		assertEquals("200元", text(pay, R.id.pay_money_tv));

		// btn_pay uses type "3", which the server marks paid at once, so the status becomes "4"
		// without any outside notice.
		pay.findViewById(R.id.btn_pay).performClick();
		toast(pay.getString(R.string.pay_success_pay));
		next(PayStrActivity.class);
		assertTrue(pay.isFinishing());
		assertEquals(info.getString(R.string.my_order_info_status_fourth_value), text(info, R.id.status_tv));
		assertEquals("4", current(token, id).status);
		assertEquals("3", current(token, id).payType);
	}

	@Test
	public void weChatPayGoesOnOnlyWhenWeChatAnswersPaid() {
		PayActivity pay = payScreen("13800090032");
		// The first tap on WeChat pay ends in the check_error_pay toast. The answers below then
		// decide the outcome.
		pay.findViewById(R.id.btn_pay_type).performClick();
		toast(pay.getString(R.string.check_error_pay));

		// an unpaid answer leaves the order unpaid, on the screen and at the stub
		assertTrue(weChatAnswers(-2).isFinishing());
		toast(pay.getString(R.string.pay_error_pay));
		assertEquals(info.getString(R.string.my_order_info_status_two_value), text(info, R.id.status_tv));
		assertEquals("3", current(token, id).status);

		weChatAnswers(0);
		toast(pay.getString(R.string.pay_success_pay));
		assertTrue(pay.isFinishing());
		assertEquals(info.getString(R.string.my_order_info_status_fourth_value), text(info, R.id.status_tv));
		// The screen already shows paid after errCode 0, but the server records pay type "2" only
		// once notifyPaid arrives.
		server().notifyPaid(id);
		assertEquals("2", current(token, id).payType);
	}
}
