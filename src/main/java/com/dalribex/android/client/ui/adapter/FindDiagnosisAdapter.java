/*
 * Shows order services as tiles that work as toggles, so any number can be selected at once.
 * Selecting a tile adds its title, detailUrl and serverType to three lists that callers read
 * through the getters. Deselecting removes those values again. A tap restyles only the tapped
 * view, and getView styles each row from selectList, so a recycled row shows the right state.
 * Tapping a row's detail area opens DetailUrlActivity with that item's detailUrl under the "Url"
 * extra.
 */
package com.dalribex.android.client.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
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

public class FindDiagnosisAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<OrderServiceData> list;
	/**
	 * Holds the titles of the selected items. Selection is keyed by title, so two items with the
	 * same title select and deselect together.
	 */
	private ArrayList<String> selectList = new ArrayList<String>();
	/**
	 * detailUrlList and serviceTypeList get one entry per selection, appended in the same order as
	 * selectList.
	 */
	private ArrayList<String> detailUrlList = new ArrayList<String>();
	private ArrayList<String> serviceTypeList = new ArrayList<String>();

	/**
	 * The getters return the adapter's own lists, so a caller that changes them also changes the
	 * selection state the adapter uses.
	 */
	public ArrayList<String> getServiceTypeList() {
		return serviceTypeList;
	}

	public ArrayList<String> getDetailUrlList() {
		return detailUrlList;
	}

	public ArrayList<String> getSelectList() {
		return selectList;
	}

	public FindDiagnosisAdapter(BaseActivity content,
			ArrayList<OrderServiceData> list) {
		this.mcontent = content;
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
			convertView = inflater.inflate(R.layout.adapter_item_find_diagnosis,
					null);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.detail_ll = (LinearLayout) convertView
					.findViewById(R.id.detail_ll);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.detail_img = (ImageView) convertView
					.findViewById(R.id.detail_img);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both tags carry the row position so that the click listeners can look up the item after
		// the view is recycled.
		holder.ll.setTag(position);
		holder.detail_ll.setTag(position);
		OrderServiceData data = list.get(position);
		holder.tv.setText(data.title);
		// The row's look is bound from selectList, as a recycled view keeps the last row's. Only
		// "5", "6" and "7" set an icon. Any other value leaves the image the recycled view already
		// had.
		boolean selected = selectList.contains(data.title);
		if (data.serverType.equals("5")) {
			holder.img.setImageResource(selected ? R.drawable.view_pz_guahao_press : R.drawable.view_pz_guahao_normal);
		} else if (data.serverType.equals("6")) {
			holder.img.setImageResource(selected ? R.drawable.view_pz_baogao_press : R.drawable.view_pz_baogao_normal);
		} else if (data.serverType.equals("7")) {
			holder.img.setImageResource(selected ? R.drawable.view_pz_xiangdao_press : R.drawable.view_pz_xiangdao_normal);
		}
		holder.ll.setBackgroundResource(selected ? R.drawable.dialog_orange_bg : R.drawable.dialog_context_bg);
		holder.tv.setTextColor(selected ? Color.WHITE : mcontent.getResources().getColor(R.color.grey_height_small));

		holder.detail_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontent, DetailUrlActivity.class);
				// Looks up the row from the tag on the tapped detail area and passes its detailUrl
				// to the activity.
				intent.putExtra("Url", list.get((Integer) v.getTag()).detailUrl);
				mcontent.startActivity(intent);
			}
		});

		// Toggles the selection state of the tapped service item
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finds the item from the position tag rather than from the captured position.
				OrderServiceData item = list.get((Integer) v.getTag());
				if (!selectList.contains(item.title)) {
					selectList.add(item.title);
					detailUrlList.add(item.detailUrl);
					serviceTypeList.add(item.serverType);
					((LinearLayout) v)
							.setBackgroundResource(R.drawable.dialog_orange_bg);
					// Casts child 0 of ll to an ImageView and child 1 to a TextView. If the layout
					// reorders these children, the casts throw a ClassCastException.
					if (item.serverType.equals("5")) {
						((ImageView) ((ViewGroup) v).getChildAt(0))
								.setImageResource(R.drawable.view_pz_guahao_press);
					} else if (item.serverType.equals("6")) {
						((ImageView) ((ViewGroup) v).getChildAt(0))
								.setImageResource(R.drawable.view_pz_baogao_press);
					} else if (item.serverType.equals("7")) {
						((ImageView) ((ViewGroup) v).getChildAt(0))
								.setImageResource(R.drawable.view_pz_xiangdao_press);
					}
					((TextView) ((ViewGroup) v).getChildAt(1)).setTextColor(Color.WHITE);
				} else {
					// ArrayList.remove(Object) drops the first equal entry. Several selected items
					// can share a type such as "5", so for that list the count of each value stays
					// in step with the selection while its position may not.
					selectList.remove(item.title);
					detailUrlList.remove(item.detailUrl);
					serviceTypeList.remove(item.serverType);
					// Repeats the icon mapping from getView with the normal images; a type outside
					// "5", "6" and "7" keeps its icon.
					if (item.serverType.equals("5")) {
						((ImageView) ((ViewGroup) v).getChildAt(0))
								.setImageResource(R.drawable.view_pz_guahao_normal);
					} else if (item.serverType.equals("6")) {
						((ImageView) ((ViewGroup) v).getChildAt(0))
								.setImageResource(R.drawable.view_pz_baogao_normal);
					} else if (item.serverType.equals("7")) {
						((ImageView) ((ViewGroup) v).getChildAt(0))
								.setImageResource(R.drawable.view_pz_xiangdao_normal);
					}
					((LinearLayout) v).setBackgroundResource(R.drawable.dialog_context_bg);
					((TextView) ((ViewGroup) v).getChildAt(1)).setTextColor(mcontent
							.getResources().getColor(R.color.grey_height_small));
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up once, when the view is inflated.
	 */
	class ViewHolder {
		ImageView detail_img, img;
		LinearLayout ll, detail_ll;
		TextView tv;
	}

}
