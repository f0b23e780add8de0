/*
 * Runs a three-step screen for booking a doctor visit: pick a hospital and department, then a day
 * and time slot, then optionally name a doctor, pick a price type and record a voice note before
 * submitting an order. start() sends two requests through MainPresenter, one for hospitals and one
 * for price types, and their callbacks fill the wheel data that the two bottom dialogs read. Taps
 * on most views go to the listener ol, and step_index (1 to 3) decides which steps may open;
 * confirming a hospital moves it to 2 and confirming a time moves it to 3. The chosen wheel
 * positions live in shared index fields that are set back to 0 whenever a dialog opens, is
 * cancelled or is confirmed. Submitting sends the collected strings and the audio file through
 * OrderPresenter and, on success, opens PushDoctorActivity with the result.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.MainPresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.HospitalRes;
import com.dalribex.android.client.service.model.QuoteTypeData;
import com.dalribex.android.client.service.model.QuoteTypeRes;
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
 * Serves as its own network task (handed to tryStartNetTack in onCreate), as the change listener
 * for all four wheels, and as the finish listener for the recorder button.
 */
public class FindDoctorActivity extends BaseActivity implements INetAsyncTask,OnWheelChangedListener,RecorderButton.OnRecorderFinishListener{

	private AnimationDrawable animationDrawable;
	private View view;
	private Button hospital_btn,time_btn,distribute_btn,btn,save_btn;
	private TextView hospital_tv,time_tv,distribute_tv,doctor_tv,speak_tv,time_voice_tv,quote_tv;
	private TextView cancle_tv,ok_tv,date_ok_tv,date_pre_tv;
	private LinearLayout distribute_ll,doctor_ll,voice_linearLayout,voice_ll;
	private RelativeLayout str_rl;
	private ImageView doctor_img,voice_img,one_img,two_img;
	private RecorderButton speak_btn;
	private Dialog hospitalDialog,timeDialog;
	private WheelView hospitalWheel,departWheel,day_wheel,time_wheel;
	private ArrayWheelAdapter<String> hospitalAdapter,departAdapter,dayAdapter,timeAdapter;
	/**
	 * These three values are used only as view tags on the step buttons; the step checks below
	 * compare step_index with the literals 0x01 to 0x03 instead.
	 */
	public final int step_one = 0x01;
	public final int step_two = 0x02;
	public final int step_three = 0x03;
	/**
	 * Stays 1 until ok_tv confirms a hospital, becomes 2 there and 3 when date_ok_tv confirms a
	 * time; only onDestroy sets it back to 1.
	 */
	private int step_index = 0x01;
	/**
	 * Never assigned in this class, so it stays false and isStop() returns true.
	 */
	private boolean isStop;
	private HospitalRes hospitalRes;
	/**
	 * The strings below are the order fields sent on submit; each keeps "" until its own step sets
	 * it.
	 */
	private String audioPath = ""; 
	private String departId="";
	private String doctor="";
	private String serverOn="";
	private String serverTime="";
	private String timeLong = "";
	private String quotedPriceId = "";
	/**
	 * Stays null until onRecorderFinish accepts a non-empty file; null makes the order's needsType
	 * "1", a file makes it "2".
	 */
	private File audioFile = null;
	private QuoteTypeRes quoteTypeRes;
	/**
	 * Position in the price-type list of the entry titled "指定专家", passed to the doctor dialog; it
	 * stays 0 when no entry matches.
	 */
	private int dialogDoctorIndex = 0;
	
	@Override
	protected View newContentView(Bundle savedInstanceState){
		view = getLayoutInflater().inflate(R.layout.activity_find_doctor,
                null);
		hospital_btn	= (Button)view.findViewById(R.id.hospital_btn);
		time_btn 		= (Button)view.findViewById(R.id.time_btn);
		distribute_btn	= (Button)view.findViewById(R.id.distribute_btn);
		btn 			= (Button)view.findViewById(R.id.btn);
		save_btn		= (Button)view.findViewById(R.id.save_btn);
		
		hospital_tv		= (TextView)view.findViewById(R.id.hospital_tv);
		time_tv 		= (TextView)view.findViewById(R.id.time_tv);
		distribute_tv	= (TextView)view.findViewById(R.id.distribute_tv);
		doctor_tv 		= (TextView)view.findViewById(R.id.doctor_tv);
		speak_tv 		= (TextView)view.findViewById(R.id.speak_tv);
		time_voice_tv 	= (TextView)view.findViewById(R.id.time_voice_tv);
		quote_tv 		= (TextView)view.findViewById(R.id.quote_tv);
		
		
		distribute_ll 	= (LinearLayout)view.findViewById(R.id.distribute_ll);
		doctor_ll 		= (LinearLayout)view.findViewById(R.id.doctor_ll);
		voice_linearLayout	= (LinearLayout)view.findViewById(R.id.voice_linearLayout);
		voice_ll		= (LinearLayout)view.findViewById(R.id.voice_ll);
		str_rl			= (RelativeLayout)view.findViewById(R.id.str_rl);
		
		doctor_img		= (ImageView)view.findViewById(R.id.doctor_img);
		speak_btn 		= (RecorderButton)view.findViewById(R.id.speak_btn);
		voice_img 		= (ImageView)view.findViewById(R.id.voice_img);
		
		one_img			= (ImageView)view.findViewById(R.id.one_img);
		two_img			= (ImageView)view.findViewById(R.id.two_img);
		
		// The step buttons and their text labels share one listener, so tapping either the button
		// or the label opens the same step.
		hospital_btn.setOnClickListener(ol);
		time_btn.setOnClickListener(ol);
		distribute_btn.setOnClickListener(ol);
		btn.setOnClickListener(ol);
		doctor_ll.setOnClickListener(ol);
		// Finished recordings are reported to onRecorderFinish below.
		speak_btn.setOnRecorderListener(this, false);
		voice_linearLayout.setOnClickListener(ol);
		save_btn.setOnClickListener(ol);
		
		hospital_tv.setOnClickListener(ol);
		time_tv.setOnClickListener(ol);
		distribute_tv.setOnClickListener(ol);
		
		// The click listener picks its branch by view id, so these tags are not read in this
		// class.
		hospital_btn.setTag(step_one);
		time_btn.setTag(step_two);
		distribute_btn.setTag(step_three);
		
		return view;
	}

	
	/**
	 * Hands this activity, as an INetAsyncTask, to the base class's network start; start() below
	 * issues the data requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		tryStartNetTack(this);
	}
	
	@Override
	public boolean isNeedReStart() {
		return false;
	}

	/**
	 * Returns the negation of the field, which is never set here, so the result is true.
	 */
	@Override
	public boolean isStop() {
		return !isStop;
	}

	/**
	 * Fires two independent requests whose callbacks may arrive in either order. Only the hospital
	 * callback hides the loading view, so the price-type request never changes it.
	 */
	@Override
	public void start() {
		showLoadingView();
		MainPresenter.hospitalPresenter(new BasePresenter.ILoadDataUIRunnadle(){
			@Override
			public boolean onPreRun() {
				return true;
			}
			@Override
			public void onPostRun(Object... params) {
				hideLoadAndRetryView();
				if (params[0] instanceof HospitalRes) {
					hospitalRes = (HospitalRes) params[0];
					// Wheel data is built only for status 1. Otherwise hospitalWheelData stays
					// null, and every path that opens the hospital dialog checks it first.
					if (hospitalRes != null && hospitalRes.status == 1) {		
						hospitalWheelData = new HospitalWheelData(hospitalRes);
						hospitalWheelData.initHospital();
						// The date wheel data is created only here, so the time dialog depends on
						// the hospital request succeeding.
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
		}, "");
		MainPresenter.quoteTypePresenter(new BasePresenter.ILoadDataUIRunnadle(){
			@Override
			public boolean onPreRun() {
				return true;
			}
			@Override
			public void onPostRun(Object... params) {
				if (params[0] instanceof QuoteTypeRes) {
					quoteTypeRes = (QuoteTypeRes) params[0];
					// Drops every entry whose isShow is "0". After a removal, size and i are both
					// lowered, so the entry that slid into slot i is checked next. Example: [A
					// "1", B "0", C "1"]: at i=1 B is removed, size becomes 2, i returns to 0 and
					// then steps to 1, where C is checked.
					int size = quoteTypeRes.dataList.size();
					for(int i=0;i<size;i++){
						QuoteTypeData quoteTypeData = quoteTypeRes.dataList.get(i);
						// dialogDoctorIndex takes the value of i at the moment of the scan, before
						// any later removals.
						if(quoteTypeData.professionalTitle.equals("指定专家")){
							dialogDoctorIndex = i;
						}
						if(!TextUtils.isEmpty(quoteTypeData.isShow)){ //展示0不展示1展示
							if(quoteTypeData.isShow.equals("0")){
								quoteTypeRes.dataList.remove(i);
								size--;
								i--;
							}
						}
					}
				}
			}
			@Override
			public void onFailUI(Object... params) {
				
			}
		}, "1");
	}

	View.OnClickListener ol = new View.OnClickListener(){

		// Branches on the id of the tapped view. This covers the main screen views and also the
		// dialog buttons (cancle_tv, ok_tv, date_ok_tv, date_pre_tv), which get this listener each
		// time their dialog is built.
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.hospital_btn){ //step_one
				step_one();
			}else if(v.getId() == R.id.time_btn){ //step_two
				step_two();
			}else if(v.getId() == R.id.distribute_btn){ //step_three
				step_three();
			}else if(v.getId() == R.id.hospital_tv){ //step_one
				step_one();
			}else if(v.getId() == R.id.time_tv){ //step_two
				step_two();
			}else if(v.getId() == R.id.distribute_tv){ //step_three
				step_three();
			}else if(v.getId() == R.id.btn){
				// The main button clears all four selections, then its current text decides which
				// dialog opens.
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				// With the hospital label the hospital dialog opens only once hospital data is
				// loaded with at least one department entry; with any other label the time dialog
				// opens.
				if(btn.getText().toString().equals(getString(R.string.find_doctor_btn_hospital_value))){ //医院
					isMonth = false;
					if(hospitalWheelData != null && hospitalWheelData.getmDepartDatasMap().size() > 0){ 
						showHospitalDialog();
					}
				}else{ //时间
					isMonth = true;
					showTimeDialog();
				}
			}else if(v.getId() == R.id.cancle_tv){
				// Cancel in the hospital dialog: selections and both wheels return to their first
				// items before the dialog closes.
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				hospitalWheel.setCurrentItem(0);
				departWheel.setCurrentItem(0);
				disHospitalDialog();
			}else if(v.getId() == R.id.ok_tv){
				// Confirm in the hospital dialog: shows "hospital\ndepartment", looks up the
				// department id and unlocks step two.
				isMonth = true;
				// The save branch later splits this text at its last newline into hospital and
				// department names, so the two-line form must stay.
				hospital_tv.setText(hospitalWheelData.mHospitalDatas[selectHosIndex]+"\n"+departs[selectDeparIndex]);
				// The id is read from hospitalRes with the same two indices as the wheels, so the
				// wheel order has to match hospitalRes.dataList and each departmentList.
				departId = hospitalRes.dataList.get(selectHosIndex).departmentList.get(selectDeparIndex).id;
				time_btn.setBackgroundResource(R.drawable.step_green_bg);
				time_btn.setTextColor(getResources().getColor(R.color.white));
				
				time_tv.setTextColor(getResources().getColor(R.color.text_green));
				one_img.setBackgroundResource(R.color.text_green);
				
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				hospitalWheel.setCurrentItem(0);
				departWheel.setCurrentItem(0);
				disHospitalDialog();
				// Moves on to step two and opens the time dialog at once, switching the main
				// button to its time label.
				step_index = 0x02;
				showTimeDialog();
				btn.setText(getString(R.string.find_doctor_btn_time_value));
			}else if(v.getId() == R.id.date_ok_tv){
				
				// Confirm in the time dialog: hides the step-one area, stores the date and slot,
				// and unlocks step three.
				str_rl.setVisibility(View.GONE);
				// The day labels run from tomorrow, so the chosen day's year is next year for a
				// January day picked in December.
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DAY_OF_MONTH, selectDayIndex + 1);
				time_tv.setText(day.get(Calendar.YEAR)+"-"+dateWheelData.mDayDatas[selectDayIndex].replace("月", "-").replace("日","") +"\n"+times[selectTimeIndex]);
				
				
				// A day label of the form "M月D日" becomes "YYYY-M-D": "月" turns into "-", "日" is
				// dropped, and the year is the chosen day's.
				serverOn = day.get(Calendar.YEAR)+"-"+dateWheelData.mDayDatas[selectDayIndex].replace("月", "-").replace("日","");
				
				
				// These labels must match the time wheel entries (DateWheelData) exactly. They map
				// to the codes 1, 2 and 3; any other label leaves serverTime at its previous value.
				if(times[selectTimeIndex].equals("上午")){
					serverTime = "1";
				}else if(times[selectTimeIndex].equals("下午")){
					serverTime = "2";
				}else if(times[selectTimeIndex].equals("全天")){
					serverTime = "3";
				}
				
				// Shows step three as reached: the step button turns green and the line between
				// the steps is coloured.
				distribute_btn.setBackgroundResource(R.drawable.step_green_bg);
				distribute_btn.setTextColor(getResources().getColor(R.color.white));
				
				distribute_tv.setTextColor(getResources().getColor(R.color.text_green));
				two_img.setBackgroundResource(R.color.text_green);
				
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				// From here step_two and step_three both let the user back in, and the button is
				// swapped for the distribute section.
				step_index = 0x03;
				
				day_wheel.setCurrentItem(0);
				time_wheel.setCurrentItem(0);
				disTimeDialog();
				btn.setVisibility(View.GONE);
				distribute_ll.setVisibility(View.VISIBLE);
			}else if(v.getId() == R.id.date_pre_tv){
				// Back from the time dialog: reopens the hospital dialog but leaves step_index
				// alone, so a hospital confirmed earlier stays until ok_tv runs again.
				str_rl.setVisibility(View.VISIBLE);
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
				day_wheel.setCurrentItem(0);
				time_wheel.setCurrentItem(0);
				disTimeDialog();
				if (hospitalWheelData != null && hospitalWheelData.getmDepartDatasMap().size() > 0) {
					showHospitalDialog();
				}
				btn.setText(getString(R.string.find_doctor_btn_hospital_value));
			}else if(v.getId() == R.id.doctor_ll){//指定医生
				// Until price-type data has arrived the doctor row does nothing when tapped.
				if (quoteTypeRes != null) {
					CommonUtil.commonReplyDialog(FindDoctorActivity.this, null, quoteTypeRes.dataList,dialogDoctorIndex, new CommonUtil.ConfirmResultListener() {
						@Override
						public void onClick(String editText,int index) {
							// The toast only warns; the trimmed text is still stored and displayed
							// below.
							if(editText.trim().length() > 10){
								Toast.makeText(mActivity, getString(R.string.find_doctor_doctor_error_value), Toast.LENGTH_SHORT).show();
							}
							doctor = editText.trim();
							// An empty name returns the row to its default label, icon and grey
							// colour, and doctor is sent as "".
							if(!TextUtils.isEmpty(editText.trim())){
								doctor_img.setImageResource(R.drawable.order_icon_doctor_pressed);
								doctor_tv.setText(editText.trim());
								doctor_tv.setTextColor(getResources().getColor(R.color.text_green));
							}else{
								doctor_img.setImageResource(R.drawable.order_icon_doctor);
								doctor_tv.setText(getString(R.string.find_doctor_distribute_doctor_value));
								doctor_tv.setTextColor(getResources().getColor(R.color.grey_height_small));
							}
							// A negative index leaves the shown price and quotedPriceId as they
							// were.
							if (index >= 0) {
								quote_tv.setText(quoteTypeRes.dataList.get(index).price+"元");
								quotedPriceId = quoteTypeRes.dataList.get(index).id;
							}
						}
					}, null);
				}
			}else if(v.getId() == R.id.voice_linearLayout){//播放声音
				// Resets the shared player if it is already playing or prepared, so a new tap
				// starts the clip again from a fresh state.
				if (PlayerControl.getInstance(mActivity).isAlreadyPlaying() || PlayerControl.getInstance(mActivity).isInit()) {
					PlayerControl.getInstance(mActivity).reset();
				}
				// The background is cleared so the frame animation shows; the completion callback
				// stops it and restores the still voice icon.
				voice_img.setBackgroundResource(0);
				voice_img.setImageResource(R.drawable.vedio_animation);
				animationDrawable = (AnimationDrawable)voice_img.getDrawable();  
				animationDrawable.start();
				PlayerControl.getInstance(mActivity).setOnPlayCompletion(new PlayerControl.OnPlayCompletion() {
					@Override
					public void onPlayCompletion() {
						voice_img.setImageResource(R.drawable.order_icon_voice_three);
						if (animationDrawable != null) {
							animationDrawable.stop();
							animationDrawable = null;
						}
					}
				});
				// Without a recording nothing is prepared. An IllegalStateException from
				// prepared() is caught and ignored.
				if(!TextUtils.isEmpty(audioPath)){
					try {
						PlayerControl.getInstance(mActivity).prepared(audioPath);
					} catch (IllegalStateException e) {
						
					}
				}
			}else if(v.getId() == R.id.save_btn){//保存
				// With no stored token the login screen opens instead, and the form stays as it
				// is.
				if(TextUtils.isEmpty(SessionManager.getInstance(FindDoctorActivity.mActivity).loadToken())){
					Intent intent_login = new Intent(FindDoctorActivity.this, LoginActivity.class);
					startActivity(intent_login);
				}else{
					String needsType = "";
					if(audioFile != null){
						needsType = "2";
					}else{
						needsType = "1";
					}
					showWaittingDialog();
					// Arguments are positional; the string fields collected by the steps fill
					// their slots and the fixed literals are passed through unchanged.
					OrderPresenter.submitOrderVedioPresenter(new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public boolean onPreRun() {
							return true;
						}

						@Override
						public void onPostRun(Object... params) {
							// The waiting dialog closes first, whatever the outcome.
							dissWaittingDialog();
							if (params[0] instanceof SubmitOrderRes) {
								SubmitOrderRes submitOrderRes = (SubmitOrderRes) params[0];
								// On status 1 the order data is filled in with the names on
								// screen, PushDoctorActivity opens with it, and this screen
								// finishes.
								if (submitOrderRes.status == 1) {
									
									Toast.makeText(mActivity, submitOrderRes.data.msg, Toast.LENGTH_LONG).show();
									
									
									
									Intent intent = new Intent(FindDoctorActivity.this, PushDoctorActivity.class);
									// When no doctor was entered, this is the row's default label
									// rather than an empty string.
									submitOrderRes.data.expert = doctor_tv.getText().toString();
									// Splits the text that ok_tv built. Example: "A医院\n内科" gives
									// hospitalName "A医院" and, in the next line, departmentName
									// "内科".
									submitOrderRes.data.hospitalName = hospital_tv.getText().toString().substring(0,hospital_tv.getText().toString().lastIndexOf("\n"));
									
									submitOrderRes.data.departmentName = hospital_tv.getText().toString().substring(hospital_tv.getText().toString().lastIndexOf("\n")+1,hospital_tv.getText().toString().length());
									submitOrderRes.data.needs = audioPath;
									
									intent.putExtra("push_doctor_value", submitOrderRes.data);
									startActivity(intent);
									finish();
									
								} else {
									Toast.makeText(mActivity, submitOrderRes.message,Toast.LENGTH_LONG).show();
									// For error codes 2000 and 1000 the stored token is cleared
									// and the login screen opens, after the server message has
									// been shown.
									if(submitOrderRes.errCode == 2000 || submitOrderRes.errCode == 1000){
										SessionManager.getInstance(FindDoctorActivity.mActivity).saveToken("");
										Intent intent = new Intent(FindDoctorActivity.mActivity, LoginActivity.class);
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
					}, SessionManager.getInstance(FindDoctorActivity.mActivity).loadToken(),"1","",
							departId,doctor,serverOn,serverTime,"","","1",timeLong,audioFile,quotedPriceId,"",needsType,"","1");
				}
			}
		}
	};
	
	/**
	 * A hospital change rebuilds the department list first, so departs[0], used just below,
	 * belongs to the new hospital; a day change does the same for times. The department and time
	 * indices go back to 0 because their wheels are reset to the first item.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(wheel == hospitalWheel){
			updateDeparts();
			selectHosIndex = newValue;
			selectDeparIndex = 0;
			setProvinceColor(hospitalWheelData.mHospitalDatas[newValue] , hospitalAdapter);  
			setCityColor(departs[0] , departAdapter); 
		}else if(wheel == departWheel){
			selectDeparIndex = newValue;
			setCityColor(departs[newValue] , departAdapter); 
		}else if(wheel == day_wheel){
			updateTimes();
			//点击按钮 获取新数据
			selectDayIndex = newValue;
			selectTimeIndex = 0;
			//设置点击颜色
			setDayColor(dateWheelData.mDayDatas[newValue], dayAdapter);
			setTimeColor(times[0], timeAdapter);
		}else if(wheel == time_wheel){
			selectTimeIndex = newValue;
			//设置点击颜色
			setTimeColor(times[newValue], timeAdapter);
		}
	}

	/**
	 * Colours each view the adapter hands back: the one whose text equals the given text turns
	 * green (0xff12bc92), all others grey (0xff585858). Matching is by text, so equal labels are
	 * all highlighted. The three methods below follow the same steps on the adapter's other view
	 * lists.
	 */
	public void setProvinceColor(String curriteItemText,ArrayWheelAdapter<String> adapter){
		ArrayList<View> arrayList = adapter.getProvinceListView();
		int size = arrayList.size();
		for(int i=0;i<size;i++){
			TextView textvew =(TextView) arrayList.get(i);
			String currentText=textvew.getText().toString();    
			if(curriteItemText.equals(currentText))    
			{    
				textvew.setTextColor(0xff12bc92);    
			}else{    
				textvew.setTextColor(0xff585858);    
			}    
		}
	}

	/**
	 * Same highlighting over the adapter's city view list, used for the department wheel.
	 */
	public void setCityColor(String curriteItemText,ArrayWheelAdapter<String> adapter){
		ArrayList<View> arrayList = adapter.getCityListView();
		int size = arrayList.size();
		for(int i=0;i<size;i++){
			TextView textvew =(TextView) arrayList.get(i);
			String currentText=textvew.getText().toString();    
			if(curriteItemText.equals(currentText))    
			{    
				textvew.setTextColor(0xff12bc92);    
			}else{    
				textvew.setTextColor(0xff585858);    
			}
		}
	}

	/**
	 * Same highlighting over the adapter's day view list.
	 */
	public void setDayColor(String curriteItemText,ArrayWheelAdapter<String> adapter){
		ArrayList<View> arrayList = adapter.getDayListView();
		int size = arrayList.size();
		for(int i=0;i<size;i++){
			TextView textvew =(TextView) arrayList.get(i);
			String currentText=textvew.getText().toString();    
			if(curriteItemText.equals(currentText))    
			{    
				textvew.setTextColor(0xff12bc92);    
			}else{    
				textvew.setTextColor(0xff585858);    
			}    
		}
	}

	/**
	 * Same highlighting over the adapter's time view list.
	 */
	public void setTimeColor(String curriteItemText,ArrayWheelAdapter<String> adapter){
		ArrayList<View> arrayList = adapter.getTimeListView();
		int size = arrayList.size();
		for(int i=0;i<size;i++){
			TextView textvew =(TextView) arrayList.get(i);
			String currentText=textvew.getText().toString();    
			if(curriteItemText.equals(currentText))    
			{    
				textvew.setTextColor(0xff12bc92);    
			}else{    
				textvew.setTextColor(0xff585858);    
			}
		}
	}
	
	/** 
	 * 根据当前的医院，更新科室WheelView的信息 
	 */  
	private void updateDeparts() {  
		// Departments are looked up by the name of the hospital at the wheel's current item. A
		// missing entry becomes a single empty item, so departs[0] and the wheel stay valid.
		int pCurrent = hospitalWheel.getCurrentItem();  
		departs = hospitalWheelData.getmDepartDatasMap().get(hospitalWheelData.mHospitalDatas[pCurrent]);  
		if (departs == null) {  
			departs = new String[]{""};
		}  
		// A new adapter is built on every hospital change, and the colour methods read their view
		// lists from whichever adapter is current.
		departAdapter = new ArrayWheelAdapter<String>(this, departs);
		departWheel.setViewAdapter(departAdapter); 
		departWheel.setCurrentItem(0);  
	}  
	
	/** 
	 * 根据当前的日期，更新时间WheelView的信息 
	 */  
	private void updateTimes() {  
		// Slots are looked up by the label of the current day; a missing entry becomes a single
		// empty item, so times[0] stays valid.
		int pCurrent = day_wheel.getCurrentItem();  
		times = dateWheelData.getmDayDatasMap().get(dateWheelData.mDayDatas[pCurrent]);  
		if (times == null) {  
			times = new String[]{""};
		}  
		timeAdapter = new ArrayWheelAdapter<String>(this, times);
		time_wheel.setViewAdapter(timeAdapter);  
		time_wheel.setCurrentItem(0);  
	}
	
	/**
	 * Builds a new dialog and a new pair of wheels on every call, and attaches listeners to them.
	 * A fast repeated tap skips the whole call. Every caller first checks that hospitalWheelData
	 * is loaded with a non-empty department map.
	 */
	public void showHospitalDialog(){
		if(!Utils.isFastDoubleClick()){//快速点击判断
			// The wheels open at their first items, so the stored indices start there too, also
			// after a dialog closed by a tap outside it.
			selectHosIndex = 0;
			selectDeparIndex = 0;
			hospitalDialog = new Dialog(FindDoctorActivity.this, R.style.CustomDialog);
			hospitalDialog.setContentView(R.layout.dialog_hospital_confirm);
			cancle_tv = (TextView) hospitalDialog.findViewById(R.id.cancle_tv);
			ok_tv = (TextView) hospitalDialog.findViewById(R.id.ok_tv);
			hospitalWheel = (WheelView) hospitalDialog.findViewById(R.id.hospital_wheel);
			departWheel = (WheelView) hospitalDialog.findViewById(R.id.depart_wheel);
			
			hospitalDialog.setCanceledOnTouchOutside(true);//圆框外点击取消
			cancle_tv.setOnClickListener(ol);
			ok_tv.setOnClickListener(ol);
			
			hospitalWheel.addChangingListener(FindDoctorActivity.this);
			departWheel.addChangingListener(FindDoctorActivity.this);
			
			// The hospital column lists mHospitalDatas in order, so wheel position i matches
			// hospitalRes.dataList entry i for the id lookup in ok_tv.
			hospitalAdapter = new ArrayWheelAdapter<String>(FindDoctorActivity.this, hospitalWheelData.mHospitalDatas);
			hospitalWheel.setViewAdapter(hospitalAdapter);
			hospitalWheel.setVisibleItems(6);
			departWheel.setVisibleItems(6);
			updateDeparts();

			hospitalWheel.addScrollingListener(new OnWheelScrollListener() { 
				@Override   
				public void onScrollingStarted(WheelView wheel) {
					
				}   
				@Override   
				public void onScrollingFinished(WheelView wheel) {  
					// After a scroll the colours are redrawn from the stored indices; the
					// department column highlights its first entry because a hospital change
					// resets it.
					String currentText_pro = hospitalWheelData.mHospitalDatas[selectHosIndex];    
					String currentText_city = departs[0];    

					setProvinceColor(currentText_pro , hospitalAdapter);    
					setCityColor(currentText_city , departAdapter); 
				}    
			}); 
			
			departWheel.addScrollingListener(new OnWheelScrollListener() { 
				@Override   
				public void onScrollingStarted(WheelView wheel) {
					
				}   
				@Override   
				public void onScrollingFinished(WheelView wheel) {    
					String currentText_city = departs[selectDeparIndex];    
					setCityColor(currentText_city , departAdapter); 
				}    
			}); 
			
			// Sets the window to full width and pins it to the bottom of the screen with a custom
			// animation.
			Window window = hospitalDialog.getWindow();  
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
			window.setGravity(Gravity.BOTTOM);  
			window.setWindowAnimations(R.style.mystyle);  
			hospitalDialog.show();
		}
	}
	
	/**
	 * Dismisses and drops the dialog only while it is showing; the wheels keep their last
	 * references.
	 */
	public void disHospitalDialog(){
		if(hospitalDialog != null && hospitalDialog.isShowing()){
			hospitalDialog.dismiss();
			hospitalDialog = null;
		}
	}
	
	/**
	 * Built the same way as the hospital dialog, but from dateWheelData, with day and time wheels.
	 */
	public void showTimeDialog(){
		//日期
		if(!Utils.isFastDoubleClick()){
			selectDayIndex = 0;
			selectTimeIndex = 0;
			timeDialog = new Dialog(FindDoctorActivity.this, R.style.CustomDialog);
			timeDialog.setContentView(R.layout.dialog_time_confirm);
			
			date_ok_tv = (TextView) timeDialog.findViewById(R.id.date_ok_tv);
			date_pre_tv = (TextView) timeDialog.findViewById(R.id.date_pre_tv);
			day_wheel = (WheelView) timeDialog.findViewById(R.id.day_wheel);
			time_wheel = (WheelView) timeDialog.findViewById(R.id.time_wheel);
			
			
			timeDialog.setCanceledOnTouchOutside(true);//圆框外点击取消
			date_ok_tv.setOnClickListener(ol);
			date_pre_tv.setOnClickListener(ol);
			
			day_wheel.addChangingListener(FindDoctorActivity.this);
			time_wheel.addChangingListener(FindDoctorActivity.this);
			
			dayAdapter = new ArrayWheelAdapter<String>(FindDoctorActivity.this, dateWheelData.mDayDatas);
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
					String currentText_time = times[0];    

					setDayColor(currentText_day , dayAdapter);    
					setTimeColor(currentText_time , timeAdapter); 
				}    
			}); 
			
			time_wheel.addScrollingListener(new OnWheelScrollListener() { 
				@Override   
				public void onScrollingStarted(WheelView wheel) {
					
				}   
				@Override   
				public void onScrollingFinished(WheelView wheel) {    
					String currentText_time = times[selectTimeIndex];    
					setDayColor(currentText_time , timeAdapter); 
				}    
			});
			
			Window window = timeDialog.getWindow();  
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
			window.setGravity(Gravity.BOTTOM);  
			window.setWindowAnimations(R.style.mystyle);  
			timeDialog.show();
		}
	}
	
	public void disTimeDialog(){
		if(timeDialog != null && timeDialog.isShowing()){
			timeDialog.dismiss();
			timeDialog = null;
		}
	}
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.find_doctor_title_value);
	}
	
	/**
	 * Always allowed: opens the hospital dialog when data is loaded, switches the button to its
	 * hospital label and hides the distribute section.
	 */
	public void step_one(){
		
		isMonth = false;
		if(hospitalWheelData != null && hospitalWheelData.getmDepartDatasMap().size() > 0){ 
			showHospitalDialog();
		}
		btn.setVisibility(View.VISIBLE);
		distribute_ll.setVisibility(View.GONE);
		btn.setText(getString(R.string.find_doctor_btn_hospital_value));
		str_rl.setVisibility(View.VISIBLE);
	}
	
	/**
	 * At step 1 this only shows a toast; at steps 2 and 3 it reopens the time dialog and brings
	 * the button back with its time label.
	 */
	public void step_two(){
		str_rl.setVisibility(View.VISIBLE);
		if(step_index == 0x01){ //第一步
			//这里需要出一个提示框
			Toast.makeText(mActivity, getString(R.string.find_doctor_error_hospital_value), Toast.LENGTH_SHORT).show();
		}else if(step_index == 0x02){
			isMonth = true;
			showTimeDialog();
			btn.setVisibility(View.VISIBLE);
			distribute_ll.setVisibility(View.GONE);
			btn.setText(getString(R.string.find_doctor_btn_time_value));
		}else if(step_index == 0x03){
			isMonth = true;
			showTimeDialog();
			btn.setVisibility(View.VISIBLE);
			distribute_ll.setVisibility(View.GONE);
			btn.setText(getString(R.string.find_doctor_btn_time_value));
		}
	}
	/**
	 * Only at step 3 does the distribute section appear; earlier steps show a toast saying what is
	 * missing.
	 */
	public void step_three(){
		if(step_index == 0x01){ //第一步
			//这里需要出一个提示框
			Toast.makeText(mActivity, getString(R.string.find_doctor_error_hospital_value), Toast.LENGTH_SHORT).show();
		}else if(step_index == 0x02){
			//出toast
			Toast.makeText(mActivity, getString(R.string.find_doctor_error_time_value), Toast.LENGTH_SHORT).show();
		}else if(step_index == 0x03){
			str_rl.setVisibility(View.GONE);
			distribute_ll.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	/**
	 * Clears the shared selection state, resets the shared player if it is in use, and empties
	 * both wheel data sets.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectHosIndex = 0;
		selectDeparIndex = 0;
		selectDayIndex = 0;
		selectTimeIndex = 0;
		isMonth = false;
		step_index = 0x01;
		if (PlayerControl.getInstance(mActivity).isAlreadyPlaying() || PlayerControl.getInstance(mActivity).isInit()) {
			PlayerControl.getInstance(mActivity).reset();
		}
		if (hospitalWheelData != null) {
			hospitalWheelData.clearData();
			hospitalWheelData = null;
		}
		if (dateWheelData != null) {
			dateWheelData.clearData();
			dateWheelData = null;
		}
	}
	
	/**
	 * The directory and name are both set to the message audio directory followed by a separator;
	 * the maximum duration is 1000 * 60 * 1 = 60000.
	 */
	@Override
	public void setRecorderParams(RecorderButton.RecorderParams params) {
		params.mDialogStyle = R.style.DialogRecorderButton;
		params.mFileDir = Utils.getInstance().getMsgAudioDir() + File.separator;
		params.mFileName = Utils.getInstance().getMsgAudioDir() + File.separator;
		params.mMaxDurationSize = 1000 * 60 * 1;
		// recorderButton
		params.mNormalBg = R.drawable.order_icon_speak;
		params.mPressBg = R.drawable.order_icon_speak_pressed;
	}
	
	@Override
	public void onRecorderFinish(String audioPath, long intervalTime,long time) {
		// Only a non-empty file replaces audioFile; a missing or empty one keeps the earlier
		// recording, or none.
		File file = new File(audioPath);
		if(file.exists()){
			// A zero-length file counts as a failed recording. The voice row stays as it was and
			// audioPath and timeLong keep their previous values.
			if(file.length() <= 0){
				Toast.makeText(mActivity, mActivity.getString(R.string.find_doctor_audio_error_value), Toast.LENGTH_LONG).show();
			}else{
				speak_btn.setBackgroundResource(R.drawable.order_icon_speak_pressed);
				speak_tv.setTextColor(getResources().getColor(R.color.text_green));
				
				voice_ll.setVisibility(View.VISIBLE);
				// The length is shown with two apostrophes after it, e.g. 12 becomes "12''", and
				// timeLong holds the same number as text.
				time_voice_tv.setText(time+"''");
				timeLong = time+"";
				this.audioPath = audioPath;
				audioFile = file;
			}
		}else{
			// A path with no file behind it shows the same error toast as an empty file.
			Toast.makeText(mActivity, mActivity.getString(R.string.find_doctor_audio_error_value), Toast.LENGTH_LONG).show();
		}
	}
}
