/*
 * Shows body parts as a column of buttons and keeps one of them highlighted. A tap moves the
 * highlight to that row. If the tapped part has a diseases list, the tap also copies that list
 * into the diseasesList passed to the constructor and refreshes bodyRightAdapter. The diseases
 * list is changed in place rather than replaced, so any code holding the same reference sees the
 * new contents.
 */
package com.dalribex.android.client.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.BodyPartData;
import com.dalribex.android.client.service.model.DiseasesData;
import com.dalribex.android.client.ui.BaseActivity;

import java.util.ArrayList;

public class BodyLeftAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<BodyPartData> list;
	private BodyRightAdapter bodyRightAdapter;
	/**
	 * Position of the highlighted row; it starts at 0, so the first part is highlighted before any
	 * tap.
	 */
	private int index = 0;
	private ArrayList<DiseasesData> diseasesList;

	public BodyLeftAdapter(BaseActivity content, ArrayList<BodyPartData> list,
			BodyRightAdapter bodyRightAdapter,
			ArrayList<DiseasesData> diseasesList) {
		this.mcontent = content;
		this.list = list;
		this.bodyRightAdapter = bodyRightAdapter;
		this.diseasesList = diseasesList;
		inflater = LayoutInflater.from(content);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_item_body_left,
					null);
			holder.btn = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag is rewritten on every bind, so a recycled button reports the row it shows now,
		// and the click listener reads the row from it.
		holder.btn.setTag(position);
		// Each bind sets both the background and the text color, so a recycled button never keeps
		// the highlight of the row it showed before.
		if (position == index) {
			holder.btn.setBackgroundResource(R.drawable.view_classify_choose_bg);
			holder.btn.setTextColor(mcontent.getResources().getColor(
					R.color.white));
		} else {
			holder.btn.setBackgroundResource(R.drawable.view_classify_bg);
			holder.btn.setTextColor(mcontent.getResources().getColor(
					R.color.chat_message_item));
		}
		BodyPartData data = list.get(position);
		holder.btn.setText(data.partName);
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = ((Integer) ((Button) v).getTag()).intValue();
				// When the part's diseasesDataList is null, the right side keeps its old contents
				// but the highlight still moves. For example, tapping row 2 with a null list
				// highlights row 2 and leaves the right list unchanged.
				if (list.get(((Integer) ((Button) v).getTag()).intValue()).diseasesDataList != null) {
					diseasesList.clear();
					diseasesList
							.addAll(list.get(((Integer) ((Button) v).getTag())
									.intValue()).diseasesDataList);
					bodyRightAdapter.notifyDataSetChanged();
				}
				// Redraws the left column so that the old row loses its highlight and the tapped
				// row gains it.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		Button btn;
	}

}
