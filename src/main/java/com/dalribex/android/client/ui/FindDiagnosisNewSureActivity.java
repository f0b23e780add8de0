/*
 * Confirms a diagnosis order: the services picked on the previous screen arrive as intent extras,
 * and a hospital reply from MainPresenter builds the hospital, department, day and time data
 * behind three bottom wheel dialogs. The dialogs chain one into the next. Hospital OK clears the
 * department and opens the department dialog, and department OK opens the time dialog while no
 * time is set. Each wheel's onChanged writes a select index that the matching OK handler reads and
 * then resets to 0. An optional voice clip from the RecorderButton callback is sent with the
 * labels' data through OrderPresenter when the submit button passes its checks.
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
import android.view.Window;
import android.view.WindowManager;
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
import com.dalribex.android.client.service.model.HospitalRes;
import com.dalribex.android.client.service.model.SubmitOrderRes;
import com.dalribex.android.client.util.DateWheelData;
import com.dalribex.android.client.util.HospitalWheelData;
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
 * Serves as the network task run by tryStartNetTack, as the listener of every wheel, and as the
 * receiver of finished recordings from both recorder buttons.
 */
public class FindDiagnosisNewSureActivity extends BaseActivity implements INetAsyncTask, OnWheelChangedListener,
		RecorderButton.OnRecorderFinishListener {

	private TextView right_tv;
	private TextView title_tv;
	private TextView hospital_tv;
	private TextView depart_tv;
	private TextView time_tv;
	private TextView time_voice_tv;
	private LinearLayout hospital_ll;
	private LinearLayout depart_ll;
	private LinearLayout time_ll;
	private LinearLayout speak_ll;
	private LinearLayout voice_ll;
	private LinearLayout voice_time_ll;
	private LinearLayout voice_record_ll;
	private Button btn;
	private ImageView voice_img;

	private RecorderButton speak_btn;
	private RecorderButton speak_record_btn;
	/**
	 * Path of the last accepted recording; the playback row prepares the player from it, and the
	 * empty value means nothing is played.
	 */
	private String audioPath = "";
	/**
	 * Non-null only after a non-empty recording was accepted; it decides needsType at submit and
	 * is sent with the order.
	 */
	private File audioFile;
	/**
	 * Recording length as text, taken from the time argument of onRecorderFinish and sent with the
	 * order.
	 */
	private String timeLong = "";
	private AnimationDrawable animationDrawable;

	private View view;
	private View headView;

	private Dialog departDialog;
	private TextView depart_cancle_tv;
	private TextView depart_ok_tv;
	private WheelView departWheel;
	private ArrayWheelAdapter<String> departAdapter;
	/**
	 * Department id sent with the order; set only by department OK, and empty for the blank entry.
	 */
	private String departId = "";
	/**
	 * Service type or comma-joined types built in onCreate from the type extras.
	 */
	private String serverTypes = "";
	/**
	 * Chosen day as year-month-day text without the half-day part; set by date OK.
	 */
	private String serverOn = "";
	/**
	 * Code for the chosen half-day, "1", "2" or "3"; set by date OK from the time label.
	 */
	private String serverTime = "";

	private Dialog timeDialog;
	private TextView date_ok_tv;
	private TextView date_pre_tv;
	private WheelView day_wheel;
	private WheelView time_wheel;
	private ArrayWheelAdapter<String> dayAdapter;
	private ArrayWheelAdapter<String> timeAdapter;

	private Dialog hospitalDialog;
	private TextView hospital_cancle_tv;
	private TextView hospital_ok_tv;
	private WheelView hospitalWheel;
	private ArrayWheelAdapter<String> hospitalAdapter;

	/**
	 * Names of the chosen services, joined into the title.
	 */
	private ArrayList<String> selectList = new ArrayList<String>();
	/**
	 * Detail URLs from the extras; the header link opens the first one.
	 */
	private ArrayList<String> detailUrlList = new ArrayList<String>();
	/**
	 * Service types matching selectList, joined into serverTypes.
	 */
	private ArrayList<String> serviceTypeList = new ArrayList<String>();

	/**
	 * Never assigned in this class, so it keeps its default of false.
	 */
	private boolean isStop;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Both layouts are inflated here so that onCreate can hand headView to setRightView after
		// the base class has set the content.
		view = getLayoutInflater().inflate(R.layout.activity_find_diagnosis_new_sure, null);
		headView = getLayoutInflater().inflate(R.layout.header_right_order_view, null);
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		title_tv = (TextView) view.findViewById(R.id.title_tv);
		hospital_tv = (TextView) view.findViewById(R.id.hospital_tv);
		depart_tv = (TextView) view.findViewById(R.id.depart_tv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		time_voice_tv = (TextView) view.findViewById(R.id.time_voice_tv);
		hospital_ll = (LinearLayout) view.findViewById(R.id.hospital_ll);
		depart_ll = (LinearLayout) view.findViewById(R.id.depart_ll);
		time_ll = (LinearLayout) view.findViewById(R.id.time_ll);
		speak_ll = (LinearLayout) view.findViewById(R.id.speak_ll);
		voice_ll = (LinearLayout) view.findViewById(R.id.voice_ll);
		voice_time_ll = (LinearLayout) view.findViewById(R.id.voice_time_ll);
		voice_record_ll = (LinearLayout) view.findViewById(R.id.voice_record_ll);
		btn = (Button) view.findViewById(R.id.btn);
		voice_img = (ImageView) view.findViewById(R.id.voice_img);
		speak_btn = (RecorderButton) view.findViewById(R.id.speak_btn);
		speak_record_btn = (RecorderButton) view.findViewById(R.id.speak_record_btn);
		right_tv.setText(getString(R.string.service_detail_value));
		// The header link opens the first detail URL in DetailUrlActivity.
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindDiagnosisNewSureActivity.this, DetailUrlActivity.class);
				intent.putExtra("Url", detailUrlList.get(0));
				startActivity(intent);
			}
		});
		// One shared listener, ol, handles every row, dialog button and the submit button by view
		// id.
		hospital_ll.setOnClickListener(ol);
		depart_ll.setOnClickListener(ol);
		time_ll.setOnClickListener(ol);
		btn.setOnClickListener(ol);
		speak_ll.setOnClickListener(ol);
		voice_time_ll.setOnClickListener(ol);
		voice_record_ll.setOnClickListener(ol);

		// Both recorder buttons report back to this activity through setRecorderParams and
		// onRecorderFinish.
		speak_btn.setOnRecorderListener(this, false);
		speak_record_btn.setOnRecorderListener(this, false);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightView(headView);

		// Without extras the title stays blank and serverTypes stays empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectList.addAll(bundle.getStringArrayList("main_find_diagnosis_select_value"));
			detailUrlList.addAll(bundle.getStringArrayList("main_find_diagnosis_url_value"));
			serviceTypeList.addAll(bundle.getStringArrayList("main_find_diagnosis_type_value"));
			// One service: its name is the title, its type is sent as is, and the header link is
			// enabled.
			if (selectList.size() == 1) {
				title_tv.setText(selectList.get(0));
				serverTypes = serviceTypeList.get(0);
				setRightButtonEnabled(true);
			} else if (selectList.size() > 1) {
				setRightButtonEnabled(false);
				String temp = null;
				for (int i = 0; i < selectList.size(); i++) {
					// temp starts null, which TextUtils.isEmpty treats as empty, so the first name
					// is taken without a leading space.
					if (TextUtils.isEmpty(temp)) {
						temp = selectList.get(i);
					} else {
						temp = temp + " " + selectList.get(i);
					}
				}
				for (int i = 0; i < serviceTypeList.size(); i++) {
					if (TextUtils.isEmpty(serverTypes)) {
						serverTypes = serviceTypeList.get(i);
					} else {
						serverTypes = serverTypes + "," + serviceTypeList.get(i);
					}
				}
				title_tv.setText(temp);
			}
		}
		// Registers this activity as the network task; the hospital request itself is made in
		// start.
		tryStartNetTack(this);
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		// Returns the negation of the field, so with the field left false it returns true.
		return !isStop;
	}

	@Override
	public void start() {
		// Loads hospitals for the region saved in SessionManager and builds the wheel data from
		// the reply.
		showLoadingView();
		MainPresenter.hospitalPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... params) {
				hideLoadAndRetryView();
				// The wheel data is built only for a HospitalRes with status 1; otherwise
				// hospitalWheelData and dateWheelData stay null and the row clicks below open no
				// dialog.
				if (params[0] instanceof HospitalRes) {
					hospitalRes = (HospitalRes) params[0];
					if (hospitalRes != null && hospitalRes.status == 1) {
						hospitalWheelData = new HospitalWheelData(hospitalRes);
						hospitalWheelData.initHospital();
						// The date wheel data is built only together with the hospital data.
						dateWheelData = new DateWheelData();
						dateWheelData.initDate();
					}
				}
			}

			@Override
			public void onFailUI(Object... params) {

			}

			@Override
			public boolean onPreRun() {
				return true;
			}
		}, SessionManager.getInstance(mActivity).loadRegionId());

	}

	/**
	 * Each row click first resets all four select indices so that a freshly built dialog starts at
	 * its first item.
	 */
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.hospital_ll) {
				isMonth = false;
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				// The hospital dialog opens only once the department map from the hospital reply
				// has entries.
				if ((hospitalWheelData != null && hospitalWheelData.getmDepartDatasMap().size() > 0)) {
					showHospitalDialog();
				}

			} else if (v.getId() == R.id.depart_ll) {
				isMonth = false;
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				if ((hospitalWheelData != null && hospitalWheelData.getmDepartDatasMap().size() > 0)) {
					// showDepartDialog itself shows the hospital error if the hospital dialog was
					// never built.
					showDepartDialog();
				}

			} else if (v.getId() == R.id.time_ll) {
				// isMonth is true only on the paths that open the time dialog.
				isMonth = true;
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				// The date wheel data comes with the hospital reply, as the hospital rows' data does.
				if (dateWheelData != null) {
					showTimeDialog();
				}
			} else if (v.getId() == R.id.btn) {
				// Without a saved token the user is sent to log in and no order is sent.
				if (TextUtils.isEmpty(SessionManager.getInstance(mActivity).loadToken())) {
					Intent intent = new Intent(FindDiagnosisNewSureActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					String needsType = "";
					// The need type is "2" with an accepted recording and "1" without one.
					if (audioFile != null) {
						needsType = "2";
					} else {
						needsType = "1";
					}

					// The hospital, department and time labels are checked in that order, and only
					// the first empty one gets its toast.
					if (TextUtils.isEmpty(hospital_tv.getText().toString().trim())) {
						Toast.makeText(mActivity, getString(R.string.find_diagnosis_hospital_error_value), Toast.LENGTH_SHORT)
								.show();
					} else if (TextUtils.isEmpty(depart_tv.getText().toString().trim())) {
						Toast.makeText(mActivity, getString(R.string.find_diagnosis_depart_error_value), Toast.LENGTH_SHORT)
								.show();
					} else if (TextUtils.isEmpty(time_tv.getText().toString().trim())) {
						Toast.makeText(mActivity, getString(R.string.find_diagnosis_time_error_value), Toast.LENGTH_SHORT).show();

					} else {

						// The waiting dialog stays up until the presenter calls onPostRun.
						showWaittingDialog();
						OrderPresenter.submitOrderVedioPresenter(new BasePresenter.ILoadDataUIRunnadle() {

							@Override
							public void onPostRun(Object... params) {
								dissWaittingDialog();
								if (params[0] instanceof SubmitOrderRes) {
									SubmitOrderRes submitOrderRes = (SubmitOrderRes) params[0];
									// On success the screen passes the reply data, with the
									// hospital, department and title labels added, to
									// PushDiagnosisActivity and then closes itself and the other
									// diagnosis screens.
									if (submitOrderRes.status == 1) {
										Toast.makeText(mActivity, submitOrderRes.data.msg, Toast.LENGTH_LONG).show();
										Intent intent = new Intent(FindDiagnosisNewSureActivity.this, PushDiagnosisActivity.class);
										submitOrderRes.data.hospitalName = hospital_tv.getText().toString();
										submitOrderRes.data.departmentName = depart_tv.getText().toString();
										submitOrderRes.data.serverTypeName = title_tv.getText().toString().trim();
										intent.putExtra("push_diagnosis_value", submitOrderRes.data);
										startActivity(intent);
										finish();
										clearDiagnosisActivitys();
									} else {
										Toast.makeText(mActivity, submitOrderRes.message, Toast.LENGTH_LONG).show();
										// Error codes 2000 and 1000 also clear the saved token and
										// open the login screen.
										if (submitOrderRes.errCode == 2000 || submitOrderRes.errCode == 1000) {
											SessionManager.getInstance(mActivity).saveToken("");
											Intent intent = new Intent(mActivity, LoginActivity.class);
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

							@Override
							public boolean onPreRun() {
								return true;
							}
						}, SessionManager.getInstance(mActivity).loadToken(), "2", "", departId,
								"", serverOn, serverTime, "", "", "1", timeLong, audioFile, "", "", needsType, "", serverTypes);
					}
				}
			} else if (v.getId() == R.id.hospital_cancle_tv) {
				// Cancel keeps the hospital label and selectHosIndex and only resets the later
				// indices.
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				disHospitalDialog();
			} else if (v.getId() == R.id.hospital_ok_tv) {
				isMonth = false;
				// Reads selectHosIndex, which onChanged sets while the hospital wheel turns and
				// which stays 0 if the wheel is not moved.
				hospital_tv.setText(hospitalWheelData.mHospitalDatas[selectHosIndex]);
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				disHospitalDialog();
				isMonth = false;
				// Clearing the department label makes the check below true, so a new hospital
				// always leads on to the department dialog.
				depart_tv.setText("");
				if ((hospitalWheelData != null && hospitalWheelData.getmDepartDatasMap().size() > 0)
						&& Utils.isEmpty(depart_tv.getText().toString().trim())) {
					showDepartDialog();
				}
			} else if (v.getId() == R.id.depart_cancle_tv) {
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				departWheel.setCurrentItem(0);
				disDepartDialog();
			} else if (v.getId() == R.id.depart_ok_tv) {
				isMonth = false;
				// The label and departId must be read before selectDeparIndex is reset to 0 below.
				// departId is read for the hospital on the hospital wheel, whose departments the
				// department wheel lists in the order of hospitalRes.dataList; the blank entry of a
				// hospital without departments leaves it empty.
				depart_tv.setText(departs[selectDeparIndex]);
				// The id is looked up through hospitalWheel.getCurrentItem(), so it follows the
				// hospital wheel's last position.
				departId = departs[selectDeparIndex].length() == 0 ? "" : hospitalRes.dataList.get(hospitalWheel.getCurrentItem()).departmentList.get(selectDeparIndex).id;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				departWheel.setCurrentItem(0);
				disDepartDialog();
				// The time dialog follows on its own only while no time has been chosen yet.
				if (Utils.isEmpty(time_tv.getText().toString().trim())) {
					isMonth = true;
					showTimeDialog();
				}
			} else if (v.getId() == R.id.date_ok_tv) {
				// The label is the current year, the day item with 月 turned into a dash and 日
				// removed, two spaces and the time item; a day item 3月15日 gives year-3-15.
				time_tv.setText(Calendar.getInstance().get(Calendar.YEAR) + "-"
						+ dateWheelData.mDayDatas[selectDayIndex].replace("月", "-").replace("日", "") + "  "
						+ times[selectTimeIndex]);
				// serverOn is the same text as the label without the half-day part.
				serverOn = Calendar.getInstance().get(Calendar.YEAR) + "-"
						+ dateWheelData.mDayDatas[selectDayIndex].replace("月", "-").replace("日", "");
				// Any time label other than these three leaves serverTime as it was.
				if (times[selectTimeIndex].equals("上午")) {
					serverTime = "1";
				} else if (times[selectTimeIndex].equals("下午")) {
					serverTime = "2";
				} else if (times[selectTimeIndex].equals("全天")) {
					serverTime = "3";
				}
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				// Both wheels are put back to their first item before the dialog closes.
				day_wheel.setCurrentItem(0);
				time_wheel.setCurrentItem(0);
				disTimeDialog();
			} else if (v.getId() == R.id.date_pre_tv) {
				// Closing this way keeps the time label and serverOn unchanged.
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				day_wheel.setCurrentItem(0);
				time_wheel.setCurrentItem(0);
				disTimeDialog();
			} else if (v.getId() == R.id.voice_time_ll) {
				// A clip already playing or prepared is reset so that a second tap restarts
				// playback rather than layering it.
				if (PlayerControl.getInstance(mActivity).isAlreadyPlaying() || PlayerControl.getInstance(mActivity).isInit()) {
					PlayerControl.getInstance(mActivity).reset();
				}
				// The background is cleared so that only the animation frames show while the clip
				// plays.
				voice_img.setBackgroundResource(0);
				voice_img.setImageResource(R.drawable.vedio_animation);
				animationDrawable = (AnimationDrawable) voice_img.getDrawable();
				// 启动动画
				animationDrawable.start();
				// When playback ends, the handler puts back the still icon and the animation is
				// stopped and dropped.
				PlayerControl.getInstance(mActivity).setOnPlayCompletion(new PlayerControl.OnPlayCompletion() {
					@Override
					public void onPlayCompletion() {
						mHandler.sendEmptyMessage(0);
						if (animationDrawable != null) {
							animationDrawable.stop();
							animationDrawable = null;
						}
					}
				});
				// Without an accepted recording the animation starts but nothing is played.
				if (!TextUtils.isEmpty(audioPath)) {
					try {
						// An IllegalStateException from preparing the player is caught and
						// ignored.
						PlayerControl.getInstance(mActivity).prepared(audioPath);
					} catch (IllegalStateException e) {

					}
				}
			}
		}
	};

	/**
	 * The handler belongs to the thread that creates the activity, the main thread, so the still
	 * icon is set through its message queue; the message content is not read.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			voice_img.setImageResource(R.drawable.order_icon_voice_three);
		}
	};

	private HospitalRes hospitalRes;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each wheel records its new position in its select index and recolours its items; the OK
		// handlers read these indices.
		if (wheel == hospitalWheel) {
			selectHosIndex = newValue;
			// A new hospital makes the previous department position meaningless, so it restarts at
			// 0.
			selectDeparIndex = 0;
			setProvinceColor(hospitalWheelData.mHospitalDatas[newValue], hospitalAdapter);
		} else if (wheel == departWheel) {
			selectDeparIndex = newValue;
			setCityColor(departs[newValue], departAdapter);
		} else if (wheel == day_wheel) {
			// updateTimes rebuilds the time wheel for the day now under the day wheel and moves it
			// to item 0, so the time index is reset to match.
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
	 * Gives every built item view whose text equals the given text the highlight colour and every
	 * other item the default colour; items with equal text are all highlighted.
	 */
	public void setProvinceColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getProvinceListView();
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
	 * Does the same as setProvinceColor for the adapter's city list, which the department wheel
	 * uses.
	 */
	public void setCityColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getCityListView();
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
	 * Does the same for the adapter's day list, used by the day wheel.
	 */
	public void setDayColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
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
	 * Does the same for the adapter's time list, used by the time wheel.
	 */
	public void setTimeColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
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
	 * Updates the depart wheel
	 */
	private void updateDeparts() {
		// Reads the hospital wheel's own position, not selectHosIndex, and looks up that
		// hospital's departments by its name.
		int pCurrent = hospitalWheel.getCurrentItem();
		departs = hospitalWheelData.getmDepartDatasMap().get(hospitalWheelData.mHospitalDatas[pCurrent]);
		// A hospital with no entry or no departments gets a single empty item, so the wheel and
		// index 0 stay valid.
		if (departs == null || departs.length == 0) {
			departs = new String[] { "" };
		}
		// A new adapter replaces the old one each time, so the item views that setCityColor
		// colours belong to this list only.
		departAdapter = new ArrayWheelAdapter<String>(this, departs);
		departWheel.setViewAdapter(departAdapter);
		departWheel.setCurrentItem(0);
	}

	/**
	 * Updates the time wheel
	 */
	private void updateTimes() {
		int pCurrent = day_wheel.getCurrentItem();
		// Looks up the half-day labels by the text of the day now under the day wheel; a day with
		// no entry gets one empty item, so times[0] stays valid.
		times = dateWheelData.getmDayDatasMap().get(dateWheelData.mDayDatas[pCurrent]);
		if (times == null) {
			times = new String[] { "" };
		}
		timeAdapter = new ArrayWheelAdapter<String>(this, times);
		time_wheel.setViewAdapter(timeAdapter);
		time_wheel.setCurrentItem(0);
	}

	/********* hospitalDialog **********/

	public void showHospitalDialog() {
		// A fast second tap is ignored; otherwise a new dialog and wheel are built on every
		// opening.
		if (!Utils.isFastDoubleClick()) {
			hospitalDialog = new Dialog(this, R.style.CustomDialog);
			hospitalDialog.setContentView(R.layout.dialog_hospital_new_confirm);
			hospital_cancle_tv = (TextView) hospitalDialog.findViewById(R.id.hospital_cancle_tv);
			hospital_ok_tv = (TextView) hospitalDialog.findViewById(R.id.hospital_ok_tv);
			hospitalWheel = (WheelView) hospitalDialog.findViewById(R.id.hospital_wheel);
			hospitalDialog.setCanceledOnTouchOutside(true);
			hospital_cancle_tv.setOnClickListener(ol);
			hospital_ok_tv.setOnClickListener(ol);
			hospitalWheel.addChangingListener(this);
			hospitalAdapter = new ArrayWheelAdapter<String>(this, hospitalWheelData.mHospitalDatas);
			hospitalWheel.setViewAdapter(hospitalAdapter);
			// Six rows show at once; the dialog is full width, sits at the bottom and uses the
			// mystyle animation.
			hospitalWheel.setVisibleItems(6);
			hospitalWheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// After a scroll stops, the items are recoloured from selectHosIndex, which
					// onChanged has already updated.
					String currentText_pro = hospitalWheelData.mHospitalDatas[selectHosIndex];
					setProvinceColor(currentText_pro, hospitalAdapter);
				}
			});
			Window window = hospitalDialog.getWindow();
			// 设置显示宽度充满父窗口
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			hospitalDialog.show();
		}
	}

	/********* departDialog **********/

	public void showDepartDialog() {
		if (!Utils.isFastDoubleClick()) {
			// hospitalWheel is created only by showHospitalDialog and updateDeparts reads it, so
			// before any hospital dialog the hospital error toast shows instead.
			if (hospitalWheel == null) {
				Toast.makeText(mActivity, getString(R.string.find_diagnosis_hospital_error_value), Toast.LENGTH_SHORT).show();
			} else {
				departDialog = new Dialog(this, R.style.CustomDialog);
				departDialog.setContentView(R.layout.dialog_depart_new_confirm);
				depart_cancle_tv = (TextView) departDialog.findViewById(R.id.depart_cancle_tv);
				depart_ok_tv = (TextView) departDialog.findViewById(R.id.depart_ok_tv);
				departWheel = (WheelView) departDialog.findViewById(R.id.depart_wheel);
				departDialog.setCanceledOnTouchOutside(true);
				depart_cancle_tv.setOnClickListener(ol);
				depart_ok_tv.setOnClickListener(ol);
				departWheel.addChangingListener(this);
				// departWheel must be assigned before updateDeparts, which sets its adapter and
				// moves it to item 0.
				updateDeparts();
				departWheel.setVisibleItems(6);
				departWheel.addScrollingListener(new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// Recolours from selectDeparIndex, which onChanged keeps in step with the
						// department wheel.
						String currentText_city = departs[selectDeparIndex];
						setCityColor(currentText_city, departAdapter);
					}
				});
				Window window = departDialog.getWindow();
				// 设置显示宽度充满父窗口
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle);
				departDialog.show();
			}
		}
	}

	public void disHospitalDialog() {
		// Dismisses only a showing dialog and drops the reference, so the next opening builds a
		// new one.
		if (hospitalDialog != null && hospitalDialog.isShowing()) {
			hospitalDialog.dismiss();
			hospitalDialog = null;
		}
	}

	public void disDepartDialog() {
		if (departDialog != null && departDialog.isShowing()) {
			departDialog.dismiss();
			departDialog = null;
		}
	}

	/********* timeDialog **********/

	public void showTimeDialog() {
		// Like the hospital dialog, each opening builds new wheels; updateTimes runs after the day
		// adapter is set, because it reads the day wheel's position.
		if (!Utils.isFastDoubleClick()) {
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
			dayAdapter = new ArrayWheelAdapter<String>(this, dateWheelData.mDayDatas);
			day_wheel.setViewAdapter(dayAdapter);
			day_wheel.setVisibleItems(6);
			time_wheel.setVisibleItems(6);
			updateTimes();
			day_wheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentText_day = dateWheelData.mDayDatas[selectDayIndex];
					// onChanged resets the time index when the day changes, so after a day scroll
					// the first time item is highlighted.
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
					// A time scroll highlights the item at the index onChanged stored.
					String currentText_time = times[selectTimeIndex];
					setTimeColor(currentText_time, timeAdapter);
				}
			});
			Window window = timeDialog.getWindow();
			// 设置显示宽度充满父窗口
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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

	@Override
	protected String getContentTitle() {
		return getString(R.string.find_diagnosis_title_value);
	}

	@Override
	public void setRecorderParams(RecorderButton.RecorderParams params) {
		params.mDialogStyle = R.style.DialogRecorderButton;
		// The directory and the file name are both set to the audio directory followed by a
		// separator, and the length is capped at 60000.
		params.mFileDir = Utils.getInstance().getMsgAudioDir() + File.separator;
		params.mFileName = Utils.getInstance().getMsgAudioDir() + File.separator;
		params.mMaxDurationSize = 60000;
		params.mNormalBg = R.drawable.order_icon_speak;
		params.mPressBg = R.drawable.order_icon_speak_pressed;

	}

	@Override
	public void onRecorderFinish(String audioPath, long intervalTime, long time) {
		// Only a non-empty file is kept; a missing or empty one leaves the earlier recording.
		File file = new File(audioPath);
		if (file.exists()) {
			if (file.length() <= 0) {
				Toast.makeText(mActivity, mActivity.getString(R.string.find_doctor_audio_error_value), Toast.LENGTH_LONG).show();
			} else {
				voice_ll.setVisibility(View.VISIBLE);
				speak_ll.setVisibility(View.GONE);
				// A time of 12 shows as 12'' and is kept as "12" in timeLong; the record row is
				// hidden and the playback row shown.
				time_voice_tv.setText(time + "''");
				this.audioPath = audioPath;
				timeLong = time + "";
				audioFile = file;
			}
		} else {
			Toast.makeText(mActivity, mActivity.getString(R.string.find_doctor_audio_error_value), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts the four select indices and isMonth back to their start values and stops any
		// playback when the screen goes away.
		selectHosIndex = 0;
		selectDeparIndex = 0;
		selectDayIndex = 0;
		selectTimeIndex = 0;
		isMonth = false;
		PlayerControl.getInstance(mActivity).onStop();
	}
}
