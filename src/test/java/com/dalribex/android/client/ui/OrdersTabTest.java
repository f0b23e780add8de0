/*
 * Drives the orders tab in MainActivity, the current and history lists and their rows, through to
 * the details screens and the rating form, using the OrderInfoActivityTest helpers. Orders are
 * built through presenter calls and server() hooks, then the test clicks through the real views.
 * Voice notes are fetched on LoadNetThreadPool and played with PlayerControl, so fetchesDone waits
 * for the pool and then idles the main looper. Tests that go offline restore the connection in
 * finally.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.call;
import static com.dalribex.android.client.Backend.idleUntil;
import static com.dalribex.android.client.Backend.next;
import static com.dalribex.android.client.Backend.offline;
import static com.dalribex.android.client.Backend.pause;
import static com.dalribex.android.client.Backend.server;
import static com.dalribex.android.client.Backend.signIn;
import static com.dalribex.android.client.Backend.started;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.current;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.open;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.order;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.past;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.pay;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.text;
import static com.dalribex.android.client.ui.OrderInfoActivityTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.OrderedData;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.SubmitOrderRes;
import com.dalribex.android.client.threadpool.LoadNetThreadPool;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.PlayerControl;
import com.dalribex.android.client.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The orders tab (current orders with their news dots, history), an order's voice note and photo, rating a finished service. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTabTest {

	/**
	 * A depth-first search that returns the first view of the type, v itself included, or null if
	 * there is none.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The list's row as its adapter draws it. */
	static View row(View panel, int position) {
		ListView list = panel.findViewById(R.id.listView);
		// Passing a null convertView makes the adapter build a fresh row, the same as the one the
		// list shows at that position.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The kind is "2" when a file is attached and "1" otherwise. timeLong is the note's length in
	 * seconds, which the details screen shows as 5''.
	 */
	static String submit(String token, String type, String needs, String timeLong, File file) {
		return ((SubmitOrderRes) call(l -> OrderPresenter.submitOrderVedioPresenter(l, token, type, needs, "", "", "2027-1-5", "1",
				"2027-1-6", "2", "1", timeLong, file, "", "厦门市思明区", file == null ? "1" : "2", "", ""))).data.orderId;
	}

	/** Waits until the downloads queued on the app's pool so far have ended (it runs them one at a time). */
	static void fetchesDone() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The pool runs one task at a time, so this task only counts down after every fetch queued
		// before it has ended.
		LoadNetThreadPool.getInstance().addTask(done::countDown);
		// The test fails if the pool has not reached this task within 10 seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Idling the main looper runs whatever the finished fetches posted back to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theTabListsCurrentOrdersWithNewsDotsAndTheHistory() throws Exception {
		String token = signIn("13800090011");
		String quoted = order(token);
		server().quote(quoted, "王秀兰", "200");
		String cancelled = order(token);
		// The cancelled order moves to history, so the current list below holds only the quoted
		// order.
		call(l -> OrderPresenter.cancleOrderPresenter(l, token, cancelled));
		MainActivity main = Account.start(token);
		// MainActivity asks for unread news at start. Waiting for type "1" ensures the tab's news
		// dot has data to show before the tab is opened.
		idleUntil(() -> DataUtil.getInstance().getUnreadMsgType().contains("1"));

		main.findViewById(R.id.bottom_two_ll).performClick();
		View screen = main.getWindow().getDecorView();
		idleUntil(() -> find(screen, MyOrderingView.class) != null);
		MyOrderingView ing = find(screen, MyOrderingView.class);
		ListView list = ing.findViewById(R.id.listView);
		idleUntil(() -> list.getCount() == 1);
		View row = row(ing, 0);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.status_tv)).getText().toString());
		// The row's dot and the tab dot both mark the quoted order's unread news.
		assertEquals(View.VISIBLE, row.findViewById(R.id.point_img).getVisibility());
		View tabDot = main.findViewById(R.id.tab_left_img);
		assertEquals(View.VISIBLE, tabDot.getVisibility());

		list.performItemClick(row, 0, 0);
		// Opening the order clears the tab dot, and the server then reports hasUnreadMsg "0" for
		// that order.
		idleUntil(() -> tabDot.getVisibility() == View.GONE);
		assertEquals(View.GONE, tabDot.getVisibility());
		Intent details = started(OrderInfoActivity.class);
		assertEquals(quoted, ((OrderingData) details.getSerializableExtra("my_order_info")).orderId);
		idleUntil(() -> "0".equals(current(token, quoted).hasUnreadMsg));
		assertEquals("0", current(token, quoted).hasUnreadMsg);

		main.findViewById(R.id.tab_item_layout_two).performClick();
		idleUntil(() -> find(screen, MyOrderedView.class) != null);
		MyOrderedView ed = find(screen, MyOrderedView.class);
		ListView history = ed.findViewById(R.id.listView);
		idleUntil(() -> history.getCount() == 1);
		assertEquals("已取消", ((TextView) row(ed, 0).findViewById(R.id.status_tv)).getText().toString());
		history.performItemClick(row(ed, 0), 0, 0);
		Intent pastDetails = started(OrderedInfoActivity.class);
		assertEquals(cancelled, ((OrderedData) pastDetails.getSerializableExtra("my_ordered_info")).orderId);
		OrderedInfoActivity shown = Robolectric.buildActivity(OrderedInfoActivity.class, pastDetails).setup().get();
		assertEquals("已取消", text(shown, R.id.status_tv));
	}

	@Test
	public void detailsPlayTheVoiceNoteAndShowTheMedicinePhoto() throws Exception {
		String token = signIn("13800090012");
		// The details screen's voice-note download must return exactly these bytes, as
		// assertArrayEquals checks below.
		byte[] note = "RIFF0000WAVEfmt ".getBytes();
		File recorded = File.createTempFile("note", ".wav");
		Files.write(recorded.toPath(), note);
		String spoken = submit(token, "4", "", "5", recorded);
		OrderInfoActivity info = open(current(token, spoken));
		assertEquals("5''", text(info, R.id.time_voice_tv));
		// The note is fetched into the app's message folder under the order id with an .mp3 name.
		File fetched = new File(Utils.getInstance().getMsgFileDir(), spoken + ".mp3");
		// Registering a duration of 5000 ms for that path lets the shadow MediaPlayer prepare and
		// play the fetched file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fetched.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		info.findViewById(R.id.voice_linearLayout).performClick();
		// The toast comes first. The wait then covers both the download finishing and playback
		// starting.
		toast(info.getString(R.string.my_order_video_value));
		idleUntil(() -> fetched.length() == note.length && PlayerControl.getInstance(info).isAlreadyPlaying());
		assertArrayEquals(note, Files.readAllBytes(fetched.toPath()));
		assertTrue(PlayerControl.getInstance(info).isAlreadyPlaying());

		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		OrderInfoActivity drug = open(current(token, submit(token, "5", "止咳糖浆", "", photo)));
		assertEquals("止咳糖浆", text(drug, R.id.remark_tv));
		// The sleep passes the half-second guard on taps, which confirm handles elsewhere with
		// pause.
		Thread.sleep(600);
		drug.findViewById(R.id.photo_ll).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.img) instanceof ImageView);
	}

	@Test
	public void aFinishedServiceIsRatedWithTheStubsPhrasesAndThenShowsAsRated() {
		String token = signIn("13800090013");
		// Paid, moved to status "6", then confirmed, so the order sits in history as finished and
		// the details screen offers rating.
		String id = pay(token, order(token), "3");
		server().setStatus(id, "6");
		call(l -> OrderPresenter.sureOrderPresenter(l, token, id));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderedInfoActivity.class).putExtra("my_ordered_info", past(token, id));
		OrderedInfoActivity shown = Robolectric.buildActivity(OrderedInfoActivity.class, intent).setup().get();
		TextView rate = shown.findViewById(R.id.btn_urge);
		assertEquals(shown.getString(R.string.service_evaluation_value), rate.getText().toString());

		rate.performClick();
		ServiceEvaluationActivity form = next(ServiceEvaluationActivity.class);
		// The form fills its phrases from the server, so the test waits for them before tapping.
		idleUntil(() -> text(form, R.id.bad_tv_one).equals("态度冷淡"));
		assertEquals("服务热情", text(form, R.id.good_tv_one));
		form.findViewById(R.id.bad_linearlayout).performClick();
		// This picks the bad group, then its first phrase. The saved comment joins that phrase and
		// the typed text with a comma.
		form.findViewById(R.id.bad_one_ll).performClick();
		((TextView) form.findViewById(R.id.feedback_et)).setText("来晚了");
		form.findViewById(R.id.submit_btn).performClick();
		toast("评价成功");
		assertTrue(form.isFinishing());
		assertEquals(shown.getString(R.string.my_ordered_evaluted_value), rate.getText().toString());
		// After a successful rating the history screen shows the rated label and disables the
		// button.
		assertFalse(rate.isEnabled());
		assertEquals("态度冷淡,来晚了", past(token, id).comment);
	}

	@Test
	public void aVoiceNoteNotYetFetchedPlaysOnTheMainThreadOnlyOnceItHasArrived() throws Exception {
		String token = signIn("13800090014");
		File recorded = File.createTempFile("note", ".wav");
		Files.write(recorded.toPath(), "RIFF0000WAVEfmt ".getBytes());
		String spoken = submit(token, "4", "", "5", recorded);
		OrderInfoActivity info = open(current(token, spoken));
		File fetched = new File(Utils.getInstance().getMsgFileDir(), spoken + ".mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fetched.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		List<Thread> players = new ArrayList<>();
		// Records the thread on which each MediaPlayer is created, so the loop at the end can
		// require the main thread for every one.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(Thread.currentThread()));
		PlayerControl player = PlayerControl.getInstance(info);
		// Resetting the shared player keeps a state left by another test from satisfying the
		// checks here.
		player.reset();
		try {
			offline(true);
			info.findViewById(R.id.voice_linearLayout).performClick();
			fetchesDone();
		} finally {
			offline(false);
		}
		// An offline fetch leaves no file behind and does not initialise the player.
		assertFalse(fetched.exists() || player.isInit());

		pause();
		info.findViewById(R.id.voice_linearLayout).performClick();
		fetchesDone();
		idleUntil(() -> player.isAlreadyPlaying());
		assertTrue(fetched.exists() && player.isAlreadyPlaying());

		// 历史订单的详情页同样先取回录音
		call(l -> OrderPresenter.cancleOrderPresenter(l, token, spoken));	// 历史订单的详情页同样先取回录音
		player.reset();
		// Deleting the file forces the history screen to fetch the note again instead of playing a
		// copy already on disk.
		fetched.delete();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderedInfoActivity.class).putExtra("my_ordered_info", past(token, spoken));
		OrderedInfoActivity shown = Robolectric.buildActivity(OrderedInfoActivity.class, intent).setup().get();
		shown.findViewById(R.id.voice_linearLayout).performClick();
		fetchesDone();
		idleUntil(() -> player.isAlreadyPlaying());
		assertTrue(fetched.exists() && player.isAlreadyPlaying());
		assertFalse(players.isEmpty());
		for (Thread t : players) {
			assertEquals(Looper.getMainLooper().getThread(), t);
		}
	}

	@Test
	public void aRefundRequestedOrdersContactButtonCallsItsAttendantAndAFailedUrgeIsReported() throws Exception {
		String token = signIn("13800090015");
		String refunding = pay(token, order(token), "2");
		call(l -> OrderPresenter.refundPresenter(l, token, refunding, "临时有事"));
		String waiting = order(token);
		MainActivity main = Account.start(token);
		main.findViewById(R.id.bottom_two_ll).performClick();
		View screen = main.getWindow().getDecorView();
		idleUntil(() -> find(screen, MyOrderingView.class) != null);
		MyOrderingView ing = find(screen, MyOrderingView.class);
		ListView list = ing.findViewById(R.id.listView);
		idleUntil(() -> list.getCount() == 2);
		// The list's order is not fixed, so the refund-requested row is found by its order id.
		int first = ((OrderingData) list.getAdapter().getItem(0)).orderId.equals(refunding) ? 0 : 1;
		View refundRow = row(ing, first);
		View waitingRow = row(ing, 1 - first);

		pause();
		refundRow.findViewById(R.id.status_one_btn).performClick();
		// The contact button asks for confirmation before dialling. The number dialled is the
		// mobile the open list gives for that order.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + current(token, refunding).mobile, dial.getDataString());

		try {
			offline(true);
			pause();
			// status_two_btn on the waiting order's row urges, and offline this ends in the
			// connection-unavailable toast.
			waitingRow.findViewById(R.id.status_two_btn).performClick();
			toast(main.getString(R.string.conection_unavailable));
		} finally {
			offline(false);
		}
	}

	@Test
	public void aRatingThatCannotBeSentIsReportedAndTheFormStaysOpen() {
		// The call sets up server() only. No one signs in, because the form is opened directly for
		// order id "1".
		server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceEvaluationActivity.class).putExtra("evaluation_order_id", "1");
		ServiceEvaluationActivity form = Robolectric.buildActivity(ServiceEvaluationActivity.class, intent).setup().get();
		((TextView) form.findViewById(R.id.feedback_et)).setText("来晚了");
		try {
			offline(true);
			form.findViewById(R.id.submit_btn).performClick();
			toast(form.getString(R.string.conection_unavailable));
		} finally {
			offline(false);
		}
		// A failed send leaves the form open, so the typed text is not lost.
		assertFalse(form.isFinishing());
	}
}
