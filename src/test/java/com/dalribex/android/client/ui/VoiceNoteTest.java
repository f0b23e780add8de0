/*
 * Robolectric tests for the voice note on the escort booking screen: holding the recorder button
 * records a note, tapping the note plays it, and saving the booking sends the recording. Each test
 * drives the views with dispatched touch events and clicks. It then reads the submitted order back
 * through Backend, using the token that its sign-in returned. The host has no microphone or
 * decoder, so the tests write the sound bytes themselves into the file the recorder button names.
 * They also register a 1000 ms duration with ShadowMediaPlayer, so playback ends once the main
 * looper is advanced one second.
 */
package com.dalribex.android.client.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.util.PlayerControl;
import com.dalribex.android.client.widget.RecorderButton;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** 语音说明：在找陪护（上门）里按住录音、点开播放，下单后后台替身存下这段录音。 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

	/**
	 * Sends a single MotionEvent at (0, 0) with down time and event time both set to now. The
	 * tests pair ACTION_DOWN with ACTION_UP, and the real-time sleeps between the two decide
	 * whether a press counts as long enough.
	 */
	static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
	}

	@Test
	public void recordedNotePlaysAndIsStoredWithTheOrder() throws Exception {
		// Each test signs in with its own mobile number; the token it gets back is what lastOrder
		// uses later to find this user's order.
		String token = Backend.signIn("13800720004");
		FindEscortActivity escort = EscortBookingTest.openFromHome(R.id.escort_ll);
		escort.findViewById(R.id.type_two_ll).performClick();
		((EditText) escort.findViewById(R.id.address_et)).setText("厦门市湖里区长乐路8号");
		Dialog start = EscortBookingTest.dialogOf(escort, R.id.start_time_ll);
		Backend.pause();
		start.findViewById(R.id.date_ok_tv).performClick();
		// The OK of whichever dialog is now the latest is clicked as well; the second test makes
		// the same pair of clicks through getLatestDialog alone.
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();

		// 录音：宿主没有麦克风，MediaRecorder 的替身不写文件，这里把声音字节写到录音按钮给出的文件里
		RecorderButton speak = escort.findViewById(R.id.speak_btn);
		touch(speak, MotionEvent.ACTION_DOWN);
		// A press must open a dialog at once, before anything is written to the recording file.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// These are arbitrary bytes, not playable audio; all they must do is come back from the
		// server unchanged at the end.
		byte[] voice = "RIFF....WAVE 一段录音".getBytes(StandardCharsets.UTF_8);
		// The file path is read from the button after the press, and the bytes are written there
		// before release, so release finds a non-empty recording.
		Files.write(Paths.get(speak.getPath()), voice);
		// Just over one second of real time. The second test shows that releasing at once is
		// rejected as too short.
		Thread.sleep(1100);
		touch(speak, MotionEvent.ACTION_UP);
		// The displayed length is kept so it can be compared with the order: it must equal
		// timeLong followed by two apostrophes, e.g. timeLong "1" shows as "1''".
		String length = ((TextView) escort.findViewById(R.id.time_voice_tv)).getText().toString();

		// 播放：宿主没有解码器，MediaPlayer 的替身按登记的时长播放
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(speak.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		escort.findViewById(R.id.voice_linearLayout).performClick();
		PlayerControl player = PlayerControl.getInstance(escort);
		ImageView icon = escort.findViewById(R.id.voice_img);
		// The player only counts as playing after the looper has run; while it plays, the note
		// icon holds an AnimationDrawable.
		Backend.idleUntil(() -> player.isAlreadyPlaying());
		assertTrue(player.isAlreadyPlaying() && icon.getDrawable() instanceof AnimationDrawable);
		// Advancing the main looper by the registered one second lets the shadow player complete.
		// After that, the player is no longer initialised and the icon is static again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(player.isInit() || icon.getDrawable() instanceof AnimationDrawable);
		File empty = File.createTempFile("empty", ".wav");	// 之后没录下的录音（空的、没有文件）不顶替这一段
		// These calls go straight to the activity rather than through the button. The order
		// assertions below prove that the first recording survived both the empty file and the
		// missing one.
		escort.onRecorderFinish(empty.getPath(), 0, 0);
		escort.onRecorderFinish(empty.getPath() + ".none", 0, 0);

		escort.findViewById(R.id.save_btn).performClick();
		// Submission completes asynchronously; the activity finishing is the sign that the order
		// went through.
		Backend.idleUntil(() -> escort.isFinishing());
		OrderingData o = Backend.lastOrder(token);
		// Type "4" is the escort order type. needsType "2" goes with a recording being sent, while
		// the second test expects "1" when nothing was kept.
		assertEquals("4", o.type);
		assertEquals("厦门市湖里区长乐路8号", o.address);
		assertEquals("2", o.needsType);
		assertEquals(length, o.timeLong + "''");
		// o.needs holds the path under which the upload was stored; fetching it under the /app
		// prefix must return exactly the bytes written while recording.
		try (InputStream in = new URL("http://203.0.113.10:9110/app" + o.needs).openStream()) {
			assertArrayEquals(voice, in.readAllBytes());
		}
	}

	@Test
	public void tooShortOrEmptyRecordingsAreNotKept() throws Exception {
		String token = Backend.signIn("13800720007");
		FindEscortActivity escort = EscortBookingTest.openFromHome(R.id.escort_ll);
		RecorderButton speak = escort.findViewById(R.id.speak_btn);
		touch(speak, MotionEvent.ACTION_DOWN);
		touch(speak, MotionEvent.ACTION_UP);
		// Releasing immediately after the press is rejected with this toast.
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		touch(speak, MotionEvent.ACTION_DOWN);	// 这次按够一秒，但什么也没录下
		Thread.sleep(1100);
		touch(speak, MotionEvent.ACTION_UP);
		// This press is long enough, but nothing was written to the file, so the audio error toast
		// appears and the voice row stays hidden.
		assertEquals(escort.getString(R.string.find_doctor_audio_error_value), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, escort.findViewById(R.id.voice_ll).getVisibility());

		escort.findViewById(R.id.type_two_ll).performClick();	// 没录下的语音不随订单发送，订单照常提交
		((EditText) escort.findViewById(R.id.address_et)).setText("厦门市集美区杏林路2号");
		// Only opens the start-time dialog; both OK clicks below go through getLatestDialog.
		EscortBookingTest.dialogOf(escort, R.id.start_time_ll);
		Backend.pause();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		escort.findViewById(R.id.save_btn).performClick();
		Backend.idleUntil(() -> escort.isFinishing());
		// No voice went with the order, so needsType is "1".
		assertEquals("1", Backend.lastOrder(token).needsType);
	}

	@Test
	public void aNotePlayedToItsEndReportsTheEndOnce() throws Exception {
		File note = File.createTempFile("note", ".wav");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// reset clears any state left from earlier playback, so the completion count below starts
		// from this note.
		PlayerControl player = PlayerControl.getInstance(RuntimeEnvironment.getApplication());
		player.reset();
		// A one-element array, so that the lambda can increment it.
		int[] ends = new int[1];
		player.setOnPlayCompletion(() -> ends[0]++);
		player.prepared(note.getPath());
		Backend.idleUntil(() -> player.isAlreadyPlaying());
		// Two seconds is twice the registered 1000 ms, so a second completion report would have
		// time to show up in ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(player.isInit());
		assertEquals(1, ends[0]);
	}
}
