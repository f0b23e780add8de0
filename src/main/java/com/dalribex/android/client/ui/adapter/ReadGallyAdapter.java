/*
 * Gallery adapter for the home-page ad banners. Each row is one ImageView stretched to fill the
 * Gallery. On every bind, the ad's imgUrl, the target view and a drawable resource are handed to
 * ImageLoader.setImageViewBitmap.
 */
package com.dalribex.android.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.image.util.ImageLoader;
import com.dalribex.android.client.service.model.AdData;

import java.util.ArrayList;

/**
 * 首页广告图片
 */
public class ReadGallyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private ArrayList<AdData> list;
	private ImageLoader imageLoader;

	public ReadGallyAdapter(Context content, ArrayList<AdData> list) {
		this.list = list;
		// Each adapter builds its own ImageLoader from the context passed in.
		imageLoader = new ImageLoader(content);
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
			convertView = inflater.inflate(R.layout.adapter_read_gally, null);
			// 每张图片占满整个广告栏
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The holder keeps the ImageView so recycled rows skip findViewById.
			holder.read_gally_img = (ImageView) convertView.findViewById(R.id.read_gally_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AdData adData = list.get(position);
		// This runs on every bind, including recycled rows, so a reused ImageView is pointed at
		// the current ad's image.
		imageLoader.setImageViewBitmap(adData.imgUrl, adData.imgUrl,
				holder.read_gally_img, R.drawable.gally_progress, true);
		return convertView;
	}

	class ViewHolder {
		ImageView read_gally_img;
	}

}
