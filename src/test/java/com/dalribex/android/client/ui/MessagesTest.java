/*
 * Covers system messages, JPush broadcasts and red dots, through both the UI and the test backend.
 * `openMain` signs in and waits for the profile to load, so dot and list state are settled before
 * each test acts. `push` sends the broadcast the push SDK would send and then runs the main
 * looper, so the receiver's effects can be asserted right after it returns. `unreadAtStub` counts
 * unread messages on the backend, `dots` counts unread marks in the list, and `pageOf` finds one
 * page of the orders pager.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.call;
import static com.dalribex.android.client.Backend.idleUntil;
import static com.dalribex.android.client.Backend.next;
import static com.dalribex.android.client.Backend.server;
import static com.dalribex.android.client.Backend.signIn;
import static com.dalribex.android.client.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.SubmitOrderRes;
import com.dalribex.android.client.service.model.SystemMessageData;
import com.dalribex.android.client.service.model.SystemMessageRes;
import com.dalribex.android.client.threadpool.LoadNetThreadPool;
import com.dalribex.android.client.threadpool.NormalThreadPool;
import com.dalribex.android.client.util.DataUtil;

import java.security.Permission;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** System messages, JPush broadcasts to the manifest's receiver, red dots, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** Signs the number in (or out, for null) and opens home from the launcher, its profile loaded. */
	static MainActivity openMain(String mobile) {
		// A null mobile starts signed out with an empty token.
		MainActivity main = Account.start(mobile == null ? "" : signIn(mobile));
		// For null the condition is true at once; otherwise it waits until `DataUtil` holds this
		// mobile, which shows the profile request has answered.
		idleUntil(() -> mobile == null || mobile.equals(DataUtil.getInstance().getMobile()));
		return main;
	}

	/** What the JPush SDK sends to the app's receiver; an alert text rides along as in every push. */
	static void push(String action, String key, String value) {
		// The category must match the one the manifest's receiver filters on; otherwise the
		// broadcast would not reach it.
		Intent intent = new Intent(action).addCategory("com.dalribex.android.client").putExtra("cn.jpush.android.ALERT", "医院帮");
		// With a null key no extra is added beyond the alert, which is how the tests send
		// payload-free pushes.
		RuntimeEnvironment.getApplication().sendBroadcast(key == null ? intent : intent.putExtra(key, value));
		// Idling the main looper delivers the broadcast before `push` returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int unreadAtStub(String token) {
		int unread = 0;
		// Asks the backend for the message list with type "2" and counts rows whose status is "0".
		// For example, statuses 0, 1, 0 give 2.
		for (SystemMessageData m : ((SystemMessageRes) call(l -> UserPresenter.systemMessagePresenter(l, token, "2"))).data) {
			unread += m.status.equals("0") ? 1 : 0;
		}
		return unread;
	}

	static int dots(ListView list) {
		int shown = 0;
		for (int i = 0; i < list.getCount(); i++) {
			// Inflates each row afresh, so this counts what the adapter would show now, not stale
			// views.
			shown += list.getAdapter().getView(i, null, list).findViewById(R.id.point_img).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	static View pageOf(ViewGroup pager, Class<?> type) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (type.isInstance(pager.getChildAt(i))) {
				return pager.getChildAt(i);
			}
		}
		// Returns the first child of the given type; when none matches, the test fails with a
		// clear message instead of a null pointer.
		throw new AssertionError(type + " is not showing");
	}

	@Test
	public void readingEveryMessageMarksThemReadAtTheStubAndClearsTheDots() {
		MainActivity main = openMain("13800100001");
		String token = SessionManager.getInstance(main).loadToken();
		assertEquals(View.VISIBLE, main.findViewById(R.id.point_two_img).getVisibility());
		main.findViewById(R.id.bottom_three_ll).performClick();
		View meDot = main.findViewById(R.id.point_img);
		assertEquals(View.VISIBLE, meDot.getVisibility());

		main.findViewById(R.id.my_message_ll).performClick();
		SystemMessageActivity messages = next(SystemMessageActivity.class);
		ListView list = messages.findViewById(R.id.listView);
		idleUntil(() -> list.getCount() > 0);
		int count = list.getCount();
		// Every message starts unread, so the dot count equals the row count.
		assertEquals(count, dots(list));

		Intent opened = null;
		for (int i = 0; i < count; i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			// `getNextStartedActivity` removes each intent from the queue, so after the loop
			// `opened` holds the last message's intent.
			opened = shadowOf(messages).getNextStartedActivity();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dots(list));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.point_two_img).getVisibility());
		assertEquals(View.INVISIBLE, meDot.getVisibility());
		// Marking read reaches the backend asynchronously, so the test polls before asserting.
		idleUntil(() -> unreadAtStub(token) == 0);
		assertEquals(0, unreadAtStub(token));
		// The profile's unread types must no longer contain "3" once every message is read.
		assertFalse(((LoginRes) call(l -> UserPresenter.loginInfoPresenter(l, token))).data.unreadMsgType.contains("3"));

		SystemMessageData last = (SystemMessageData) list.getAdapter().getItem(count - 1);
		// Builds the info screen from the last intent, to check it shows the same title and
		// content as the last list item.
		SystemMessageInfoActivity info = Robolectric.buildActivity(SystemMessageInfoActivity.class, opened).setup().get();
		assertEquals(last.msgContent, ((TextView) info.findViewById(R.id.content_tv)).getText().toString());
		assertEquals(last.msgTitle, info.getmTitleTV().getText().toString());
	}

	@Test
	public void theRegistrationIdIsUploadedForTheSignedInUser() {
		openMain("13800100002");
		// The registration id arrives with the signed-in user's token set, and the backend must
		// then record it against that mobile.
		push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-0100002");
		idleUntil(() -> "reg-0100002".equals(server().registrationIdOf("13800100002")));
		assertEquals("reg-0100002", server().registrationIdOf("13800100002"));
	}

	@Test
	public void aQuotePushSetsTheDotsAndUpdatesTheOpenOrderList() {
		MainActivity main = openMain("13800100003");
		String token = SessionManager.getInstance(main).loadToken();
		// Creates an order directly through the presenter so there is one on the orders list
		// before the push arrives.
		SubmitOrderRes order = (SubmitOrderRes) call(l -> OrderPresenter.submitOrderVedioPresenter(l, token, "4",
				"需要陪护", "", "", "2027-1-5", "1", "2027-1-6", "2", "1", "", null, "", "厦门市思明区", "1", "", ""));
		String orderId = order.data.orderId;
		main.findViewById(R.id.bottom_two_ll).performClick();
		// The idle lets the orders pager build its pages before `pageOf` searches them.
		shadowOf(Looper.getMainLooper()).idle();
		ListView orders = pageOf(main.findViewById(R.id.viewpager), MyOrderingView.class).findViewById(R.id.listView);
		idleUntil(() -> orders.getCount() > 0);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.point_one_img).getVisibility());

		// The backend records the quote first, so the attendant id carried in the push refers to
		// real backend data.
		String attendantId = server().quote(orderId, "王护工", "150");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"pushType\":\"1\",\"orderId\":\""
				+ orderId + "\",\"status\":\"3\",\"statusName\":\"待付款\",\"attendantId\":\"" + attendantId + "\",\"quotedPrice\":\"150\"}");
		// `push` has already run the receiver, so the dots and the first row's status are checked
		// without waiting.
		assertEquals(View.VISIBLE, main.findViewById(R.id.point_one_img).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_left_img).getVisibility());
		assertEquals("待付款", ((OrderingData) orders.getAdapter().getItem(0)).statusName);
		assertEquals(attendantId, DataUtil.getInstance().getAttendantList().get(0).attendantId);
	}

	@Test
	public void aTappedNotificationOpensHomeOrTheLoginWhenSignedOut() {
		MainActivity main = openMain("13800100004");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null);
		Intent home = started(MainActivity.class);
		// Home must restart as a fresh task with everything above it cleared, and the current home
		// must finish.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
		assertTrue(main.isFinishing());

		// An empty saved token counts as signed out, so the same tap must now lead to login.
		SessionManager.getInstance(main).saveToken("");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null);
		started(LoginActivity.class);
	}

	@Test
	public void backOnceShowsTheHintAndTwiceClosesTheApp() {
		MainActivity main = openMain(null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.exit_app_one_value), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// the second press ends the process with System.exit: stop it there, as the test runs in that process
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(back);
			// Reached only if the second back press did not try to exit.
			fail("the app did not exit");
		} catch (SecurityException exited) {
		} finally {
			System.setSecurityManager(null);
			// The static pool singletons are cleared so later tests create their own pools.
			LoadNetThreadPool.instance = null;
			NormalThreadPool.instance = null;
		}
		assertTrue(main.isFinishing());
		// `ShadowProcess` records the kill of this process id.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pushesTheReceiverCannotReadChangeNoDotAndCrashNothing() {
		MainActivity main = openMain("13800100005");
		main.findViewById(R.id.bottom_two_ll).performClick();
		// Copied, so that an in-place change to the live list would still make the assertion fail.
		ArrayList<String> before = new ArrayList<String>(DataUtil.getInstance().getUnreadMsgType());

		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, null);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "订单状态已更新");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"orderId\":\"1\",\"status\":\"4\"}");
		assertEquals(before, DataUtil.getInstance().getUnreadMsgType());
		assertTrue(DataUtil.getInstance().getAttendantList().isEmpty());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.point_one_img).getVisibility());
	}
}
