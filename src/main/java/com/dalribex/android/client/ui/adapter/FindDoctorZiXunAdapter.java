/*
 * Lists doctors with name, price, a formatted count, a hospital and job line, and an avatar
 * requested through ImageLoader. Tapping a row sends that DoctorData object, as a Serializable
 * extra, to FindDoctorZiXunDetailActivity through the activity's startAddDoctorActivity. Pressing
 * the row's button writes that doctor's fields into the DataUtil singleton and finishes the host
 * activity. Both listeners find their row through position tags set during binding.
 */
package com.dalribex.android.client.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.image.util.ImageLoader;
import com.dalribex.android.client.service.model.DoctorData;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.FindDoctorZiXunDetailActivity;
import com.dalribex.android.client.util.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class FindDoctorZiXunAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<DoctorData> list;
	/**
	 * One loader is created per adapter, from the hosting activity.
	 */
	private ImageLoader imageLoader = null;

	public FindDoctorZiXunAdapter(BaseActivity content,
			ArrayList<DoctorData> list) {
		this.mcontent = content;
		imageLoader = new ImageLoader(content);
		inflater = LayoutInflater.from(content);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_item_find_doctor_zixun_sure, null);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.doctor_tv = (TextView) convertView
					.findViewById(R.id.doctor_tv);
			holder.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			holder.number_tv = (TextView) convertView
					.findViewById(R.id.number_tv);
			holder.detail_tv = (TextView) convertView
					.findViewById(R.id.detail_tv);
			holder.btn = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners read the row from these tags, so recycled views act on the row they show
		// now.
		holder.btn.setTag(position);
		holder.ll.setTag(position);
		DoctorData data = list.get(position);
		holder.doctor_tv.setText(data.name);
		holder.price_tv.setText(data.price);
		// Formats moonDateNum into the find_doctor_select_doctor_two_value string resource.
		holder.number_tv.setText(mcontent.getString(
				R.string.find_doctor_select_doctor_two_value,
				data.moonDateNum));

		// Hospital and department are joined with no separator, with two spaces before the job. A
		// null field prints as "null", as Java string concatenation does.
		holder.detail_tv.setText(data.hospital + data.department + "  "
				+ data.doctorJob);

		holder.ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontent,
						FindDoctorZiXunDetailActivity.class);
				// The cast throws a ClassCastException at runtime if DoctorData is not
				// Serializable. The detail screen receives it under the key
				// "FindDoctorZiXunAdapter".
				intent.putExtra("FindDoctorZiXunAdapter",
						(Serializable) list.get((Integer) v.getTag()));
				mcontent.startAddDoctorActivity(mcontent, intent);
			}
		});

		// Stores the chosen doctor and closes the selection screen
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the five setters looks the row up again from the same tag, so all of
				// them store fields of the same doctor.
				DataUtil.getInstance().setDoctorId(
						list.get((Integer) v.getTag()).id);
				DataUtil.getInstance().setDoctorName(
						list.get((Integer) v.getTag()).name);
				DataUtil.getInstance().setDoctorPrice(
						list.get((Integer) v.getTag()).price);
				DataUtil.getInstance().setHospitalName(
						list.get((Integer) v.getTag()).hospital);
				DataUtil.getInstance().setDepartName(
						list.get((Integer) v.getTag()).department);

				// Finishing comes after the writes, so the DataUtil values are already set when
				// the activity is closed.
				mcontent.finish();
			}
		});
		// Runs on every bind, so a recycled ImageView is handed to the loader again with this
		// row's headUrl and the view_zixun_head resource.
		imageLoader.setImageViewBitmap(data.headUrl, data.headUrl, holder.img,
				R.drawable.view_zixun_head, true);

		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up once, when the view is inflated.
	 */
	class ViewHolder {
		ImageView img;
		LinearLayout ll;
		TextView doctor_tv, price_tv, number_tv, detail_tv;
		Button btn;
	}

}
