/*
 * Starts signed out on the default city, picks the third city on the city wheel and checks the
 * label and the saved region. It then checks that the escort screen loads hospitals for the chosen
 * region.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.ui.SettingActivityTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityWheelTest {

	@Test
	public void theChosenCityIsSavedAndTheHospitalListComesForItsRegion() {
		MainView.address = null;	// the regions a home page of an earlier test fetched (static, with the answer kept per page)
		// The empty token means the start is signed out.
		MainActivity main = Account.start("");
		TextView city = main.findViewById(R.id.location_tv);
		assertEquals(main.getString(R.string.main_view_xiamen_value), city.getText().toString());
		main.findViewById(R.id.head_right_ll).performClick();
		Dialog wheel = shown(R.id.hospital_wheel);
		((WheelView) wheel.findViewById(R.id.hospital_wheel)).setCurrentItem(2);
		wheel.findViewById(R.id.ok_tv).performClick();
		assertEquals("泉州", city.getText().toString());
		assertEquals("泉州", Account.session().loadRegion_City());
		assertEquals("mr00000003", Account.session().loadRegionId());

		// Clearing the cached hospital data forces the escort screen to fetch it again for the new
		// region.
		BaseActivity.hospitalWheelData = null;
		main.findViewById(R.id.escort_ll).performClick();
		Backend.open(FindEscortActivity.class);
		Account.await(() -> BaseActivity.hospitalWheelData != null);
		// Only that region's hospital must come back.
		assertArrayEquals(new String[] {"泉州市第一医院"}, BaseActivity.hospitalWheelData.mHospitalDatas);
	}
}
