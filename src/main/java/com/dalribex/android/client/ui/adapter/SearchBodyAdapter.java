/*
 * Feeds a ListView with one row per SearchBodyData entry, each row a single TextView showing the
 * entry's diseaseName. The list is kept by reference, not copied, so changes made through the
 * caller's reference show up once the adapter is notified. getView inflates a row only when no
 * recycled view is passed in; otherwise it reuses the ViewHolder stored in that view's tag.
 */
package com.dalribex.android.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.SearchBodyData;

import java.util.ArrayList;

/**
 * 搜索结果列表
 */
public class SearchBodyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private ArrayList<SearchBodyData> list;

	public SearchBodyAdapter(Context content, ArrayList<SearchBodyData> list) {
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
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
			convertView = inflater.inflate(R.layout.adapter_item_search_body,
					null);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(list.get(position).diseaseName);
		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}

}
