/*
 * List adapter for quote types that shows each professionalTitle beside a check icon. While
 * binding rows it records each position's check ImageView in imageViews, and getImageView exposes
 * that list so callers can toggle the selection icons.
 */
package com.dalribex.android.client.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.QuoteTypeData;
import com.dalribex.android.client.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 报价类型列表（回复对话框）
 */
public class QuoteTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private ArrayList<QuoteTypeData> list;
	/**
	 * 每一行的选择图标，下标与行的位置相同
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

	public QuoteTypeAdapter(BaseActivity content, ArrayList<QuoteTypeData> list) {
		this.list = list;
		inflater = LayoutInflater.from(content);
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
			convertView = inflater.inflate(R.layout.adapter_quote_type, null);
			holder.check_img = (ImageView) convertView.findViewById(R.id.check_img);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 记录这一行的选择图标，重新绑定时替换
		if (position < imageViews.size()) {
			// The list only grows by appending, so index matches position when rows are first
			// bound in order 0, 1, 2; a later rebind of position 1 replaces index 1.
			imageViews.set(position, holder.check_img);
		} else {
			imageViews.add(holder.check_img);
		}
		// Only the text is set here; the check icon's state is left to whoever uses getImageView.
		holder.tv.setText(list.get(position).professionalTitle);
		return convertView;
	}

	public ArrayList<ImageView> getImageView() {
		// Returns the live list, not a copy, so callers see later rebinds.
		return imageViews;
	}

	class ViewHolder {
		ImageView check_img;
		TextView tv;
	}

}
