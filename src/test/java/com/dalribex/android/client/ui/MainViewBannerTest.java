/*
 * Covers the home banner gallery and the detail web pages. Timing is driven with `ShadowLooper`.
 * The test asserts where the selection stands after given delays, what a tapped banner opens, and
 * that rotation stops once home is left. `detailUrl` consumes the next started activity as a
 * `DetailUrlActivity` and reads the URL its web view last loaded. Callers must therefore call it
 * once per click that opens a detail page.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.next;
import static com.dalribex.android.client.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.widget.ReaderGallery;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** 首页广告轮播、点广告打开的页面；各处“服务详情”打开的网页。 */
@RunWith(RobolectricTestRunner.class)
public class MainViewBannerTest {

	/**
	 * The detail pages share this base and differ only in the file name appended.
	 */
	static final String PAGE = "http://203.0.113.10:9110/app/page/server-detail-page/";

	/** 刚打开的服务详情页载入的网址 */
	static String detailUrl() {
		// Fails with a cast or assertion error if the next started activity is not a
		// `DetailUrlActivity`.
		return shadowOf((WebView) next(DetailUrlActivity.class).findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void bannersRotateAndATapOpensWhatTheAdNames() {
		ReaderGallery banners = Account.start("").findViewById(R.id.subject_activity_rg);
		Backend.idleUntil(() -> banners.getCount() == 3);
		// Three seconds on, the selection has moved from the first banner (0) to the second (1).
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, banners.getSelectedItemPosition());
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);	// 第三张之后回到第一张
		// Ten seconds in all take it past the third banner (2) and back to 0.
		assertEquals(0, banners.getSelectedItemPosition());

		// Banner 1 opens a detail page, while banner 2 starts `FindEscortActivity` directly.
		banners.performItemClick(null, 1, 1);
		assertEquals(PAGE + "help-register.jsp", detailUrl());
		banners.performItemClick(null, 2, 2);
		started(FindEscortActivity.class);
	}

	@Test
	public void aHomeLeftForTheMeTabStopsRotating() {
		MainActivity main = Account.start("");
		ReaderGallery banners = main.findViewById(R.id.subject_activity_rg);
		Backend.idleUntil(() -> banners.getCount() == 3);
		Account.meTab(main);
		int shown = banners.getSelectedItemPosition();
		// Six seconds would be enough to move the selection at least once if rotation were still
		// running, so an unchanged position shows it stopped.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(shown, banners.getSelectedItemPosition());
	}

	@Test
	public void detailPagesOpenFromEachPlaceThatSendsUrl() {
		Account.start("").findViewById(R.id.doctor_ll).performClick();
		ListView rows = next(FindDoctorNewActivity.class).findViewById(R.id.listView);
		Backend.idleUntil(() -> rows.getCount() > 0);
		// `getView` builds a fresh row for position 2, and its `detail_ll` click is handled like
		// one on the visible row.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.detail_ll).performClick();
		assertEquals(PAGE + "bunk.jsp", detailUrl());

		// Rows 0 and 1 open two different order screens, and each screen's right title button
		// opens its own detail page.
		rows.performItemClick(null, 0, 0);
		next(FindDoctorNewSureActivity.class).findViewById(R.id.right_tv).performClick();
		assertEquals(PAGE + "help-register.jsp", detailUrl());
		rows.performItemClick(null, 1, 1);
		next(FindDoctorZiXunActivity.class).findViewById(R.id.right_tv).performClick();
		assertEquals(PAGE + "out-consult.jsp", detailUrl());
	}
}
