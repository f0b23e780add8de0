/*
 * Collects a booking request for one service type: the user picks a hospital, then a department,
 * then for some types a day and slot, from bottom wheel dialogs, may name a doctor and record a
 * voice note, then submits. start() loads the region's hospitals through MainPresenter and builds
 * the hospital and date wheel data. The click listener ol opens the dialogs, and their confirm
 * buttons write the choices into the row TextViews and into departId, serverOn and serverTime.
 * onChanged keeps shared index fields in step with the wheels, while row taps and dialog buttons
 * reset them to 0. Submission checks the rows that serviceType requires, sends the order through
 * OrderPresenter and opens PushDoctorActivity on success.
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
import android.view.WindowManager.LayoutParams;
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
import com.dalribex.android.client.util.CommonUtil;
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
 * Is passed to tryStartNetTack as the INetAsyncTask, is the change listener of all four wheels,
 * and is the recorder listener of both record buttons.
 */
public class FindDoctorNewSureActivity extends BaseActivity implements
		INetAsyncTask, OnWheelChangedListener, RecorderButton.OnRecorderFinishListener {
	private View view;
	/**
	 * Doctor name sent with the order. The reply dialog sets it, and submit clears it for type "3"
	 * and for any type other than "1", "3" and "4".
	 */
	private String doctor = "";
	private LinearLayout hospital_ll;
	private LinearLayout depart_ll;
	private LinearLayout time_ll;
	private LinearLayout doctor_ll;
	private Button btn;
	private View headView;
	private TextView right_tv;
	private TextView hospital_tv;
	private TextView depart_tv;
	private TextView time_tv;
	private TextView doctor_tv;
	private Dialog hospitalDialog;
	private WheelView hospitalWheel;
	private TextView hospital_cancle_tv;
	private TextView hospital_ok_tv;

	/**
	 * Hospital list from the last load. depart_ok_tv reads department ids from it by wheel
	 * position.
	 */
	private HospitalRes hospitalRes;
	private ArrayWheelAdapter<String> hospitalAdapter;
	private ArrayWheelAdapter<String> departAdapter;
	private ArrayWheelAdapter<String> dayAdapter;
	private ArrayWheelAdapter<String> timeAdapter;
	/**
	 * Never assigned in this class, so it stays false.
	 */
	private boolean isStop;
	private Dialog departDialog;
	private WheelView departWheel;
	private TextView depart_cancle_tv;
	private TextView depart_ok_tv;
	private Dialog timeDialog;
	private TextView date_ok_tv;
	private TextView date_pre_tv;
	private WheelView day_wheel;
	private WheelView time_wheel;

	/**
	 * Path of the last non-empty recording. With an empty path, a tap on the playback row plays
	 * nothing.
	 */
	private String audioPath = "";
	/**
	 * Recording duration as text, sent with the order. It stays empty until a non-empty recording
	 * finishes.
	 */
	private String timeLong = "";
	private ImageView img;
	private String title = "";
	private String url = "";
	/**
	 * Picks which rows show and which are required. The equals checks need it non-null, so the key
	 * must be present whenever an extras bundle is.
	 */
	private String serviceType = "";
	/**
	 * Not assigned in this class, so the order always carries an empty value here.
	 */
	private String quotedPriceId = "";
	/**
	 * Set only when a department is confirmed, and empty until then.
	 */
	private String departId = "";
	private String serverOn = "";//预约的日期
	private String serverTime = "";//预约的时间段
	private TextView tip_one_tv;
	private TextView tip_two_tv;
	private LinearLayout speak_ll;
	private LinearLayout voice_ll;
	private RecorderButton speak_btn;
	private ImageView voice_img;
	private LinearLayout voice_time_ll;
	private LinearLayout voice_record_ll;
	private TextView time_voice_tv;
	private RecorderButton speak_record_btn;
	/**
	 * Non-null only after a non-empty recording. At submit it switches needsType to "2".
	 */
	private File audioFile;
	/**
	 * Copied into the returned order data before PushDoctorActivity opens.
	 */
	private String serviceTypeName = "";
	/**
	 * Playback animation. The completion callback stops it and sets it to null, so it is stopped
	 * at most once per playback.
	 */
	private AnimationDrawable animationDrawable;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Without extras, title, url, serviceType and serviceTypeName keep their empty defaults,
		// and onCreate takes its last branch, the one for types other than "1", "3" and "4".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("main_find_doctor_value");
			url = bundle.getString("main_find_doctor_url_value");
			serviceType = bundle.getString("main_find_doctor_type_value");
			serviceTypeName= bundle.getString("main_find_doctor_type_name_value");
		}
		view = getLayoutInflater().inflate(
				R.layout.activity_find_doctor_new_sure, null);
		// Header holding the service-detail link. onCreate hands it to setRightView.
		headView = getLayoutInflater().inflate(R.layout.header_right_order_view, null);

		right_tv = (TextView) headView.findViewById(R.id.right_tv);
        hospital_tv = (TextView) view.findViewById(R.id.hospital_tv);
        depart_tv = (TextView) view.findViewById(R.id.depart_tv);
        time_tv = (TextView) view.findViewById(R.id.time_tv);
        doctor_tv = (TextView) view.findViewById(R.id.doctor_tv);
        time_voice_tv = (TextView) view.findViewById(R.id.time_voice_tv);
        tip_one_tv = (TextView) view.findViewById(R.id.tip_one_tv);
        tip_two_tv = (TextView) view.findViewById(R.id.tip_two_tv);
        img=(ImageView)view.findViewById(R.id.img);
        hospital_ll = (LinearLayout) view.findViewById(R.id.hospital_ll);
        depart_ll = (LinearLayout) view.findViewById(R.id.depart_ll);
        time_ll = (LinearLayout) view.findViewById(R.id.time_ll);
        doctor_ll = (LinearLayout) view.findViewById(R.id.doctor_ll);
        speak_ll = (LinearLayout) view.findViewById(R.id.speak_ll);
        voice_ll = (LinearLayout) view.findViewById(R.id.voice_ll);
        voice_time_ll = (LinearLayout) view.findViewById(R.id.voice_time_ll);
        voice_record_ll = (LinearLayout) view.findViewById(R.id.voice_record_ll);
        btn = (Button) view.findViewById(R.id.btn);
        voice_img=(ImageView)view.findViewById(R.id.voice_img);
        speak_btn = (RecorderButton) view.findViewById(R.id.speak_btn);
        speak_record_btn = (RecorderButton) view.findViewById(R.id.speak_record_btn);
		right_tv.setText(getString(R.string.service_detail_value));
		// Opens the page at the url extra in DetailUrlActivity.
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindDoctorNewSureActivity.this, DetailUrlActivity.class);
				intent.putExtra("Url", url);
				startActivity(intent);
			}
		});
		// The rows, the submit button and both voice rows share the one listener ol, which
		// branches on the view id.
		hospital_ll.setOnClickListener(ol);
		depart_ll.setOnClickListener(ol);
		time_ll.setOnClickListener(ol);
		doctor_ll.setOnClickListener(ol);
		btn.setOnClickListener(ol);
		speak_ll.setOnClickListener(ol);
		voice_time_ll.setOnClickListener(ol);
		voice_record_ll.setOnClickListener(ol);
		// Both record buttons take this activity as their listener, so either button's recording
		// ends up in onRecorderFinish.
		speak_btn.setOnRecorderListener(this,false);
		speak_record_btn.setOnRecorderListener(this,false);
		return view;
	}
	
	
	/**
	 * One click handler for the screen's rows and for the buttons inside each dialog. The dialog
	 * buttons are attached to it again each time a dialog is built.
	 */
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Each row tap resets all wheel indexes to 0, to match a freshly built dialog whose
			// wheels start at item 0. The hospital and department dialogs open only once a
			// hospital list with at least one department entry is loaded; otherwise the tap does
			// nothing.
			if (v.getId() == R.id.hospital_ll) {
				isMonth = false;
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				if (hospitalWheelData != null
						&& hospitalWheelData.getmDepartDatasMap().size() > 0)
					showHospitalDialog();
			} else if (v.getId() == R.id.depart_ll) {
				// Beyond the loaded data, showDepartDialog also needs a hospital dialog built
				// earlier, because it reads that wheel's current item. Without one it shows a
				// toast asking for a hospital.
				isMonth = false;
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				if (hospitalWheelData != null
						&& hospitalWheelData.getmDepartDatasMap().size() > 0)
					showDepartDialog();
			} else if (v.getId() == R.id.time_ll) {
				// isMonth is set true only on the paths that open the time dialog, and false on
				// those that open the hospital or department dialog.
				isMonth = true;
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				showTimeDialog();
			
			} else if (v.getId() == R.id.btn) {
				// An empty saved token opens the login screen and nothing is submitted.
				if (TextUtils.isEmpty(SessionManager.getInstance(mActivity)
						.loadToken())) {
					Intent intent_login = new Intent(FindDoctorNewSureActivity.this,LoginActivity.class);
					startActivity(intent_login);
				} else {
					// needsType becomes "2" whenever audioFile is non-null, which onRecorderFinish
					// keeps only for a non-empty recording.
					String needsType="1";
					if(audioFile!=null){
						needsType="2";
					}
					// Type "1" needs hospital, department and time; "3" needs hospital and
					// department; "4" needs hospital, department and doctor; any other type needs
					// hospital, department and time. The checks run in row order, so only the
					// message for the first empty row shows.
					if (serviceType.equals("1")) {
						if (TextUtils.isEmpty(hospital_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_doctor_new_three_hospital_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						}else if (TextUtils.isEmpty(depart_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_doctor_new_three_depart_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						} else if (TextUtils.isEmpty(time_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_doctor_new_three_time_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else if (serviceType.equals("3")) {
						// For type "3" the time and doctor rows are hidden and their values
						// cleared before the checks, so that type always sends an empty date, slot
						// and doctor.
						depart_ll.setBackgroundResource(R.drawable.view_bottom_bg);
						time_ll.setVisibility(View.GONE);
						doctor_ll.setVisibility(View.GONE);
						serverOn="";
						serverTime ="";
						doctor="";
						if (TextUtils.isEmpty(hospital_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_doctor_new_one_hospital_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						} else if (TextUtils.isEmpty(depart_tv.getText().toString()
								.trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_doctor_new_one_depart_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else if (serviceType.equals("4")) {
						// Type "4" sends no date or slot but keeps the doctor.
						time_ll.setVisibility(View.GONE);
						serverOn="";
						serverTime ="";
						if (TextUtils.isEmpty(hospital_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_doctor_new_two_hospital_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						} else if (TextUtils.isEmpty(depart_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_doctor_new_two_depart_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						} else if (TextUtils.isEmpty(doctor_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_doctor_new_two_doctor_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						} 
					}else {
						// Other types drop the doctor but keep the chosen date and slot.
						time_ll.setBackgroundResource(R.drawable.view_bottom_bg);
						doctor_ll.setVisibility(View.GONE);
						doctor="";
						 if (TextUtils.isEmpty(hospital_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_diagnosis_hospital_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						} else if (TextUtils.isEmpty(depart_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_diagnosis_depart_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						} else if (TextUtils.isEmpty(time_tv.getText().toString().trim())) {
							Toast.makeText(
									mActivity,
									getString(R.string.find_diagnosis_time_error_value),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} 
					// The waiting dialog stays up from here until onPostRun closes it first thing.
					showWaittingDialog();
					// The request carries the token, departId, doctor, serverOn, serverTime,
					// timeLong, audioFile, quotedPriceId, needsType and serviceType, plus fixed
					// literals.
					OrderPresenter.submitOrderVedioPresenter(new BasePresenter.ILoadDataUIRunnadle() {
						@Override
						public void onPostRun(Object... objects) {
							dissWaittingDialog();
							// Only a SubmitOrderRes result is acted on. Any other result, null
							// when no answer came, closes the waiting dialog and shows the
							// network message.
							if (objects[0] instanceof SubmitOrderRes) {
								SubmitOrderRes res = (SubmitOrderRes) objects[0];
								// Status 1 means the order was placed. The row texts and the type
								// name are copied into the returned data, which is passed to
								// PushDoctorActivity; then this activity finishes and
								// clearDoctorActivitys runs.
								if (res.status== 1) {
									Toast.makeText(mActivity,res.data.msg, Toast.LENGTH_LONG).show();
									Intent intent=new Intent(FindDoctorNewSureActivity.this,PushDoctorActivity.class);
									// Takes the row's text rather than the doctor field, so when
									// the reply dialog came back empty it is the placeholder text.
									res.data.expert=doctor_tv.getText().toString();
									res.data.hospitalName=hospital_tv.getText().toString();
									res.data.departmentName=depart_tv.getText().toString();
									res.data.serverTypeName=serviceTypeName;
									intent.putExtra("push_doctor_value",res.data);
									startActivity(intent);
									finish();
									clearDoctorActivitys();
								} else {
									Toast.makeText(mActivity,res.message,Toast.LENGTH_LONG).show();
									// errCode 2000 or 1000 clears the saved token and opens the
									// login screen, so the next submit also goes to login until
									// the user signs in again.
									if(res.errCode==2000||res.errCode==1000){
										SessionManager.getInstance(mActivity).saveToken("");
										Intent intent = new Intent(mActivity,LoginActivity.class);
										startActivity(intent);
									}
								}
							} else {
								// No answer came (the presenter hands on null), so the screen's network message shows.
								dispatchErrorNetWorkView();
							} 
						}
						@Override
						public void onFailUI(Object... objects) {

						}
						@Override
						public boolean onPreRun() {
							return true;
						}
					}, SessionManager.getInstance(mActivity).loadToken(),"1", "",
							departId, doctor, serverOn, serverTime, "", "","1",timeLong,audioFile,quotedPriceId,
							"",needsType,"",serviceType);
				}

			}else if (v.getId() == R.id.doctor_ll) {
				// Asks for a doctor name in a text reply dialog. The result is trimmed before
				// every use.
				CommonUtil.commonReplyDialog(FindDoctorNewSureActivity.this, null, null,
						   new CommonUtil.ConfirmResultListener() {

							 @Override
							 public void onClick(String text, int code) {
								 // A name over 10 characters only shows a warning: it is still
								 // stored and shown, so an 11-character name is sent as it is.
								 if (text.trim().length()>10) {
									 	Toast.makeText(mActivity,getString(R.string.find_doctor_doctor_error_value), Toast.LENGTH_SHORT).show();
								 }
								 doctor = text.trim();
								 // An empty entry leaves doctor empty and shows the default
								 // placeholder in grey.
								 if(!TextUtils.isEmpty(text.trim())){
								 	doctor_tv.setText(text.trim());
									doctor_tv.setTextColor(getResources().getColor(R.color.text_green));
								 } else {
								 	doctor_tv.setText(getString(R.string.find_doctor_distribute_doctor_value));
									doctor_tv.setTextColor(getResources().getColor(R.color.grey_height_small));
								 }

							}
						}, null);
			}else if(v.getId() == R.id.speak_ll){
				
			}else if(v.getId() == R.id.voice_time_ll){
				// Playback that is running or set up is reset before the animation starts and the
				// file is prepared again.
				if (PlayerControl.getInstance(mActivity).isAlreadyPlaying()||PlayerControl.getInstance(mActivity).isInit()) {
					PlayerControl.getInstance(mActivity).reset();
				}
				voice_img.setBackgroundResource(0);
				voice_img.setImageResource(R.drawable.vedio_animation);
				// 通过ImageView获取图像并转换成AnimationDrawable类型 
				animationDrawable = (AnimationDrawable)voice_img.getDrawable();
				animationDrawable.start();//启动animation 
				// Completion posts to mHandler, which sets the still voice icon.
				PlayerControl.getInstance(mActivity).setOnPlayCompletion(new PlayerControl.OnPlayCompletion() {
					
					@Override
					public void onPlayCompletion() {
						mHandler.sendEmptyMessage(0);
						if (animationDrawable!=null) {
							animationDrawable.stop();
							animationDrawable = null;
						}
					}
				});
				// With no recording the animation still starts but nothing is prepared. An
				// IllegalStateException from prepared is caught and ignored.
				if (!TextUtils.isEmpty(audioPath)) {
					 try {
					 		PlayerControl.getInstance(mActivity).prepared(audioPath);
					 } catch (IllegalStateException e) {

					 }
				}
			}else if(v.getId() == R.id.voice_record_ll){
				
			}else if (v.getId() == R.id.hospital_cancle_tv) {
				// Cancel keeps selectHosIndex and the hospital text as they were.
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				disHospitalDialog();
			} else if (v.getId() == R.id.hospital_ok_tv) {
				isMonth = false;
				// Takes the name at selectHosIndex, which onChanged keeps in step with the wheel.
				// If the wheel was never moved it is still 0 from the row tap, which is the first
				// hospital.
				hospital_tv
						.setText(hospitalWheelData.mHospitalDatas[selectHosIndex]);
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				disHospitalDialog();
				isMonth = false;
				// The department text is cleared for the new hospital, so the empty-text check
				// that follows is always true and the department dialog opens straight away when
				// data exists.
				depart_tv.setText("");
				if (hospitalWheelData != null
						&& hospitalWheelData.getmDepartDatasMap().size() > 0
						&& Utils.isEmpty(depart_tv.getText().toString().trim()))
					showDepartDialog();
			} else if (v.getId() == R.id.depart_cancle_tv) {
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				departWheel.setCurrentItem(0);
				disDepartDialog();
			} else if (v.getId() == R.id.depart_ok_tv) {
				isMonth = false;
				depart_tv.setText(departs[selectDeparIndex]);
				// departId is looked up by the hospital wheel's item, from which updateDeparts built
				// departs (the row taps reset selectHosIndex), and the department index before it is
				// reset below. This relies on departs listing a hospital's departments in the same
				// order as departmentList.
				departId=hospitalRes.dataList.get(hospitalWheel.getCurrentItem()).departmentList.get(selectDeparIndex).id;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				departWheel.setCurrentItem(0);
				disDepartDialog();
				// After a department is chosen, the time dialog opens next for every type except
				// "3" and "4", and only while no time has been chosen yet.
				if (serviceType.equals("1") && Utils.isEmpty(time_tv.getText().toString().trim())) {
					isMonth = true;
					showTimeDialog();
				} else if(!serviceType.equals("3")	&&!serviceType.equals("4") && Utils.isEmpty(time_tv.getText().toString().trim())){
					isMonth = true;
					showTimeDialog();
				}
				
			} else if (v.getId() == R.id.date_ok_tv) {
				// The year is that of the chosen day, the day entries running from tomorrow, so a
				// January day picked in December gets the next year. Only the month and day come
				// from the day entry. For the entry "3月15日", "月" becomes "-" and "日" is dropped, so
				// serverOn is that year followed by "-3-15".
				final Calendar c = Calendar.getInstance();
				// Day entry i is taken as i+1 days from today, so index 0 is tomorrow, and that
				// date's year prefixes the month and day text.
				c.add(Calendar.DAY_OF_MONTH, selectDayIndex + 1);
				time_tv.setText(c.get(Calendar.YEAR) + "-"
						+ dateWheelData.mDayDatas[selectDayIndex].replace("月", "-").replace("日", "")
						+ "  " + times[selectTimeIndex]);
				serverOn =c.get(Calendar.YEAR) + "-"+ dateWheelData.mDayDatas[selectDayIndex].replace("月", "-").replace("日", "");
				// "上午", "下午" and "全天" map to serverTime "1", "2" and "3". Any other slot text
				// leaves serverTime as it was, while the row still shows that text.
				if(times[selectTimeIndex].equals("上午")){
					serverTime ="1";
				}else if(times[selectTimeIndex].equals("下午")){
					serverTime ="2";
				}else if(times[selectTimeIndex].equals("全天")){
					serverTime ="3";
				}
				// Indexes and wheels go back to 0 for the next opening.
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				day_wheel.setCurrentItem(0);
				time_wheel.setCurrentItem(0);
				disTimeDialog();
			} else if (v.getId() == R.id.date_pre_tv) {
				// Closing without confirming keeps the earlier time text, serverOn and serverTime.
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				day_wheel.setCurrentItem(0);
				time_wheel.setCurrentItem(0);
				disTimeDialog();
			}
			
		}
	   
	};
	  /**
	   * After the base setup, sets the image, visible rows and hints for the service type; submit
	   * repeats some of the same visibility changes. It then starts the hospital load.
	   */
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setRightView(headView);
			setRightButtonEnabled(true);
			if(serviceType.equals("1")){
				img.setImageResource(R.drawable.img_plus_number);
			}else if(serviceType.equals("3")){
				img.setImageResource(R.drawable.img_bed);
				depart_ll.setBackgroundResource(R.drawable.view_bottom_bg);
				time_ll.setVisibility(View.GONE);
				doctor_ll.setVisibility(View.GONE);
				tip_one_tv.setVisibility(View.VISIBLE);
				tip_two_tv.setVisibility(View.VISIBLE);
				hospital_tv.setHint(getString(R.string.find_doctor_new_one_hospital_value));
				depart_tv.setHint(getString(R.string.find_doctor_new_one_depart_value));
			}else if(serviceType.equals("4")){
				img.setImageResource(R.drawable.img_doctor);
				time_ll.setVisibility(View.GONE);
				hospital_tv.setHint(getString(R.string.find_doctor_new_two_hospital_value));
				depart_tv.setHint(getString(R.string.find_doctor_new_two_depart_value));
				doctor_tv.setHint(getString(R.string.find_doctor_new_two_doctor_value));
			}else{
				// Only this branch, for types other than "1", "3" and "4", hides the
				// service-detail link.
				right_tv.setVisibility(View.GONE);
				img.setImageResource(R.drawable.img_eles);
				time_ll.setBackgroundResource(R.drawable.view_bottom_bg);
				doctor_ll.setVisibility(View.GONE);
				hospital_tv.setHint(getString(R.string.find_diagnosis_hospital_value));
				depart_tv.setHint(getString(R.string.find_diagnosis_depart_value));
				time_tv.setHint(getString(R.string.find_diagnosis_time_value));
			}
			// Passes this activity as the INetAsyncTask whose start() loads the hospitals.
			tryStartNetTack(this);
	    }

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	/**
	 * The field is never assigned, so this always returns true.
	 */
	@Override
	public boolean isStop() {
		return !isStop;
	}

	/**
	 * Shows the loading view, then asks MainPresenter for the hospitals of the saved region.
	 * hospitalRes is stored for any HospitalRes, but the hospital and date wheel data are rebuilt
	 * only when its status is 1.
	 */
	@Override
	public void start() {
		showLoadingView();
		MainPresenter.hospitalPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... objects) {
				hideLoadAndRetryView();
				if (objects[0] instanceof HospitalRes) {
					hospitalRes = (HospitalRes) objects[0];
					if (hospitalRes != null && hospitalRes.status == 1) {
						hospitalWheelData = new HospitalWheelData(hospitalRes);
						hospitalWheelData.initHospital();
						dateWheelData = new DateWheelData();
						dateWheelData.initDate();
					}
				} else {
					// No answer came (the presenter hands on null), so the screen's network message shows.
					dispatchErrorNetWorkView();
				}
			}

			@Override
			public void onFailUI(Object... objects) {
			}

			@Override
			public boolean onPreRun() {
				return true;
			}
		}, SessionManager.getInstance(mActivity).loadRegionId());
	}

	/**
	 * Updates the shared index of whichever wheel moved and recolours its items. A hospital move
	 * resets the department index but does not rebuild the department list; that happens only when
	 * showDepartDialog calls updateDeparts.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
		if (wheel == hospitalWheel) {
			selectHosIndex = newValue;
			selectDeparIndex = 0;
			String currentText_pro = hospitalWheelData.mHospitalDatas[newValue];
			setProvinceColor(currentText_pro, hospitalAdapter);
		} else if (wheel == departWheel) {
			selectDeparIndex = newValue;
			String currentText_city = departs[newValue];
			setCityColor(currentText_city, departAdapter);
		} else if (wheel == day_wheel) {
			// Runs before the indexes change and reads day_wheel's own current item, not
			// selectDayIndex. It rewinds the times wheel to 0, which is why selectTimeIndex also
			// goes back to 0.
			updateTimes();
			selectDayIndex = newValue;
			selectTimeIndex = 0;
			String currentText_day = dateWheelData.mDayDatas[newValue];
			String currentText_time = times[0];
			setDayColor(currentText_day, dayAdapter);
			setTimeColor(currentText_time, timeAdapter);
		} else if (wheel == time_wheel) {
			selectTimeIndex = newValue;
			String currentText_time = times[newValue];
			setTimeColor(currentText_time, timeAdapter);
		}
	}

	/**
	 * Colours each item view the adapter reports green (0xff12bc92) when its text equals the given
	 * text, and grey (0xff585858) otherwise, so duplicate names all turn green. The other three
	 * colour methods apply the same rule to other adapter lists.
	 */
	public void setProvinceColor(String curriteItemText,
			ArrayWheelAdapter<String> adpater) {
		ArrayList<View> arrayList = adpater.getProvinceListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	/**
	 * Same rule on the adapter's city list, used for the department wheel.
	 */
	public void setCityColor(String curriteItemText,
			ArrayWheelAdapter<String> adpater) {
		ArrayList<View> arrayList = adpater.getCityListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	/**
	 * Same rule on the adapter's day list.
	 */
	public void setDayColor(String curriteItemText, ArrayWheelAdapter<String> adpater) {
		ArrayList<View> arrayList = adpater.getDayListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	/**
	 * Same rule on the time list. Callers pass times[0] after a day change because the times wheel
	 * is rewound to 0.
	 */
	public void setTimeColor(String curriteItemText,
			ArrayWheelAdapter<String> adpater) {
		ArrayList<View> arrayList = adpater.getTimeListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff12bc92);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	/**
	 * Looks up the departments by the hospital name at the hospital wheel's current item, so the
	 * hospital dialog must have been built first. A hospital with no entry gets one empty item,
	 * which keeps the wheel and departs[0] valid.
	 */
	private void updateDeparts() {
		int pCurrent = hospitalWheel.getCurrentItem();
		departs = hospitalWheelData.getmDepartDatasMap().get(
				hospitalWheelData.mHospitalDatas[pCurrent]);
		if (departs == null) {
			departs = new String[] { "" };
		}
		departAdapter = new ArrayWheelAdapter<String>(this, departs);
		departWheel.setViewAdapter(departAdapter);
		departWheel.setCurrentItem(0);
	}

	/**
	 * Same pattern for the slots of the day at day_wheel's current item. An unknown day gets one
	 * empty slot.
	 */
	private void updateTimes() {
		int pCurrent = day_wheel.getCurrentItem();
		times = dateWheelData.getmDayDatasMap().get(dateWheelData.mDayDatas[pCurrent]);
		if (times == null) {
			times = new String[] { "" };
		}
		
		timeAdapter = new ArrayWheelAdapter<String>(this, times);
		time_wheel.setViewAdapter(timeAdapter);
		time_wheel.setCurrentItem(0);
	}

	/**
	 * Builds a new bottom dialog and wheel on every call, and builds nothing when
	 * Utils.isFastDoubleClick() is true. The wheel starts at item 0 and is not recoloured until
	 * the first change or the end of a scroll.
	 */
	public void showHospitalDialog() {
		if (!Utils.isFastDoubleClick()) {
			hospitalDialog = new Dialog(this, R.style.CustomDialog);
			hospitalDialog.setContentView(R.layout.dialog_hospital_new_confirm);
			
			hospital_cancle_tv = (TextView) hospitalDialog
					.findViewById(R.id.hospital_cancle_tv);
			hospital_ok_tv = (TextView) hospitalDialog
					.findViewById(R.id.hospital_ok_tv);
			hospitalWheel = (WheelView) hospitalDialog
					.findViewById(R.id.hospital_wheel);
			hospitalDialog.setCanceledOnTouchOutside(true);
			hospital_cancle_tv.setOnClickListener(ol);
			hospital_ok_tv.setOnClickListener(ol);
			hospitalWheel.addChangingListener(this);
			
			hospitalAdapter = new ArrayWheelAdapter<String>(this,
					hospitalWheelData.mHospitalDatas);
			hospitalWheel.setViewAdapter(hospitalAdapter);
			hospitalWheel.setVisibleItems(6);
			hospitalWheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Recolours from selectHosIndex, which onChanged updated during the scroll.
					String currentText_pro = hospitalWheelData.mHospitalDatas[selectHosIndex];
					setProvinceColor(currentText_pro, hospitalAdapter);
				}
			});
			// Full width, content height, pinned to the bottom with the mystyle animation. The
			// other two dialogs use the same window setup.
			Window window = hospitalDialog.getWindow();
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			hospitalDialog.show();
		}
	}

	public void showDepartDialog() {
		if (!Utils.isFastDoubleClick()) {
			// hospitalWheel is null until the hospital dialog has been shown once. After that it
			// keeps the last wheel even once that dialog is closed, and its current item picks the
			// departments.
			if(hospitalWheel==null){
				Toast.makeText(
						mActivity,
						getString(R.string.find_diagnosis_hospital_error_value),
						Toast.LENGTH_SHORT).show();
			}else{
				departDialog = new Dialog(this, R.style.CustomDialog);
				departDialog.setContentView(R.layout.dialog_depart_new_confirm);
				depart_cancle_tv = (TextView) departDialog.findViewById(R.id.depart_cancle_tv);
				depart_ok_tv = (TextView) departDialog.findViewById(R.id.depart_ok_tv);
				departWheel = (WheelView) departDialog.findViewById(R.id.depart_wheel);
				departDialog.setCanceledOnTouchOutside(true);
				depart_cancle_tv.setOnClickListener(ol);
				depart_ok_tv.setOnClickListener(ol);
				departWheel.addChangingListener(this);
				// Sets the adapter and item 0 before the scroll listener is added.
				updateDeparts();
				departWheel.setVisibleItems(6);
				departWheel.addScrollingListener(new OnWheelScrollListener() {
	
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}
	
					@Override
					public void onScrollingFinished(WheelView wheel) {
						String currentText_city = departs[selectDeparIndex];
						setCityColor(currentText_city, departAdapter);
					}
				});
				Window window = departDialog.getWindow();
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle);
				departDialog.show();
			}
		}
	}

	/**
	 * Nulls the dialog so a second dismiss does nothing. The wheel field is kept for
	 * showDepartDialog.
	 */
	public void disHospitalDialog() {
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

	/**
	 * The day wheel gets its adapter before updateTimes runs, because updateTimes reads the day
	 * wheel's current item to pick the slots.
	 */
	public void showTimeDialog() {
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
					// Resets the time colour to times[0] because a day change rewinds the times
					// wheel.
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
	  * Recordings go to the message audio directory, and mMaxDurationSize is 60*1000 = 60000.
	  */
	 @Override
		public void setRecorderParams(RecorderButton.RecorderParams params) {
			params.mDialogStyle = R.style.DialogRecorderButton;
			params.mFileDir = Utils.getInstance().getMsgAudioDir()+File.separator;
			params.mFileName = Utils.getInstance().getMsgAudioDir()+File.separator;
			params.mMaxDurationSize = 60*1000;
			params.mNormalBg = R.drawable.order_icon_speak;
			params.mPressBg = R.drawable.order_icon_speak_pressed;
		}

		/**
		 * duration is kept as a string. An empty or missing file shows the error toast and keeps
		 * the earlier recording as audioFile (null when there is none). Only a non-empty file
		 * switches to the playback row and sets audioFile, audioPath and timeLong, and the label reads, for
		 * example, "12''" for 12.
		 */
		@Override
		public void onRecorderFinish(String filePath, long durationMillis,
				long duration) {
			// Both error cases leave the speak row visible and the earlier values unchanged.
			File file=new File(filePath);
			if(file.exists()){
				if(file.length()<=0){
					Toast.makeText(mActivity,mActivity.getString(R.string.find_doctor_audio_error_value),Toast.LENGTH_LONG).show();
				}else{
					voice_ll.setVisibility(View.VISIBLE);
					speak_ll.setVisibility(View.GONE);
					time_voice_tv.setText(duration+"''");
					timeLong=duration+"";
					this.audioPath = filePath;
					audioFile=file;
				}
		    }else{
		    	Toast.makeText(mActivity,mActivity.getString(R.string.find_doctor_audio_error_value),Toast.LENGTH_LONG).show();
		    }
		}
		/**
		 * Created with the activity, so handleMessage sets the still voice icon on the thread that
		 * built the activity, wherever completion is reported from.
		 */
		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				voice_img.setImageResource(R.drawable.order_icon_voice_three);
			}
		};
		/**
		 * The main_find_doctor_value extra, or empty without extras.
		 */
		@Override
		protected String getContentTitle() {
			return title;
		}
		/**
		 * Resets the shared wheel indexes and isMonth, and stops the PlayerControl instance so
		 * playback ends with the screen.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			selectHosIndex = 0;
			selectDeparIndex = 0;
			selectDayIndex = 0;
			selectTimeIndex = 0;
			isMonth = false;
			PlayerControl.getInstance(mActivity).onStop();
		}
}
