/*
 * Runs a three-step order screen: pick a hospital and department, pick a day and time slot, then
 * optionally record a voice note and submit. start fetches the hospital list and the quote types,
 * and the hospital reply builds the wheel data that both bottom dialogs read. Progress is kept in
 * step_index (1 to 3); the confirm buttons of the two dialogs move it forward, and step_two and
 * step_three check it before opening anything. The shared listener ol routes every click,
 * onChanged keeps the select*Index fields in step with the wheels, and the save button sends the
 * chosen values, the recording and the first quote type in one request.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.dalribex.android.client.service.model.QuoteTypeRes;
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
 * Serves as its own network task (start, isStop, isNeedReStart), as the change listener for all
 * four wheels and as the receiver of finished recordings.
 */
public class FindDiagnosisActivity extends BaseActivity implements INetAsyncTask, OnWheelChangedListener,
	RecorderButton.OnRecorderFinishListener {

    /**
     * 一、二、三步状态
     */
    public final int step_one = 1;
    /**
     * Along with step_one, these values are set as tags on the three step buttons in
     * newContentView; step_index moves through the same values 1, 2 and 3.
     */
    public final int step_two = 2;
    public final int step_three = 3;

    /**
     * 一二三步选择
     */
    private Button hospital_btn;
    private Button time_btn;
    private Button distribute_btn;
    private Button btn;
    private Button save_btn;

    /**
     * 图标的显示
     */
    private TextView hospital_tv;
    private TextView time_tv;
    private TextView distribute_tv;

    /**
     * 语音文字的显示
     */
    private TextView speak_tv;
    private TextView time_voice_tv;
    private TextView quote_tv;

    /**
     * Root of the inflated layout, kept so it can be handed back from newContentView.
     */
    private View view;

    /**
     * 弹出层
     */
    private Dialog hospitalDialog;
    /**
     * Both dialogs are rebuilt on every show and set to null on dismiss, so these fields point
     * only at the latest instance.
     */
    private Dialog timeDialog;

    /**
     * 弹出层控件
     */
    private TextView cancle_tv;
    /**
     * These dialog views are looked up again each time showHospitalDialog or showTimeDialog builds
     * a new dialog.
     */
    private TextView ok_tv;
    private WheelView hospitalWheel;
    private WheelView departWheel;
    private ArrayWheelAdapter<String> hospitalAdapter;
    private ArrayWheelAdapter<String> departAdapter;

    private TextView date_ok_tv;
    private TextView date_pre_tv;
    private WheelView day_wheel;
    private WheelView time_wheel;
    private ArrayWheelAdapter<String> dayAdapter;
    private ArrayWheelAdapter<String> timeAdapter;

    /**
     * 录音控件
     */
    private RecorderButton speak_btn;
    private RelativeLayout str_rl;
    private LinearLayout voice_linearLayout;
    private LinearLayout voice_ll;
    private LinearLayout distribute_ll;

    /**
     * 声音
     */
    private ImageView voice_img;
    private ImageView one_img;
    private ImageView two_img;

    /**
     * Set while a recording plays; the completion callback stops it and sets it back to null.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 当前所在的Step步骤
     */
    private int step_index = 1;

    /**
     * Kept so the confirm handler can map the chosen wheel indices back to department ids in the
     * response lists.
     */
    private HospitalRes hospitalRes;

    /**
     * Empty strings until each step sets them: departId on hospital confirm, serverOn and
     * serverTime on date confirm, audioPath and timeLong on an accepted recording. An empty
     * audioPath makes playback do nothing.
     */
    private String audioPath = "";
    private String departId = "";
    private String doctor = "";
    private String serverOn = "";
    private String serverTime = "";
    private String timeLong = "";

    private boolean isStop;
    /**
     * Stays null until onRecorderFinish accepts a file; once set, the order goes out with
     * needsType "2" instead of "1".
     */
    private File audioFile = null;

    /**
     * Null until the quote reply comes; the save button sends nothing while it is null.
     */
    private QuoteTypeRes quoteTypeRes;

    @Override
    protected String getContentTitle() {
	return getString(R.string.find_diagnosis_title_value);
    }

    @Override
    protected View newContentView(Bundle savedInstanceState) {

	view = getLayoutInflater().inflate(R.layout.activity_find_diagnosis, null);
	// ui must run before btn, because btn registers listeners on speak_btn and voice_linearLayout,
	// which only ui looks up; reversed, those calls would hit null fields.
	ui(view);
	btn(view);
	// Tags carry each button's step number.
	hospital_btn.setTag(step_one);
	time_btn.setTag(step_two);
	distribute_btn.setTag(step_three);
	return view;
    }

    private void btn(View v) {
	hospital_btn = (Button) v.findViewById(R.id.hospital_btn);
	time_btn = (Button) v.findViewById(R.id.time_btn);
	distribute_btn = (Button) v.findViewById(R.id.distribute_btn);
	btn = (Button) v.findViewById(R.id.btn);
	save_btn = (Button) v.findViewById(R.id.save_btn);

	hospital_btn.setOnClickListener(ol);
	time_btn.setOnClickListener(ol);
	distribute_btn.setOnClickListener(ol);
	btn.setOnClickListener(ol);
	speak_btn.setOnRecorderListener(this, false);
	voice_linearLayout.setOnClickListener(ol);
	save_btn.setOnClickListener(ol);
    }

    private void ui(View v) {
	hospital_tv = (TextView) v.findViewById(R.id.hospital_tv);
	time_tv = (TextView) v.findViewById(R.id.time_tv);
	distribute_tv = (TextView) v.findViewById(R.id.distribute_tv);
	speak_tv = (TextView) v.findViewById(R.id.speak_tv);
	time_voice_tv = (TextView) v.findViewById(R.id.time_voice_tv);
	quote_tv = (TextView) v.findViewById(R.id.quote_tv);
	one_img = (ImageView) v.findViewById(R.id.one_img);
	two_img = (ImageView) v.findViewById(R.id.two_img);
	distribute_ll = (LinearLayout) v.findViewById(R.id.distribute_ll);

	hospital_tv.setOnClickListener(ol);
	time_tv.setOnClickListener(ol);
	distribute_tv.setOnClickListener(ol);

	voice_linearLayout = (LinearLayout) v.findViewById(R.id.voice_linearLayout);
	voice_ll = (LinearLayout) v.findViewById(R.id.voice_ll);
	str_rl = (RelativeLayout) v.findViewById(R.id.str_rl);
	speak_btn = (RecorderButton) v.findViewById(R.id.speak_btn);
	voice_img = (ImageView) v.findViewById(R.id.voice_img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	tryStartNetTack(this);
    }

    @Override
    public boolean isNeedReStart() {
	return false;
    }

    @Override
    public boolean isStop() {
	return !isStop;
    }

    /**
     * Sends two independent requests: the hospital list, which fills the wheel data, and the quote
     * types (argument "2"), whose first entry gives the shown price and the id sent with the
     * order.
     */
    @Override
    public void start() {
	showLoadingView();
	MainPresenter.hospitalPresenter(new BasePresenter.ILoadDataUIRunnadle() {

	    @Override
	    public boolean onPreRun() {
		return true;
	    }

	    @Override
	    public void onPostRun(Object... params) {
		hideLoadAndRetryView();
		// Only a reply with status 1 builds the hospital and date wheel data; until then
		// hospitalWheelData stays null, and every path that opens the hospital dialog checks for
		// that first.
		if (params[0] instanceof HospitalRes) {
		    hospitalRes = (HospitalRes) params[0];
		    if (hospitalRes != null && hospitalRes.status == 1) {
			hospitalWheelData = new HospitalWheelData(hospitalRes);
			hospitalWheelData.initHospital();
			dateWheelData = new DateWheelData();
			dateWheelData.initDate();
		    }
		}

	    }

	    @Override
	    public void onFailUI(Object... params) {

	    };
	}, "");

	MainPresenter.quoteTypePresenter(new BasePresenter.ILoadDataUIRunnadle() {

	    @Override
	    public boolean onPreRun() {
		return true;
	    }

	    @Override
	    public void onPostRun(Object... params) {
		if (params[0] instanceof QuoteTypeRes) {
		    quoteTypeRes = (QuoteTypeRes) params[0];
		    // The price shown is always that of the first quote type, the same entry whose id the
		    // save button sends.
		    quote_tv.setText(getString(R.string.find_doctor_distribute_yuan_value, quoteTypeRes.dataList
			    .get(0).price));
		}

	    }

	    @Override
	    public void onFailUI(Object... params) {

	    };
	}, "2");

    }

    /**
     * Keeps the selection indices in step with the wheels. Turning the hospital wheel rebuilds the
     * department list through updateDeparts, which reads the wheel's current item, so the
     * department index falls back to 0; the day wheel does the same for the time list. The
     * matching entries are then recoloured.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
	if (wheel == hospitalWheel) {
	    updateDeparts();
	    selectHosIndex = newValue;
	    selectDeparIndex = 0;
	    String currentText_pro = hospitalWheelData.mHospitalDatas[newValue];
	    String currentText_city = departs[0];
	    setProvinceColor(currentText_pro, hospitalAdapter);
	    setCityColor(currentText_city, departAdapter);
	} else if (wheel == departWheel) {
	    selectDeparIndex = newValue;
	    String currentText_city = departs[newValue];
	    setCityColor(currentText_city, departAdapter);
	} else if (wheel == day_wheel) {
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
     * Walks the views the adapter keeps for its list and gives every TextView whose text equals
     * the chosen item one colour and all others the second; duplicate texts are all coloured
     * alike. The three methods below work the same way on their own adapter list.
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
     * Looks up the departments of the hospital under the wheel. A null or empty list is replaced
     * by one blank entry, so the wheel is never empty and departs[0] is always valid; the confirm
     * handler relies on that blank entry to leave departId empty.
     */
    private void updateDeparts() {
	int pCurrent = hospitalWheel.getCurrentItem();

	departs = hospitalWheelData.getmDepartDatasMap().get(hospitalWheelData.mHospitalDatas[pCurrent]);
	if (departs == null || departs.length == 0) {
	    departs = new String[] { "" };
	}
	// A new adapter is made on every hospital change, so the adapter used by setCityColor always
	// matches the current departs array.
	departAdapter = new ArrayWheelAdapter<String>(this, departs);
	departWheel.setViewAdapter(departAdapter);
	departWheel.setCurrentItem(0);
    }

    /**
     * Same as updateDeparts for the time slots of the chosen day; here only a null list becomes
     * the single blank entry.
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
     * One listener for all clickable views on the screen and in both dialogs, picked by view id.
     */
    View.OnClickListener ol = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    if (v.getId() == R.id.hospital_btn) {
		step_one();
	    } else if (v.getId() == R.id.time_btn) {
		step_two();
	    } else if (v.getId() == R.id.distribute_btn) {
		step_three();
	    } else if (v.getId() == R.id.hospital_tv) {
		step_one();
	    } else if (v.getId() == R.id.time_tv) {
		step_two();
	    } else if (v.getId() == R.id.distribute_tv) {
		step_three();
	    } else if (v.getId() == R.id.btn) {
		// The main button's text decides which dialog it opens: the hospital label opens the
		// hospital dialog (only once hospital data has loaded), any other text opens the time
		// dialog. Indices are zeroed first so the new dialog starts at its first entries.
		selectHosIndex = 0;
		selectDeparIndex = 0;
		selectDayIndex = 0;
		selectTimeIndex = 0;
		if (btn.getText().toString().equals(getString(R.string.find_doctor_btn_hospital_value))) {
		    isMonth = false;
		    if (hospitalWheelData != null && hospitalWheelData.getmDepartDatasMap().size() > 0) {
			showHospitalDialog();
		    }
		} else {
		    isMonth = true;
		    showTimeDialog();
		}

	    } else if (v.getId() == R.id.cancle_tv) {
		// Cancel drops the choice: indices and wheels go back to 0 and step_index stays as it is.
		selectHosIndex = 0;
		selectDeparIndex = 0;
		selectDayIndex = 0;
		selectTimeIndex = 0;
		hospitalWheel.setCurrentItem(0);
		departWheel.setCurrentItem(0);
		disHospitalDialog();
	    } else if (v.getId() == R.id.ok_tv) {
		// Confirm writes "hospital\ndepartment" into hospital_tv; the save handler later splits
		// that text at its last newline to get both names back. The department id is taken by the
		// same indices from hospitalRes, so the wheel entries are assumed to be in the same order
		// as the response lists.
		isMonth = true;
		hospital_tv.setText(hospitalWheelData.mHospitalDatas[selectHosIndex] + "\n" + departs[selectDeparIndex]);
		// The blank entry of a hospital without departments leaves departId empty.
		departId = departs[selectDeparIndex].length() == 0 ? "" : hospitalRes.dataList.get(selectHosIndex).departmentList.get(selectDeparIndex).id;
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
		// Moving to step 2 and opening the time dialog right away chains the first two choices;
		// the button label then switches so a later tap reopens the time dialog.
		step_index = 2;

		showTimeDialog();
		// 确定，更新按钮文字
		btn.setText(getString(R.string.find_doctor_btn_time_value));
	    } else if (v.getId() == R.id.date_ok_tv) {
		// Confirming the time hides the recorder area and shows the step-three panel in place of
		// the main button.
		str_rl.setVisibility(View.GONE);

		time_tv.setText(Calendar.getInstance().get(Calendar.YEAR) + "-"
			+ dateWheelData.mDayDatas[selectDayIndex].replace("月", "-").replace("日", "") + "\n"
			+ times[selectTimeIndex]);
		// The day entry has its month marker turned into a dash and its day marker removed, and
		// the current year goes in front, which gives a year-month-day string.
		serverOn = Calendar.getInstance().get(Calendar.YEAR) + "-"
			+ dateWheelData.mDayDatas[selectDayIndex].replace("月", "-").replace("日", "");
		// Each of the three known slot labels maps to "1", "2" or "3"; any other text, such as the
		// blank entry, leaves serverTime as it was.
		if (times[selectTimeIndex].equals("上午")) {
		    serverTime = "1";
		} else if (times[selectTimeIndex].equals("下午")) {
		    serverTime = "2";
		} else if (times[selectTimeIndex].equals("全天")) {
		    serverTime = "3";
		}

		distribute_btn.setBackgroundResource(R.drawable.step_green_bg);
		distribute_btn.setTextColor(getResources().getColor(R.color.white));
		distribute_tv.setTextColor(getResources().getColor(R.color.text_green));
		two_img.setBackgroundResource(R.color.text_green);
		selectHosIndex = 0;
		selectDeparIndex = 0;
		selectDayIndex = 0;
		selectTimeIndex = 0;
		step_index = 3;
		day_wheel.setCurrentItem(0);
		time_wheel.setCurrentItem(0);
		disTimeDialog();
		btn.setVisibility(View.GONE);
		distribute_ll.setVisibility(View.VISIBLE);

	    } else if (v.getId() == R.id.date_pre_tv) {
		// Going back from the time dialog reopens the hospital dialog and resets the button label;
		// step_index is not lowered, so step_two still opens the time dialog directly.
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

	    } else if (v.getId() == R.id.voice_linearLayout) {
		// Resets the shared player if it is busy so a second tap restarts playback instead of
		// overlapping; the animation then runs until the completion callback swaps in the still
		// icon.
		if (PlayerControl.getInstance(mActivity).isAlreadyPlaying()
			|| PlayerControl.getInstance(mActivity).isInit()) {
		    PlayerControl.getInstance(mActivity).reset();
		}
		voice_img.setBackgroundResource(0);
		voice_img.setImageResource(R.drawable.vedio_animation);
		animationDrawable = (AnimationDrawable) voice_img.getDrawable();
		animationDrawable.start();

		PlayerControl.getInstance(mActivity).setOnPlayCompletion(new PlayerControl.OnPlayCompletion() {
		    @Override
		    public void onPlayCompletion() {
			voice_img.setImageResource(R.drawable.order_icon_voice_three);
			if (null != animationDrawable) {
			    animationDrawable.stop();
			    animationDrawable = null;
			}
		    }
		});
		// With no accepted recording audioPath is empty and nothing plays, though the animation
		// has already started.
		if (!TextUtils.isEmpty(audioPath)) {
		    try {
			PlayerControl.getInstance(mActivity).prepared(audioPath);
		    } catch (IllegalStateException e) {

		    }
		}
	    } else if (v.getId() == R.id.save_btn) {
		// Without a stored token the user is sent to login and nothing is submitted.
		if (TextUtils.isEmpty(SessionManager.getInstance(mActivity).loadToken())) {
		    Intent intent_login = new Intent(FindDiagnosisActivity.this, LoginActivity.class);
		    startActivity(intent_login);
		} else {

		    // Nothing is sent until the quote types have come.
		    if (quoteTypeRes != null && quoteTypeRes.dataList != null) {
			// "1" means no recording is attached, "2" means audioFile goes along.
			String needsType = "1";
			if (audioFile != null) {
			    needsType = "2";
			}
			showWaittingDialog();
			OrderPresenter.submitOrderVedioPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			    @Override
			    public boolean onPreRun() {
				return true;
			    }

			    @Override
			    public void onPostRun(Object... params) {
				dissWaittingDialog();
				if (params[0] instanceof SubmitOrderRes) {
				    SubmitOrderRes submitOrderRes = (SubmitOrderRes) params[0];

				    if (submitOrderRes.status == 1) {
					Toast.makeText(mActivity, submitOrderRes.data.msg, Toast.LENGTH_LONG).show();
					Intent intent = new Intent(FindDiagnosisActivity.this, PushDiagnosisActivity.class);
					// With hospital_tv as "A\nB", the text before the last newline gives
					// hospitalName "A" and the text after it gives departmentName "B"; the local
					// path of the recording is passed on as needs.
					submitOrderRes.data.hospitalName =
						hospital_tv.getText().toString().substring(0, hospital_tv.getText().toString().lastIndexOf("\n"));
					submitOrderRes.data.departmentName =
						hospital_tv.getText()
							.toString()
							.substring(hospital_tv.getText().toString().lastIndexOf("\n") + 1,
								hospital_tv.getText().toString().length());
					submitOrderRes.data.needs = audioPath;
					intent.putExtra("push_diagnosis_value", submitOrderRes.data);
					startActivity(intent);
					// The order screen closes, so back from the next screen does not return to it.
					finish();
				    } else {
					Toast.makeText(mActivity, submitOrderRes.message, Toast.LENGTH_LONG).show();
					// For these two error codes the stored token is cleared and login opens, so
					// the next save needs a fresh login.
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
			}, SessionManager.getInstance(mActivity).loadToken(), "2", "", departId, doctor, serverOn, serverTime, "",
				"", "1", timeLong, audioFile, quoteTypeRes.dataList.get(0).id, "", needsType, "", "");
		    }

		}
	    }
	}
    };

    @Override
    protected void onResume() {
	super.onResume();

    }

    /**
     * Step one is always open: it shows the hospital dialog when data has loaded and brings back
     * the main button with its hospital label.
     */
    public void step_one() {
	isMonth = false;
	if (hospitalWheelData != null && hospitalWheelData.getmDepartDatasMap().size() > 0) {
	    showHospitalDialog();
	}
	btn.setVisibility(View.VISIBLE);
	distribute_ll.setVisibility(View.GONE);
	btn.setText(getString(R.string.find_doctor_btn_hospital_value));
	str_rl.setVisibility(View.VISIBLE);
    };

    /**
     * Refuses with a toast until a hospital is confirmed; at step 2 or 3 it reopens the time
     * dialog and brings back the main button.
     */
    public void step_two() {
	str_rl.setVisibility(View.VISIBLE);
	if (step_index == 1) {
	    Toast.makeText(mActivity, getString(R.string.find_doctor_error_hospital_value), Toast.LENGTH_SHORT).show();
	} else if (step_index == 2) {
	    isMonth = true;
	    showTimeDialog();
	    btn.setVisibility(View.VISIBLE);
	    distribute_ll.setVisibility(View.GONE);
	    btn.setText(getString(R.string.find_doctor_btn_time_value));
	} else if (step_index == 3) {
	    isMonth = true;
	    showTimeDialog();
	    btn.setVisibility(View.VISIBLE);
	    distribute_ll.setVisibility(View.GONE);
	    btn.setText(getString(R.string.find_doctor_btn_time_value));
	}
    };

    /**
     * Only shows the step-three panel once both earlier steps are confirmed; otherwise the toast
     * names the first missing step.
     */
    public void step_three() {
	if (step_index == 1) {
	    Toast.makeText(mActivity, getString(R.string.find_doctor_error_hospital_value), Toast.LENGTH_SHORT).show();
	} else if (step_index == 2) {
	    Toast.makeText(mActivity, getString(R.string.find_doctor_error_time_value), Toast.LENGTH_SHORT).show();
	} else if (step_index == 3) {
	    distribute_ll.setVisibility(View.VISIBLE);
	    str_rl.setVisibility(View.GONE);
	    btn.setVisibility(View.GONE);

	}
    };

    /**
     * Builds a fresh bottom dialog each time, unless Utils reports a fast double click. Needs
     * hospitalWheelData to be set, which callers check through its department map size.
     */
    public void showHospitalDialog() {
	if (!Utils.isFastDoubleClick()) {
	    hospitalDialog = new Dialog(FindDiagnosisActivity.this, R.style.CustomDialog);
	    hospitalDialog.setContentView(R.layout.dialog_hospital_confirm);

	    cancle_tv = (TextView) hospitalDialog.findViewById(R.id.cancle_tv);
	    ok_tv = (TextView) hospitalDialog.findViewById(R.id.ok_tv);
	    hospitalWheel = (WheelView) hospitalDialog.findViewById(R.id.hospital_wheel);
	    departWheel = (WheelView) hospitalDialog.findViewById(R.id.depart_wheel);

	    hospitalDialog.setCanceledOnTouchOutside(true);

	    cancle_tv.setOnClickListener(ol);
	    ok_tv.setOnClickListener(ol);
	    hospitalWheel.addChangingListener(this);
	    departWheel.addChangingListener(this);
	    hospitalAdapter = new ArrayWheelAdapter<String>(FindDiagnosisActivity.this,
		    hospitalWheelData.mHospitalDatas);
	    hospitalWheel.setViewAdapter(hospitalAdapter);

	    hospitalWheel.setVisibleItems(6);
	    departWheel.setVisibleItems(6);

	    // The hospital adapter must be set first, because updateDeparts reads the hospital wheel's
	    // current item to pick the department list.
	    updateDeparts();

	    hospitalWheel.addScrollingListener(new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {

		}

		// After scrolling ends, recolouring uses the stored index and the first department,
		// matching the reset onChanged made on the hospital change.
		public void onScrollingFinished(WheelView wheel) {
		    String currentText_pro = hospitalWheelData.mHospitalDatas[selectHosIndex];
		    String currentText_city = departs[0];
		    setProvinceColor(currentText_pro, hospitalAdapter);
		    setCityColor(currentText_city, departAdapter);
		}
	    });

	    departWheel.addScrollingListener(new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
		    String currentText_city = departs[selectDeparIndex];
		    setCityColor(currentText_city, departAdapter);
		}
	    });
	    Window window = hospitalDialog.getWindow();
	    window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    window.setGravity(Gravity.BOTTOM);
	    window.setWindowAnimations(R.style.mystyle);
	    hospitalDialog.show();
	}
    };

    /**
     * Nulling the field after dismiss makes a second call a no-op.
     */
    public void disHospitalDialog() {
	if (hospitalDialog != null && hospitalDialog.isShowing()) {
	    hospitalDialog.dismiss();
	    hospitalDialog = null;
	}
    }

    /**
     * Same build as showHospitalDialog for the day and time wheels; it reads dateWheelData, which
     * exists only after a successful hospital reply.
     */
    public void showTimeDialog() {
	if (!Utils.isFastDoubleClick()) {
	    timeDialog = new Dialog(FindDiagnosisActivity.this, R.style.CustomDialog);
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
	    dayAdapter = new ArrayWheelAdapter<String>(FindDiagnosisActivity.this, dateWheelData.mDayDatas);
	    day_wheel.setViewAdapter(dayAdapter);

	    day_wheel.setVisibleItems(6);
	    time_wheel.setVisibleItems(6);

	    updateTimes();

	    day_wheel.addScrollingListener(new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
		    String currentText_day = dateWheelData.mDayDatas[selectDayIndex];
		    String currentText_time = times[0];
		    setDayColor(currentText_day, dayAdapter);
		    setTimeColor(currentText_time, timeAdapter);
		}
	    });

	    time_wheel.addScrollingListener(new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
		    String currentText_time = times[selectTimeIndex];
		    setTimeColor(currentText_time, timeAdapter);
		}
	    });
	    Window window = timeDialog.getWindow();
	    window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    window.setGravity(Gravity.BOTTOM);
	    window.setWindowAnimations(R.style.mystyle);
	    timeDialog.show();
	}
    };

    /**
     * Like disHospitalDialog, only a showing dialog is dismissed and cleared.
     */
    public void disTimeDialog() {
	if (timeDialog != null && timeDialog.isShowing()) {
	    timeDialog.dismiss();
	    timeDialog = null;
	}
    }

    /**
     * Selection indices, isMonth and step_index are put back to their start values, the player is
     * reset if busy, and both wheel data sets are cleared and dropped.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	selectHosIndex = 0;
	selectDeparIndex = 0;
	selectDayIndex = 0;
	selectTimeIndex = 0;
	isMonth = false;
	step_index = 1;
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
     * Recordings go to the app's message audio directory, with the button drawables for normal and
     * pressed states.
     */
    @Override
    public void setRecorderParams(RecorderButton.RecorderParams params) {
	params.mDialogStyle = R.style.DialogRecorderButton;
	params.mFileDir = Utils.getInstance().getMsgAudioDir() + File.separator;
	params.mFileName = Utils.getInstance().getMsgAudioDir() + File.separator;
	params.mMaxDurationSize = 60000;
	params.mNormalBg = R.drawable.order_icon_speak;
	params.mPressBg = R.drawable.order_icon_speak_pressed;
    }

    @Override
    public void onRecorderFinish(String audioPath, long intervalTime, long time) {

	// A recording is accepted only if its file exists and is not empty. Otherwise the error toast
	// shows, and audioFile, audioPath and timeLong keep their earlier values.
	File file = new File(audioPath);
	if (!file.exists()) {
	    Toast.makeText(mActivity, mActivity.getString(R.string.find_doctor_audio_error_value),
		    Toast.LENGTH_LONG).show();
	} else {
	    if (file.length() <= 0) {
		Toast.makeText(mActivity, mActivity.getString(R.string.find_doctor_audio_error_value),
			Toast.LENGTH_LONG).show();
	    } else {
		// On success the recorder button keeps its pressed look and the playback row appears with
		// the length followed by two quote marks; timeLong keeps the same number as text for the
		// order.
		speak_btn.setBackgroundResource(R.drawable.order_icon_speak_pressed);
		speak_tv.setTextColor(getResources().getColor(R.color.text_green));
		voice_ll.setVisibility(View.VISIBLE);
		time_voice_tv.setText(time + "''");
		timeLong = time + "";
		this.audioPath = audioPath;
		audioFile = file;
	    }

	}

    }

}
