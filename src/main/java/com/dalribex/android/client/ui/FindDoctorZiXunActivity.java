/*
 * Runs a booking form for a consultation order. The user picks a profession from a bottom wheel
 * dialog, a doctor on a follow-up screen, three different time slots from a day/time wheel dialog,
 * and may record a voice note before submitting. start() loads the professions into address and
 * builds dateWheelData, and both dialogs read them. Choices travel between screens through the
 * DataUtil singleton: profession ID and name are written here, doctor ID, name and price are read
 * back in onResume and on submit. A successful order and onDestroy both empty those values. One
 * click listener, ol, serves the form rows and the buttons of both dialogs, and onChanged keeps
 * the wheel indices in step.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.MainPresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.ProfessionRes;
import com.dalribex.android.client.service.model.SubmitOrderRes;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.DateWheelData;
import com.dalribex.android.client.util.PlayerControl;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.client.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.client.wheel.widget.WheelView;
import com.dalribex.android.client.wheel.widget.adapter.ArrayWheelAdapter;
import com.dalribex.android.client.widget.RecorderButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own network task (start), wheel change listener (onChanged) and recorder callback
 * (setRecorderParams, onRecorderFinish).
 */
public class FindDoctorZiXunActivity extends BaseActivity implements
		INetAsyncTask, OnWheelChangedListener,
		RecorderButton.OnRecorderFinishListener {

	private View view;

	/**
	 * Path of the last accepted recording; it stays empty until one is accepted, and playback is
	 * skipped while it is empty.
	 */
	private String audioPath = "";
	/**
	 * Length of the accepted recording as a decimal string, sent with the order.
	 */
	private String timeLong = "";
	private String title = "";
	private String url = "";
	/**
	 * Last slot string built on confirm, in the form year-month-day, two spaces, then the time
	 * label.
	 */
	private String timeStr = "";
	/**
	 * Count of confirmed time picks; it is never decreased. Picks 1 to 3 fill the rows in order,
	 * and from the fourth on, step picks the row instead.
	 */
	private int timeSize = 0;
	/**
	 * Row that a confirmed pick overwrites once timeSize is above 3: 1 is time_tv, 2 is
	 * time_one_tv, 3 is time_two_tv.
	 */
	private int step = 0;

	private LinearLayout hospital_ll;
	private LinearLayout time_ll;
	private LinearLayout doctor_ll;

	private LinearLayout speak_ll;
	private LinearLayout voice_ll;
	private LinearLayout voice_time_ll;
	private LinearLayout voice_record_ll;

	private View line_view_one;
	private View line_view_two;

	private TextView hospital_tv;
	private TextView right_tv;
	private TextView time_tv;
	private TextView time_one_tv;
	private TextView time_two_tv;
	private TextView doctor_tv;

	private TextView time_voice_tv;

	private ImageView plus_img;

	private Button btn;

	private ImageView voice_img;

	private TextView hospital_cancle_tv;
	private TextView hospital_ok_tv;
	private WheelView hospitalWheel;
	private Dialog hospitalDialog;
	private ArrayWheelAdapter<String> hospitalAdapter;

	private View headView;

	private TextView date_ok_tv;
	private TextView date_pre_tv;
	private WheelView day_wheel;
	private WheelView time_wheel;
	private Dialog timeDialog;
	private ArrayWheelAdapter<String> dayAdapter;
	private ArrayWheelAdapter<String> timeAdapter;

	private RecorderButton speak_btn;
	/**
	 * File of the accepted recording, sent with the order; it is null while nothing has been
	 * recorded.
	 */
	private File audioFile;

	private RecorderButton speak_record_btn;

	/**
	 * Answer of start(); the order of its data list matches address, so one wheel index serves
	 * both.
	 */
	private ProfessionRes professionRes;

	/** 控制是否重新加载 */
	private boolean isStop;
	/**
	 * Frame animation on voice_img while a recording plays; it is set to null once playback
	 * completes.
	 */
	private AnimationDrawable animationDrawable;

	/**
	 * Reads the extras, inflates the content and the header view, wires every clickable row to ol,
	 * and registers both recorder buttons with this activity.
	 */
	@Override
	protected View newContentView(Bundle savedInstanceState) {

		// Without extras, title and url keep their empty defaults, so the header link then opens
		// an empty Url extra.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("main_find_doctor_value");
			url = bundle.getString("main_find_doctor_url_value");
		}

		view = getLayoutInflater().inflate(R.layout.activity_find_doctor_zixun,
				null);
		headView = getLayoutInflater().inflate(R.layout.header_right_order_view,
				null);

		right_tv = (TextView) headView.findViewById(R.id.right_tv);

		line_view_one = view.findViewById(R.id.line_view_one);
		line_view_two = view.findViewById(R.id.line_view_two);

		hospital_tv = (TextView) view.findViewById(R.id.hospital_tv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		time_one_tv = (TextView) view.findViewById(R.id.time_one_tv);
		time_two_tv = (TextView) view.findViewById(R.id.time_two_tv);
		doctor_tv = (TextView) view.findViewById(R.id.doctor_tv);

		time_voice_tv = (TextView) view.findViewById(R.id.time_voice_tv);

		hospital_ll = (LinearLayout) view.findViewById(R.id.hospital_ll);
		time_ll = (LinearLayout) view.findViewById(R.id.time_ll);
		doctor_ll = (LinearLayout) view.findViewById(R.id.doctor_ll);

		speak_ll = (LinearLayout) view.findViewById(R.id.speak_ll);
		voice_ll = (LinearLayout) view.findViewById(R.id.voice_ll);
		voice_time_ll = (LinearLayout) view.findViewById(R.id.voice_time_ll);
		voice_record_ll = (LinearLayout) view.findViewById(R.id.voice_record_ll);

		btn = (Button) view.findViewById(R.id.btn);

		voice_img = (ImageView) view.findViewById(R.id.voice_img);
		plus_img = (ImageView) view.findViewById(R.id.plus_img);

		speak_btn = (RecorderButton) view.findViewById(R.id.speak_btn);

		speak_record_btn = (RecorderButton) view
				.findViewById(R.id.speak_record_btn);

		right_tv.setText(getString(R.string.service_detail_value));
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindDoctorZiXunActivity.this,
						DetailUrlActivity.class);
				intent.putExtra("Url", url);
				startActivity(intent);
			}
		});

		// These rows all go to the same listener, which branches on the view id.
		hospital_ll.setOnClickListener(ol);
		time_ll.setOnClickListener(ol);
		time_tv.setOnClickListener(ol);
		time_one_tv.setOnClickListener(ol);
		time_two_tv.setOnClickListener(ol);
		doctor_ll.setOnClickListener(ol);
		btn.setOnClickListener(ol);

		speak_ll.setOnClickListener(ol);
		voice_time_ll.setOnClickListener(ol);
		voice_record_ll.setOnClickListener(ol);

		// Both recorder buttons report to onRecorderFinish, so a second recording replaces the
		// first.
		speak_btn.setOnRecorderListener(this, false);
		speak_record_btn.setOnRecorderListener(this, false);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightView(headView);
		setRightButtonEnabled(true);
		// Hands this INetAsyncTask on, and its start() loads the professions.
		tryStartNetTack(this);
	}

	/**
	 * Shared click handler, also set on the dialog buttons when each dialog is built, so it covers
	 * the form and both dialogs.
	 */
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the shared wheel indices so the dialog starts at the first item; it only
			// opens once start() has loaded the profession names into address on this screen
			// (address is shared and may be left from an earlier one).
			if (v.getId() == R.id.hospital_ll) {
				isMonth = false;
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				if (address != null && professionRes != null && professionRes.data != null) {
					showHospitalDialog();
				}
			} else if (v.getId() == R.id.doctor_ll && professionRes != null
					&& professionRes.data != null) {
				// This opens only once start() has loaded the professions on this screen.
				Intent intent = new Intent(FindDoctorZiXunActivity.this,
						FindDoctorZiXunSureActivity.class);
				// A profession ID and name already stored in DataUtil win over the current wheel
				// index, which is 0 unless the hospital dialog was used.
				if (!TextUtils.isEmpty(DataUtil.getInstance().getProfessionID())) {
					intent.putExtra(
							"main_find_doctor_zixun_profession_id_value",
							DataUtil.getInstance().getProfessionID());
				} else {
					intent.putExtra(
							"main_find_doctor_zixun_profession_id_value",
							professionRes.data.get(selectHosIndex).id);
				}
				// The name follows the same rule as the ID, so the ID and name always come from
				// the same source.
				intent.putExtra(
						"main_find_doctor_zixun_profession_name_value",
						!TextUtils.isEmpty(DataUtil.getInstance().getProfessionID())
								? DataUtil.getInstance().getProfessionName()
								: professionRes.data.get(selectHosIndex).name);
				intent.putExtra("main_find_doctor_zixun_title_value",
						title);
				startActivity(intent);
			} else if (v.getId() == R.id.time_ll) {
				// The add-time row opens the dialog only while fewer than three times have been
				// confirmed; after that, the slots are changed by tapping a row itself.
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				if (timeSize < 3) {
					step = 0;
					isMonth = true;
					showTimeDialog();
				}
			} else if (v.getId() == R.id.time_tv) {
				// Until timeSize passes 3, the confirm step fills rows by count, not by step. For
				// example, with one time set, confirming from this row fills time_one_tv.
				step = 1;
				isMonth = true;
				showTimeDialog();
			} else if (v.getId() == R.id.time_one_tv) {
				step = 2;
				isMonth = true;
				showTimeDialog();
			} else if (v.getId() == R.id.time_two_tv) {
				step = 3;
				isMonth = true;
				showTimeDialog();
			} else if (v.getId() == R.id.btn) {
				// Without a saved token the user goes to login and nothing is checked or sent.
				if (TextUtils.isEmpty(SessionManager.getInstance(mActivity)
						.loadToken())) {
					Intent intent_login = new Intent(
							FindDoctorZiXunActivity.this, LoginActivity.class);
					startActivity(intent_login);
				} else {
					// The checks run in order, and only the first failure shows its toast:
					// profession set, doctor set, all three times filled, then all three
					// different. For example, if the first and third strings are equal, the
					// duplicate message shows.
					String one_str = time_tv.getText().toString().trim();
					String two_str = time_one_tv.getText().toString().trim();
					String three_str = time_two_tv.getText().toString().trim();
					if (TextUtils.isEmpty(hospital_tv.getText().toString()
							.trim())) {
						Toast.makeText(mActivity,
								getString(R.string.find_doctor_doctor_one_error_value),
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(doctor_tv.getText().toString()
							.trim())) {
						Toast.makeText(mActivity,
								getString(R.string.find_doctor_doctor_two_error_value),
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(time_tv.getText().toString()
							.trim())
							|| TextUtils.isEmpty(time_one_tv.getText()
									.toString().trim())
							|| TextUtils.isEmpty(time_two_tv.getText()
									.toString().trim())) {
						Toast.makeText(mActivity,
								getString(R.string.find_doctor_doctor_three_error_value),
								Toast.LENGTH_LONG).show();
					} else if (one_str.equals(two_str)
							|| one_str.equals(three_str)
							|| two_str.equals(three_str)) {
						Toast.makeText(
								mActivity,
								getString(R.string.find_doctor_doctor_three_error_one_value),
								Toast.LENGTH_LONG).show();
					} else {
						showWaittingDialog();
						// Sends the token, the literal "1", the doctor values from DataUtil, the
						// three slot strings, timeLong, department and hospital names, and
						// audioFile, which may be null.
						OrderPresenter.submitConsultOrderVedioPresenter(
								new BasePresenter.ILoadDataUIRunnadle() {

									@Override
									public boolean onPreRun() {
										return false;
									}

									@Override
									public void onPostRun(Object... params) {
										dissWaittingDialog();
										if (params[0] instanceof SubmitOrderRes) {
											SubmitOrderRes submitOrderRes = (SubmitOrderRes) params[0];
											// Status 1 means the order was taken; any other status
											// shows the server message.
											if (submitOrderRes.status == 1) {
												Toast.makeText(mActivity,
														submitOrderRes.data.msg,
														Toast.LENGTH_LONG)
														.show();
												Intent intent = new Intent(
														FindDoctorZiXunActivity.this,
														PushDoctorActivity.class);
												// Hospital and department names from DataUtil and
												// the doctor label are copied onto the answer before
												// it is passed to PushDoctorActivity.
												submitOrderRes.data.hospitalName = DataUtil
														.getInstance()
														.getHospitalName();
												submitOrderRes.data.departmentName = DataUtil
														.getInstance()
														.getDepartName();
												submitOrderRes.data.expert = doctor_tv
														.getText().toString();
												intent.putExtra(
														"push_doctor_value",
														submitOrderRes.data);
												startActivity(intent);
												// After leaving, the stored doctor and profession
												// are emptied so that the next booking starts blank.
												finish();
												clearDoctorActivitys();
												DataUtil.getInstance()
														.setDoctorId("");
												DataUtil.getInstance()
														.setDoctorName("");
												DataUtil.getInstance()
														.setDoctorPrice("");
												DataUtil.getInstance()
														.setProfessionID("");
												DataUtil.getInstance()
														.setProfessionName("");
											} else {
												Toast.makeText(mActivity,
														submitOrderRes.message,
														Toast.LENGTH_LONG)
														.show();
												// Either of these two error codes also empties the
												// saved token and opens login.
												if (submitOrderRes.errCode == 2000
														|| submitOrderRes.errCode == 1000) {
													SessionManager
															.getInstance(
																	mActivity)
															.saveToken("");
													Intent intent = new Intent(
															mActivity,
															LoginActivity.class);
													startActivity(intent);
												}
											}
										} else {
											// No answer came (the presenter hands on null), so the screen's network message shows.
											dispatchErrorNetWorkView();
										}
									}

									@Override
									public void onFailUI(Object... params) {

									}
								},
								SessionManager.getInstance(mActivity)
										.loadToken(), "1",
								DataUtil.getInstance().getDoctorId(),
								DataUtil.getInstance().getDoctorName(),
								DataUtil.getInstance().getDoctorPrice(),
								time_tv.getText().toString().trim(),
								time_one_tv.getText().toString().trim(),
								time_two_tv.getText().toString().trim(),
								timeLong,
								DataUtil.getInstance().getDepartName(),
								DataUtil.getInstance().getHospitalName(),
								audioFile);
					}
				}
			} else if (v.getId() == R.id.speak_ll) {

			} else if (v.getId() == R.id.voice_time_ll) {
				// Any player that is already playing or set up is reset first, so a second tap
				// starts again from the beginning.
				if (PlayerControl.getInstance(mActivity).isAlreadyPlaying()
						|| PlayerControl.getInstance(mActivity).isInit()) {
					PlayerControl.getInstance(mActivity).reset();
				}
				// The background is cleared and the animation resource is set as the image; the
				// cast below relies on that resource being an animation-list drawable.
				voice_img.setBackgroundResource(0);
				voice_img.setImageResource(R.drawable.vedio_animation);
				animationDrawable = (AnimationDrawable) voice_img.getDrawable();
				animationDrawable.start();

				PlayerControl.getInstance(mActivity)
						.setOnPlayCompletion(new PlayerControl.OnPlayCompletion() {

							@Override
							public void onPlayCompletion() {
								// mHandler belongs to the thread that built the activity, so the
								// icon change runs there even if completion is reported from
								// another thread.
								mHandler.sendEmptyMessage(0);
								if (animationDrawable != null) {
									animationDrawable.stop();
									animationDrawable = null;
								}
							}
						});

				// With no accepted recording, nothing is handed to the player.
				if (!TextUtils.isEmpty(audioPath)) {
					try {
						PlayerControl.getInstance(mActivity).prepared(
								audioPath);
					} catch (IllegalStateException e) {
						;
					}
				}
			} else if (v.getId() == R.id.voice_record_ll) {

			} else if (v.getId() == R.id.hospital_cancle_tv) {
				// Cancel closes the dialog without touching the profession row or DataUtil.
				selectDayIndex = 0;
				selectTimeIndex = 0;
				disHospitalDialog();
			} else if (v.getId() == R.id.hospital_ok_tv) {
				isMonth = false;
				// The same index reads address and professionRes.data, because start() built
				// address from data in order.
				hospital_tv.setText(address[selectHosIndex]);
				DataUtil.getInstance().setProfessionID(
						professionRes.data.get(selectHosIndex).id);
				DataUtil.getInstance().setProfessionName(
						address[selectHosIndex]);
				selectDayIndex = 0;
				selectTimeIndex = 0;
				disHospitalDialog();
				// A new profession empties the doctor label and the stored doctor name, so a
				// doctor must be picked again.
				doctor_tv.setText("");
				DataUtil.getInstance().setDoctorName("");
			} else if (v.getId() == R.id.date_ok_tv) {
				timeSize++;
				// Built as the chosen day's year + "-" + day label with 月 turned into "-" and 日
				// dropped + two spaces + time label; e.g. day "3月5日" and time "09:00" give
				// "<year>-3-5  09:00". The day labels run from tomorrow, so a January day picked in
				// December gets the next year.
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DAY_OF_MONTH, selectDayIndex + 1);
				timeStr = day.get(Calendar.YEAR) + "-"
						+ dateWheelData.mDayDatas[selectDayIndex].replace("月",
								"-").replace("日", "") + "  "
						+ times[selectTimeIndex];
				// The rows fill by count. The first confirm sets time_tv; the second shows
				// time_one_tv and its divider; the third shows time_two_tv, its divider, and hides
				// the plus icon.
				if (timeSize <= 3) {
					if (timeSize == 1) {
						time_tv.setText(timeStr);
					} else if (timeSize == 2) {
						time_one_tv.setVisibility(View.VISIBLE);
						time_one_tv.setText(timeStr);
						line_view_one.setVisibility(View.VISIBLE);
					} else if (timeSize == 3) {
						time_two_tv.setText(timeStr);
						time_two_tv.setVisibility(View.VISIBLE);
						line_view_two.setVisibility(View.VISIBLE);
						plus_img.setVisibility(View.GONE);
					}
				} else {
					// From the fourth confirm on, only the row chosen by step is overwritten.
					if (step == 1) {
						time_tv.setText(timeStr);
					} else if (step == 2) {
						time_one_tv.setText(timeStr);
					} else if (step == 3) {
						time_two_tv.setText(timeStr);
					}
				}
				// The indices and wheels go back to the first item, so the next dialog opens
				// there.
				selectDayIndex = 0;
				selectTimeIndex = 0;
				day_wheel.setCurrentItem(0);
				time_wheel.setCurrentItem(0);
				disTimeDialog();
			} else if (v.getId() == R.id.date_pre_tv) {
				// Closing without confirming leaves timeSize and every row unchanged.
				selectDayIndex = 0;
				selectTimeIndex = 0;
				day_wheel.setCurrentItem(0);
				time_wheel.setCurrentItem(0);
				disTimeDialog();
			}
		}
	};

	/**
	 * Puts the still voice icon back once playback has completed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			voice_img.setImageResource(R.drawable.order_icon_voice_three);
		}
	};

	/** {@inheritDoc} */
	@Override
	public boolean isNeedReStart() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isStop() {
		return !isStop;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mActivity is set to this screen on each resume, before the toasts and presenters below
		// use it.
		mActivity = FindDoctorZiXunActivity.this;
		// Profession and doctor picked on other screens are shown when returning here. Only
		// non-empty values overwrite, so an emptied value leaves the label as it is.
		if (!TextUtils.isEmpty(DataUtil.getInstance().getProfessionName())) {
			hospital_tv.setText(DataUtil.getInstance().getProfessionName());
		}
		if (!TextUtils.isEmpty(DataUtil.getInstance().getDoctorName())) {
			doctor_tv.setText(DataUtil.getInstance().getDoctorName());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void start() {
		// The loading view is hidden again as soon as any answer arrives.
		showLoadingView();
		MainPresenter.professionPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... params) {
				hideLoadAndRetryView();
				if (params[0] instanceof ProfessionRes) {
					professionRes = (ProfessionRes) params[0];

					// Only status 1 fills address and dateWheelData; any other status leaves both
					// as they were.
					if (professionRes != null && professionRes.status == 1) {
						if (professionRes.data != null) {
							// A new array of the list's size holds each item's name at the same
							// index.
							address = new String[professionRes.data.size()];
							for (int i = 0; i < professionRes.data.size(); i++) {
								address[i] = professionRes.data.get(i).name;
							}
						}
						// Day and time labels are built again on each successful load.
						dateWheelData = new DateWheelData();
						dateWheelData.initDate();
					}
				} else {
					// No answer came (the presenter hands on null), so the screen's network message shows.
					dispatchErrorNetWorkView();
				}
			}

			@Override
			public void onFailUI(Object... params) {
			}
		}, SessionManager.getInstance(mActivity).loadRegionId());
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == hospitalWheel) {
			selectHosIndex = newValue;
			setProvinceColor(address[newValue], hospitalAdapter);
		} else if (wheel == day_wheel) {
			updateTimes();
			selectDayIndex = newValue;
			selectTimeIndex = 0;
			setDayColor(dateWheelData.mDayDatas[newValue], dayAdapter);
			setTimeColor(times[0], timeAdapter);
		} else if (wheel == time_wheel) {
			selectTimeIndex = newValue;
			setTimeColor(times[newValue], timeAdapter);
		}
	}

	/**
	 * Colours green every item view of the adapter whose text equals the given text, and grey all
	 * others; the item views come from the adapter's profession list.
	 */
	public void setProvinceColor(String curriteItemText,
			ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getProfessionListView();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();

			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	/**
	 * Same colouring as setProvinceColor, over the adapter's day item views.
	 */
	public void setDayColor(String curriteItemText,
			ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getDayListView();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();

			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	/**
	 * Same colouring as setProvinceColor, over the adapter's time item views.
	 */
	public void setTimeColor(String curriteItemText,
			ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getTimeListView();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();

			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	/**
	 * Looks up the time labels for the day shown on day_wheel, using the day label as the map key,
	 * and puts a new adapter on time_wheel at item 0.
	 */
	private void updateTimes() {
		int pCurrent = day_wheel.getCurrentItem();
		times = dateWheelData.getmDayDatasMap().get(
				dateWheelData.mDayDatas[pCurrent]);
		if (times == null) {
			// A day with no entry gets one empty label, so the wheel has an item and times[0]
			// stays readable.
			times = new String[] { "" };
		}
		timeAdapter = new ArrayWheelAdapter<String>(this, times);
		time_wheel.setViewAdapter(timeAdapter);
		time_wheel.setCurrentItem(0);
	}

	/**
	 * Does nothing on a fast double click. Otherwise it builds a new dialog each time, fills its
	 * wheel from address, shows six rows, and docks it full-width at the bottom.
	 */
	public void showHospitalDialog() {
		if (!Utils.isFastDoubleClick()) {
			hospitalDialog = new Dialog(this, R.style.CustomDialog);
			hospitalDialog.setContentView(R.layout.dialog_hospital_new_confirm);

			hospital_cancle_tv = (TextView) hospitalDialog
					.findViewById(R.id.hospital_cancle_tv);
			hospital_ok_tv = (TextView) hospitalDialog
					.findViewById(R.id.hospital_ok_tv);
			TextView hospital_title_tv = (TextView) hospitalDialog
					.findViewById(R.id.hospital_title_tv);
			hospitalWheel = (WheelView) hospitalDialog
					.findViewById(R.id.hospital_wheel);
			hospital_title_tv
					.setText(getString(R.string.find_doctor_doctor_title_one_value));
			hospitalDialog.setCanceledOnTouchOutside(true);
			hospital_cancle_tv.setOnClickListener(ol);
			hospital_ok_tv.setOnClickListener(ol);
			hospitalWheel.addChangingListener(this);
			hospitalAdapter = new ArrayWheelAdapter<String>(this, address);
			hospitalWheel.setViewAdapter(hospitalAdapter);
			hospitalWheel.setVisibleItems(6);
			hospitalWheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// When scrolling stops, the item at the stored index is coloured again.
					String currentText_pro = address[selectHosIndex];
					setProvinceColor(currentText_pro, hospitalAdapter);
				}
			});
			Window window = hospitalDialog.getWindow();
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			hospitalDialog.show();
		}
	}

	/**
	 * The reference is dropped after dismissing, and each open builds a fresh dialog.
	 */
	public void disHospitalDialog() {
		if (hospitalDialog != null && hospitalDialog.isShowing()) {
			hospitalDialog.dismiss();
			hospitalDialog = null;
		}
	}

	public void showTimeDialog() {
		if (!Utils.isFastDoubleClick()) {
			// The wheels open at their first items, so the stored indices start there too, also
			// after a dialog closed by a tap outside it.
			selectDayIndex = 0;
			selectTimeIndex = 0;
			timeDialog = new Dialog(this, R.style.CustomDialog);
			timeDialog.setContentView(R.layout.dialog_time_confirm);

			date_ok_tv = (TextView) timeDialog.findViewById(R.id.date_ok_tv);
			date_pre_tv = (TextView) timeDialog.findViewById(R.id.date_pre_tv);

			day_wheel = (WheelView) timeDialog.findViewById(R.id.day_wheel);
			time_wheel = (WheelView) timeDialog.findViewById(R.id.time_wheel);

			timeDialog.setCanceledOnTouchOutside(true);
			date_ok_tv.setOnClickListener(ol);
			date_pre_tv.setOnClickListener(ol);
			day_wheel.addChangingListener(this);
			time_wheel.addChangingListener(this);

			dayAdapter = new ArrayWheelAdapter<String>(this,
					dateWheelData.mDayDatas);
			day_wheel.setViewAdapter(dayAdapter);
			day_wheel.setVisibleItems(6);
			time_wheel.setVisibleItems(6);
			// This must follow setting day_wheel's adapter, because updateTimes reads the day
			// wheel's current item.
			updateTimes();
			day_wheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentText_day = dateWheelData.mDayDatas[selectDayIndex];
					// A day change resets the time wheel to item 0, so times[0] is the selected
					// time here.
					String currentText_time = times[0];
					setDayColor(currentText_day, dayAdapter);
					setTimeColor(currentText_time, timeAdapter);
				}
			});

			time_wheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentText_time = times[selectTimeIndex];
					setTimeColor(currentText_time, timeAdapter);
				}
			});

			Window window = timeDialog.getWindow();
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			timeDialog.show();
		}
	}

	public void disTimeDialog() {
		if (timeDialog != null && timeDialog.isShowing()) {
			timeDialog.dismiss();
			timeDialog = null;
		}
	}

	/**
	 * Sets the recorder dialog style, the audio directory, the duration cap of 60000, and the
	 * normal and pressed backgrounds of the button.
	 */
	@Override
	public void setRecorderParams(RecorderButton.RecorderParams params) {
		params.mDialogStyle = R.style.DialogRecorderButton;
		params.mFileDir = Utils.getInstance().getMsgAudioDir()
				+ File.separator;
		params.mFileName = Utils.getInstance().getMsgAudioDir()
				+ File.separator;
		params.mMaxDurationSize = 60000;
		params.mNormalBg = R.drawable.order_icon_speak;
		params.mPressBg = R.drawable.order_icon_speak_pressed;
	}

	@Override
	public void onRecorderFinish(String audioPath, long intervalTime, long time) {
		File file = new File(audioPath);
		// Only an existing, non-empty file switches the view to playback and replaces audioFile,
		// audioPath and timeLong. An empty or missing file keeps the earlier recording, or none,
		// so the order is then sent without audio.
		if (file.exists()) {
			if (file.length() <= 0) {
				Toast.makeText(mActivity,
						mActivity.getString(R.string.find_doctor_audio_error_value),
						Toast.LENGTH_LONG).show();
			} else {
				voice_ll.setVisibility(View.VISIBLE);
				speak_ll.setVisibility(View.GONE);
				// The duration is shown followed by two apostrophes; for example, a time of 12
				// shows 12''.
				time_voice_tv.setText(time + "\'\'");
				timeLong = time + "";
				this.audioPath = audioPath;
				audioFile = file;
			}
		} else {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.find_doctor_audio_error_value),
					Toast.LENGTH_LONG).show();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected String getContentTitle() {
		return title;
	}
	
	/**
	 * Resets the wheel indices and isMonth, empties the profession and doctor stored in DataUtil,
	 * and stops the player, so the next form starts blank.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectHosIndex = 0;
		selectDeparIndex = 0;
		selectDayIndex = 0;
		selectTimeIndex = 0;
		isMonth = false;
		DataUtil.getInstance().setDoctorId("");
		DataUtil.getInstance().setDoctorName("");
		DataUtil.getInstance().setDoctorPrice("");
		DataUtil.getInstance().setProfessionID("");
		DataUtil.getInstance().setProfessionName("");
		PlayerControl.getInstance(mActivity).onStop();
	}

}
