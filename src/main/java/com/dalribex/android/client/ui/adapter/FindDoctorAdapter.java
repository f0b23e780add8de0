/*
 * Shows services as read-only rows with an icon chosen by serverType, a badge for free items, and
 * a detail area. Tapping the detail area opens DetailUrlActivity with the item's detailUrl under
 * the "Url" extra. Nothing here tracks selection. The only interaction is the detail tap, which
 * reads its row from the position tag.
 */
package com.dalribex.android.client.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.OrderServiceData;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.DetailUrlActivity;

import java.util.ArrayList;

public class FindDoctorAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<OrderServiceData> list;

	public FindDoctorAdapter(BaseActivity content,
			ArrayList<OrderServiceData> list) {
		this.mcontent = content;
		inflater = LayoutInflater.from(content);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give a count of 0.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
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
			convertView = inflater.inflate(R.layout.adapter_item_find_doctor,
					null);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.detail_ll = (LinearLayout) convertView
					.findViewById(R.id.detail_ll);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.detail_img = (ImageView) convertView
					.findViewById(R.id.detail_img);
			holder.free_img = (ImageView) convertView
					.findViewById(R.id.free_img);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ll.setTag(position);
		// The detail listener reads this tag, so it always opens the row the recycled view shows
		// now.
		holder.detail_ll.setTag(position);
		OrderServiceData data = list.get(position);
		holder.tv.setText(data.title);
		// Types "1" to "4" each have their own icon, and any other value, "0" included, gets the
		// generic icon. Every branch sets an image, so a recycled row never keeps the previous
		// icon.
		if(data.serverType.equals("1")){
			holder.img.setImageResource(R.drawable.view_find_doctor_guahao);
		}else if(data.serverType.equals("2")){
			holder.img.setImageResource(R.drawable.view_find_doctor_zixun);
		}else if(data.serverType.equals("3")){
			holder.img.setImageResource(R.drawable.view_find_doctor_chuangwei);
		}else if(data.serverType.equals("4")){
			holder.img.setImageResource(R.drawable.view_find_doctor_shoushu);
		}else{
			holder.img.setImageResource(R.drawable.view_find_doctor_other);
		}
		// Only isFree "1" shows the badge. INVISIBLE keeps the badge's space, so row layouts stay
		// the same either way.
		if (data.isFree.equals("1")) {
			holder.free_img.setVisibility(View.VISIBLE);
		} else {
			holder.free_img.setVisibility(View.INVISIBLE);
		}

		// Type "0" hides the detail area. A view that is not VISIBLE does not receive touch
		// events, so the listener set below does not fire for these rows.
		if (data.serverType.equals("0")) {
			holder.detail_ll.setVisibility(View.INVISIBLE);
		} else {
			holder.detail_ll.setVisibility(View.VISIBLE);
		}

		holder.detail_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontent, DetailUrlActivity.class);
				intent.putExtra("Url", list.get((Integer) v.getTag()).detailUrl);
				mcontent.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up once, when the view is inflated.
	 */
	class ViewHolder {
		ImageView detail_img, img, free_img;
		LinearLayout ll, detail_ll;
		TextView tv;
	}

}
