/*
 * Shared test plumbing built around one stub server. call drives a presenter and pumps the main
 * looper until its onPostRun arrives. signIn and lastOrder are built on call. launch,
 * awaitStarted, started, open and next follow the activities the app starts. App's onTerminate
 * drains app threads so one test's answers never reach the next test.
 */
package com.dalribex.android.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter.ILoadDataUIRunnadle;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.OrderingRes;
import com.dalribex.android.client.ui.LoadViewActivity;
import com.dalribex.android.client.util.Utils;

import java.util.Calendar;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** Test helper: the backend stand-in on the port surefire's proxy setting names, sign-in, the launcher's routing, started screens and waits for answers. */
public final class Backend {
	private static StubServer server;
	/**
	 * PORT captures the property once, at class load, so offline(false) can restore it even after
	 * offline(true) has overwritten the property.
	 */
	private static final int PORT = Integer.getInteger("http.proxyPort", 9110);

	public static synchronized StubServer server() {
		if (server == null) {
			try {
				// Started once per JVM and shared by every test. An IOException becomes an
				// AssertionError, so the calling test fails.
				server = StubServer.start(PORT);
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		return server;
	}

	/** Points the app's calls at a closed port, as a dropped network would (true), or back at the stand-in (false). */
	public static void offline(boolean off) {
		System.setProperty("http.proxyPort", off ? "1" : String.valueOf(PORT));
	}

	/** Runs one presenter call and returns what reaches its onPostRun on the main looper. */
	public static Object call(Consumer<ILoadDataUIRunnadle> presenterCall) {
		server();
		// One-element arrays let the anonymous listener write results back, since captured locals
		// must be effectively final.
		final Object[] result = new Object[1];
		final boolean[] done = new boolean[1];
		presenterCall.accept(new ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				return true;
			}

			@Override
			public void onPostRun(Object... r) {
				result[0] = r.length > 0 ? r[0] : null;
				done[0] = true;
			}

			@Override
			public void onFailUI(Object... params) {
			}
		});
		// onFailUI does nothing, so a call that never reaches onPostRun waits the full ten seconds
		// and then throws.
		idleUntil(() -> done[0]);
		if (!done[0]) {
			throw new AssertionError("no answer from the presenter");
		}
		return result[0];
	}

	/** Signs the mobile in at the stub with the code it sent, keeps the token in SessionManager as the login screen does, and returns it. */
	public static String signIn(String mobile) {
		call(l -> UserPresenter.identifyPresenter(l, mobile));
		// identifyPresenter must run first so the stub has a code to return from codeFor.
		String token = ((LoginRes) call(l -> UserPresenter.loginPresenter(l, mobile, server().codeFor(mobile), "1", "dev", "1.0", ""))).data.token;
		SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
		return token;
	}

	/** The first of the user's current orders at the stub. */
	public static OrderingData lastOrder(String token) {
		// This throws if the user has no current orders.
		return ((OrderingRes) call(l -> OrderPresenter.orderingPresenter(l, token))).dataList.get(0);
	}

	/** The day plus days from today as the order forms write it ("year-month-day"). */
	public static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		// Calendar.MONTH counts from 0, hence the +1. Month and day are not zero-padded.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Clears the app's double-click guards (Utils.isFastDoubleClick, isFastDoubleOneClick), as a user's pause would, so
	 * that the next tap counts without waiting out the guard's 500 ms.
	 */
	public static void pause() {
		try {
			for (String last : new String[] {"lastClickTime", "lastOneClickTime"}) {
				java.lang.reflect.Field f = Utils.class.getDeclaredField(last);
				f.setAccessible(true);
				// Long.MIN_VALUE / 2 keeps now - last positive, at about 4.6e18, which is far past
				// any guard. Long.MIN_VALUE itself would overflow the subtraction to a negative
				// number.
				f.setLong(null, Long.MIN_VALUE / 2);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the manifest's launcher activity and returns the screen it routes to. */
	public static Intent launch() {
		server();
		Robolectric.buildActivity(LoadViewActivity.class).setup();
		return awaitStarted();
	}

	/** Waits as idleUntil does for the next activity the app starts and returns its intent (null if none comes). */
	public static Intent awaitStarted() {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the queue, so each started intent is seen
		// only once.
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The intent of the next activity the app started; fails unless it names type. */
	public static Intent started(Class<?> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// If nothing was started, intent is null and this throws instead of asserting.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the next activity the app started, which must be type, and returns its controller. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type) {
		// Passing the started intent hands its extras to the new activity.
		return Robolectric.buildActivity(type, started(type)).setup();
	}

	/** Starts the next activity the app started, which must be type. */
	public static <T extends Activity> T next(Class<T> type) {
		return open(type).get();
	}

	/**
	 * The application the tests run (robolectric.properties names it): Robolectric ends each test with onTerminate, which
	 * waits as idleUntil does until no thread runs the app's code and the main looper has nothing due, so the answers to
	 * a test's requests reach that test and none lands in the next one.
	 */
	public static class App extends Application {
		@Override
		public void onTerminate() {
			super.onTerminate();
			idleUntil(() -> !appThreadRunning() && shadowOf(Looper.getMainLooper()).isIdle());
		}
	}

	/** Whether a thread other than this one is of an app class or runs the app's code (a request, a pool task). */
	private static boolean appThreadRunning() {
		// The prefix is the app's root package plus a dot, so a thread counts as the app's if its
		// class or any frame on its stack is in that package.
		String app = R.class.getPackage().getName() + ".";
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			if (thread.getKey().getClass().getName().startsWith(app)) {
				return true;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(app)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets background threads post to the main looper until the condition holds or ten seconds pass. */
	public static void idleUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// The loop returns without failing when time runs out, so callers must check the condition
		// themselves. The last idle() runs whatever was posted after the final check.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
