/*
 * Shows the details of one order passed in the launching intent's extras, filling text rows and
 * switching rows on or off by the order's type, status and serverType codes. onCreate creates the
 * ImageLoader and calls loadDataView. It then registers a receiver for "order_evaluation_value"
 * broadcasts that switch the evaluation button to its finished state, and finally calls
 * tryStartNetTack. loadDataView also queues a pool task that loads the attendant's picture into
 * the bitmap field and posts to handler, which puts it on the avatar. Taps open evaluation, a call
 * dialog or the doctor profile, or play the order's voice note through PlayerControl, with
 * mHandler messages 0 and 1 driving the icon animation.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.image.util.ImageLoader;
import com.dalribex.android.client.service.model.OrderedData;
import com.dalribex.android.client.service.model.OrderingInfoData;
import com.dalribex.android.client.threadpool.LoadNetThreadPool;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.PlayerControl;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.widget.CustomImageView;

import java.io.File;
import java.io.IOException;

/**
 * Implements INetAsyncTask so the activity itself can be handed to tryStartNetTack at the end of
 * onCreate.
 */
public class OrderedInfoActivity extends BaseActivity implements INetAsyncTask{

	private TextView status_tv;//状态名
	private TextView sn_tv;//订单编号
	private TextView doctor_tv;//预约专家
	private TextView hospital_tv;//预约医院
	private TextView startTime_tv;//开始使用
	private TextView endTime_tv;//下单时间
	private TextView remark_tv;//补充说明
	private TextView tel_tv;//联系电话
	private TextView doctor_one_tv;//医生1
	private TextView time_voice_tv;//语音时间
	private TextView service_tv;//订购服务类型
	private TextView doctor_money_type_tv;//医生和报价
	private TextView doctor_money_one_tv;//医生1报价
	private TextView time_tv;//首选时间
	/**
	 * Set only in onCreate from the "my_ordered_info" extra; the receiver, the click listeners and
	 * playback dereference it directly, so they rely on that extra having been present.
	 */
	private OrderedData orderedData;
	private LinearLayout doctor_ll;//预约专家
	
	private CustomImageView doctor_one_img;//医生1头像
	
	private LinearLayout voice_linearLayout;//语音长度
	private Button btn_urge;
	private LinearLayout voice_ll;
	private LinearLayout doctor_one_ll;
	private LinearLayout hospital_ll;//预约医院
	private LinearLayout startTime_ll ;//开始使用
	private LinearLayout photo_ll ;
	private View view;
	/**
	 * Rebuilt on each voice tap as orderId.mp3 under the message file directory; playerAudio reads
	 * it to prepare the player.
	 */
	private String audioPath;
	/**
	 * Set by mHandler on message 0 and stopped and cleared by the completion callback, so it is
	 * non-null only while a clip plays.
	 */
	private AnimationDrawable animationDrawable;
	private ImageView voice_img;
	
	/**
	 * Written by the pool thread in loadDataView and read by handler on the main thread after the
	 * message arrives.
	 */
	private Bitmap bitmap;
	private ImageLoader imageLoader;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_ordered_info, null);
		status_tv = (TextView) view.findViewById(R.id.status_tv);
		sn_tv = (TextView) view.findViewById(R.id.sn_tv);
		doctor_tv = (TextView) view.findViewById(R.id.doctor_tv);
		hospital_tv = (TextView) view.findViewById(R.id.hospital_tv);
		startTime_tv = (TextView) view.findViewById(R.id.startTime_tv);
		endTime_tv = (TextView) view.findViewById(R.id.endTime_tv);
		remark_tv = (TextView) view.findViewById(R.id.remark_tv);
		tel_tv = (TextView) view.findViewById(R.id.tel_tv);
		doctor_one_tv = (TextView) view.findViewById(R.id.doctor_one_tv);
		time_voice_tv = (TextView) view.findViewById(R.id.time_voice_tv);
		service_tv =  (TextView) view.findViewById(R.id.service_tv);
		time_tv =  (TextView) view.findViewById(R.id.time_tv);
		doctor_money_type_tv = (TextView) view.findViewById(R.id.doctor_money_type_tv);
		doctor_money_one_tv = (TextView) view.findViewById(R.id.doctor_money_one_tv);
		btn_urge = (Button) view.findViewById(R.id.btn_urge);
		doctor_one_ll = (LinearLayout) view.findViewById(R.id.doctor_one_ll);
		doctor_ll = (LinearLayout) view.findViewById(R.id.doctor_ll);
		doctor_one_img = (CustomImageView) view.findViewById(R.id.doctor_one_img);
		
		voice_linearLayout = (LinearLayout) view.findViewById(R.id.voice_linearLayout);
		voice_ll = (LinearLayout) view.findViewById(R.id.voice_ll);
		
		hospital_ll = (LinearLayout) view.findViewById(R.id.hospital_ll);
		startTime_ll = (LinearLayout) view.findViewById(R.id.startTime_ll);
		photo_ll = (LinearLayout) view.findViewById(R.id.photo_ll);//处方照片
		voice_img = (ImageView) view.findViewById(R.id.voice_img);
		
		// These four views share onClickListener, which branches on the view id; photo_ll gets its
		// own listener below.
		btn_urge.setOnClickListener(onClickListener);
		tel_tv.setOnClickListener(onClickListener);
		doctor_one_ll.setOnClickListener(onClickListener);
		voice_linearLayout.setOnClickListener(onClickListener);
		
		//处方照片
		photo_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = CommonUtil.commonPictureDialog(OrderedInfoActivity.this);
				ImageView img = (ImageView) dialog.findViewById(R.id.img);
				
				// The full URL is the fixed server prefix with the relative medicinePhotoUrl
				// appended; the relative path itself is passed as the second argument.
				imageLoader.setImageViewBitmap("http://203.0.113.1:9110/yiyuanshuren"+orderedData.medicinePhotoUrl, orderedData.medicinePhotoUrl, img, R.drawable.img_doctor_default, true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
		
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before any prescription photo tap, since the photo listener calls it without
		// a check.
		imageLoader=new ImageLoader(mActivity);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no extras orderedData stays null, loadDataView is skipped and the layout keeps
			// its inflated defaults.
			orderedData = (OrderedData) bundle.get("my_ordered_info");
			loadDataView(orderedData);
		}
		
		// The field starts null and is cleared in onDestroy, so each instance registers at most
		// one receiver.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						String orderId = bundle.getString("order_evaluation_order_id");
						// For serverType "2" a matching order id alone marks the order evaluated;
						// for other types status must also be "7". Example: ids match, serverType
						// "1", status "3", so the button is left as it was.
						if(orderedData.serverType.equals("2")){
							if (orderedData.orderId.equals(orderId)) {
								// Same visible, disabled, "evaluated" state that loadDataView sets
								// when the order already has a comment.
								btn_urge.setVisibility(View.VISIBLE);
								btn_urge.setEnabled(false);
								btn_urge.setText(getString(R.string.my_ordered_evaluted_value));
							}
						}else{
							if (orderedData.orderId.equals(orderId)&&orderedData.status.equals("7")) {
								btn_urge.setVisibility(View.VISIBLE);
								btn_urge.setEnabled(false);
								btn_urge.setText(getString(R.string.my_ordered_evaluted_value));
							}
						}
					}
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("order_evaluation_value"));
		}
		tryStartNetTack(this);
	}

	/**
	 * Resets shared rows to defaults, applies the evaluation-button rules, fills the type-specific
	 * rows and finally the doctor row and price. Later steps override earlier ones, e.g. type "5"
	 * hides the price rows made visible at the start.
	 */
	public void loadDataView(final OrderedData orderedData) {
		if (orderedData != null) {
			LoadNetThreadPool.getInstance().addTask(new Runnable() {

				@Override
				public void run() {
					// The cached picture file is named from attendantPicUrl plus ".png"; whether
					// it exists decides between a network download and a local read.
					File dir = new File(Utils.getInstance().getMsgImgDir()
							+ File.separator
							+ Utils.getInstance().getImgFileName(orderedData.attendantPicUrl) + ".png");
					if (!dir.exists()) {
						bitmap = Utils.getInstance()
								.downImageFromNetwork("http://203.0.113.1:9110/yiyuanshuren"+orderedData.attendantPicUrl);
						// A failed download sends no message, so the avatar keeps its layout
						// image; a failed save is only printed and the message is still sent,
						// because the bitmap is already in memory.
						if(bitmap!=null){
							try {
								Utils.getInstance().saveFile(bitmap,
										Utils.getInstance().getImgFileName(orderedData.attendantPicUrl));
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The message carries no data; handler only checks the bitmap field.
							Message msg = new Message();
							handler.sendMessage(msg);
						}
					}else{
						// The message is sent even if the local read returned null; handler then
						// skips setting the image.
						bitmap = Utils.getInstance().getImageInSdcard(Utils.getInstance().getImgFileName(orderedData.attendantPicUrl));
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}
			});

			status_tv.setText(orderedData.statusName);//状态名
			sn_tv.setText(orderedData.orderSn);//订单编号
			// These defaults come first because each type branch below only switches on the rows
			// it needs.
			remark_tv.setVisibility(View.GONE);//补充说明
			btn_urge.setVisibility(View.GONE);//填写评价
			photo_ll.setVisibility(View.GONE);//处方照片
			hospital_ll.setVisibility(View.VISIBLE);//预约医院
			startTime_ll.setVisibility(View.VISIBLE);//开始使用
			doctor_money_type_tv.setVisibility(View.VISIBLE);
			doctor_money_one_tv.setVisibility(View.VISIBLE);
			// Status "7" (completed) shows the button, enabled for writing an evaluation only
			// while comment is empty.
			if(orderedData.status.equals("7")){//已完成
				btn_urge.setVisibility(View.VISIBLE);//填写评价
				
				if(TextUtils.isEmpty(orderedData.comment)){
					btn_urge.setEnabled(true);//填写评价
					btn_urge.setText(getString(R.string.service_evaluation_value));//填写评价
				}else{
					btn_urge.setEnabled(false);//填写评价
					btn_urge.setText(getString(R.string.my_ordered_evaluted_value));
				}
				
				
			}
			// Expert appointments (serverType "2") also allow evaluation at status "3", with a
			// different button string; on an order with status "7" this block runs after the one
			// above.
			if(orderedData.serverType!=null&&orderedData.serverType.equals("2")){
				if(orderedData.status.equals("3")){//已结束
					btn_urge.setVisibility(View.VISIBLE);//填写评价
						if(TextUtils.isEmpty(orderedData.comment)){
							btn_urge.setEnabled(true);//填写评价
							btn_urge.setText(getString(R.string.my_ordered_evalute_value));//填写评价
						}else{
							btn_urge.setText(getString(R.string.my_ordered_evaluted_value));
							btn_urge.setEnabled(false);//填写评价
						}
				}
			}
			
			
			// The doctor name comes from attendantName for serverType "2" and from expert
			// otherwise; an empty name hides the row.
			if(orderedData.serverType.equals("2")){//专家预约
				if(!Utils.isEmpty(orderedData.attendantName)){
					doctor_ll.setVisibility(View.VISIBLE);
					doctor_tv.setText(orderedData.attendantName);//预约专家
				}else{
					doctor_ll.setVisibility(View.GONE);
				}
				
			}else{
				if(!Utils.isEmpty(orderedData.expert)){
					doctor_ll.setVisibility(View.VISIBLE);
					doctor_tv.setText(orderedData.expert);//预约专家
				}else{
					doctor_ll.setVisibility(View.GONE);
				}
				
			}
			
			
			
			// Dispatch on the order type; a type outside "1" to "5" leaves only the shared rows
			// and the later doctor and price steps applied.
			if (orderedData.type.equals("1")) {// 报价订单 只有一个报价
				doctor_one_tv.setText(getString(R.string.my_ordering_pay_name_value,orderedData.attendantName));
				if(TextUtils.isEmpty(orderedData.needs)){//补充说明
					remark_tv.setVisibility(View.VISIBLE);
					remark_tv.setText(getString(R.string.empty_str_value));
				}else{
					// The voice row appears only when needs is non-empty and timeLong is neither
					// empty nor "0"; otherwise the remark row shows the empty-string resource.
					// Example: needs set, timeLong "12" shows 12''.
					if (TextUtils.isEmpty(orderedData.timeLong)
							||orderedData.timeLong.equals("0")) {
						remark_tv.setVisibility(View.VISIBLE);
						remark_tv.setText(getString(R.string.empty_str_value));
					}else{
						voice_ll.setVisibility(View.VISIBLE);
						time_voice_tv.setText(orderedData.timeLong+"''");
					}
				}
				
				// For type "1" the price rows stay only for expert appointments.
				if (orderedData.serverType.equals("2")) {
					doctor_money_type_tv.setVisibility(View.VISIBLE);
					doctor_money_one_tv.setVisibility(View.VISIBLE);
				}else{
					doctor_money_type_tv.setVisibility(View.GONE);
					doctor_money_one_tv.setVisibility(View.GONE);
				}
				hospital_tv.setText(orderedData.hospitalName+"  "+orderedData.departmentName);//预约医院
				// With an empty hospitalName only the department is shown, so no leading spaces
				// appear.
				if(!TextUtils.isEmpty(orderedData.hospitalName)){
					hospital_tv.setText(orderedData.hospitalName+"   "+orderedData.departmentName);//预约医院
				}else{
					hospital_tv.setText(orderedData.departmentName);//预约医院
				}
				if(!TextUtils.isEmpty(orderedData.serverOn)){//开始使用
					startTime_ll.setVisibility(View.VISIBLE);
					time_tv.setText(getString(R.string.my_order_info_time_str_value));
					// Each dash in serverOn becomes a dot, so a yyyy-MM-dd value reads yyyy.MM.dd,
					// followed by serverTime.
					startTime_tv.setText(orderedData.serverOn.replaceAll("-", ".")+"  "+orderedData.serverTime);//开始使用
				}else{
					startTime_ll.setVisibility(View.GONE);
				}
				
				// For expert appointments this replaces the label and text set just above with
				// serverOn1 to serverOn3, one per line; an empty serverOn1 hides the row even if
				// serverOn was set.
				if(orderedData.serverType.equals("2")){//专家预约
					if(!TextUtils.isEmpty(orderedData.serverOn1)){//开始使用
						startTime_ll.setVisibility(View.VISIBLE);
						time_tv.setText(getString(R.string.my_order_info_time_str_one_value));
						startTime_tv.setText(orderedData.serverOn1+"\n"+orderedData.serverOn2+"\n"+orderedData.serverOn3);//开始使用
					}else{
						startTime_ll.setVisibility(View.GONE);
					}
				}
				endTime_tv.setText(orderedData.createdOn);
				service_tv.setText(orderedData.serverTypeName);
			} else if (orderedData.type.equals("2")) {// 专约
				doctor_one_tv.setText(orderedData.attendantName);
				if(TextUtils.isEmpty(orderedData.needs)){//补充说明
					remark_tv.setVisibility(View.VISIBLE);
					remark_tv.setText(getString(R.string.empty_str_value));
				}else{
					
					if (TextUtils.isEmpty(orderedData.timeLong)
							||orderedData.timeLong.equals("0")) {
						remark_tv.setVisibility(View.VISIBLE);
						remark_tv.setText(getString(R.string.empty_str_value));
					}else{
						voice_ll.setVisibility(View.VISIBLE);
						time_voice_tv.setText(orderedData.timeLong+"''");
					}
				}
				if(!TextUtils.isEmpty(orderedData.hospitalName)){
					hospital_tv.setText(orderedData.hospitalName+"   "+orderedData.departmentName);//预约医院
				}else{
					hospital_tv.setText(orderedData.departmentName);//预约医院
				}
				if(!TextUtils.isEmpty(orderedData.serverOn)){//开始使用
					startTime_tv.setText(orderedData.serverOn.replaceAll("-", ".")+"  "+orderedData.serverTime);//开始使用
				}else{
					startTime_ll.setVisibility(View.GONE);
				}
				endTime_tv.setText(orderedData.createdOn);
				service_tv.setText(orderedData.serverTypeName);
				
			}else if(orderedData.type.equals("3")){//住院
				doctor_one_tv.setText(orderedData.attendantName);
				if(TextUtils.isEmpty(orderedData.needs)){//补充说明
					remark_tv.setVisibility(View.VISIBLE);
					remark_tv.setText(getString(R.string.empty_str_value));
				}else{
					if (TextUtils.isEmpty(orderedData.timeLong)
							||orderedData.timeLong.equals("0")) {
						remark_tv.setVisibility(View.VISIBLE);
						remark_tv.setText(getString(R.string.empty_str_value));
					}else{
						voice_ll.setVisibility(View.VISIBLE);
						time_voice_tv.setText(orderedData.timeLong+"''");
					}
				}
				// Unlike types "1" and "2", both parts are always joined here, even when
				// hospitalName is empty.
				hospital_tv.setText(orderedData.hospitalName+"  "+orderedData.departmentName);//预约医院
				
				if(!TextUtils.isEmpty(orderedData.serverOn)){//开始使用
					// Shows a start-to-end range; serverEndOn is dereferenced whenever serverOn is
					// non-empty, so orders of this type need an end date once a start date is set.
					startTime_tv.setText(orderedData.serverOn.replaceAll("-", ".")+"  "+orderedData.serverTime+" - "+
							orderedData.serverEndOn.replaceAll("-", ".")+"  "+orderedData.serverEndTime);//开始使用
					
				}else{
					startTime_ll.setVisibility(View.GONE);
				}
				
				endTime_tv.setText(orderedData.createdOn);
				service_tv.setText(orderedData.typeName);
				
			}else if(orderedData.type.equals("4")){//陪护
				doctor_one_tv.setText(orderedData.attendantName);
				if(TextUtils.isEmpty(orderedData.needs)){//补充说明
					remark_tv.setVisibility(View.VISIBLE);
					remark_tv.setText(getString(R.string.empty_str_value));
				}else{
					if (TextUtils.isEmpty(orderedData.timeLong)
							||orderedData.timeLong.equals("0")) {
						remark_tv.setVisibility(View.VISIBLE);
						remark_tv.setText(getString(R.string.empty_str_value));
					}else{
						voice_ll.setVisibility(View.VISIBLE);
						time_voice_tv.setText(orderedData.timeLong+"''");
					}
				}
				// Escort orders show the labelled address in the hospital row instead of hospital
				// and department.
				hospital_tv.setText(getString(R.string.find_escort_address_value)+"：   "+orderedData.address);//预约医院
				
				if(!TextUtils.isEmpty(orderedData.serverOn)){//开始使用
					startTime_tv.setText(orderedData.serverOn.replaceAll("-", ".")+"  "+orderedData.serverTime+" - "+
				orderedData.serverEndOn.replaceAll("-", ".")+"  "+orderedData.serverEndTime);//开始使用
					
				}else{
					startTime_ll.setVisibility(View.GONE);
				}
				endTime_tv.setText(orderedData.createdOn);
				service_tv.setText(orderedData.typeName);
			}else if(orderedData.type.equals("5")){//普通用药
				
				// Medication orders hide hospital, start time and price rows, and show the needs
				// text or the empty-string resource in the remark row.
				doctor_one_tv.setText(getString(R.string.my_ordering_pay_name_value,orderedData.attendantName));
				doctor_money_type_tv.setVisibility(View.GONE);
				doctor_money_one_tv.setVisibility(View.GONE);
				remark_tv.setVisibility(View.VISIBLE);
				endTime_tv.setText(orderedData.createdOn);
				hospital_ll.setVisibility(View.GONE);//预约医院
				startTime_tv.setVisibility(View.GONE);//开始使用
				startTime_ll.setVisibility(View.GONE);//开始使用
				
				remark_tv.setText(orderedData.needs);//普通用药需求
				if(TextUtils.isEmpty(orderedData.needs)){//补充说明
					remark_tv.setText(getString(R.string.empty_str_value));
				}else{
					remark_tv.setText(orderedData.needs);
				}
				service_tv.setText(orderedData.typeName);
				// The prescription photo row, hidden by default above, appears only when a photo
				// path exists.
				if(!Utils.isEmpty(orderedData.medicinePhotoUrl)){
					photo_ll.setVisibility(View.VISIBLE);//处方照片
				}
				
			}
			
			// Runs after the type branches so it wins: statuses "8" and "9" and all expert
			// appointments hide the doctor row.
			if(orderedData.status.equals("8")||orderedData.status.equals("9")||orderedData.serverType.equals("2")){
				doctor_one_ll.setVisibility(View.GONE);
			}else{
				doctor_one_ll.setVisibility(View.VISIBLE);
			}
			// A non-empty quotedPrice fills the yuan format string; otherwise the unpaid text is
			// shown.
			if(!TextUtils.isEmpty(orderedData.quotedPrice)){
				doctor_money_one_tv.setText(getString(R.string.find_doctor_distribute_yuan_value,orderedData.quotedPrice));
			}else{
				doctor_money_one_tv.setText(getString(R.string.my_order_no_pay_value));
			}
		}
	}

	/**
	 * Non-null exactly while the receiver is registered.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_urge) {//填写评价
			// Only statuses "7" and "3" open ServiceEvaluationActivity with the order and
			// attendant ids; status "6" (cancelled) and any other status do nothing.
			if (!orderedData.status.equals("6")) {// 已取消
				if (orderedData.status.equals("7")) {// 填写评价
					Intent intent = new Intent(OrderedInfoActivity.this, ServiceEvaluationActivity.class);
					intent.putExtra("evaluation_order_id", orderedData.orderId);
					intent.putExtra("evaluation_attendant_id", orderedData.attendantId);
					startActivity(intent);
				}else if(orderedData.status.equals("3")){//结束填写评价
					Intent intent = new Intent(OrderedInfoActivity.this, ServiceEvaluationActivity.class);
					intent.putExtra("evaluation_order_id", orderedData.orderId);
					intent.putExtra("evaluation_attendant_id", orderedData.attendantId);
					startActivity(intent);
					
				}
			}
			} else if (v.getId() == R.id.tel_tv) {// 联系电话
			// Shows the number from tel_value; confirming dials it directly with ACTION_CALL,
			// which Android allows only with the CALL_PHONE permission.
			CommonUtil.commonTelDialog(OrderedInfoActivity.this, getString(R.string.tel_value), new CommonUtil.ConfirmListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.tel_value)));
					startActivity(intent);
				}
			}, null);
		}else if(v.getId() == R.id.doctor_one_ll){
			Intent intent_one = new Intent(OrderedInfoActivity.this, DoctorInfoActivity.class);
			// Copies the attendant fields into a new OrderingInfoData and passes it under
			// "my_order_info_people" to DoctorInfoActivity.
			OrderingInfoData orderingInfoData = new OrderingInfoData();//专家简介
			orderingInfoData.attendantPicUrl=orderedData.attendantPicUrl;
			orderingInfoData.badReview=orderedData.badReview;
			orderingInfoData.highPraise=orderedData.highPraise;
			orderingInfoData.introduce=orderedData.introduce;
			orderingInfoData.mobile=orderedData.mobile;
			orderingInfoData.name=orderedData.attendantName;
			orderingInfoData.quotedPrice=orderedData.quotedPrice;
			orderingInfoData.successNum=orderedData.successNum;
			
			intent_one.putExtra("my_order_info_people", orderingInfoData);
			startActivity(intent_one);
		}else if(v.getId() == R.id.voice_linearLayout){//播放
			// Each order has its own cached file, keyed by orderId.
			audioPath = Utils.getInstance().getMsgFileDir()
					+ File.separator + orderedData.orderId + ".mp3";
			if (!TextUtils.isEmpty(audioPath)) {
				File file = new File(audioPath);
				if (!file.exists()) {
					// The toast shows before the background download starts; the return below
					// keeps playerAudio from running on a missing file.
					Toast.makeText(mActivity, getString(R.string.my_order_video_value),
							Toast.LENGTH_SHORT).show();
					
					LoadNetThreadPool.getInstance().addTask(
							new Runnable() {
								@Override
								public void run() {
									try {
									// The recorded path in needs is fetched from the server prefix
									// and saved as orderId.mp3; playerAudio then runs on the UI
									// thread, and only if the download left the file there.
									Utils.getInstance().downFile("http://203.0.113.1:9110/yiyuanshuren"+orderedData.needs,
											File.separator
											+ orderedData.orderId
											+ ".mp3");
									}finally{
										if (file.exists()) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													playerAudio();
												}
											});
										}
									}
								}
							});
					return;
				}
			}
			
			// Runs when the file is already cached; otherwise the worker above calls playerAudio
			// once its download ends.
			playerAudio();
		}
		}
		
	};

	/**
	 * Created on the main thread with the activity, so the avatar is set there, not in the pool
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (bitmap != null) {
				doctor_one_img.setImageBitmap(bitmap);
			}
		}
	};
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.my_order_info_value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Resets the shared player so audio does not keep playing after the screen is gone.
		 if(PlayerControl.getInstance(mActivity).isAlreadyPlaying()||PlayerControl.getInstance(mActivity).isInit()){
			 PlayerControl.getInstance(mActivity).reset();
		 }
		if (mBroadcastReceiver != null) {
			// Nulling after unregistering keeps the receiver from being unregistered a second
			// time.
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	@Override
	public boolean isNeedReStart() {
		// The network task is never asked to restart.
		return false;
	}
	
	private boolean isStop;
	@Override
	public void start() {
		
	}
	
	/**
	 * Resets the player if busy, starts the icon animation through message 0, installs a
	 * completion callback that posts message 1, then prepares audioPath; an IllegalStateException
	 * from prepared is caught and ignored.
	 */
	public void playerAudio(){
		 if(PlayerControl.getInstance(mActivity).isAlreadyPlaying()||PlayerControl.getInstance(mActivity).isInit()){
			 PlayerControl.getInstance(mActivity).reset();
		 }
		
		 // Clears the background resource so only the image drawable set by mHandler is shown.
		 voice_img.setBackgroundResource(0);
		Message msg = new Message();
		msg.what = 0;
		mHandler.sendMessage(msg);
		
		PlayerControl.getInstance(mActivity).setOnPlayCompletion(new PlayerControl.OnPlayCompletion() {
			
			@Override
			public void onPlayCompletion() {
				// The icon change goes through mHandler so it is applied on the main thread's
				// queue.
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
				
				if(animationDrawable!=null){
	    		    animationDrawable.stop();
	    		    animationDrawable = null;
				}
			}
		});
		
		if (!TextUtils.isEmpty(audioPath)) {
			try {
				PlayerControl.getInstance(mActivity).prepared(audioPath);
			} catch (IllegalStateException e) {
			}
		}
	}
	
	/**
	 * Message 0 starts the animation; any other what value puts back the static voice icon.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==0){
				// 播放时播放动画
				voice_img.setImageResource(R.drawable.vedio_animation);
				// 控制动画的开始
				animationDrawable = (AnimationDrawable) voice_img.getDrawable();
	    		animationDrawable.start();
			}else{
				 voice_img.setImageResource(R.drawable.order_icon_voice_three);
			}
		}
	};

}
