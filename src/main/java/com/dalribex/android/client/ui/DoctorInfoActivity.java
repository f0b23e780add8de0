/*
 * Shows one attendant's profile passed in the intent extras under "my_order_info_people": photo,
 * name, introduction, success count and praise figures. It also links to the protocol screen and
 * offers a confirm-then-call dialog for the attendant's mobile number. onCreate reads the extra
 * and hands this activity to tryStartNetTack as its INetAsyncTask, and start is the method that
 * fills the views from that data.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.image.util.ImageLoader;
import com.dalribex.android.client.service.model.OrderingInfoData;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.widget.CustomImageView;

public class DoctorInfoActivity extends BaseActivity implements INetAsyncTask {

	private CustomImageView doctor_pic_img;
	private TextView doctor_tv,intro_tv,number_tv,good_tv,bad_tv,protocol_tv;
	private Button btn_tel;
	private ImageLoader imageLoader;
	private View view;
	/**
	 * Read once in onCreate from the extras; the call button and start both take their values from
	 * it.
	 */
	private OrderingInfoData orderingInfoData;
	private boolean isStop;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_doctor_info, null);
		doctor_pic_img=(CustomImageView)view.findViewById(R.id.doctor_pic_img);
		doctor_tv=(TextView)view.findViewById(R.id.doctor_tv);
		intro_tv=(TextView)view.findViewById(R.id.intro_tv);
		number_tv=(TextView)view.findViewById(R.id.number_tv);
		good_tv=(TextView)view.findViewById(R.id.good_tv);
		bad_tv=(TextView)view.findViewById(R.id.bad_tv);
		protocol_tv=(TextView)view.findViewById(R.id.protocol_tv);
		btn_tel=(Button)view.findViewById(R.id.btn_tel);
		protocol_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorInfoActivity.this,ProtocolActivity.class);
				startActivity(intent);
			}
		});
		btn_tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog shows the number, and only its confirm listener places the
				// ACTION_CALL intent; no cancel listener is passed.
				CommonUtil.commonTelDialog(DoctorInfoActivity.this, orderingInfoData.mobile, new CommonUtil.ConfirmListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+orderingInfoData.mobile));
						startActivity(intent);
						
					}
				}, null);
			}
		});
		return view;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		imageLoader=new ImageLoader(this);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			orderingInfoData=(OrderingInfoData) bundle.get("my_order_info_people");
		}
		// Runs after orderingInfoData is read, so start sees the extra's data.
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

	@Override
	public void start() {
		// The photo URL is a fixed server prefix plus the relative path, and the relative path is
		// passed on its own as the second argument.
		imageLoader.setImageViewBitmap("http://203.0.113.10:9110/app"+orderingInfoData.attendantPicUrl, orderingInfoData.attendantPicUrl, doctor_pic_img, R.drawable.doctor_illustration_01, true);
		doctor_tv.setText(orderingInfoData.name);
		intro_tv.setText(orderingInfoData.introduce);
		// An empty or null successNum is shown as 0 through the same format string, so the line
		// never shows a blank count.
		if(TextUtils.isEmpty(orderingInfoData.successNum)){
			number_tv.setText(getString(R.string.my_order_doctor_two_value, 0));
		}else{
			number_tv.setText(getString(R.string.my_order_doctor_two_value, orderingInfoData.successNum));
		}
		good_tv.setText(orderingInfoData.highPraise);
		bad_tv.setText(orderingInfoData.badReview);
	}

}
