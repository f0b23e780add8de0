/*
 * Shows the details of one doctor, passed in as the "FindDoctorZiXunAdapter" extra, and lets the
 * user pick that doctor. newContentView binds the views and the button, and onCreate fills them
 * from the DoctorData. The button copies the doctor's id, name, price, hospital and department
 * into the DataUtil singleton, then closes this screen and calls clearDoctorActivitys.
 */
package com.dalribex.android.client.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.image.util.ImageLoader;
import com.dalribex.android.client.service.model.DoctorData;
import com.dalribex.android.client.util.DataUtil;

public class FindDoctorZiXunDetailActivity extends BaseActivity {

	private View view;
	private TextView name_tv, number_tv, hospital_tv, doctor_tv, price_tv, detail_tv, time_tv;
	private ImageView img;
	private DoctorData doctorData;
	private ImageLoader imageLoader;
	private Button btn;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = this.getLayoutInflater().inflate(R.layout.activity_find_doctor_zixun_detail, null);
		img = (ImageView) view.findViewById(R.id.img);
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		number_tv = (TextView) view.findViewById(R.id.number_tv);
		hospital_tv = (TextView) view.findViewById(R.id.hospital_tv);
		doctor_tv = (TextView) view.findViewById(R.id.doctor_tv);
		price_tv = (TextView) view.findViewById(R.id.price_tv);
		detail_tv = (TextView) view.findViewById(R.id.detail_tv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		
		btn = (Button)view.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen doctor travels onward only through DataUtil; this screen sets no
				// result for its caller.
				DataUtil.getInstance().setDoctorId(doctorData.id);
				DataUtil.getInstance().setDoctorName(doctorData.name);
				DataUtil.getInstance().setDoctorPrice(doctorData.price);
				DataUtil.getInstance().setHospitalName(doctorData.hospital);
				DataUtil.getInstance().setDepartName(doctorData.department);

				finish();
				clearDoctorActivitys();

			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(mActivity);

		// The views are filled after super.onCreate, so newContentView must have bound them by
		// then; without the extra or the DoctorData they keep their layout defaults.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			doctorData = (DoctorData) bundle.get("FindDoctorZiXunAdapter");
			if (doctorData != null) {
				name_tv.setText(doctorData.name);
				number_tv.setText(getString(R.string.find_doctor_select_doctor_two_value, doctorData.moonDateNum));
				// Hospital and department are joined with no separator.
				hospital_tv.setText(doctorData.hospital + doctorData.department);
				doctor_tv.setText(doctorData.doctorJob);
				price_tv.setText(doctorData.price);
				time_tv.setText(getString(R.string.find_doctor_select_doctor_five_value, doctorData.talkTime));
				// Both "<br/>" tags and carriage returns become line feeds, so "a<br/>b\r\nc"
				// shows as "a\nb\n\nc", with a blank line between b and c.
				detail_tv.setText(doctorData.introduce.replaceAll("<br/>", "\n").replaceAll("\r", "\n"));

				imageLoader.setImageViewBitmap(doctorData.bigimgUrl, doctorData.bigimgUrl, img,
						R.drawable.img_doctor_default, true);
			}

		}

	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.find_doctor_detail_title_value);
	}
}
