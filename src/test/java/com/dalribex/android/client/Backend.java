package com.dalribex.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalribex.android.client.peresenter.BasePresenter.ILoadDataUIRunnadle;
import com.dalribex.android.client.ui.LoadViewActivity;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Test helper: the backend stand-in on the port surefire's proxy setting names, the launcher's routing, and waits for answers. */
public final class Backend {
	private static StubServer server;

	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(Integer.getInteger("http.proxyPort", 9110));
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		return server;
	}

	/** Runs one presenter call and returns what reaches its onPostRun on the main looper. */
	public static Object call(Consumer<ILoadDataUIRunnadle> presenterCall) {
		server();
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
		idleUntil(() -> done[0]);
		if (!done[0]) {
			throw new AssertionError("no answer from the presenter");
		}
		return result[0];
	}

	/** Opens the manifest's launcher activity and returns the screen it routes to. */
	public static Intent launch() {
		server();
		Robolectric.buildActivity(LoadViewActivity.class).setup();
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Lets background threads post to the main looper until the condition holds or ten seconds pass. */
	public static void idleUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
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
