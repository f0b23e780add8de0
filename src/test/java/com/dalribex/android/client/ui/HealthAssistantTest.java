/*
 * Tests the health assistant's symptom chat. open reaches the assistant through the home page's
 * first banner, chooses sex and age, and waits for the disease list. dizziness starts the question
 * chain for one disease. Answers add a question row, or add advice and an action row. Changing an
 * earlier answer trims the chat back. Search enters the chain from another page, and the back key
 * steps the panels back before the page can close.
 */
package com.dalribex.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.client.Backend;
import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.DiseasesData;
import com.dalribex.android.client.service.model.SearchBodyData;
import com.dalribex.android.client.ui.adapter.NextBodyAdapter;
import com.dalribex.android.client.widget.ReaderGallery;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test data: for an adult man, dizziness runs to two questions.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthAssistantTest {

	/** Home's first banner (ad code 1) opens the assistant; sex and age group are chosen there. */
	private static ActivityController<HealthAssistantActivity> open(int sex, int age) {
		Backend.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ReaderGallery banners = main.findViewById(R.id.subject_activity_rg);
		Backend.idleUntil(() -> banners.getCount() > 0);
		banners.performItemClick(null, 0, 0);
		ActivityController<HealthAssistantActivity> c = Backend.open(HealthAssistantActivity.class);
		// Sex and age are found through the decor view, and each tap is paused so the second is
		// not dropped.
		tap(c.get().getWindow().getDecorView(), sex);
		tap(c.get().getWindow().getDecorView(), age);
		ListView right = c.get().findViewById(R.id.listView_right);
		Backend.idleUntil(() -> right.getCount() > 0);
		return c;
	}

	/** The app drops a second tap within 500 ms: taps as after a pause. */
	private static void tap(View in, int id) {
		Backend.pause();
		in.findViewById(id).performClick();
	}

	/**
	 * Idles for a fixed wall-clock time, used where the test expects that nothing gets added.
	 */
	private static void pass(int ms) {
		long end = System.currentTimeMillis() + ms;
		Backend.idleUntil(() -> System.currentTimeMillis() >= end);
	}

	/**
	 * The row is built fresh from the adapter, so taps reach the listeners that getView attaches.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 头部 for an adult: 头痛, 发热, 头晕; 头晕 opens its first question. */
	private static ListView dizziness(HealthAssistantActivity a) {
		ListView right = a.findViewById(R.id.listView_right);
		ListView chat = a.findViewById(R.id.listView);
		assertEquals("头晕", ((DiseasesData) right.getItemAtPosition(2)).diseaseName);
		right.performItemClick(null, 2, 2);
		// A single row is the first question.
		Backend.idleUntil(() -> chat.getCount() == 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.three_ll).getVisibility());
		return chat;
	}

	@Test
	public void answersLeadToAdviceThenAskAgainOrFindADoctor() {
		HealthAssistantActivity a = open(R.id.btn_sex_boy, R.id.btn_age_three).get();
		ListView chat = dizziness(a);
		tap(row(chat, 0), R.id.btn_yes);
		Backend.idleUntil(() -> chat.getCount() == 2);
		assertEquals("是否伴有耳鸣或听力下降？", text(row(chat, 1), R.id.context_tv));
		tap(row(chat, 1), R.id.btn_yes);
		// Yes then yes adds two rows: the advice, then a row of actions.
		Backend.idleUntil(() -> chat.getCount() == 4);
		assertEquals("可能是梅尼埃病等内耳疾病。", text(row(chat, 2), R.id.result_one_context_tv));
		assertEquals("请到耳鼻喉科就诊。", text(row(chat, 2), R.id.result_next_two_context_tv));

		tap(row(chat, 3), R.id.btn_clear);
		// Clearing resets the chat to the first question.
		assertEquals(1, chat.getCount());
		tap(row(chat, 0), R.id.btn_yes);
		Backend.idleUntil(() -> chat.getCount() == 2);
		tap(row(chat, 1), R.id.btn_no);
		Backend.idleUntil(() -> chat.getCount() == 4);
		assertEquals("可能是耳石症，请到神经内科就诊。", text(row(chat, 2), R.id.result_fourth_context_tv));
		// Jumping opens the doctor service list and closes the assistant.
		tap(row(chat, 3), R.id.btn_jump);
		Backend.started(FindDoctorNewActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void searchForTheChosenSexAndAgeLeadsIntoTheQuestionsAndBackStepsBack() {
		ActivityController<HealthAssistantActivity> c = open(R.id.btn_sex_girl, R.id.btn_age_two);
		HealthAssistantActivity a = c.get();
		ListView right = a.findViewById(R.id.listView_right);
		// Saved so it can be compared after going back.
		int diseases = right.getCount();
		tap(a.getWindow().getDecorView(), R.id.right_btn);
		Intent search = shadowOf(a).getNextStartedActivity();
		// The assistant is paused while search is in front and resumed later, as if returning to
		// it.
		c.pause();
		SearchBodyActivity s = Robolectric.buildActivity(SearchBodyActivity.class, search).setup().get();
		EditText et = s.findViewById(R.id.et);
		ListView results = s.findViewById(R.id.listView);
		et.setText("耳鸣");
		// With no match, the empty view shows and the results list is hidden.
		Backend.idleUntil(() -> s.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, results.getVisibility());
		et.setText("经");
		Backend.idleUntil(() -> results.getCount() == 1);
		assertEquals("痛经", ((SearchBodyData) results.getItemAtPosition(0)).diseaseName);
		results.performItemClick(null, 0, 0);
		assertTrue(s.isFinishing());

		c.resume();
		ListView chat = a.findViewById(R.id.listView);
		// A result picked in search shows its advice as the only chat row.
		Backend.idleUntil(() -> chat.getCount() == 1);
		assertEquals("经期注意保暖、避免生冷食物；疼痛明显请到妇科就诊。", text(row(chat, 0), R.id.result_three_context_tv));

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first back press steps back to the disease panel instead of closing the page.
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.two_ll).getVisibility());
		assertEquals(diseases, right.getCount());
		// The title bar's left button does close the page.
		a.findViewById(R.id.body_title_left_but).performClick();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void anAnswerWithNoNextNodeAddsNothingAndCanBeChanged() {
		ListView chat = dizziness(open(R.id.btn_sex_boy, R.id.btn_age_three).get());
		tap(row(chat, 0), R.id.btn_no);
		pass(300);
		// "No" has no next node, so after 300 ms the chat still has one row.
		assertEquals(1, chat.getCount());
		tap(row(chat, 0), R.id.btn_yes);
		Backend.idleUntil(() -> chat.getCount() == 2);
		assertEquals("是否伴有耳鸣或听力下降？", text(row(chat, 1), R.id.context_tv));
	}

	@Test
	public void aChangedAnswerDropsTheAnswersThatFollowedIt() {
		ListView chat = dizziness(open(R.id.btn_sex_boy, R.id.btn_age_three).get());
		tap(row(chat, 0), R.id.btn_yes);
		Backend.idleUntil(() -> chat.getCount() == 2);
		tap(row(chat, 1), R.id.btn_yes);
		Backend.idleUntil(() -> chat.getCount() == 4);
		// Changing the first answer to one with no next node removes both rows that came after it.
		tap(row(chat, 0), R.id.btn_no);
		pass(300);
		assertEquals(1, chat.getCount());
		// The adapter's key list is trimmed the same way, down to the first question's key.
		assertEquals(Arrays.asList("u1033"), ((NextBodyAdapter) chat.getAdapter()).getKeyList());
	}
}
