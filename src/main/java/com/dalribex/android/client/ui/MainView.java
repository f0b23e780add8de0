/*
 * Runs the app's home panel: it routes taps on four service tiles and the header image to their
 * screens, rotates a banner of ads, and lets the user pick a service city from a bottom wheel
 * dialog. start() creates the main-thread Handler, schedules the banner timer every 3000 ms, shows
 * the saved city and, while adRes is null, fetches ads through MainPresenter. That callback fills
 * readGallyList and sets mSubjectActivityTotalNum, which the timer reads to decide whether to
 * advance. City names are fetched into the static address array and reused until onDestroy clears
 * it. The wheel callbacks write the static selectAddressIndex, which the OK handler uses to index
 * both address and serviceRegionRes.data.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.MainPresenter;
import com.dalribex.android.client.service.model.AdData;
import com.dalribex.android.client.service.model.AdRes;
import com.dalribex.android.client.service.model.ServiceRegionRes;
import com.dalribex.android.client.service.util.SoapUtil;
import com.dalribex.android.client.ui.adapter.ReadGallyAdapter;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.ExampleUtil;
import com.dalribex.android.client.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.client.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.client.wheel.widget.WheelView;
import com.dalribex.android.client.wheel.widget.adapter.ArrayWheelAdapter;
import com.dalribex.android.client.widget.DotProgressBar;
import com.dalribex.android.client.widget.ReaderGallery;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 首页控件
 *
 */
public class MainView extends BasePanelView implements OnWheelChangedListener ,INetAsyncTask{
	
	/**
	 * Hosting activity, used to start every screen, read string resources, reach SessionManager,
	 * and set BaseActivity.mActivity in start() and onResume().
	 */
	private BaseActivity mContext;
	/**
	 * 看专家的点击事件，包括看专家的布局
	 */
	private LinearLayout doctor_ll;
	/**
	 * 疾病手册的点击事件，包括疾病手册的布局
	 */
	private LinearLayout diagnosis_ll;
	/**
	 * 及时陪护的点击事件，包括及时陪护的布局
	 */
	private LinearLayout escort_ll;
	/**
	 * 爱心捐赠的点击事件，包括爱心捐赠的布局
	 */
	private LinearLayout drugs_ll;
	/**
	 * 顶部右边的点击事件
	 */
	private LinearLayout head_right_ll;
	/**
	 * 广告的Gallery
	 */
	private ReaderGallery readerGallery;
	/**
	 * 广告位置对应的数字
	 */
	private int readerGalleryIndex;
	/**
	 * 顶部的城市展示控件
	 */
	private TextView location_tv;
	/**
	 * 无广告时显示的图片控件
	 */
	private ImageView head_img;
	/**
	 * 广告总数
	 */
	private int mSubjectActivityTotalNum = -1;
	/**
	 * 广告的布局
	 */
	private RelativeLayout subject_activity_fl;
	/**
	 * 广告的Adapter
	 */
	private ReadGallyAdapter readGallyAdapter;
	/**
	 * 广告数据
	 */
	private ArrayList<AdData> readGallyList = new ArrayList<AdData>();
	/**
	 * 广告的数字控件
	 */
	private DotProgressBar dotProgressBar;
	/**
	 * 广告结果
	 */
	private AdRes adRes = null;
	/**
	 * Built by showWaittingDialog; cancelling it disconnects SoapUtil.
	 */
	private Dialog waittingDialog;
	/**
	 * Created on the main looper in start(); onDestroy checks it for null before removing the
	 * banner timer.
	 */
	private Handler mHandler;
	/**
	 * Read by isStop(), which reports the negation of this flag.
	 */
	private boolean isStop;
	/**
	 * Inflates view_main attached to this panel and binds its views. The adapter wraps
	 * readGallyList itself, so the later addAll plus notifyDataSetChanged in start() is what fills
	 * the banner.
	 */
	public MainView(BaseActivity context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_main, this, true);
		head_right_ll = (LinearLayout) findViewById(R.id.head_right_ll);
		doctor_ll = (LinearLayout) findViewById(R.id.doctor_ll);
		diagnosis_ll = (LinearLayout) findViewById(R.id.diagnosis_ll);
		escort_ll = (LinearLayout) findViewById(R.id.escort_ll);
		drugs_ll = (LinearLayout) findViewById(R.id.drugs_ll);
		head_img = (ImageView) findViewById(R.id.head_img);
		location_tv = (TextView) findViewById(R.id.location_tv);
		readerGallery = (ReaderGallery) findViewById(R.id.subject_activity_rg);
		dotProgressBar = (DotProgressBar) findViewById(R.id.subject_activity_num_tv);
		subject_activity_fl = (RelativeLayout) findViewById(R.id.subject_activity_fl);
		readGallyAdapter = new ReadGallyAdapter(getContext(), readGallyList);
		readerGallery.setAdapter(readGallyAdapter);
		doctor_ll.setOnClickListener(ol);
		diagnosis_ll.setOnClickListener(ol);
		escort_ll.setOnClickListener(ol);
		drugs_ll.setOnClickListener(ol);
		head_img.setOnClickListener(ol);
		head_right_ll.setOnClickListener(new View.OnClickListener() {
          
			@Override
			public void onClick(View v) {
				// Resets the shared index to 0 to match the first row of the newly built wheel,
				// since the choice is only recorded when the wheel changes.
				selectAddressIndex = 0;
				showAddressDialog();
			}
		});
		readerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps the timer's index in step with manual swipes, so automatic rotation
				// continues from the visible ad, and moves the dot indicator.
				readerGalleryIndex = position;
				if(dotProgressBar!=null){
					dotProgressBar.setCurIndex(readerGalleryIndex);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		readerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The bounds check skips positions beyond the loaded list. jumpType "2" opens
				// jumpUrl in the web detail screen titled with the app name; jumpType "1" treats
				// jumpUrl as a code from "1" to "8" that picks a native screen; other values do
				// nothing. Example: jumpType "1", jumpUrl "3" opens FindDoctorZiXunActivity with
				// type value "2".
				if (position < readGallyList.size()) {
					if(readGallyList.get(position).jumpType.equals("2")){
						if(readGallyList.get(position).jumpUrl!=null){
							Intent intent = new Intent(mContext, DetailUrlActivity.class);
							intent.putExtra("Url", readGallyList.get(position).jumpUrl);
							intent.putExtra("jumpTitle", mContext.getString(R.string.app_name));
							mContext.startActivity(intent);
						}
					}else if(readGallyList.get(position).jumpType.equals("1")){
						if(readGallyList.get(position).jumpUrl.equals("1")){
							//健康助手
							Intent intent_drugs = new Intent(mContext,HealthAssistantActivity.class);
							mContext.startActivity(intent_drugs);
						}else if(readGallyList.get(position).jumpUrl.equals("2")){
							//挂号服务
							Intent intent = new Intent(mContext, FindDoctorNewSureActivity.class);
							// Codes "2", "4" and "5" all open FindDoctorNewSureActivity, differing
							// only in title, detail page and type value ("1", "3", "4").
							intent.putExtra("main_find_doctor_value", "帮助挂号");
							intent.putExtra("main_find_doctor_url_value", "http://203.0.113.10:9110/app/page/server-detail-page/help-register.jsp");
							intent.putExtra("main_find_doctor_type_value", "1");
							mContext.startActivity(intent);
						}else if(readGallyList.get(position).jumpUrl.equals("3")){
							//在线门诊咨询
							Intent intent = new Intent(mContext, FindDoctorZiXunActivity.class);
							intent.putExtra("main_find_doctor_value", "一对一咨询");
							intent.putExtra("main_find_doctor_url_value", "http://203.0.113.10:9110/app/page/server-detail-page/out-consult.jsp");
							intent.putExtra("main_find_doctor_type_value", "2");
							mContext.startActivity(intent);
						}else if(readGallyList.get(position).jumpUrl.equals("4")){
							//住院床位查询
							Intent intent = new Intent(mContext, FindDoctorNewSureActivity.class);
							intent.putExtra("main_find_doctor_value", "住院床位查询");
							intent.putExtra("main_find_doctor_url_value", "http://203.0.113.10:9110/app/page/server-detail-page/bunk.jsp");
							intent.putExtra("main_find_doctor_type_value", "3");
							mContext.startActivity(intent);
						}else if(readGallyList.get(position).jumpUrl.equals("5")){
							//手术医生
							Intent intent = new Intent(mContext, FindDoctorNewSureActivity.class);
							intent.putExtra("main_find_doctor_value", "手术医生查询");
							intent.putExtra("main_find_doctor_url_value", "http://203.0.113.10:9110/app/page/server-detail-page/surgery-doctor.jsp");
							intent.putExtra("main_find_doctor_type_value", "4");
							mContext.startActivity(intent);
						}else if(readGallyList.get(position).jumpUrl.equals("6")){
							//疾病手册
							Intent intent_diagnosis = new Intent(mContext,FindDiagnosisNewActivity.class);
							mContext.startActivity(intent_diagnosis);
						}else if(readGallyList.get(position).jumpUrl.equals("7")){
							//及时陪护
							Intent intent_escort = new Intent(mContext,FindEscortActivity.class);
							mContext.startActivity(intent_escort);
						}else if(readGallyList.get(position).jumpUrl.equals("8")){
							//爱心捐赠
							Intent intent_drugs = new Intent(mContext,FindDrugsActivity.class);
							mContext.startActivity(intent_drugs);
						}
					}
				}
			}

		});

		readerGallery.setOnReStartListener(new ReaderGallery.OnReStartListener() {

			@Override
			public void reStart() {
				// Removing before posting leaves a single pending tick and restarts the 3000 ms
				// countdown after the gallery asks to resume.
				mHandler.removeCallbacks(mGalleryChangeRunnable);
				mHandler.postDelayed(mGalleryChangeRunnable, 3000);
			}
		});

	}
	/**
	 * Static, so it is shared by every instance. It holds the city wheel's current row as an index
	 * into address and is reset to 0 by the header tap, cancel, OK and onDestroy.
	 */
	public static int selectAddressIndex;
	/**
	 * Static list of city names in the same order as serviceRegionRes.data; null until the region
	 * request succeeds and again after onDestroy.
	 */
	public static String[] address;
	private ArrayWheelAdapter<String> addressAdapter;
	private TextView cancle_tv;
	private TextView ok_tv;
	private WheelView addressWheel;
	private Dialog addressDialog;

	/**
	 * Kept so the OK handler can read the region id at the same index as the chosen name.
	 */
	private  ServiceRegionRes serviceRegionRes;
	/***
	 * 显示城市的Dialog
	 */
	public void showAddressDialog() {
		// Fetches the regions only while address is null. A response with status 1 and non-null
		// data is copied name by name, so address[i] matches data.get(i), and then the dialog
		// opens. Any other response or a failure opens nothing.
		if (address == null) {
			MainPresenter.serviceRegionPresenter(new BasePresenter.ILoadDataUIRunnadle() {
				
				@Override
				public boolean onPreRun() {
					return false;
				}
				
				@Override
				public void onPostRun(Object... params) {
					if(params[0] instanceof ServiceRegionRes){
						serviceRegionRes = (ServiceRegionRes) params[0];
						if(serviceRegionRes.status==1&&serviceRegionRes.data!=null){
							address = new String[serviceRegionRes.data.size()];
							for (int i = 0; i < serviceRegionRes.data.size(); i++) {
								address[i] = serviceRegionRes.data.get(i).name;
							}
							loadCity();
						}
					}
				}
				
				@Override
				public void onFailUI(Object... params) {
				}
			});
		} else {
			loadCity();
		}
	}
	
	public void loadCity() {
		// Builds a new dialog on each call from the two-wheel confirm layout and hides the second
		// wheel. Cancel and OK go through ol, and wheel changes come to onChanged through this
		// panel.
		addressDialog = new Dialog(mContext,R.style.CustomDialog);
		addressDialog.setContentView(R.layout.dialog_hospital_confirm);
		cancle_tv = (TextView) addressDialog.findViewById(R.id.cancle_tv);
		ok_tv = (TextView) addressDialog.findViewById(R.id.ok_tv);
		TextView title_tv = (TextView) addressDialog.findViewById(R.id.title_tv);
		addressWheel = (WheelView) addressDialog.findViewById(R.id.hospital_wheel);
		WheelView depart_wheel = (WheelView) addressDialog.findViewById(R.id.depart_wheel);
		title_tv.setText(mContext.getString(R.string.main_view_location_city_value));
		addressDialog.setCanceledOnTouchOutside(true);
		depart_wheel.setVisibility(View.GONE);
		ok_tv.setText(mContext.getString(R.string.ok_value));
		cancle_tv.setOnClickListener(ol);
		ok_tv.setOnClickListener(ol);
		addressWheel.addChangingListener(this);
		addressAdapter = new ArrayWheelAdapter<String>(mContext, address);
		addressWheel.setViewAdapter(addressAdapter);
		// Shows six rows of the list at once.
		addressWheel.setVisibleItems(6);
		addressWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Once scrolling stops, recolours the rows using the index that onChanged has
				// already stored.
				String currentText_pro = address[selectAddressIndex];
				setCardColor(currentText_pro, addressAdapter);
			}
		});
		Window window = addressDialog.getWindow();
		// A full-width panel anchored to the bottom.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		addressDialog.show();
	}

	/**
	 * 设置选中和未选中的字体颜色
	 * 
	 * @param curriteItemText
	 *            选中的字符串
	 * @param adapter
	 *            字符串的适配器
	 */
	public void setCardColor(String curriteItemText,
			ArrayWheelAdapter<String> adapter) {
		// Compares the text of each row view the adapter reports with the chosen name. A match
		// gets opaque green 0xff12bc92 and every other row grey 0xff585858, so two rows with the
		// same name would both be highlighted.
		ArrayList<View> arrayList = adapter.getRegionListView();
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
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reacts only to the city wheel. It stores newValue for the OK handler and the scroll
		// listener, then highlights the matching row.
		if (wheel == addressWheel) {
			 selectAddressIndex = newValue;
			setCardColor(address[newValue], addressAdapter);
		}
	}
	
	/**
	 * 隐藏城市的Dialog
	 */
	public void disAddressDialog() {
		// Drops the reference only after a dismiss; a dialog that is not showing keeps its
		// reference.
		if ((addressDialog != null) && addressDialog.isShowing()) {
			addressDialog.dismiss();
			addressDialog = null;
		}
	}
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		 	// Every click, including the dialog's cancel and OK, first stores "1" for the video
		 	// flag, writing only when the saved value differs.
		 	if(!SessionManager.getInstance(mContext).loadIs_Show_Video().equals("1")){
				SessionManager.getInstance(mContext).saveIs_Show_Video("1");
		 	}
			  if(v.getId()==R.id.doctor_ll){
				Intent intent_doctor = new Intent(mContext,FindDoctorNewActivity.class);
				mContext.startActivity(intent_doctor);
			  }else if(v.getId()==R.id.diagnosis_ll){
				Intent intent_diagnosis = new Intent(mContext,FindDiagnosisNewActivity.class);
				mContext.startActivity(intent_diagnosis);
			  }else if(v.getId()==R.id.escort_ll){
				Intent intent_escort = new Intent(mContext,FindEscortActivity.class);
				mContext.startActivity(intent_escort);
			  }else if(v.getId()==R.id.drugs_ll){
				Intent intent_drugs = new Intent(mContext,FindDrugsActivity.class);
				mContext.startActivity(intent_drugs);
			  }else if(v.getId()==R.id.head_img){
					Intent intent_drugs = new Intent(mContext,HealthAssistantActivity.class);
					mContext.startActivity(intent_drugs);
			  }
		    else if (v.getId() == R.id.cancle_tv) {
				// Returns the index and the wheel to the first city before dismissing, so the next
				// dialog starts from the top.
				selectAddressIndex = 0;
				addressWheel.setCurrentItem(0);
				disAddressDialog();
			} else if (v.getId() == R.id.ok_tv) {
				// Shows the chosen name, then saves the region id and name read at the same index
				// before resetting the selection.
				location_tv.setText(address[selectAddressIndex]);
				SessionManager.getInstance(mContext).saveRegionId(serviceRegionRes.data.get(selectAddressIndex).id);
				SessionManager.getInstance(mContext).saveRegion_City(address[selectAddressIndex]);
				selectAddressIndex = 0;
				addressWheel.setCurrentItem(0);
				disAddressDialog();
			}
		}
	};

	@Override
	public void onCreate() {
		MobclickAgent.onPageStart("MainView");
		tryStartNetTack(this);
		// Offline, the banner area is hidden and the static header image shown instead; start()'s
		// ad callback later sets visibility again from the list size.
		if (!ExampleUtil.isConnected(mContext)) {
			subject_activity_fl.setVisibility(View.GONE);
			readerGallery.setVisibility(View.GONE);
			head_img.setVisibility(View.VISIBLE);
		} else {
			subject_activity_fl.setVisibility(View.VISIBLE);
			readerGallery.setVisibility(View.VISIBLE);
			head_img.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		MobclickAgent.onPageEnd("MainView");
		// Clearing address makes the next city dialog fetch again, and clearing adRes lets a later
		// start() reload the ads into the emptied list.
		SessionManager.getInstance(mContext).saveIs_Show_Video("1");
		readerGallery.releaseRes();
		// Stops the ad rotation that start() posted, so it no longer runs on the released gallery.
		if (mHandler != null) {
			mHandler.removeCallbacks(mGalleryChangeRunnable);
		}
		selectAddressIndex = 0;
		readGallyList.clear();
		address = null;
		adRes = null;
		System.gc();
		removeAllViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this activity as the current one, as start() also does.
		BaseActivity.mActivity = mContext;
	}
	public void showWaittingDialog() {
		// Creates a new dialog on each call and replaces the previous reference. Cancelling it,
		// for example with the back key, drops the SOAP connection.
		waittingDialog = CommonUtil.commonAnimDialog(mContext);
		waittingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				SoapUtil.getInstance().dissConnect();
			}
		});
		if ((waittingDialog != null) && !waittingDialog.isShowing()) {
			waittingDialog.show();
		}

	}

	public void dissWaittingDialog() {
		if ((waittingDialog != null) && waittingDialog.isShowing()) {
			waittingDialog.dismiss();
		}

	}
	private Runnable mGalleryChangeRunnable = new Runnable() {

		@Override
		public void run() {
			// The timer reschedules itself while the ad count is positive, and while it is still -1
			// because the ads have not loaded yet. A tick that finds it zero (no ads) ends the
			// rotation until start() or the gallery's restart callback posts it again.
			if (mSubjectActivityTotalNum < 0) {
				mHandler.postDelayed(mGalleryChangeRunnable, 3000);
			}
			// With ads loaded, a tick with no touch advances and wraps the index; with 3 ads,
			// index 2 becomes 3, which resets it to 0. A tick during a touch skips the move and
			// clears the flag, so the next tick advances. Removing before posting keeps one
			// pending tick.
			if(mSubjectActivityTotalNum > 0){
				if (!readerGallery.isTouchNow()) {
					readerGalleryIndex++;
					if (readerGalleryIndex >= mSubjectActivityTotalNum) {
						readerGalleryIndex = 0;
					}
					readerGallery.moveNext();
				}else {
					readerGallery.setTouchNow(false);
				}
				mHandler.removeCallbacks(mGalleryChangeRunnable);
				mHandler.postDelayed(mGalleryChangeRunnable, 3000);
			}
		}
		
		
	};
	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	@Override
	public void start() {
		// 开启定时切换广告的机制
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.removeCallbacks(mGalleryChangeRunnable);
		mHandler.postDelayed(mGalleryChangeRunnable, 3000);
		// An empty saved city falls back to the default city string.
		String city = SessionManager.getInstance(mContext).loadRegion_City();
		if (TextUtils.isEmpty(city)) {
			location_tv.setText(mContext.getString(R.string.main_view_xiamen_value));
		} else {
			location_tv.setText(city);
		}
		BaseActivity.mActivity = mContext;
		// Requests ads only while adRes is null. Any AdRes reply is stored and stops later
		// requests, even one with a non-1 status; a reply of another type leaves it null, so the
		// next start() asks again.
		if (adRes == null) {
			showLoadingView();
			MainPresenter.adPresenter(new BasePresenter.ILoadDataUIRunnadle() {
				
				@Override
				public boolean onPreRun() {
					return false;
				}
				
				@Override
				public void onPostRun(Object... params) {
					hideLoadAndRetryView();
					if (params[0] instanceof AdRes) {
						adRes = (AdRes) params[0];
						if(adRes.status==1&&adRes.data!=null&&adRes.data.size()>0){
							readGallyList.addAll(adRes.data);
						}
					}
					// An empty list keeps the header image in place of the banner. Setting the
					// total last lets the next timer tick start rotating, or stop it when the
					// total is zero. Example: 4 ads give 4 dots and a total of 4.
					if(readGallyList.size()==0){
						subject_activity_fl.setVisibility(View.GONE);
						readerGallery.setVisibility(View.GONE);
						head_img.setVisibility(View.VISIBLE);
					}else{
						subject_activity_fl.setVisibility(View.VISIBLE);
						readerGallery.setVisibility(View.VISIBLE);
						head_img.setVisibility(View.GONE);
					}
				    readGallyAdapter.notifyDataSetChanged();
					dotProgressBar.setDotNum(readGallyList.size());
					mSubjectActivityTotalNum = readGallyList.size();
				}
				
				@Override
				public void onFailUI(Object... params) {
				}
			});
		}
	}
}
