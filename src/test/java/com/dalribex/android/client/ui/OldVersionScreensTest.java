/*
 * Opens screens from an older version directly by explicit intent, in a running and reset app, and
 * checks how their order flows reach the test backend. `open` resets shared static and session
 * state before each screen. `click` waits out the double-click guard. `chooseHospitalAndTime`
 * fills the first two steps, which `submit` needs before saving. `submit` returns the order the
 * next screen receives. The offline tests restore the network in `finally` so later tests are not
 * left offline.
 */
package com.dalribex.android.client.ui;

import static com.dalribex.android.client.Backend.awaitStarted;
import static com.dalribex.android.client.Backend.idleUntil;
import static com.dalribex.android.client.Backend.pause;
import static com.dalribex.android.client.Backend.server;
import static com.dalribex.android.client.Backend.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.wheel.widget.WheelView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens of an older version that nothing in this one opens, each started by its explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionScreensTest {

	/** Starts the screen by its explicit intent in a running app (signed in as mobile, or signed out when null). */
	static <T extends Activity> T open(Class<T> screen, String mobile) {
		// Order matters: the token is cleared before any sign-in, so a null mobile leaves the
		// screen signed out.
		Backend.launch();
		DataUtil.getInstance().setUpdate(false);
		// Clearing the static wheel data makes each test wait for its own fresh hospital list.
		BaseActivity.hospitalWheelData = null;
		Account.session().saveToken("");
		if (mobile != null) {
			signIn(mobile);
		}
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Clicks as after a pause: the screens open no dialog within 500 ms of the last (Utils.isFastDoubleClick). */
	static void click(View v) {
		pause();
		v.performClick();
		// A short idle lets the click's posted work, such as a dialog opening, run before the next
		// step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static View dialogView(int id) {
		// Returns null if the latest dialog lacks the view, and throws if no dialog has been
		// shown.
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Steps one and two: the first hospital and department, then the first day, morning. */
	static void chooseHospitalAndTime(Activity a) {
		idleUntil(() -> BaseActivity.hospitalWheelData != null);
		click(a.findViewById(R.id.btn));
		// Confirming the hospital dialog leads straight into the date dialog, whose OK takes the
		// first day, morning.
		click(dialogView(R.id.ok_tv));
		click(dialogView(R.id.date_ok_tv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.distribute_ll).getVisibility());
	}

	static OrderingData submit(Activity a, String extra) {
		// Clears earlier started activities so that `awaitStarted` returns the one this save
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(a.findViewById(R.id.save_btn));
		return (OrderingData) awaitStarted().getSerializableExtra(extra);
	}

	@Test
	public void findDoctorOrdersWithTheQuoteChosenInTheReplyDialog() {
		FindDoctorActivity a = open(FindDoctorActivity.class, "13800110001");
		chooseHospitalAndTime(a);
		// the reply dialog opens once the quote types have come
		idleUntil(() -> { click(a.findViewById(R.id.doctor_ll)); return dialogView(R.id.listView) != null; });
		ListView quotes = (ListView) dialogView(R.id.listView);
		// Item 1 is the 150 quote, which the quote field then shows with its unit.
		quotes.performItemClick(quotes.getChildAt(1), 1, 1);
		click(dialogView(R.id.ok_tv));
		assertEquals("150元", ((TextView) a.findViewById(R.id.quote_tv)).getText().toString());

		OrderingData order = submit(a, "push_doctor_value");
		assertEquals("150", order.price);
		assertEquals("内科", order.departmentName);
		assertEquals("上午", order.serverTime);
		assertEquals("主任医师", order.expert);
	}

	@Test
	public void findDoctorWheelsReopenedFromTheStepsConfirmWhatTheyShow() {
		FindDoctorActivity a = open(FindDoctorActivity.class, "13800110004");
		idleUntil(() -> BaseActivity.hospitalWheelData != null);
		click(a.findViewById(R.id.hospital_btn));
		((WheelView) dialogView(R.id.hospital_wheel)).setCurrentItem(1);
		// Cancelling leaves the wheel's turn unconfirmed; the hospital text is set only by the OK
		// below.
		ShadowDialog.getLatestDialog().cancel();	// a tap outside closes it
		click(a.findViewById(R.id.hospital_btn));
		click(dialogView(R.id.ok_tv));
		assertEquals("厦门市第一医院\n内科", ((TextView) a.findViewById(R.id.hospital_tv)).getText().toString());

		((WheelView) dialogView(R.id.day_wheel)).setCurrentItem(2);
		ShadowDialog.getLatestDialog().cancel();
		click(a.findViewById(R.id.time_btn));
		click(dialogView(R.id.date_ok_tv));
		assertEquals(Backend.day(1) + "\n上午", ((TextView) a.findViewById(R.id.time_tv)).getText().toString());
	}

	@Test
	public void findDoctorKeepsTheEarlierRecordingAfterAnEmptyOne() throws Exception {
		FindDoctorActivity a = open(FindDoctorActivity.class, "13800110005");
		chooseHospitalAndTime(a);
		File voice = File.createTempFile("need", ".wav");
		Files.write(voice.toPath(), new byte[] {1, 2, 3});
		// A three-byte recording reported as four seconds long, followed by an empty one that must
		// raise the audio error toast.
		a.onRecorderFinish(voice.getPath(), 0, 4);
		a.onRecorderFinish(File.createTempFile("empty", ".wav").getPath(), 0, 1);
		assertEquals(a.getString(R.string.find_doctor_audio_error_value), ShadowToast.getTextOfLatestToast());

		submit(a, "push_doctor_value");
		OrderingData o = Backend.lastOrder(Account.session().loadToken());
		// Type 2 and length 4 belong to the first recording, so the empty one did not replace it.
		assertEquals("2|4", o.needsType + "|" + o.timeLong);
		try (InputStream in = new URL("http://203.0.113.10:9110/app" + o.needs).openStream()) {
			// The backend serves the uploaded file, and it must hold the same three bytes.
			assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
		}
	}

	@Test
	public void findDoctorSaysWhenTheNetworkFails() {
		FindDoctorActivity a = open(FindDoctorActivity.class, "13800110006");
		chooseHospitalAndTime(a);
		Backend.offline(true);
		try {
			click(a.findViewById(R.id.save_btn));
			idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(a.getString(R.string.conection_unavailable), ShadowToast.getTextOfLatestToast());
			// After the failure the screen stays open and the waiting dialog is no longer showing.
			assertFalse(a.isFinishing() || ShadowDialog.getLatestDialog().isShowing());	// the waiting dialog is gone

			ShadowToast.reset();
			FindDoctorActivity b = Robolectric.buildActivity(FindDoctorActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), FindDoctorActivity.class)).setup().get();
			// Waits for the loading view of a new screen to hide, after its own requests fail
			// offline, then expects the same connection toast.
			idleUntil(() -> !b.findViewById(R.id.load_and_retry_loading_v).isShown());
			assertEquals(a.getString(R.string.conection_unavailable), ShadowToast.getTextOfLatestToast());
		} finally {
			Backend.offline(false);
		}
	}

	@Test
	public void findDiagnosisOrdersAtTheFirstQuote() {
		FindDiagnosisActivity a = open(FindDiagnosisActivity.class, "13800110002");
		chooseHospitalAndTime(a);
		TextView quote = a.findViewById(R.id.quote_tv);
		// This screen fills the first quote by itself once the quote types arrive.
		idleUntil(() -> quote.length() > 0);
		assertEquals("120元", quote.getText().toString());

		OrderingData order = submit(a, "push_diagnosis_value");
		assertEquals("120", order.price);
		assertEquals("2", order.type);
		assertEquals("上午", order.serverTime);
	}

	@Test
	public void findDiagnosisSaysWhenItsOrderCannotBeSent() {
		FindDiagnosisActivity a = open(FindDiagnosisActivity.class, "13800110007");
		chooseHospitalAndTime(a);
		TextView quote = a.findViewById(R.id.quote_tv);
		idleUntil(() -> quote.length() > 0);
		Backend.offline(true);
		try {
			ShadowToast.reset();
			click(a.findViewById(R.id.save_btn));
			idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(a.getString(R.string.conection_unavailable), ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		} finally {
			Backend.offline(false);
		}
	}

	@Test
	public void findDiagnosisWithoutItsQuoteSendsNothing() {
		// The first open only sets up the signed-in app; the screen checked below is built
		// afterwards, while offline.
		open(FindDiagnosisActivity.class, "13800110004");
		Backend.offline(true);	// 报价类型取不到
		try {
			FindDiagnosisActivity a = Robolectric.buildActivity(FindDiagnosisActivity.class).setup().get();
			click(a.findViewById(R.id.save_btn));
			// Without a quote, saving must show no dialog, neither a waiting dialog nor any other.
			assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.offline(false);
		}
	}

	@Test
	public void otherDemandPostsTextAndVoiceAndShowsTheConversation() throws Exception {
		OtherDemandActivity a = open(OtherDemandActivity.class, "13800110003");
		ListView chat = a.findViewById(R.id.listView);
		// The conversation starts with six rows before anything is posted.
		idleUntil(() -> chat.getAdapter().getCount() == 6);

		((EditText) a.findViewById(R.id.keybox_two_et)).setText("想找一位会说闽南话的护工");
		a.findViewById(R.id.send_btn).performClick();
		// Waits for the backend to record the text post under this test's mobile, since other
		// tests post too.
		idleUntil(() -> mine(server().requirements()).size() == 1);
		assertEquals("想找一位会说闽南话的护工", mine(server().requirements()).get(0).get("needs"));

		File voice = File.createTempFile("need", ".wav");
		Files.write(voice.toPath(), new byte[] {1, 2, 3});
		a.onRecorderFinish(voice.getPath(), 0, 4);
		idleUntil(() -> mine(server().requirements()).size() == 2);
		Map<String, String> spoken = mine(server().requirements()).get(1);
		assertEquals("2", spoken.get("needsType"));
		assertEquals("4", spoken.get("timeLong"));
		// The two posts add four rows: position 8 shows the voice length and position 9 the reply
		// text.
		assertEquals(10, chat.getAdapter().getCount());
		assertEquals(a.getString(R.string.demand_view_text_seven_value), text(chat, 9, R.id.other_context_tv));
		assertEquals("4''", text(chat, 8, R.id.time_voice_tv));
	}

	static List<Map<String, String>> mine(List<Map<String, String>> all) {
		// Filters the given list in place and returns it; every row must carry a mobile, or this
		// throws.
		all.removeIf(r -> !r.get("mobile").equals("13800110003"));
		return all;
	}

	static String text(ListView list, int position, int id) {
		// Reads the text from a freshly built row view, not from the list's visible children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void findDrugStrShowsItsPage() {
		FindDrugStrActivity a = open(FindDrugStrActivity.class, null);
		// Signed out, the page is the first child of the content layout, and its first child holds
		// the steps, whose fourth text is checked.
		ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(R.id.activity_content_lay)).getChildAt(0);
		ViewGroup steps = (ViewGroup) page.getChildAt(0);
		assertEquals(a.getString(R.string.find_drugs_str_fourth_value), ((TextView) steps.getChildAt(3)).getText().toString());
		assertTrue(page.isShown());
	}
}
