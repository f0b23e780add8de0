/*
 * Drives OrderPresenter against the stub. It signs in through UserPresenterTest.logIn, submits an
 * order, checks the order appears in the current orders, then cancels it and checks it is gone.
 */
package com.dalribex.android.client.peresenter;

import static com.dalribex.android.client.Backend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalribex.android.client.service.model.CancleOrderRes;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.OrderingRes;
import com.dalribex.android.client.service.model.SubmitOrderRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderPresenterTest {

	/**
	 * Reads the ids of the user's current orders from orderingPresenter.
	 */
	static List<String> currentOrderIds(String token) {
		List<String> ids = new ArrayList<String>();
		for (OrderingData d : ((OrderingRes) call(l -> OrderPresenter.orderingPresenter(l, token))).dataList) {
			ids.add(d.orderId);
		}
		return ids;
	}

	@Test
	public void submittedOrderIsListedThenCancelled() {
		// Each test uses its own mobile so its orders are not mixed with those of other tests.
		String token = UserPresenterTest.logIn("13800000003").data.token;
		SubmitOrderRes submitted = (SubmitOrderRes) call(l -> OrderPresenter.submitOrderVedioPresenter(l, token, "4",
				"需要陪护", "", "", "2027-1-5", "1", "2027-1-6", "2", "1", "", null, "", "厦门市思明区", "1", "", ""));
		// The server's message is the failure text, so a rejected order shows why it was rejected.
		assertEquals(submitted.message, 1, submitted.status);
		String orderId = submitted.data.orderId;
		assertTrue(currentOrderIds(token).contains(orderId));

		CancleOrderRes cancelled = (CancleOrderRes) call(l -> OrderPresenter.cancleOrderPresenter(l, token, orderId));
		assertEquals(1, cancelled.status);
		assertTrue(!currentOrderIds(token).contains(orderId));
	}
}
