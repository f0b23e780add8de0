/*
 * Checks the first-launch flow: with cleared settings, launch opens the guide, and tapping the
 * last guide page's image opens home. A second launch then goes straight home. clickable finds the
 * view to tap.
 */
package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * A depth-first search for the first view with this id that has a click listener. Pages that
	 * share ids would make findViewById return the first match, whether or not it can be clicked.
	 */
	static View clickable(View v, int id) {
		if (v.getId() == id && v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = clickable(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageLeadsHome() {
		// the app's session singleton outlives a test: start this one as a first install
		Account.session().settings.edit().clear().commit();
		// launch returns the intent of the first activity the app starts.
		Intent guide = Backend.launch();
		assertEquals(SplishActivity.class.getName(), guide.getComponent().getClassName());

		Activity splish = Robolectric.buildActivity(SplishActivity.class, guide).setup().get();
		((ViewPager) splish.findViewById(R.id.viewpager)).setCurrentItem(3);
		clickable(splish.getWindow().getDecorView(), R.id.fourth_img).performClick();
		Backend.started(MainActivity.class);

		// Once the guide has been passed, a new launch skips it.
		assertEquals(MainActivity.class.getName(), Backend.launch().getComponent().getClassName());
	}
}
