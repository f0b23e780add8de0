/*
 * Screen for ordering an escort in one of two modes: type "3", where a hospital and department
 * come from a wheel dialog, and type "4", where the user types an address. Start and end each take
 * a month, day and time slot from a second wheel dialog, checked so the end is not before the
 * start, and kept per mode so switching modes restores them. start() loads the hospital list into
 * HospitalWheelData and seeds the MonthWheelData singleton, and both dialogs share the
 * selectHosIndex, selectDeparIndex and selectTimeIndex counters. Saving needs a login token and
 * sends the dates, place and an optional voice recording through OrderPresenter, then opens
 * PushEscortActivity on success.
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
import android.widget.EditText;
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
import com.dalribex.android.client.util.HospitalWheelData;
import com.dalribex.android.client.util.MonthWheelData;
import com.dalribex.android.client.util.PlayerControl;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.client.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.client.wheel.widget.WheelView;
import com.dalribex.android.client.wheel.widget.adapter.ArrayWheelAdapter;
import com.dalribex.android.client.widget.RecorderButton;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 找陪护
 */
public class FindEscortActivity extends BaseActivity implements INetAsyncTask,
        OnWheelChangedListener, RecorderButton.OnRecorderFinishListener {

    /**
     * Root content view inflated in newContentView and returned to the base class; every form
     * widget below is looked up inside it.
     */
    private View view;
    /**
     * Header view handed to setRightView in onCreate; it carries right_tv, the link to the service
     * detail page.
     */
    private View headView;
    private LinearLayout type_one_ll, type_two_ll, start_time_ll, end_time_ll,
            address_ll, address_edit_ll, voice_ll, voice_linearLayout;
    private Button type_one_btn, type_two_btn, save_btn;
    private TextView type_one_tv, type_two_tv, content_tv, start_time_tv,
            end_time_tv, address_tv, speak_tv, time_voice_tv, right_tv;
    private EditText address_et;
    private RecorderButton speak_btn;
    private ImageView voice_img;
    /**
     * Built anew on each showHospitalDialog call and set back to null by disHospitalDialog, so a
     * closed dialog is never reused.
     */
    private Dialog hospitalDialog;
    private TextView cancle_tv, ok_tv;
    /**
     * These wheels live inside the hospital dialog, so they stay null until showHospitalDialog has
     * run at least once; the cancel and OK handlers call setCurrentItem on them.
     */
    private WheelView hospitalWheel, departWheel;
    /**
     * Month, day and time wheels of the date dialog; like the hospital wheels they exist only
     * after showTimeDialog has built the dialog.
     */
    private WheelView month_wheel, day_wheel, time_wheel;
    private TextView date_ok_tv, date_cancle_tv;
    /**
     * Frame animation shown while a recording plays; the completion callback stops it and sets it
     * to null.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Read only by isStop(), which returns its negation.
     */
    private boolean isStop;
    /**
     * Tells the date dialog's OK handler whether the picked value is the start (true) or the end
     * (false); the start and end rows set it, and a finished start pick flips it to false before
     * opening the end picker.
     */
    private boolean isStartTime = true;
    /**
     * Latest hospital list response; the hospital OK handler reads dataList at selectHosIndex next
     * to mHospitalDatas at the same index, so both lists are expected to be in the same order.
     */
    private HospitalRes hospitalRes;
    /**
     * Path of the last non-empty recording, set in onRecorderFinish; playback is attempted only
     * when it is non-empty.
     */
    private String audioPath = "";
    /**
     * Rebuilt in showHospitalDialog and updateDeparts; the color helpers walk the item views these
     * adapters keep.
     */
    private ArrayWheelAdapter<String> hospitalAdapter;
    private ArrayWheelAdapter<String> departAdapter;

    /**
     * Adapters of the date dialog; monthAdapter is built in showTimeDialog, dayAdapter and
     * timeAdapter in updateDays and updateTimes.
     */
    private ArrayWheelAdapter<String> monthAdapter;
    private ArrayWheelAdapter<String> dayAdapter;
    private ArrayWheelAdapter<String> timeAdapter;

    /**
     * Id of the chosen hospital list entry, set by the hospital OK handler and sent as the
     * department argument when type is "3"; empty until a hospital is confirmed.
     */
    private String departId = "";
    private String doctor = "";
    /**
     * serverOn, serverTime, serverEndOn and serverEndTime are filled at save time from the one* or
     * two* fields of the active mode and then passed to the order request.
     */
    private String serverOn = "";
    private String serverTime = "";
    private String serverEndOn = "";
    private String serverEndTime = "";
    /**
     * Recording duration as text, copied from pDuration in onRecorderFinish; stays empty when
     * nothing was recorded.
     */
    private String timeLong = "";
    /**
     * Active mode: "3" (default, hospital picker) or "4" (typed address), switched by
     * showTypeOneView and showTypeTwoView and read by the date OK and save handlers.
     */
    private String type = "3";
    private String address = "";
    /**
     * Stays empty here and is passed as-is to submitOrderVedioPresenter.
     */
    private String quotedPriceId = "";
    /**
     * Seed for the date wheel, set in onCreate: current year, day of month plus one, month plus
     * one (Calendar months start at 0), and the number of days in the current month.
     */
    private int date_start_year, date_start_day, date_start_month,
            date_start_days;
    /**
     * Start date picked last, stored by the date OK handler so the end picker opens from it;
     * date_end_year stays 0 until a start has been picked, which is how the end-row handler
     * chooses between these values and date_start_*.
     */
    private int date_end_year, date_end_day, date_end_month, date_end_days;
    private File audioFile = null;
    /**
     * Parses the yyyy-MM-dd part of start and end so the two days can be compared as milliseconds.
     */
    private SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Type "3" values: day as "year-month-day" and slot as "1", "2" or "3" for 上午, 下午, 晚上; empty
     * until picked.
     */
    private String oneServerOn = "";
    private String oneServerTime = "";
    private String oneServerEndOn = "";
    private String oneServerEndTime = "";

    /**
     * Same four values for type "4", kept apart so switching modes does not mix them.
     */
    private String twoServerOn = "";
    private String twoServerTime = "";
    private String twoServerEndOn = "";
    private String twoServerEndTime = "";

    /**
     * Date dialog, built on each showTimeDialog call and set to null by disTimeDialog.
     */
    private Dialog timeDialog;
    /**
     * Display texts "year-month-day  slot" per mode; showTypeOneView and showTypeTwoView put them
     * back into the time rows after a mode switch.
     */
    private String oneStartTimeStr;
    private String oneEndTimeStr;
    private String twoStartTimeStr;
    private String twoEndTimeStr;

    /**
     * Inflates the form and header, binds every widget, and sends all form clicks to the shared
     * listener ol, which dispatches on view id.
     */
    @Override
    protected View newContentView(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_find_escort, null);
        headView = getLayoutInflater().inflate(R.layout.header_right_order_view, null);
        type_one_ll = (LinearLayout) view.findViewById(R.id.type_one_ll);
        type_two_ll = (LinearLayout) view.findViewById(R.id.type_two_ll);
        start_time_ll = (LinearLayout) view.findViewById(R.id.start_time_ll);
        end_time_ll = (LinearLayout) view.findViewById(R.id.end_time_ll);
        address_ll = (LinearLayout) view.findViewById(R.id.address_ll);
        address_edit_ll = (LinearLayout) view.findViewById(R.id.address_edit_ll);
        voice_ll = (LinearLayout) view.findViewById(R.id.voice_ll);
        voice_linearLayout = (LinearLayout) view
                .findViewById(R.id.voice_linearLayout);
        voice_img = (ImageView) view.findViewById(R.id.voice_img);
        type_one_btn = (Button) view.findViewById(R.id.type_one_btn);
        type_two_btn = (Button) view.findViewById(R.id.type_two_btn);
        save_btn = (Button) view.findViewById(R.id.save_btn);
        type_one_tv = (TextView) view.findViewById(R.id.type_one_tv);
        type_two_tv = (TextView) view.findViewById(R.id.type_two_tv);
        content_tv = (TextView) view.findViewById(R.id.content_tv);
        start_time_tv = (TextView) view.findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) view.findViewById(R.id.end_time_tv);
        address_tv = (TextView) view.findViewById(R.id.address_tv);
        speak_tv = (TextView) view.findViewById(R.id.speak_tv);
        time_voice_tv = (TextView) view.findViewById(R.id.time_voice_tv);
        right_tv = (TextView) headView.findViewById(R.id.right_tv);
        address_et = (EditText) view.findViewById(R.id.address_et);
        speak_btn = (RecorderButton) view.findViewById(R.id.speak_btn);
        // Each mode has both a row and a button; both route to the same show method in ol.
        type_one_ll.setOnClickListener(ol);
        type_one_btn.setOnClickListener(ol);
        type_two_ll.setOnClickListener(ol);
        type_two_btn.setOnClickListener(ol);
        start_time_ll.setOnClickListener(ol);
        end_time_ll.setOnClickListener(ol);
        address_ll.setOnClickListener(ol);
        voice_linearLayout.setOnClickListener(ol);
        save_btn.setOnClickListener(ol);

        // Registers this activity as the recorder's listener, so setRecorderParams and
        // onRecorderFinish are called back here.
        speak_btn.setOnRecorderListener(this, false);
        right_tv.setText(getString(R.string.service_detail_value));
        // Tapping the header text opens DetailUrlActivity with a fixed service detail page passed
        // in the "Url" extra.
        right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindEscortActivity.this,
                        DetailUrlActivity.class);
                intent.putExtra("Url",
                        "http://203.0.113.10:9110/example/page/server-detail-page/find-nursing.jsp");
                startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Adds the header view, computes the date seed and starts the hospital list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonEnabled(true);
        setRightView(headView);
        // Example: on the 10th of a 31-day month that is month index 2, the fields become day 11,
        // month 3 and 31 days.
        Calendar cal = Calendar.getInstance();
        date_start_year = cal.get(Calendar.YEAR);
        date_start_day = cal.get(Calendar.DAY_OF_MONTH) + 1;
        date_start_month = cal.get(Calendar.MONTH) + 1;
        date_start_days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Passes this INetAsyncTask implementation, whose start() shows the loading view and
        // requests the hospital list.
        tryStartNetTack(this);
    }

    /**
     * Single click handler for the form rows, the save button and the buttons inside both dialogs,
     * chosen by view id.
     */
    View.OnClickListener ol = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.type_one_ll) {
                showTypeOneView();
            } else if (v.getId() == R.id.type_two_ll) {
                showTypeTwoView();
            } else if (v.getId() == R.id.type_one_btn) {
                showTypeOneView();
            } else if (v.getId() == R.id.type_two_btn) {
                showTypeTwoView();
            } else if (v.getId() == R.id.start_time_ll) {
            	// The selection counters are shared with the hospital dialog, so they are zeroed
            	// before every dialog opens to match the wheels, which start at item 0.
            	isStartTime=true;
            	isMonth=true;
                selectHosIndex = 0;
                selectDeparIndex = 0;
                selectTimeIndex = 0;
            	// The start picker is seeded from the onCreate values (tomorrow) every time,
            	// whatever was picked before.
            	MonthWheelData.getInstance().initDate(date_start_year, date_start_day, date_start_month, date_start_days);
            	showTimeDialog();
            } else if (v.getId() == R.id.address_ll) {
            	// Uses the hospital data if it is already loaded with departments; otherwise it
            	// only starts a reload, and a later tap opens the dialog.
            	isMonth=false;
                selectHosIndex = 0;
                selectDeparIndex = 0;
                selectTimeIndex = 0;
                if (hospitalWheelData != null
                        && hospitalWheelData.getmDepartDatasMap().size() > 0) {
                    showHospitalDialog();
                } else {
                    // This reload passes "" as its last argument, while start() passes the stored
                    // region id.
                    MainPresenter.hospitalPresenter(
                            new BasePresenter.ILoadDataUIRunnadle() {

                                @Override
                                public boolean onPreRun() {
                                    return true;
                                }

                                @Override
                                public void onPostRun(Object... obj) {
                                    hideLoadAndRetryView();
                                    // Only a HospitalRes with status 1 replaces the wheel data;
                                    // the MonthWheelData seed is also reset to tomorrow here.
                                    if (obj[0] instanceof HospitalRes) {
                                        hospitalRes = (HospitalRes) obj[0];
                                        if (hospitalRes != null
                                                && hospitalRes.status == 1) {
                                            hospitalWheelData = new HospitalWheelData(
                                                    hospitalRes);
                                            hospitalWheelData
                                                    .initHospital();
                                            MonthWheelData.getInstance().initDate(date_start_year, date_start_day, date_start_month, date_start_days);
                                        }

                                    }
                                }

                                @Override
                                public void onFailUI(Object... obj) {
                                }
                            }, "");
                }
            }else if (v.getId()==R.id.end_time_ll) {
            	// The end picker opens from the last picked start date when there is one
            	// (date_end_year is not 0), otherwise from tomorrow.
            	isStartTime=false;
            	isMonth=true;
                 selectHosIndex = 0;
                 selectDeparIndex = 0;
                 selectTimeIndex = 0;
                 if (date_end_year==0) {
                	 MonthWheelData.getInstance().initDate(date_start_year, date_start_day, date_start_month, date_start_days);
                 }else {
                	 MonthWheelData.getInstance().initDate(date_end_year, date_end_day, date_end_month, date_end_days);
                 }
			     showTimeDialog();

			}else if (v.getId() == R.id.cancle_tv) {
                // Hospital cancel: zero the counters and wheels so the next dialog starts at the
                // top, then close.
                selectHosIndex = 0;
                selectDeparIndex = 0;
                selectTimeIndex = 0;
                hospitalWheel.setCurrentItem(0);
                departWheel.setCurrentItem(0);
                disHospitalDialog();
            } else if (v.getId() == R.id.ok_tv) {
                // Confirms only when the hospital names, the department list and the response list
                // are all present; otherwise the dialog stays open.
                if (hospitalWheelData != null
                        && hospitalWheelData.mHospitalDatas != null
                        && departs != null
                        && hospitalRes.dataList != null) {
                    departId = hospitalRes.dataList.get(selectHosIndex).id;
                    // Shows "hospital department" joined by one space; the save success path later
                    // splits this text at its last space.
                    address_tv
                            .setText(hospitalWheelData.mHospitalDatas[selectHosIndex]
                                    + " " + departs[selectDeparIndex]);
                    selectHosIndex = 0;
                    selectDeparIndex = 0;
                    selectTimeIndex = 0;
                    hospitalWheel.setCurrentItem(0);
                    departWheel.setCurrentItem(0);
                    disHospitalDialog();
                }
            } else if (v.getId() == R.id.date_cancle_tv) {
                selectHosIndex = 0;
                selectDeparIndex = 0;
                selectTimeIndex = 0;
                month_wheel.setCurrentItem(0);
                day_wheel.setCurrentItem(0); 
                time_wheel.setCurrentItem(0);
                disTimeDialog();
            } else if (v.getId() == R.id.date_ok_tv) {
            	// Date OK. Both branches do the same work and differ only in writing the one*
            	// (type "3") or two* (type "4") fields; selectHosIndex indexes the month and year
            	// lists, selectDeparIndex the day list and selectTimeIndex the slot list.
            	if (type.equals("3")) {
            		if (isStartTime) {
            			// Year and month entries run in parallel, so the same index gives the year
            			// of the chosen month; the 月 and 日 suffixes are stripped before parsing.
            			if (!TextUtils.isEmpty(MonthWheelData.getInstance().
                                mYearDatas[selectHosIndex])) {
                            date_end_year = Integer.parseInt(MonthWheelData.getInstance().
                                    mYearDatas[selectHosIndex]);
                        }
            			if (!TextUtils.isEmpty(MonthWheelData.getInstance().
                                mMonthDatas[selectHosIndex].replace("月",
                                        ""))) {
                            date_end_month = Integer.parseInt(MonthWheelData.getInstance().
                                    mMonthDatas[selectHosIndex].replace(
                                    "月", ""));
                        }
                        if (!TextUtils.isEmpty(days[selectDeparIndex].replace("日",
                                ""))) {
                            date_end_day = Integer.parseInt(days[selectDeparIndex].replace(
                                    "日", ""));
                        }
                        // The picked start becomes the seed for the end picker, with the day count
                        // of that month from Utils.getDays.
                        date_end_days = Utils.getInstance().getDays(date_end_year, date_end_month);
                         // Example: month "3月", day "15日" and slot "下午" give "YYYY-3-15  下午" for
                         // display, "YYYY-3-15" for oneServerOn and "2" for oneServerTime.
                         oneStartTimeStr=MonthWheelData.getInstance().
                                 mYearDatas[selectHosIndex]
                                 + "-"
                                 + MonthWheelData.getInstance().
                                 mMonthDatas[selectHosIndex].replace("月",
                                 "-")
                                 + days[selectDeparIndex].replace("日",
                                         "")+ "  "
                                         +times[selectTimeIndex];
                    	start_time_tv.setText(oneStartTimeStr);
                        oneServerOn=MonthWheelData.getInstance().
                        		mYearDatas[selectHosIndex]
                        		+ "-"
                        		+ MonthWheelData.getInstance().
                        		mMonthDatas[selectHosIndex].replace("月",
                        				"-")
                        				+ days[selectDeparIndex].replace("日",
                                        		""); 
                        // Slot text maps to the codes 1, 2, 3; any other text leaves the code it
                        // had before.
                        if (times[selectTimeIndex].equals("上午")) {
                        	oneServerTime="1";
						}else if (times[selectTimeIndex].equals("下午")) {
							oneServerTime="2";
						}else if (times[selectTimeIndex].equals("晚上")) {
							oneServerTime="3";
						}
                        
            		}else {
            			oneEndTimeStr=MonthWheelData.getInstance().
                                mYearDatas[selectHosIndex]
                                + "-"
                                + MonthWheelData.getInstance().
                                mMonthDatas[selectHosIndex].replace("月",
                                "-")
                                + days[selectDeparIndex].replace("日",
                                        "")+ "  "
                                        +times[selectTimeIndex];
                   	end_time_tv.setText(oneEndTimeStr);
                    oneServerEndOn=MonthWheelData.getInstance().
                    		mYearDatas[selectHosIndex]
                    		+ "-"
                    		+ MonthWheelData.getInstance().
                    		mMonthDatas[selectHosIndex].replace("月",
                    				"-")
                    				+ days[selectDeparIndex].replace("日",
                                    		"");
                   if (times[selectTimeIndex].equals("上午")) {
                       oneServerEndTime="1";
				}else if (times[selectTimeIndex].equals("下午")) {
					oneServerEndTime="2";
				}else if (times[selectTimeIndex].equals("晚上")) {
					oneServerEndTime="3";
				}
            		}
                    // Until both start and end are filled the pair is not checked: the dialog
                    // closes, and after a start pick the end picker opens right away, seeded from
                    // that start.
                    if (TextUtils.isEmpty(oneServerEndOn)
    						|| TextUtils.isEmpty(oneServerOn)
    						||TextUtils.isEmpty(oneServerEndTime)
    						|| TextUtils.isEmpty(oneServerTime)) {
						selectHosIndex = 0;
	                    selectDeparIndex = 0;
	                    selectTimeIndex = 0;
	                    month_wheel.setCurrentItem(0);
	                    day_wheel.setCurrentItem(0); 
	                    time_wheel.setCurrentItem(0);
	                    disTimeDialog();
	                    if (isStartTime) {
	                    isStartTime=false;
	                    isMonth=true;
	                    if (date_end_year==0) {
	                    	MonthWheelData.getInstance().initDate(date_start_year, date_start_day, date_start_month, date_start_days);
	                    }else {
	                   	 MonthWheelData.getInstance().initDate(date_end_year, date_end_day, date_end_month, date_end_days);
						}
	                    showTimeDialog();
						}
	       				// Returns here because the dialog is already closed and the counters are
	       				// already reset.
	       				return;
					}
                    // If either date fails to parse, the exception is printed and that value stays
                    // 0 in the comparison below.
                    long end = 0;
                    long start = 0;
                    try {
    					end=bartDateFormat.parse(oneServerEndOn).getTime();
    					start=bartDateFormat.parse(oneServerOn).getTime();
    				} catch (ParseException e) {
    					e.printStackTrace();
    				}
                    // End day before start day: the end fields and end text are cleared, the end
                    // code is set to "1", and the dialog stays open because the return comes
                    // before disTimeDialog.
                    if (end - start < 0) {
                    	oneEndTimeStr="";
                        oneServerEndOn="";
                		oneServerEndTime="1";
                    	end_time_tv.setText("");
                    	end_time_tv.setHint(getString(R.string.find_escort_time_hint_value));
    					Toast.makeText(mActivity, getString(R.string.find_escort_time_error_value), Toast.LENGTH_SHORT).show();	
    					return ;
    				}else if (end - start== 0&&(!Utils.isEmpty(oneServerTime)&&!Utils.isEmpty(oneServerEndTime))&&Integer.parseInt(oneServerTime)>Integer.parseInt(oneServerEndTime)) {
    					Toast.makeText(mActivity, getString(R.string.find_escort_time_error_value), Toast.LENGTH_SHORT).show();	    					
						return ;
					}
            	}else {//自定义
            		// Custom-address mode: the same steps as above, writing the two* fields.
            		if (isStartTime) {
            			if (!TextUtils.isEmpty(MonthWheelData.getInstance().
                                mYearDatas[selectHosIndex])) {
                            date_end_year = Integer.parseInt(MonthWheelData.getInstance().
                                    mYearDatas[selectHosIndex]);
                        }
            			if (!TextUtils.isEmpty(MonthWheelData.getInstance().
                                mMonthDatas[selectHosIndex].replace("月",
                                        ""))) {
                            date_end_month = Integer.parseInt(MonthWheelData.getInstance().
                                    mMonthDatas[selectHosIndex].replace(
                                    "月", ""));
                        }
                        if (!TextUtils.isEmpty(days[selectDeparIndex].replace("日",
                                ""))) {
                            date_end_day = Integer.parseInt(days[selectDeparIndex].replace(
                                    "日", ""));
                        }
                        date_end_days = Utils.getInstance().getDays(date_end_year, date_end_month);
                        twoStartTimeStr=MonthWheelData.getInstance().mYearDatas[selectHosIndex]
                                + "-"
                                + MonthWheelData.getInstance().
                                mMonthDatas[selectHosIndex].replace("月",
                                "-")
                                + days[selectDeparIndex].replace("日",
                                        "")+ "  "
                                        +times[selectTimeIndex];
                    	start_time_tv.setText(twoStartTimeStr);
                    	twoServerOn=MonthWheelData.getInstance().
                        		mYearDatas[selectHosIndex]
                        		+ "-"
                        		+ MonthWheelData.getInstance().
                        		mMonthDatas[selectHosIndex].replace("月",
                        				"-")
                        				+ days[selectDeparIndex].replace("日",
                                        		""); 
                        if (times[selectTimeIndex].equals("上午")) {
                        	twoServerTime="1";
						}else if (times[selectTimeIndex].equals("下午")) {
							twoServerTime="2";
						}else if (times[selectTimeIndex].equals("晚上")) {
							twoServerTime="3";
						}
                        
            		}else {
            			twoEndTimeStr=MonthWheelData.getInstance().
                                mYearDatas[selectHosIndex]
                                + "-"
                                + MonthWheelData.getInstance().
                                mMonthDatas[selectHosIndex].replace("月",
                                "-")
                                + days[selectDeparIndex].replace("日",
                                        "")+ "  "
                                        +times[selectTimeIndex];
                   	end_time_tv.setText(twoEndTimeStr);
                    twoServerEndOn=MonthWheelData.getInstance().
                    		mYearDatas[selectHosIndex]
                    		+ "-"
                    		+ MonthWheelData.getInstance().
                    		mMonthDatas[selectHosIndex].replace("月",
                    				"-")
                    				+ days[selectDeparIndex].replace("日",
                                    		"");
                   if (times[selectTimeIndex].equals("上午")) {
                	   twoServerEndTime="1";
				}else if (times[selectTimeIndex].equals("下午")) {
					twoServerEndTime="2";
				}else if (times[selectTimeIndex].equals("晚上")) {
					twoServerEndTime="3";
				}
            		}
                    // As in the hospital mode: close, and after a start pick go on to the end
                    // picker.
                    if (TextUtils.isEmpty(twoServerEndOn)
    						|| TextUtils.isEmpty(twoServerOn)
    						||TextUtils.isEmpty(twoServerEndTime)
    						|| TextUtils.isEmpty(twoServerTime)) {
						selectHosIndex = 0;
	                    selectDeparIndex = 0;
	                    selectTimeIndex = 0;
	                    month_wheel.setCurrentItem(0);
	                    day_wheel.setCurrentItem(0); 
	                    time_wheel.setCurrentItem(0);
	                    disTimeDialog();
	                    if (isStartTime) {
	                    isStartTime=false;
	                    isMonth=true;
	                    if (date_end_year==0) {
	                    	MonthWheelData.getInstance().initDate(date_start_year, date_start_day, date_start_month, date_start_days);
	                    }else {
	                   	 MonthWheelData.getInstance().initDate(date_end_year, date_end_day, date_end_month, date_end_days);
						}
	                    showTimeDialog();
						}
	       				return;
					}
                    // Day comparison for the custom mode; a parse failure leaves the value at 0.
                    long end = 0 ;
                    long start = 0;
                    try {
    					end=bartDateFormat.parse(twoServerEndOn).getTime();
    					start=bartDateFormat.parse(twoServerOn).getTime();
    				} catch (ParseException e) {
    					e.printStackTrace();
    				}
                    // Same rejection as in the hospital mode: clear the end, reset its code to
                    // "1", keep the dialog open.
                    if (end - start < 0) {
                    	twoEndTimeStr="";
                        twoServerEndOn="";
                        twoServerEndTime="1";
                    	end_time_tv.setText("");
                    	end_time_tv.setHint(getString(R.string.find_escort_time_hint_value));
    					Toast.makeText(mActivity, getString(R.string.find_escort_time_error_value), Toast.LENGTH_SHORT).show();	
    					return ;
    				}else if (end - start== 0&&(!Utils.isEmpty(twoServerTime)&&!Utils.isEmpty(twoServerEndTime))&&Integer.parseInt(twoServerTime)>Integer.parseInt(twoServerEndTime)) {
    					Toast.makeText(mActivity, getString(R.string.find_escort_time_error_value), Toast.LENGTH_SHORT).show();	    					
						return ;
					}
				}
                // Reached only when the pair is valid: reset the counters and wheels, then close
                // the dialog.
                selectHosIndex = 0;
                selectDeparIndex = 0;
                selectTimeIndex = 0;
                month_wheel.setCurrentItem(0);
                day_wheel.setCurrentItem(0); 
                time_wheel.setCurrentItem(0);
                disTimeDialog();
            } else if (v.getId() == R.id.voice_linearLayout) {
                // Resets the player first if it is playing or initialized, so another tap starts
                // the clip over.
                if (PlayerControl.getInstance(mActivity)
                        .isAlreadyPlaying()
                        || PlayerControl.getInstance(mActivity).isInit()) {
                    PlayerControl.getInstance(mActivity).reset();
                }
                // The background is cleared and the animation drawable set as the image; the cast
                // below needs vedio_animation to be an animation drawable.
                voice_img.setBackgroundResource(0);
                voice_img
                        .setImageResource(R.drawable.vedio_animation);
                animationDrawable = (AnimationDrawable) voice_img
                        .getDrawable();
                animationDrawable.start();
                // On completion, message 0 to mHandler swaps in the static voice icon and the
                // animation is stopped and released.
                PlayerControl.getInstance(mActivity)
                        .setOnPlayCompletion(
                                new PlayerControl.OnPlayCompletion() {
                                    @Override
                                    public void onPlayCompletion() {
                                        mHandler.sendEmptyMessage(0);
                                        if (animationDrawable != null) {
                                            animationDrawable.stop();
                                            animationDrawable = null;
                                        }
                                    }
                                });
                // Nothing is prepared without a recording; an IllegalStateException from the
                // player is caught and ignored.
                if (!TextUtils.isEmpty(audioPath)) {
                    try {
                        PlayerControl.getInstance(mActivity)
                                .prepared(audioPath);
                    } catch (IllegalStateException e) {

                    }
                }

            } else if (v.getId() == R.id.save_btn) {
            	String departIdStr=null;
                // Without a stored token the user is sent to LoginActivity and nothing is
                // submitted.
                if (TextUtils.isEmpty(SessionManager.getInstance(mActivity).loadToken())) {
                    Intent intent_login = new Intent(FindEscortActivity.this,
                            LoginActivity.class);
                    startActivity(intent_login);
                    return;
				}else {
					// Type "3" sends the hospital entry id and no address; type "4" sends the
					// trimmed typed address and no id. Each copies its own date and slot fields.
					if (type.equals("3")) {
                        address = "";
                        departIdStr = departId;
                        serverOn=oneServerOn;
        				serverTime=oneServerTime;
        				serverEndOn=oneServerEndOn;
        				serverEndTime=oneServerEndTime;
                    } else {
                        departIdStr = "";
                        address = address_et.getText().toString().trim();
                        serverOn=twoServerOn;
        				serverTime=twoServerTime;
        				serverEndOn=twoServerEndOn;
        				serverEndTime=twoServerEndTime;
                    }
				}
				// Both the missing-start and missing-end cases show the same start-time message.
				if (TextUtils.isEmpty(serverOn)) {
					Toast.makeText(mActivity, getString(R.string.find_escort_start_time_error_value), Toast.LENGTH_SHORT).show();
					return ;
				}
				if (TextUtils.isEmpty(serverEndOn)) {
					Toast.makeText(mActivity, getString(R.string.find_escort_start_time_error_value), Toast.LENGTH_SHORT).show();
					return ;
				}
                // The place check depends on the mode: the hospital id for "3", the typed address
                // for "4".
                if (type.equals("3")) {
					if (TextUtils.isEmpty(departIdStr)) {
						Toast.makeText(mActivity, getString(R.string.find_escort_address_error_value), Toast.LENGTH_SHORT).show();	
						return;
					}
				}else {
					if (TextUtils.isEmpty(address)) {
						Toast.makeText(mActivity, getString(R.string.find_escort_address_error_value), Toast.LENGTH_SHORT).show();	
						return;
					}
				}
                // needsType is "2" when a recording is attached and "1" when not.
                String needsType="";
        		if (audioFile!=null) {
        			needsType="2";
				}else {
					needsType="1";
				}
        		// The waiting dialog is closed in onPostRun; onFailUI does nothing here.
        		showWaittingDialog();
                // Positional arguments: token, type, "", place id, doctor, start day, start slot,
                // end day, end slot, "1", duration, audio file, quoted price id, address,
                // needsType, "", "".
                OrderPresenter.submitOrderVedioPresenter(new BasePresenter.ILoadDataUIRunnadle() {

                    @Override
                    public boolean onPreRun() {
                        return true;
                    }

                    @Override
                    public void onPostRun(Object... obj) {
                        dissWaittingDialog();
                        if (obj[0] instanceof SubmitOrderRes) {
                            SubmitOrderRes submitOrderRes = (SubmitOrderRes) obj[0];
                            // Status 1 shows the server message and hands the response data to
                            // PushEscortActivity, then finishes this screen.
                            if (submitOrderRes.status == 1) {
                                Toast.makeText(mActivity, submitOrderRes.data.msg, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(FindEscortActivity.this, PushEscortActivity.class);
                                if (type.equals("3")) {
                                	// Splits the shown "hospital department" text at its last
                                	// space: example "A B" gives hospitalName "A" and
                                	// departmentName " B" (the substring starts at the space
                                	// itself).
                                	submitOrderRes.data.hospitalName=address_tv.getText().toString().substring(0, address_tv.getText().toString().lastIndexOf(" "));
                                	submitOrderRes.data.departmentName=address_tv.getText().toString().substring(address_tv.getText().toString().lastIndexOf(" "), address_tv.getText().toString().length());
                                }
                                intent.putExtra("push_escort_value", submitOrderRes.data);
                                startActivity(intent);
                                finish();

                            } else {
                                Toast.makeText(mActivity, submitOrderRes.message, Toast.LENGTH_LONG).show();
                                // Error codes 2000 and 1000 clear the stored token and open
                                // LoginActivity; other codes only show the message.
                                if (submitOrderRes.errCode == 2000 || submitOrderRes.errCode == 1000) {
                                    SessionManager.getInstance(mActivity)
                                            .saveToken("");
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailUI(Object... obj) {

                    }
                }, SessionManager.getInstance(mActivity).loadToken(),
                		type, "", departIdStr, doctor, serverOn, serverTime,
                		serverEndOn, serverEndTime, "1", timeLong, audioFile,
                		quotedPriceId,address,needsType,"","");

            }
        }
    };

    /**
     * Any message puts back the static voice icon once playback has finished.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            voice_img.setImageResource(R.drawable.order_icon_voice_three);
        }
    };

    /**
     * Reports that the network task should not be restarted.
     */
    @Override
    public boolean isNeedReStart() {            
        return false;
    }

    /**
     * Returns the negation of the isStop field.
     */
    @Override
    public boolean isStop() {
        return !isStop;
    }

    /**
     * Called for the initial load: shows the loading view, requests hospitals for the stored
     * region id, and on status 1 builds the wheel data and seeds the date wheel with tomorrow.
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
            public void onPostRun(Object... obj) {
                hideLoadAndRetryView();
                // Any other object, or a status other than 1, leaves hospitalWheelData as it was.
                if (obj[0] instanceof HospitalRes) {
                    hospitalRes = (HospitalRes) obj[0];
                    if (hospitalRes != null && hospitalRes.status == 1) {
                        hospitalWheelData = new HospitalWheelData(
                                hospitalRes);
                        hospitalWheelData.initHospital();
                        MonthWheelData.getInstance().initDate(date_start_year, date_start_day, date_start_month, date_start_days);
                    }
                }
            }

            @Override
            public void onFailUI(Object... obj) {

            }
        }, SessionManager.getInstance(mActivity).loadRegionId());
    }

    /**
     * Shared change listener for all five wheels. A change in the first column rebuilds the second
     * column's list and resets the counters of the columns to its right.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == hospitalWheel) {
            // updateDeparts reads the hospital wheel's current item itself, so it runs before the
            // counter is stored.
            updateDeparts();
            selectHosIndex = newValue;
            selectDeparIndex = 0;
            setProvinceColor(hospitalWheelData.mHospitalDatas[newValue], hospitalAdapter);
            setCityColor(departs[0], departAdapter);
        } else if (wheel == departWheel) {
            selectDeparIndex = newValue;
            setCityColor(departs[newValue], departAdapter);
        }else if (wheel == month_wheel) {
            // In the date dialog, selectHosIndex holds the month, selectDeparIndex the day and
            // selectTimeIndex the slot.
            updateDays();
            selectHosIndex = newValue;
            selectDeparIndex = 0;
            selectTimeIndex=0;
            setMonthColor(MonthWheelData.getInstance().
            		mMonthDatas[newValue], monthAdapter);
            setDayColor(days[0], dayAdapter);
            setTimeColor(times[0], timeAdapter);
        } else if (wheel == day_wheel) {
            // A new day rebuilds the slot list and puts the slot back to the first entry.
            updateTimes();
            selectDeparIndex = newValue;
            selectTimeIndex=0;
            setDayColor(days[newValue], dayAdapter);
            setTimeColor(times[0], timeAdapter);
        }else if (wheel == time_wheel) {
            selectTimeIndex = newValue;
            setTimeColor(times[newValue], timeAdapter);
		}
    }

    /**
     * Colors the hospital item views by text: each view whose text equals the given text gets
     * 0xff12bc92, all others 0xff585858, so duplicate names are colored alike.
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
     * Same text match over the adapter's city list views, used for the department column.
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
     * Same text match over the adapter's month list views.
     */
    public void setMonthColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
        ArrayList<View> arrayList = adapter.getMonthListView();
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
     * Same text match over the adapter's day list views.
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
     * Same text match, also going through the adapter's getDayListView list.
     */
    public void setTimeColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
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
     * 科室
     */
    private void updateDeparts() {
        // Looks up the departments by the name of the current hospital; when there are none, a
        // single empty entry keeps departs[0] and the wheel usable.
        int pCurrent = hospitalWheel.getCurrentItem();
        departs = hospitalWheelData.getmDepartDatasMap().get(
        		hospitalWheelData.mHospitalDatas[pCurrent]);

        if (departs == null) {
            departs = new String[] { "" };
        }
        departAdapter = new ArrayWheelAdapter<String>(this,
                departs);
        departWheel.setViewAdapter(departAdapter);
        departWheel.setCurrentItem(0);// 设置该条目
    }
    /**
     * 日期
     */
    private void updateDays() {
        // Day lists are keyed by month text; a missing key gives a single empty entry so days[0]
        // stays valid.
        int pCurrent = month_wheel.getCurrentItem();
        days = MonthWheelData.getInstance().getmDayDatasMap().get(
        		MonthWheelData.getInstance().mMonthDatas[pCurrent]);
        
        if (days == null) {
        	days = new String[] { "" };
        }
        dayAdapter = new ArrayWheelAdapter<String>(this,
        	days);
        day_wheel.setViewAdapter(dayAdapter);
        day_wheel.setCurrentItem(0);
        
    }
    /**
     * 时间
     */
    private void updateTimes() {
        // Every day gets the same slot list from MonthWheelData, with a single empty entry when
        // none is set.
        times = MonthWheelData.getInstance().mTimeDatas;
        if (times == null) {
            times = new String[] { "" };
        }
        timeAdapter = new ArrayWheelAdapter<String>(this,
        	times);
        time_wheel.setViewAdapter(timeAdapter);
        time_wheel.setCurrentItem(0);
        
    }

    /**
     * Switches to type "3": restyles both mode buttons, shows the hospital row, hides the address
     * input, and shows the type-one date texts or the hint when none are picked.
     */
    public void showTypeOneView() {
        type_one_btn.setBackgroundResource(R.drawable.step_green_bg);
        type_one_btn.setTextColor(getResources().getColor(R.color.white));
        type_one_tv.setTextColor(getResources().getColor(
                R.color.text_green));
        type_two_btn.setBackgroundResource(R.drawable.step_grey_bg);
        type_two_btn.setTextColor(getResources().getColor(
                R.color.grey_hint));
        type_two_tv.setTextColor(getResources().getColor(R.color.grey_hint));
        content_tv.setText(getString(R.string.find_escort_content_one_value));
        address_ll.setVisibility(View.VISIBLE);
        address_edit_ll.setVisibility(View.GONE);
        type = "3";
        start_time_tv.setText(getString(R.string.find_escort_time_hint_value));
        end_time_tv.setText(getString(R.string.find_escort_time_hint_value));
        if (!TextUtils.isEmpty(oneStartTimeStr)) {
        	start_time_tv.setText(oneStartTimeStr);
		}
        if (!TextUtils.isEmpty(oneEndTimeStr)) {
        	end_time_tv.setText(oneEndTimeStr);
		}
        
    }

    /**
     * Switches to type "4": shows the address input in place of the hospital row and brings back
     * the type-two date texts or the hint.
     */
    public void showTypeTwoView() {
        type_one_btn.setBackgroundResource(R.drawable.step_grey_bg);
        type_one_btn.setTextColor(getResources().getColor(
                R.color.grey_hint));
        type_one_tv.setTextColor(getResources().getColor(R.color.grey_hint));
        type_two_btn.setBackgroundResource(R.drawable.step_green_bg);
        type_two_btn.setTextColor(getResources().getColor(
                R.color.white));
        type_two_tv.setTextColor(getResources().getColor(
                R.color.text_green));
        content_tv.setText(getString(R.string.find_escort_content_two_value));
        address_ll.setVisibility(View.GONE);
        address_edit_ll.setVisibility(View.VISIBLE);
        type = "4";
        start_time_tv.setText(getString(R.string.find_escort_time_hint_value));
        end_time_tv.setText(getString(R.string.find_escort_time_hint_value));
        if (!TextUtils.isEmpty(twoStartTimeStr)) {
        	start_time_tv.setText(twoStartTimeStr);
		}
        if (!TextUtils.isEmpty(twoEndTimeStr)) {
        	end_time_tv.setText(twoEndTimeStr);
		}
    }

    /**
     * Needs hospitalWheelData to be loaded, as the address-row handler checks first; a fast second
     * tap is ignored through Utils.isFastDoubleClick.
     */
    public void showHospitalDialog() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        hospitalDialog = new Dialog(this,
                R.style.CustomDialog);
        hospitalDialog
                .setContentView(R.layout.dialog_hospital_confirm);
        cancle_tv = (TextView) hospitalDialog
                .findViewById(R.id.cancle_tv);
        ok_tv = (TextView) hospitalDialog.findViewById(R.id.ok_tv);
        hospitalWheel = (WheelView) hospitalDialog
                .findViewById(R.id.hospital_wheel);
        departWheel = (WheelView) hospitalDialog
                .findViewById(R.id.depart_wheel);
        hospitalDialog.setCanceledOnTouchOutside(true);
        ok_tv.setText(getString(R.string.ok_value));

        cancle_tv.setOnClickListener(ol);
        ok_tv.setOnClickListener(ol);
        hospitalWheel.addChangingListener(this);
        departWheel.addChangingListener(this);
        // Hospital names fill the first wheel; updateDeparts then fills the department wheel for
        // item 0.
        hospitalAdapter = new ArrayWheelAdapter<String>(
                this, hospitalWheelData.mHospitalDatas);
        hospitalWheel.setViewAdapter(hospitalAdapter);
        hospitalWheel.setVisibleItems(6);
        departWheel.setVisibleItems(6);
        updateDeparts();
        hospitalWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // When hospital scrolling stops, departs[0] is colored because the department counter
            // was reset to 0 by the change.
            public void onScrollingFinished(WheelView wheel) {
                String currentText_pro = hospitalWheelData.mHospitalDatas[
                						selectHosIndex];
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
        // Full width, wrapped height, at the bottom of the screen with the mystyle animation.
        Window window = hospitalDialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        hospitalDialog.show();
    }

    /**
     * Dismisses only when showing, and drops the reference so the next open builds new wheels.
     */
    public void disHospitalDialog() {
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
            hospitalDialog = null;
        }
    }
    
    /**
     * Needs MonthWheelData seeded by initDate first, as every caller does; a fast second tap is
     * ignored.
     */
    public void showTimeDialog() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        timeDialog = new Dialog(this,
                R.style.CustomDialog);
        timeDialog
                .setContentView(R.layout.dialog_month_confirm);
        date_ok_tv = (TextView) timeDialog
                .findViewById(R.id.date_ok_tv);
        date_cancle_tv = (TextView) timeDialog.findViewById(R.id.date_cancle_tv);
        month_wheel = (WheelView) timeDialog
                .findViewById(R.id.month_wheel);
        day_wheel = (WheelView) timeDialog
                .findViewById(R.id.day_wheel);
        time_wheel=(WheelView) timeDialog
                .findViewById(R.id.time_wheel);
        timeDialog.setCanceledOnTouchOutside(true);
        date_ok_tv.setText(getString(R.string.ok_value));

        date_ok_tv.setOnClickListener(ol);
        date_cancle_tv.setOnClickListener(ol);
        month_wheel.addChangingListener(this);
        day_wheel.addChangingListener(this);
        time_wheel.addChangingListener(this);
        // The month wheel shows mMonthDatas; updateDays and updateTimes then fill the day and slot
        // wheels for month item 0.
        monthAdapter = new ArrayWheelAdapter<String>(
                this,MonthWheelData.getInstance().mMonthDatas);
        month_wheel.setViewAdapter(monthAdapter);
        month_wheel.setVisibleItems(6);
        day_wheel.setVisibleItems(6);
        time_wheel.setVisibleItems(6);
        updateDays();
        updateTimes();
        month_wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // When month scrolling stops, days[0] is colored because the change reset the day
            // counter to 0.
            public void onScrollingFinished(WheelView wheel) {
            	String currentText_month = MonthWheelData.getInstance().mMonthDatas[
            					        						selectHosIndex];
				String currentText_day = days[0];
				setMonthColor(currentText_month, monthAdapter);
				setDayColor(currentText_day, dayAdapter);
                
            }
        });
        day_wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
            	String currentText_day = days[selectDeparIndex];
            	setDayColor(currentText_day, dayAdapter);
            }
        });
        time_wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // Colors the slot item through setDayColor with the time adapter.
            public void onScrollingFinished(WheelView wheel) {
            	String currentText_day = times[selectTimeIndex];
            	setDayColor(currentText_day, timeAdapter);
            }
        });
        Window window = timeDialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        timeDialog.show();
    }

    /**
     * Dismisses only when showing, and drops the reference so showTimeDialog starts from a fresh
     * dialog.
     */
    public void disTimeDialog() {
        if (timeDialog != null && timeDialog.isShowing()) {
            timeDialog.dismiss();
            timeDialog = null;
        }
    }
    @Override
    protected String getContentTitle() {
        return getString(R.string.find_escort_title_value);
    }

    /**
     * Zeroes the shared selection counters, clears the hospital data and the MonthWheelData
     * singleton, and resets the player if it is playing or initialized.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectHosIndex = 0;
        selectDeparIndex = 0;
        selectTimeIndex=0;
        selectDayIndex=0;
        if (hospitalWheelData != null) {
            hospitalWheelData.clearData();
        }
        if (PlayerControl.getInstance(mActivity).isAlreadyPlaying()
                || PlayerControl.getInstance(mActivity).isInit()) {
            PlayerControl.getInstance(mActivity).reset();
        }
        MonthWheelData.getInstance().clearData();
    }

    /**
     * Both the directory and the file name are set to the message audio directory plus a
     * separator; the maximum duration is 1000 * 60 = 60000.
     */
    @Override
    public void setRecorderParams(RecorderButton.RecorderParams pParams) {
        pParams.mDialogStyle = R.style.DialogRecorderButton;
        pParams.mFileDir = Utils.getInstance().getMsgAudioDir() + File.separator;
        pParams.mFileName = Utils.getInstance().getMsgAudioDir() + File.separator;
        pParams.mMaxDurationSize = 1000 * 60;
        pParams.mNormalBg = R.drawable.order_icon_speak;
        pParams.mPressBg = R.drawable.order_icon_speak_pressed;

    }

    @Override
    public void onRecorderFinish(String pFilePath, long pIntervalTime,
            long pDuration) {
        // Only a non-empty file sets audioFile, audioPath and timeLong and shows the voice row; a
        // missing or empty file shows a toast instead and leaves the earlier recording.
        File file = new File(pFilePath);
        if (file.exists()) {
            if (file.length() <= 0) {
                Toast.makeText(mActivity,
                        mActivity.getString(R.string.find_doctor_audio_error_value), Toast.LENGTH_LONG).show();
            } else {
                speak_btn
                        .setBackgroundResource(R.drawable.order_icon_speak_pressed);
                speak_tv.setTextColor(getResources().getColor(
                        R.color.text_green));
                voice_ll.setVisibility(View.VISIBLE);
                // Shows the raw pDuration value with a '' suffix.
                time_voice_tv.setText(pDuration + "''");
                timeLong = pDuration + "";
                audioPath = pFilePath;
                // A non-null audioFile makes save send needsType "2" and attach this file.
                audioFile = file;
            }
        } else {
            Toast.makeText(mActivity,
                    mActivity.getString(R.string.find_doctor_audio_error_value), Toast.LENGTH_LONG).show();
        }
    }
}
