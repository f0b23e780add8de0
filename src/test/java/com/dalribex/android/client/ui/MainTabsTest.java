/*
 * Walks the bottom bar of `MainActivity` through home, orders, Me and back to home. Each tab's
 * content is checked by which views exist. A view of a tab that was left must be absent from the
 * hierarchy, not merely hidden, and returning home brings the banner gallery back.
 */
package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.widget.ReaderGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Test
	public void theThreeTabsShowHomeOrdersAndMe() {
		// Called only for its effect, and before `MainActivity` is built.
		Backend.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ReaderGallery banners = main.findViewById(R.id.subject_activity_rg);
		// Waits for the banners to arrive, then requires exactly three.
		Backend.idleUntil(() -> banners.getCount() > 0);
		assertEquals(3, banners.getCount());

		main.findViewById(R.id.bottom_two_ll).performClick();
		assertNotNull(main.findViewById(R.id.viewpager));
		// The home gallery is no longer found once the orders tab shows.
		assertNull(main.findViewById(R.id.subject_activity_rg));

		main.findViewById(R.id.bottom_three_ll).performClick();
		assertNotNull(main.findViewById(R.id.my_info_ll));
		assertNull(main.findViewById(R.id.viewpager));

		main.findViewById(R.id.bottom_one_ll).performClick();
		// Coming back home puts a banner gallery in the hierarchy again.
		assertNotNull(main.findViewById(R.id.subject_activity_rg));
	}
}
