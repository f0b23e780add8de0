/*
 * Shows system messages as rows of title and content, with a dot image marking messages whose
 * status is "0"; rows are recycled through a ViewHolder kept as each view's tag.
 */
package com.dalribex.android.client.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.SystemMessageData;
import com.dalribex.android.client.ui.BaseActivity;

import java.util.ArrayList;

public class SystemMessageAdapter extends BaseAdapter {

	private BaseActivity mcontent;
	private LayoutInflater inflater = null;
	private ArrayList<SystemMessageData> list;
	ViewHolder holder = null;

	public SystemMessageAdapter(BaseActivity content,
			ArrayList<SystemMessageData> list) {
		super();
		this.mcontent = content;
		this.list = list;
		inflater = LayoutInflater.from(mcontent);
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so no rows are requested.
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

		// A view is inflated only when none is offered for reuse; the else branch reads back the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_system_message,
					null);

			holder.content_tv = (TextView) convertView
					.findViewById(R.id.content_tv);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.title_tv);

			holder.point_img = (ImageView) convertView
					.findViewById(R.id.point_img);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		SystemMessageData systemMessageData = list.get(position);

		// status must be non-null. Both branches set the dot's visibility, so a recycled row never
		// keeps the previous message's state; INVISIBLE rather than GONE keeps the dot's space in
		// the layout.
		if (systemMessageData.status.equals("0")) {
			
			holder.point_img.setVisibility(View.VISIBLE);
		}else {
			
			holder.point_img.setVisibility(View.INVISIBLE);
		}
		
		holder.title_tv.setText(systemMessageData.msgTitle);
		holder.content_tv.setText(systemMessageData.msgContent);
		return convertView;
	}

	class ViewHolder {
		TextView content_tv;
		TextView title_tv;
		ImageView point_img;
	}

}
