/*
 * Binds a list of order records to list rows and reuses inflated rows through a ViewHolder kept in
 * each row's tag. Each call to getView first resets the optional widgets to default visibility,
 * then sets text and visibility from the record's type, serverType, hasUnreadMsg and status codes.
 * Each row gets two click handlers: one opens a picture dialog for the record's photo, the other
 * starts ServiceEvaluationActivity. The constructor's activity is used for inflating, image
 * loading, string lookup and starting activities.
 */
package com.dalribex.android.client.ui.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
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
import com.dalribex.android.client.service.model.OrderedData;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.ServiceEvaluationActivity;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.Utils;

import java.util.ArrayList;

public class MyOrderedAdapter extends BaseAdapter{
	private ArrayList<OrderedData> list;
	private BaseActivity mcontent;
	private LayoutInflater inflater = null;
	/**
	 * Shared field that every getView call overwrites, so it only refers to the row currently
	 * being bound.
	 */
	ViewHolder holder = null;
	private ImageLoader imageLoader;

	public MyOrderedAdapter(BaseActivity content,
			ArrayList<OrderedData> list) {
		super();
		this.mcontent = content;
		this.list = list;
		// One loader is built per adapter, and all rows' photo dialogs share it.
		imageLoader = new ImageLoader(content);
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is past its end.
		return list != null && list.size() > position ? list.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder is tagged on it, so findViewById runs only once per
		// row view; recycled rows fetch the holder back from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_my_ordered, null);
			holder.type_tv = (TextView)convertView.findViewById(R.id.type_tv);
			holder.status_tv = (TextView)convertView.findViewById(R.id.status_tv);
			holder.hospital_tv = (TextView)convertView.findViewById(R.id.hospital_tv);
			holder.time_tv = (TextView)convertView.findViewById(R.id.time_tv);
			holder.evalute_btn = (Button)convertView.findViewById(R.id.evalute_btn);
			holder.point_img = (ImageView)convertView.findViewById(R.id.point_img);
			holder.photo_ll = (LinearLayout)convertView.findViewById(R.id.photo_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These resets are needed because a recycled row keeps the visibility left by an earlier
		// record; a row that showed the evaluate button for status "7" would otherwise still show
		// it for the next record.
		holder.point_img.setVisibility(View.INVISIBLE);
		holder.evalute_btn.setVisibility(View.GONE);
		holder.time_tv.setVisibility(View.VISIBLE);
		holder.photo_ll.setVisibility(View.GONE);
		// The position is stored in the tag so the photo click handler reads the row's current
		// position when it is clicked.
		holder.photo_ll.setTag(position);
		final OrderedData orderedData = list.get(position);
		holder.type_tv.setText(orderedData.typeName);
		holder.status_tv.setText(orderedData.statusName);
		if(orderedData.type.equals("1")){
			holder.time_tv.setText(orderedData.serverOn + "  " + orderedData.serverTime);
		}else if(orderedData.type.equals("2")){
			holder.time_tv.setText(orderedData.serverOn + "  " + orderedData.serverTime);
		}else if(orderedData.type.equals("3")){
			// Types "3" and "4" show a range: dashes in both dates become dots, so "a-b" turns
			// into "a.b", and each date is joined to its time with two spaces, with " - " between
			// start and end.
			holder.time_tv.setText(orderedData.serverOn.replaceAll("-", ".") + "  " + orderedData.serverTime 
					+ " - " + orderedData.serverEndOn.replaceAll("-", ".") + "  " + orderedData.serverEndTime);
		}else if(orderedData.type.equals("4")){
			holder.time_tv.setText(orderedData.serverOn.replaceAll("-", ".") + "  " + orderedData.serverTime 
					+ " - " + orderedData.serverEndOn.replaceAll("-", ".") + "  " + orderedData.serverEndTime);
		}else if(orderedData.type.equals("5")){
			// Type "5" hides the time line and shows the photo panel only when medicinePhotoUrl is
			// not empty.
			holder.time_tv.setVisibility(View.GONE);
			if(!Utils.isEmpty(orderedData.medicinePhotoUrl)){
				holder.photo_ll.setVisibility(View.VISIBLE);
			}
		}
		
		// This runs after the type branch, so for serverType "2" it replaces any time text with
		// the three serverOn values on separate lines; visibility is unchanged, so for type "5"
		// the line stays hidden.
		if (orderedData.serverType != null
				&& orderedData.serverType.equals("2")) {
			holder.time_tv.setText(orderedData.serverOn1 + "\n"
					+ orderedData.serverOn2 + "\n" + orderedData.serverOn3);
		}
		// Type "5" shows needs. Types "1" to "3" show hospital and department, or only the
		// department when the hospital name is empty. Type "4" shows the address.
		if(orderedData.type.equals("5")){
			holder.hospital_tv.setText(orderedData.needs);
		}else if(orderedData.type.equals("1") || orderedData.type.equals("2") || orderedData.type.equals("3")){
			if(!TextUtils.isEmpty(orderedData.hospitalName)){
				holder.hospital_tv.setText(orderedData.hospitalName + "   " + orderedData.departmentName);
			}else{
				holder.hospital_tv.setText(orderedData.departmentName);
			}
		}else if(orderedData.type.equals("4")){
			holder.hospital_tv.setText(orderedData.address);
		}
		
		if(orderedData.hasUnreadMsg.equals("1")){
			holder.point_img.setVisibility(View.VISIBLE);
		}else{
			holder.point_img.setVisibility(View.INVISIBLE);
		}
		
		// The button is disabled and shows the evaluated label when a comment exists; otherwise it
		// is enabled with the evaluate label.
		if (orderedData.status.equals("7")) {
			holder.evalute_btn.setVisibility(View.VISIBLE);
			if(!Utils.isEmpty(orderedData.comment)){
				holder.evalute_btn.setEnabled(false);
				holder.evalute_btn.setText(mcontent.getString(R.string.my_ordered_evaluted_value));
			}else{
				holder.evalute_btn.setEnabled(true);
				holder.evalute_btn.setText(mcontent.getString(R.string.my_ordered_evalute_value));
			}
		}
		// The same button rule also applies when serverType is "2" and status is "3".
		if (orderedData.serverType != null
				&& orderedData.serverType.equals("2")) {
			if (orderedData.status.equals("3")) {
				holder.evalute_btn.setVisibility(View.VISIBLE);
				if(!Utils.isEmpty(orderedData.comment)){
					holder.evalute_btn.setEnabled(false);
					holder.evalute_btn.setText(mcontent.getString(R.string.my_ordered_evaluted_value));
				}else{
					holder.evalute_btn.setEnabled(true);
					holder.evalute_btn.setText(mcontent.getString(R.string.my_ordered_evalute_value));
				}
			}
		}
		
		// Each bind sets a new listener, which replaces the one from the row's earlier record.
		holder.photo_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = CommonUtil.commonPictureDialog(mcontent);
				ImageView img=(ImageView) dialog.findViewById(R.id.img);
				// The image URL is the fixed server prefix plus medicinePhotoUrl, and
				// img_doctor_default is the placeholder drawable.
				imageLoader.setImageViewBitmap("http://203.0.113.10:9110/service"+list.get((Integer) v.getTag()).medicinePhotoUrl,
						list.get((Integer) v.getTag()).medicinePhotoUrl, img,R.drawable.img_doctor_default, true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
		
		// The listener captures this bind's orderedData, and rebinding replaces it, so a click
		// always acts on the record now shown.
		holder.evalute_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// only orders without a comment can still be evaluated
				if(Utils.isEmpty(orderedData.comment)){
					// The order id and attendant id are passed under the evaluation_ extra keys.
					Intent intent = new Intent(mcontent,ServiceEvaluationActivity.class);
					intent.putExtra("evaluation_order_id", orderedData.orderId);
					intent.putExtra("evaluation_attendant_id", orderedData.attendantId);
					mcontent.startActivity(intent);
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Caches the row's widgets so recycled rows skip the view lookups.
	 */
	class ViewHolder {
		TextView type_tv,status_tv,hospital_tv,time_tv;
		Button evalute_btn;
		ImageView point_img;
		LinearLayout photo_ll ;
	}
}
