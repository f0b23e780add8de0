/*
 * Puts the app into a known account state before launching. It resets the saved settings and
 * in-memory data, empties the started-activity queue and clears the click guards. It then launches
 * and builds the MainActivity that the launcher routes to.
 */
package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.util.DataUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper for the account screens: a signed-in or signed-out start, and the me tab. */
final class Account {

	static SessionManager session() {
		return SessionManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** A start from the launcher past the guide, with the given token ("" for none) and a fresh process's memory. */
	static MainActivity start(String token) {
		// The settings are cleared first so nothing from an earlier test survives; then only the
		// guide flag and the token are written.
		session().settings.edit().clear().putString("IS_SPLISH", "1").putString("TOKEN", token).commit();
		DataUtil.getInstance().clearAllData();
		DataUtil.getInstance().setUpdate(false);
		// Old intents would otherwise be returned by launch instead of the launcher's own route.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Backend.pause();
		Intent main = Backend.launch();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** Waits as Backend.idleUntil does, then fails unless the condition holds. */
	static void await(BooleanSupplier condition) {
		Backend.idleUntil(condition);
		// idleUntil gives up without failing, so the condition is asserted again.
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Taps the bottom bar's third entry.
	 */
	static MainActivity meTab(MainActivity main) {
		main.findViewById(R.id.bottom_three_ll).performClick();
		return main;
	}
}
