/*
 * List adapter that shows the diseaseName of each DiseasesData entry. It inflates one row layout
 * and reuses recycled rows through a ViewHolder stored as the row's tag. The caller's list is read
 * directly, so changes to it appear after notifyDataSetChanged.
 */
package com.dalribex.android.client.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.DiseasesData;
import com.dalribex.android.client.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 右侧列表：选中部位的疾病
 */
public class BodyRightAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * This holds the holder of the row bound last; it is package-visible and reassigned on every
	 * getView.
	 */
	ViewHolder holder = null;
	private ArrayList<DiseasesData> list;

	public BodyRightAdapter(BaseActivity content, ArrayList<DiseasesData> list) {
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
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
			// Inflating with no parent means the layout params on the row's root are not applied.
			convertView = inflater.inflate(R.layout.adapter_item_body_right,
					null);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is indexed directly, and getCount keeps the position in range.
		holder.textView.setText(list.get(position).diseaseName);
		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}

}
