/*
 * Checks the order-placed pages for each service kind. The first button opens the order's details,
 * and the other three open other services. Every tap must finish the page.
 */
package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 陪诊、陪护、代买药的“下单成功”页：第一个按钮看这张订单，其余三个去别的服务，按下后页面关闭。 */
@RunWith(RobolectricTestRunner.class)
public class PushPagesTest {

	@Test
	public void eachButtonOpensTheOrderOrAnotherServiceAndClosesThePage() {
		// Each row holds the page, its order extra key, and the activities its second, third and
		// fourth buttons should open.
		Object[][] pages = {
				{PushDiagnosisActivity.class, "push_diagnosis_value", FindDoctorNewActivity.class, FindEscortActivity.class, FindDrugsActivity.class},
				{PushEscortActivity.class, "push_escort_value", FindDoctorNewActivity.class, FindDiagnosisNewActivity.class, FindDrugsActivity.class},
				{PushDrugActivity.class, "push_drugs_value", FindDoctorNewActivity.class, FindDiagnosisNewActivity.class, FindEscortActivity.class}};
		int[] buttons = {R.id.btn, R.id.find_diagnosis_btn, R.id.find_escort_btn, R.id.find_drugs_btn};
		OrderingData order = new OrderingData();
		order.orderId = "D42";
		// A fresh page is built for every button, because each tap finishes the page it was
		// pressed on.
		for (Object[] page : pages) {
			for (int i = 0; i < buttons.length; i++) {
				@SuppressWarnings("unchecked")
				Intent placed = new Intent(RuntimeEnvironment.getApplication(), (Class<? extends Activity>) page[0]).putExtra((String) page[1], order);
				@SuppressWarnings("unchecked")
				Activity shown = Robolectric.buildActivity((Class<? extends Activity>) page[0], placed).setup().get();
				shown.findViewById(buttons[i]).performClick();
				// Button i maps to column i + 1. For example, on PushEscortActivity the
				// find_escort_btn (i = 2) must open page[3], which is FindDiagnosisNewActivity.
				Intent next = Backend.started((Class<?>) (i == 0 ? OrderInfoActivity.class : page[i + 1]));
				assertTrue(shown.isFinishing());
				if (i == 0) {
					// The details screen must receive the same order object, under the key
					// OrderInfoActivity reads.
					assertEquals("D42", ((OrderingData) next.getSerializableExtra("my_order_info")).orderId);
				}
			}
		}
	}
}
