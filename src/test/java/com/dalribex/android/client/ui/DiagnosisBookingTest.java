/*
 * Books accompanied hospital visits from start to finish. The helper chooses service rows and
 * opens the order form. The tests then confirm the hospital, department and time pickers in turn,
 * submit the order and read it back from the stub. One test checks the network-failure toast
 * instead.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.ui.EscortBookingTest.dialogOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 陪诊服务：从首页进入，多选两项服务，选医院、科室、时间后下单，订单存到后台替身。 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisBookingTest {

	/** 首页进入服务列表，点选这几行服务，打开下单页并等医院取回 */
	static FindDiagnosisNewSureActivity form(int... services) throws Exception {
		FindDiagnosisNewActivity list = EscortBookingTest.openFromHome(R.id.diagnosis_ll);
		ListView rows = list.findViewById(R.id.listView);
		// The stub returns three services, so the rows are counted before any is tapped.
		Backend.idleUntil(() -> rows.getChildCount() == 3);
		for (int row : services) {
			rows.getChildAt(row).findViewById(R.id.ll).performClick();
		}
		list.findViewById(R.id.btn).performClick();
		FindDiagnosisNewSureActivity sure = Backend.next(FindDiagnosisNewSureActivity.class);
		// The pickers need both the hospitals and their departments, so the form is returned only
		// once both have arrived.
		Backend.idleUntil(() -> BaseActivity.hospitalWheelData != null && BaseActivity.hospitalWheelData.getmDepartDatasMap().size() > 0);
		return sure;
	}

	@Test
	public void twoChosenServicesAreBookedAsOneOrder() throws Exception {
		String token = Backend.signIn("13800720002");
		FindDiagnosisNewSureActivity sure = form(0, 2);

		Dialog hospital = dialogOf(sure, R.id.hospital_ll);
		Backend.pause();
		hospital.findViewById(R.id.hospital_ok_tv).performClick();	// 选了医院接着选科室，再接着选时间
		// Each confirm counts as a fresh tap only after the click guard is cleared.
		Backend.pause();
		ShadowDialog.getLatestDialog().findViewById(R.id.depart_ok_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		sure.findViewById(R.id.btn).performClick();
		// The form finishes once the order has been accepted.
		Backend.idleUntil(() -> sure.isFinishing());
		Backend.started(PushDiagnosisActivity.class);

		OrderingData o = Backend.lastOrder(token);
		assertEquals("2", o.type);
		// The chosen rows 0 and 2 are sent as one comma-joined type list, with their names joined
		// in the same order.
		assertEquals("5,7", o.serverType);
		assertEquals("代挂号,就医引导", o.serverTypeName);
		assertEquals("内科", o.departmentName);
		// The shown time starts with the saved date and time slot, separated by two spaces.
		assertTrue(((TextView) sure.findViewById(R.id.time_tv)).getText().toString().startsWith(o.serverOn + "  " + o.serverTime));
	}

	@Test
	public void aDepartmentChosenAgainIsTheChosenHospitals() throws Exception {
		String token = Backend.signIn("13800720008");
		FindDiagnosisNewSureActivity sure = form(0);

		Dialog hospital = dialogOf(sure, R.id.hospital_ll);
		((WheelView) hospital.findViewById(R.id.hospital_wheel)).setCurrentItem(1);	// 第二家医院
		Backend.pause();
		hospital.findViewById(R.id.hospital_ok_tv).performClick();
		// Cancelling the department picker that opens after the hospital leaves the department to
		// be chosen from its own row.
		ShadowDialog.getLatestDialog().findViewById(R.id.depart_cancle_tv).performClick();
		dialogOf(sure, R.id.depart_ll);	// 再从科室一行选科室
		Backend.pause();
		ShadowDialog.getLatestDialog().findViewById(R.id.depart_ok_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		sure.findViewById(R.id.btn).performClick();
		Backend.idleUntil(() -> sure.isFinishing());

		OrderingData o = Backend.lastOrder(token);
		// The department list offered must be the second hospital's, and the order must record the
		// hospital and department together.
		assertEquals("厦门大学附属中山医院 心内科", o.hospitalName + " " + o.departmentName);
		assertEquals("心内科", ((TextView) sure.findViewById(R.id.depart_tv)).getText().toString());
	}

	@Test
	public void aBookingSaysWhenTheNetworkFails() throws Exception {
		Backend.signIn("13800720013");
		FindDiagnosisNewSureActivity sure = form(0);
		Dialog hospital = dialogOf(sure, R.id.hospital_ll);
		Backend.pause();
		hospital.findViewById(R.id.hospital_ok_tv).performClick();
		Backend.pause();
		ShadowDialog.getLatestDialog().findViewById(R.id.depart_ok_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		String down = sure.getString(R.string.conection_unavailable);
		// The network is cut only after everything has been chosen, so only the submit request
		// fails.
		Backend.offline(true);
		try {
			// Resetting first stops an earlier toast from satisfying the wait.
			ShadowToast.reset();
			sure.findViewById(R.id.btn).performClick();
			Backend.idleUntil(() -> down.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(down, ShadowToast.getTextOfLatestToast());
			// The form stays open after a failed submit.
			assertFalse(sure.isFinishing());

			ShadowToast.reset();
			EscortBookingTest.openFromHome(R.id.diagnosis_ll);	// 服务列表也取不到
			Backend.idleUntil(() -> down.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(down, ShadowToast.getTextOfLatestToast());
		} finally {
			Backend.offline(false);
		}
	}
}
