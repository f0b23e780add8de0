package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.call;
import static com.dalribex.android.client.Backend.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.Utils;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper for the account screens: a signed-in or signed-out start, and the me tab. */
final class Account {

	static SessionManager session() {
		return SessionManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Signs the mobile in at the stub as the login screen does and returns the token. */
	static String signIn(String mobile) {
		call(l -> UserPresenter.identifyPresenter(l, mobile));
		return ((LoginRes) call(l -> UserPresenter.loginPresenter(l, mobile, server().codeFor(mobile), "1", "dev", "1.0", ""))).data.token;
	}

	/** A start from the launcher past the guide, with the given token (or none) and a fresh process's memory. */
	static MainActivity start(String token) {
		session().settings.edit().clear().putString("IS_SPLISH", "1").putString("TOKEN", token).commit();
		DataUtil.getInstance().clearAllData();
		DataUtil.getInstance().setUpdate(false);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		pause();
		Intent main = Backend.launch();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** Waits as Backend.idleUntil does, then fails unless the condition holds. */
	static void await(BooleanSupplier condition) {
		Backend.idleUntil(condition);
		assertTrue(condition.getAsBoolean());
	}

	static MainActivity meTab(MainActivity main) {
		main.findViewById(R.id.bottom_three_ll).performClick();
		return main;
	}

	/**
	 * Clears the app's double-click guard (Utils.isFastDoubleClick), as a user's pause would. Robolectric's clock restarts
	 * with each test while the guard's last click stays, so the guard is cleared rather than waited out.
	 */
	static void pause() {
		try {
			java.lang.reflect.Field last = Utils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, Long.MIN_VALUE / 2);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends BaseActivity> ActivityController<T> open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}
}
