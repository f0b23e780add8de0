/*
 * Walks the user through a three-step symptom lookup on one screen: pick sex and age, browse body
 * parts and their diseases, then view the follow-up list for one disease. The int step records
 * which of first_ll, two_ll and three_ll is showing. Choosing both sex and age calls
 * MainPresenter.bodyPartPresenter, which fills the left list and seeds diseasesList for the right
 * list. Tapping a right-list row calls nextBodyPresenter with that disease id, filling
 * nextBodyList and the static firstList. onResume repeats that request whenever SessionManager
 * holds a saved body id, and onDestroy resets the id to an empty string.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.MainPresenter;
import com.dalribex.android.client.service.model.BodyPartRes;
import com.dalribex.android.client.service.model.DiseasesData;
import com.dalribex.android.client.service.model.NextBodyData;
import com.dalribex.android.client.service.model.NextBodyRes;
import com.dalribex.android.client.ui.adapter.BodyLeftAdapter;
import com.dalribex.android.client.ui.adapter.BodyRightAdapter;
import com.dalribex.android.client.ui.adapter.NextBodyAdapter;
import com.dalribex.android.client.util.Utils;

import java.util.ArrayList;

public class HealthAssistantActivity extends BaseActivity implements
		INetAsyncTask {
	/**
	 * Static, so it is shared by every instance of this screen. It is replaced in full whenever
	 * follow-up data arrives, and it is not cleared when the user steps back from step 3.
	 */
	public static ArrayList<NextBodyData> firstList = new ArrayList<NextBodyData>();
	private View view;
	private View headView;
	private LinearLayout first_ll, two_ll, three_ll, age_ll, age_value_ll;
	private ImageView line_img;
	private Button btn_sex_boy, btn_sex_girl, btn_age_one, btn_age_two,
			btn_age_three, right_btn;
	private ListView listView_left, listView_right, listView;
	private BodyLeftAdapter bodyLeftAdapter;
	private BodyRightAdapter bodyRightAdapter;
	/**
	 * The right list's adapter is built in start() over this same list object, so it is refilled
	 * with clear and addAll rather than reassigned. Reassigning it would leave the adapter showing
	 * the old list.
	 */
	private ArrayList<DiseasesData> diseasesList = new ArrayList<DiseasesData>();
	/**
	 * Backs nextBodyAdapter and is likewise refilled in place.
	 */
	private ArrayList<NextBodyData> nextBodyList = new ArrayList<NextBodyData>();
	private NextBodyAdapter nextBodyAdapter;
	 
	/**
	 * Holds the last body-part response, whether its status was 1 or not.
	 */
	private BodyPartRes bodyPartRes;
	/**
	 * Keeps its default false in the shown code, so isStop() below returns true.
	 */
	private boolean isStop;
	/**
	 * sexStr is "1" or "0" and ageStr is "1", "3" or "4", as set by the buttons; each stays null
	 * until its button is pressed.
	 */
	private String ageStr, sexStr;
	/**
	 * 1 is the sex and age choice, 2 the body-part lists, 3 the follow-up list; the back handlers
	 * read it to decide whether to finish or step back.
	 */
	private int step = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tryStartNetTack(this);
		setRightButtonEnabled(true);
		// headView is assigned only in newContentView, so that must have run before this line.
		setRightView(headView);
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_health_assistant,
				null);

		headView = getLayoutInflater().inflate(
				R.layout.header_right_search_view, null);

		first_ll = (LinearLayout) view.findViewById(R.id.first_ll);
		two_ll = (LinearLayout) view.findViewById(R.id.two_ll);
		three_ll = (LinearLayout) view.findViewById(R.id.three_ll);
		age_ll = (LinearLayout) view.findViewById(R.id.age_ll);
		age_value_ll = (LinearLayout) view.findViewById(R.id.age_value_ll);

		btn_sex_boy = (Button) view.findViewById(R.id.btn_sex_boy);
		btn_sex_girl = (Button) view.findViewById(R.id.btn_sex_girl);

		btn_age_one = (Button) view.findViewById(R.id.btn_age_one);
		btn_age_two = (Button) view.findViewById(R.id.btn_age_two);
		btn_age_three = (Button) view.findViewById(R.id.btn_age_three);

		// The search button lives in the header layout, not the main layout, so it is looked up
		// through headView.
		right_btn = (Button) headView.findViewById(R.id.right_btn);
		listView_left = (ListView) view.findViewById(R.id.listView_left);
		listView_right = (ListView) view.findViewById(R.id.listView_right);
		listView = (ListView) view.findViewById(R.id.listView);
		line_img = (ImageView) view.findViewById(R.id.line_img);

		btn_sex_boy.setOnClickListener(ol);
		btn_sex_girl.setOnClickListener(ol);
		btn_age_one.setOnClickListener(ol);
		btn_age_two.setOnClickListener(ol);
		btn_age_three.setOnClickListener(ol);
		right_btn.setOnClickListener(ol);
		// Stays hidden until body-part data loads, because its click sends sexStr and ageStr to
		// the search screen.
		right_btn.setVisibility(View.GONE);

		return view;
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		// Inverts the field, so with isStop false this reports true.
		return !isStop;
	}

	@Override
	public void start() {
		// Created over the still-empty diseasesList; the body-part callback null-checks this
		// adapter before notifying it.
		bodyRightAdapter = new BodyRightAdapter(mActivity, diseasesList);
		listView_right.setAdapter(bodyRightAdapter);

		listView_right
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						showWaittingDialog();
						MainPresenter
								.nextBodyPresenter(
										new BasePresenter.ILoadDataUIRunnadle() {
											@Override
											public void onFailUI(
													Object... params) {
											}

											@Override
											public boolean onPreRun() {
												return false;
											}

											@Override
											public void onPostRun(
													Object... params) {
												dissWaittingDialog();
													// Only a NextBodyRes whose status is 1 moves the
													// screen to step 3; any other result just closes the
													// dialog.
													if (params[0] instanceof NextBodyRes) {
														NextBodyRes nextBodyRes = (NextBodyRes) params[0];
														if (nextBodyRes.status == 1) {
															step = 3;
															right_btn
																	.setVisibility(View.GONE);
															first_ll.setVisibility(View.GONE);
															two_ll.setVisibility(View.GONE);
															three_ll.setVisibility(View.VISIBLE);
															nextBodyList.clear();
															nextBodyList
																	.addAll(nextBodyRes.data);
															firstList.clear();
															firstList.addAll(nextBodyRes.data);
															nextBodyAdapter
																	.notifyDataSetChanged();
														}
													}
												}
										}, diseasesList.get(position).id);
					}
				});

		// Built after the click listener is attached; that is fine because the listener
		// dereferences nextBodyAdapter only once a response arrives.
		nextBodyAdapter = new NextBodyAdapter(mActivity, nextBodyList,
				listView);
		listView.setAdapter(nextBodyAdapter);
	}

	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		// A second tap within the double-click window is dropped before any state changes.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		// Each sex or age branch stores its code and restyles the whole button group, so exactly
		// one button in each group looks selected.
		if (v.getId() == R.id.btn_sex_boy) {
			sexStr = "1";
			btn_sex_boy.setBackgroundResource(R.drawable.view_chat_yes_bg);
			btn_sex_boy.setTextColor(getResources()
					.getColor(R.color.white));
			btn_sex_girl.setBackgroundResource(R.drawable.view_chat_yes);
			btn_sex_girl.setTextColor(getResources().getColor(
					R.color.chat_message_item));
		} else if (v.getId() == R.id.btn_sex_girl) {
			sexStr = "0";
			btn_sex_boy.setBackgroundResource(R.drawable.view_chat_yes);
			btn_sex_boy.setTextColor(getResources().getColor(
					R.color.chat_message_item));
			btn_sex_girl.setBackgroundResource(R.drawable.view_chat_yes_bg);
			btn_sex_girl.setTextColor(getResources().getColor(
					R.color.white));
		} else if (v.getId() == R.id.btn_age_one) {
			ageStr = "1";
			btn_age_one.setBackgroundResource(R.drawable.view_chat_age_bg);
			btn_age_one.setTextColor(getResources()
					.getColor(R.color.white));
			btn_age_two.setBackgroundResource(R.drawable.view_chat_age);
			btn_age_two.setTextColor(getResources().getColor(
					R.color.chat_message_item));
			btn_age_three.setBackgroundResource(R.drawable.view_chat_age);
			btn_age_three.setTextColor(getResources().getColor(
					R.color.chat_message_item));
		} else if (v.getId() == R.id.btn_age_two) {
			ageStr = "3";
			btn_age_one.setBackgroundResource(R.drawable.view_chat_age);
			btn_age_one.setTextColor(getResources().getColor(
					R.color.chat_message_item));
			btn_age_two.setBackgroundResource(R.drawable.view_chat_age_bg);
			btn_age_two.setTextColor(getResources().getColor(
					R.color.white));
			btn_age_three.setBackgroundResource(R.drawable.view_chat_age);
			btn_age_three.setTextColor(getResources().getColor(
					R.color.chat_message_item));
		} else if (v.getId() == R.id.btn_age_three) {
			ageStr = "4";
			btn_age_one.setBackgroundResource(R.drawable.view_chat_age);
			btn_age_one.setTextColor(getResources().getColor(
					R.color.chat_message_item));
			btn_age_two.setBackgroundResource(R.drawable.view_chat_age);
			btn_age_two.setTextColor(getResources().getColor(
					R.color.chat_message_item));
			btn_age_three.setBackgroundResource(R.drawable.view_chat_age_bg);
			btn_age_three.setTextColor(getResources().getColor(
					R.color.white));
		} else if (v.getId() == R.id.right_btn) {
			// right_btn is visible only after a body-part load, which needs both values, so both
			// extras are set when it is tapped.
			Intent intent = new Intent(HealthAssistantActivity.this,SearchBodyActivity.class);
			intent.putExtra("main_sex_value", sexStr);
			intent.putExtra("main_age_value", ageStr);
			startActivity(intent);
		}

		// Runs after every click. Once a sex is set, the age row is revealed.
		if (!TextUtils.isEmpty(sexStr)) {
			line_img.setVisibility(View.VISIBLE);
			age_ll.setVisibility(View.VISIBLE);
			age_value_ll.setVisibility(View.VISIBLE);
		}

		// Fires on any click once both values are set, including re-tapping a chosen button or
		// right_btn, so the body-part request is sent again. For example, boy then the second age
		// button sends ageStr "3" and sexStr "1", with age passed first.
		if (!TextUtils.isEmpty(sexStr) && !TextUtils.isEmpty(ageStr)) {
			showWaittingDialog();
			MainPresenter
					.bodyPartPresenter(
							new BasePresenter.ILoadDataUIRunnadle() {
								@Override
								public void onFailUI(Object... params) {
								}

								@Override
								public boolean onPreRun() {
									return false;
								}

								@Override
								public void onPostRun(Object... params) {
									dissWaittingDialog();
									if (params[0] instanceof BodyPartRes) {
										bodyPartRes = (BodyPartRes) params[0];
										if (bodyPartRes.status == 1) {
											first_ll.setVisibility(View.GONE);
											two_ll.setVisibility(View.VISIBLE);
											right_btn
													.setVisibility(View.VISIBLE);
											step = 2;
											// A new left adapter is built for each response and
											// given the right adapter and diseasesList, the same
											// objects the right list shows.
											bodyLeftAdapter = new BodyLeftAdapter(
													mActivity,
													bodyPartRes.data,
													bodyRightAdapter,
													diseasesList);
											listView_left
													.setAdapter(bodyLeftAdapter);

											diseasesList.clear();
											// By default the right list shows the first body
											// part's diseases, which requires data to have at
											// least one entry.
											diseasesList.addAll(bodyPartRes.data
													.get(0).diseasesDataList);
											if (bodyRightAdapter != null) {
												bodyRightAdapter
														.notifyDataSetChanged();
											}
										} else {
											// A status other than 1 keeps the screen on step 1 and
											// shows the server's message.
											Toast.makeText(mActivity,
													bodyPartRes.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}, ageStr, sexStr);
		}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, including the first, after onCreate. A non-empty saved id jumps
		// straight to step 3 with that id's data.
		String body_id = SessionManager.getInstance(mActivity).loadBodyId();
		if (!TextUtils.isEmpty(body_id)) {
			showWaittingDialog();
			MainPresenter
					.nextBodyPresenter(
							new BasePresenter.ILoadDataUIRunnadle() {
								@Override
								public void onFailUI(Object... params) {
								}

								@Override
								public boolean onPreRun() {
									return false;
								}

								@Override
								public void onPostRun(Object... params) {
									dissWaittingDialog();
										if (params[0] instanceof NextBodyRes) {
											NextBodyRes nextBodyRes = (NextBodyRes) params[0];
											if (nextBodyRes.status == 1) {
												step = 3;
												right_btn
														.setVisibility(View.GONE);
												first_ll.setVisibility(View.GONE);
												two_ll.setVisibility(View.GONE);
												three_ll.setVisibility(View.VISIBLE);
												nextBodyList.clear();
												nextBodyList
														.addAll(nextBodyRes.data);
												firstList.clear();
												firstList
														.addAll(nextBodyRes.data);
												nextBodyAdapter
														.notifyDataSetChanged();
											}
										}
									}
							}, body_id);
		}
	}

	@Override
	protected boolean onClickBackBtn() {
		return true;
	}

	@Override
	protected void leftBackClick() {
		super.leftBackClick();
		// Steps 1 and 2 both close the screen. Step 3 returns to step 2 without reloading, since
		// the body-part lists are still populated.
		if (step == 1) {
			finish();
		} else if (step == 2) {
			finish();
		} else if (step == 3) {
			step = 2;
			nextBodyList.clear();
			// The adapter keeps its own data and key lists, apart from nextBodyList, so those must
			// be cleared too or stale rows remain.
			nextBodyAdapter.getDataList().clear();
			nextBodyAdapter.getKeyList().clear();
			first_ll.setVisibility(View.GONE);
			two_ll.setVisibility(View.VISIBLE);
			three_ll.setVisibility(View.GONE);
			right_btn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void backKeyCallBack() {
		// Same step logic as leftBackClick, but without calling the superclass first.
		if (step == 1) {
			finish();
		} else if (step == 2) {
			finish();
		} else if (step == 3) {
			step = 2;
			nextBodyList.clear();
			nextBodyAdapter.getDataList().clear();
			nextBodyAdapter.getKeyList().clear();
			first_ll.setVisibility(View.GONE);
			two_ll.setVisibility(View.VISIBLE);
			three_ll.setVisibility(View.GONE);
			right_btn.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.main_view_health_assistant_value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Storing "" makes the next instance's onResume skip the reload, because it ignores empty
		// ids.
		SessionManager.getInstance(mActivity).saveBodyId("");
	}

}
