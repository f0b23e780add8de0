/*
 * Drives the order details screen against the Backend server and provides helpers that
 * OrdersTabTest and PayActivityTest import statically. order submits an order, pay quotes it and
 * pays it, current and past find it in the open and closed lists, and open starts the details
 * screen from a list row. Each test signs in with its own number so its orders never mix with
 * another test's. A test builds the order's state through presenter calls and server() hooks, then
 * opens the screen and checks both the views and the status the server reports afterwards. confirm
 * and toast hold the dialog taps and waits that most tests share.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.call;
import static com.dalribex.android.client.Backend.idleUntil;
import static com.dalribex.android.client.Backend.next;
import static com.dalribex.android.client.Backend.offline;
import static com.dalribex.android.client.Backend.pause;
import static com.dalribex.android.client.Backend.server;
import static com.dalribex.android.client.Backend.signIn;
import static com.dalribex.android.client.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.OrderedData;
import com.dalribex.android.client.service.model.OrderedRes;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.OrderingInfoData;
import com.dalribex.android.client.service.model.OrderingRes;
import com.dalribex.android.client.service.model.RefundRes;
import com.dalribex.android.client.service.model.StartPayRes;
import com.dalribex.android.client.service.model.SubmitOrderRes;
import com.dalribex.android.client.service.model.SureOrderRes;
import com.dalribex.android.client.service.model.UrgedOrderRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order details: quotes and the attendant, urge, cancel, confirming the end of service, refund, refused acts. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

	/** An escort order at an address, sent as FindEscortActivity sends it. */
	static String order(String token) {
		// call runs the presenter with a listener and returns the response that reaches it. The
		// null is the attached file, and the "1" after the address is the kind used when there is
		// no file, matching OrdersTabTest.submit.
		SubmitOrderRes r = (SubmitOrderRes) call(l -> OrderPresenter.submitOrderVedioPresenter(l, token, "4", "需要陪护", "", "",
				"2027-1-5", "1", "2027-1-6", "2", "1", "", null, "", "厦门市思明区", "1", "", ""));
		return r.data.orderId;
	}

	/** Quoted by one attendant and paid with the given pay type (3 at once; 2 once WeChat's notice comes). */
	static String pay(String token, String id, String payType) {
		// The attendant id that quote returns is passed to startPay below, and the serial comes
		// from the open list, so the order must still be listed as current at this point.
		String at = server().quote(id, "王秀兰", "200");
		String sn = current(token, id).orderSn;
		call(l -> OrderPresenter.startPayPresenter(l, token, id, payType, "200", at, sn, "服务费"));
		// Type "2" is marked paid only when notifyPaid fires. Type "3" is already paid by the
		// startPay call, so a test can go straight on to setStatus.
		if (payType.equals("2")) {
			server().notifyPaid(id);
		}
		return id;
	}

	/**
	 * A linear scan of the open list. It returns null once the order has left that list, for
	 * example after a cancel moves it to history.
	 */
	static OrderingData current(String token, String orderId) {
		for (OrderingData d : ((OrderingRes) call(l -> OrderPresenter.orderingPresenter(l, token))).dataList) {
			if (d.orderId.equals(orderId)) {
				return d;
			}
		}
		return null;
	}

	static OrderedData past(String token, String orderId) {
		for (OrderedData d : ((OrderedRes) call(l -> OrderPresenter.orderedPresenter(l, token))).dataList) {
			if (d.orderId.equals(orderId)) {
				return d;
			}
		}
		return null;
	}

	/** The details screen as the orders tab opens it, with the row the stub lists now. */
	static OrderInfoActivity open(OrderingData row) {
		// "my_order_info" is the extra key the orders tab puts when it starts this screen, as
		// OrdersTabTest checks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("my_order_info", row);
		// setup runs create, start and resume, so the screen's first request has been sent before
		// the test looks at it.
		return Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view and OK in the dialog it opens (the dialogs ignore a tap within half a second of the one before). */
	static void confirm(View opener) {
		// Without this wait a tap that follows another within half a second would be dropped and
		// no dialog would open.
		pause();
		opener.performClick();
		// This relies on the dialog the tap just opened being the latest one shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
	}

	static void toast(String message) {
		// The assert after the wait makes a timed-out wait fail with both texts in its message.
		idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quotesAreComparedOneIsChosenItsAttendantSeenAndCalledAndItGoesToPayment() throws Exception {
		String token = signIn("13800090021");
		String id = order(token);
		server().quote(id, "王秀兰", "200");
		// Two quotes, so the count line is formatted with "2" and the second quote fills the
		// second slot.
		String second = server().quote(id, "赵师傅", "180");

		OrderInfoActivity info = open(current(token, id));
		idleUntil(() -> info.findViewById(R.id.doctors_ll).isShown());
		assertEquals(info.getString(R.string.my_order_info_status_seven_value, "2"), text(info, R.id.number_tv));
		assertEquals("赵师傅", text(info, R.id.doctor_two_tv));
		assertEquals("180元", text(info, R.id.doctor_money_two_tv));

		// Checking the second quote makes the pay button below carry its attendant id and its
		// price of 180 rather than the first quote's.
		info.findViewById(R.id.check_two_img).performClick();
		info.findViewById(R.id.info_two_img).performClick();
		Intent people = started(DoctorInfoActivity.class);
		DoctorInfoActivity doctor = Robolectric.buildActivity(DoctorInfoActivity.class, people).setup().get();
		assertEquals("赵师傅", text(doctor, R.id.doctor_tv));
		confirm(doctor.findViewById(R.id.btn_tel));
		Intent call = shadowOf(doctor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled is the mobile of the OrderingInfoData that the details screen passed
		// to DoctorInfoActivity.
		assertEquals("tel:" + ((OrderingInfoData) people.getSerializableExtra("my_order_info_people")).mobile, call.getDataString());

		// With a quote checked, btn_urge opens payment instead of urging. The price travels in the
		// extra named pay_quote_id.
		info.findViewById(R.id.btn_urge).performClick();
		Intent pay = started(PayActivity.class);
		assertEquals(second, pay.getStringExtra("pay_attentant_id"));
		assertEquals("180", pay.getStringExtra("pay_quote_id"));
	}

	@Test
	public void urgingIsAnsweredAndCancellingAfterConfirmationClosesTheOrder() throws Exception {
		String token = signIn("13800090022");
		String id = order(token);
		OrderInfoActivity info = open(current(token, id));
		// With no quote yet, the same button urges, and the server's answer comes back as a toast.
		info.findViewById(R.id.btn_urge).performClick();
		toast("已为您催单，请耐心等待");

		confirm(info.findViewById(R.id.btn_cancle));
		idleUntil(info::isFinishing);
		assertTrue(info.isFinishing());
		// The cancelled order has left the open list and appears in history with status "8".
		assertEquals("8", past(token, id).status);
	}

	@Test
	public void theEndOfServiceIsConfirmedAndTheOrderCanThenBeRated() {
		String token = signIn("13800090023");
		String id = pay(token, order(token), "3");
		// Status "6" makes btn_urge show the confirm-end label. After one tap it shows the rate
		// label, and a second tap opens the rating form for this order.
		server().setStatus(id, "6");
		OrderInfoActivity info = open(current(token, id));
		TextView urge = info.findViewById(R.id.btn_urge);
		assertEquals(info.getString(R.string.my_order_info_status_eight_value), urge.getText().toString());

		urge.performClick();
		idleUntil(() -> urge.getText().toString().equals(info.getString(R.string.my_ordered_evalute_value)));
		assertEquals("已完成", text(info, R.id.status_tv));
		assertEquals("7", past(token, id).status);
		urge.performClick();
		assertEquals(id, started(ServiceEvaluationActivity.class).getStringExtra("evaluation_order_id"));
	}

	@Test
	public void aRefundIsAskedWithItsReasonsAndClosesTheDetails() {
		String token = signIn("13800090024");
		// Only a type "2" payment is used here. On that order the details screen shows the refund
		// link in right_tv.
		String id = pay(token, order(token), "2");
		OrderInfoActivity info = open(current(token, id));
		View link = info.findViewById(R.id.right_tv);
		assertTrue(link.isShown());
		link.performClick();

		RefundActivity refund = next(RefundActivity.class);
		((CheckBox) refund.findViewById(R.id.good_cb_two)).setChecked(true);
		((TextView) refund.findViewById(R.id.feedback_et)).setText("临时有事");
		refund.findViewById(R.id.submit_btn).performClick();
		toast("退款申请已提交");
		assertTrue(refund.isFinishing());
		// A successful refund closes both the refund form and the details screen beneath it, and
		// the open list then reports status "c".
		assertTrue(info.isFinishing());
		assertEquals("c", current(token, id).status);
	}

	@Test
	public void actsTheStatusDoesNotAllowAreRefusedWithTheStubsMessage() throws Exception {
		String token = signIn("13800090025");
		String id = order(token);
		// The screen is opened while the order is still waiting, and payment happens after that.
		// Its cancel button is still on offer, but the server refuses the cancel because the order
		// is now paid.
		OrderInfoActivity stale = open(current(token, id));
		pay(token, id, "3");
		confirm(stale.findViewById(R.id.btn_cancle));
		toast("订单当前状态为“等待服务”，不能进行此操作");
		assertFalse(stale.isFinishing());

		// Urge, confirm end, refund and a second payment are each refused for a paid order. Status
		// 0 or the refund message shows the refusal, and the order stays at "4".
		assertEquals(0, ((UrgedOrderRes) call(l -> OrderPresenter.urgedOrderPresenter(l, token, id))).status);
		assertEquals(0, ((SureOrderRes) call(l -> OrderPresenter.sureOrderPresenter(l, token, id))).status);
		RefundRes refund = (RefundRes) call(l -> OrderPresenter.refundPresenter(l, token, id, ""));
		assertEquals("该订单不支持退款", refund.message);
		StartPayRes again = (StartPayRes) call(l -> OrderPresenter.startPayPresenter(l, token, id, "3", "200", "at001", "", ""));
		assertEquals(0, again.status);
		assertEquals("4", current(token, id).status);
	}

	@Test
	public void failedRequestsAreReportedAndTheOrderStaysOpen() {
		String token = signIn("13800090026");
		String id = order(token);
		OrderingData waiting = current(token, id);
		server().quote(id, "王秀兰", "200");
		// Two rows for the same order are taken before and after the quote, so each screen starts
		// from a different status.
		OrderingData quoted = current(token, id);
		String down = RuntimeEnvironment.getApplication().getString(R.string.conection_unavailable);
		try {
			offline(true);
			// Opening the quoted row fetches its quotes, and doing so offline ends in the
			// connection-unavailable toast.
			open(quoted);
			toast(down);
			OrderInfoActivity info = open(waiting);
			// The reset clears the earlier toast, so the next wait only passes on a new one.
			ShadowToast.reset();
			info.findViewById(R.id.btn_urge).performClick();
			toast(down);
			ShadowToast.reset();
			confirm(info.findViewById(R.id.btn_cancle));
			toast(down);
			assertFalse(info.isFinishing());
		} finally {
			// Going back online in finally keeps a failed assert from leaving later tests offline.
			offline(false);
		}
	}
}
