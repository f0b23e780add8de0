/*
 * Backs a list of demand chat rows whose DefaultChatData type picks the layout: "demand_type_my"
 * rows show the user's text or a voice entry with its duration, and "demand_type_other" rows show
 * text on the other side. getView inflates or recycles a row, resets every section's visibility
 * and text colour, then shows what the item needs. Other-side text equal to one of four string
 * resources turns green and opens a matching search activity when tapped. Tapping a voice entry
 * animates its icon and passes the item's needs value to PlayerControl, whose completion callback
 * restores the icon.
 */
package com.dalribex.android.client.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.service.model.DefaultChatData;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.FindDiagnosisNewActivity;
import com.dalribex.android.client.ui.FindDoctorNewActivity;
import com.dalribex.android.client.ui.FindDrugsActivity;
import com.dalribex.android.client.ui.FindEscortActivity;
import com.dalribex.android.client.util.PlayerControl;

import java.util.ArrayList;

public class OtherDemandAdapter extends BaseAdapter {

	private BaseActivity mcontent;
	private LayoutInflater inflater = null;
	private ArrayList<DefaultChatData> list;
	ViewHolder holder = null;

	/**
	 * One field for the whole adapter: it holds the animation started by the latest voice tap, and
	 * the completion callback stops that one and clears it.
	 */
	private AnimationDrawable animationDrawable;

	public OtherDemandAdapter(BaseActivity content,
			ArrayList<DefaultChatData> list) {
		super();
		this.mcontent = content;
		this.list = list;
		inflater = LayoutInflater.from(mcontent);
	}

	@Override
	public int getCount() {

		// A null or empty list both give 0, so no rows are requested without data.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Only the upper bound is checked; a position at or past the end gives null.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row is inflated only when no view is offered for reuse; its views are looked up once
		// into a ViewHolder set as the tag, which the else branch reads back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_other_demand, null);

			holder.linearLayout_other = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_other);
			holder.linearLayout_my = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_my);
			holder.voice_ll = (LinearLayout) convertView
					.findViewById(R.id.voice_ll);
			holder.voice_linearLayout = (LinearLayout) convertView
					.findViewById(R.id.voice_linearLayout);

			holder.other_context_tv = (TextView) convertView
					.findViewById(R.id.other_context_tv);
			holder.my_context_tv = (TextView) convertView
					.findViewById(R.id.my_context_tv);

			holder.time_voice_tv = (TextView) convertView
					.findViewById(R.id.time_voice_tv);
			holder.my_img = (ImageView) convertView
			.findViewById(R.id.my_img);
			holder.voice_img = (ImageView) convertView
					.findViewById(R.id.voice_img);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep the visibility of the item they showed before, so all sections are
		// hidden first and only this item's are shown again.
		holder.linearLayout_other.setVisibility(View.GONE);
		holder.linearLayout_my.setVisibility(View.GONE);
		holder.voice_ll.setVisibility(View.GONE);

		// Grey is restored for the same reason, or a row that once showed a green entry would stay
		// green.
		holder.other_context_tv.setTextColor(mcontent.getResources().getColor(
				R.color.grey_height_small));

		final DefaultChatData defaultChatData = list.get(position);

		// getType() must be non-null since equals is called on it; a type matching neither value
		// leaves the row with every section hidden.
		if (defaultChatData.getType().equals("demand_type_my")) {

			holder.linearLayout_my.setVisibility(View.VISIBLE);
			holder.linearLayout_other.setVisibility(View.GONE);

			// NeedsType "1" marks text; any other value is treated as voice, and linearLayout_my
			// is hidden so only voice_ll shows.
			if (defaultChatData.getNeedsType().equals("1")) {

				holder.linearLayout_my.setVisibility(View.VISIBLE);
				holder.voice_ll.setVisibility(View.GONE);
				holder.my_context_tv.setText(defaultChatData.getNeeds());
			} else {

				holder.voice_ll.setVisibility(View.VISIBLE);
				holder.linearLayout_my.setVisibility(View.GONE);
				// Appends two apostrophes to the duration, e.g. a getTimeLong of 12 shows 12''.
				holder.time_voice_tv.setText(""
						+ defaultChatData.getTimeLong() + "''");

			}

		} else if (defaultChatData.getType().equals("demand_type_other")) {

			holder.linearLayout_my.setVisibility(View.GONE);
			holder.linearLayout_other.setVisibility(View.VISIBLE);

			holder.other_context_tv.setText(defaultChatData.getNeeds());

		}

		// Runs for both row types but only recolours other_context_tv; the same four strings are
		// mapped to activities by the click listener below.
		if (defaultChatData.getNeeds().equals(
				mcontent.getResources().getString(
						R.string.demand_view_text_two_value))) {

			holder.other_context_tv.setTextColor(mcontent.getResources()
					.getColor(R.color.text_green));
		} else if (defaultChatData.getNeeds().equals(
				mcontent.getResources().getString(
						R.string.demand_view_text_three_value))) {

			holder.other_context_tv.setTextColor(mcontent.getResources()
					.getColor(R.color.text_green));
		} else if (defaultChatData.getNeeds().equals(
				mcontent.getResources().getString(
						R.string.demand_view_text_fourth_value))) {

			holder.other_context_tv.setTextColor(mcontent.getResources()
					.getColor(R.color.text_green));
		} else if (defaultChatData.getNeeds().equals(
				mcontent.getResources().getString(
						R.string.demand_view_text_five_value))) {

			holder.other_context_tv.setTextColor(mcontent.getResources()
					.getColor(R.color.text_green));
		}

		holder.voice_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// A clip already playing or initialised is reset first so the new one does not
				// overlap it.
				if (PlayerControl.getInstance(mcontent).isAlreadyPlaying()
						|| PlayerControl.getInstance(mcontent).isInit()) {
					PlayerControl.getInstance(mcontent).reset();
				}
				((ViewGroup) v).getChildAt(0).setBackgroundResource(0);
				((ImageView) ((ViewGroup) v).getChildAt(0))
						.setImageResource(R.drawable.vedio_animation);
				animationDrawable = (AnimationDrawable) ((ImageView) ((ViewGroup) v)
						.getChildAt(0)).getDrawable();
				animationDrawable.start();
				// Registered before prepared is called; on completion it restores the static voice
				// icon and stops the shared animation if still set.
				PlayerControl.getInstance(mcontent).setOnPlayCompletion(
						new PlayerControl.OnPlayCompletion() {
							@Override
							public void onPlayCompletion() {
								((ImageView) ((ViewGroup) v).getChildAt(0))
										.setImageResource(R.drawable.order_icon_voice_three);

								if (animationDrawable != null) {
									animationDrawable.stop();
									animationDrawable = null;
								}
							}

						});
				// prepared is called only for a non-empty needs value; an IllegalStateException
				// from it is caught.
				if (!TextUtils.isEmpty(defaultChatData.getNeeds())) {
					try {
						PlayerControl.getInstance(mcontent).prepared(
								defaultChatData.getNeeds());
					} catch (IllegalStateException e) {

					}
				}

			}
		});

		// Needs equal to the four resource strings open FindDoctorNew, FindDiagnosisNew,
		// FindEscort and FindDrugs respectively; other text does nothing.
		holder.linearLayout_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (defaultChatData.getNeeds().equals(
						mcontent.getResources().getString(
								R.string.demand_view_text_two_value))) {

					Intent intent_doctor = new Intent(mcontent,
							FindDoctorNewActivity.class);
					mcontent.startActivity(intent_doctor);
				} else if (defaultChatData.getNeeds().equals(
						mcontent.getResources().getString(
								R.string.demand_view_text_three_value))) {

					Intent intent_doctor = new Intent(mcontent,
							FindDiagnosisNewActivity.class);
					mcontent.startActivity(intent_doctor);
				} else if (defaultChatData.getNeeds().equals(
						mcontent.getResources().getString(
								R.string.demand_view_text_fourth_value))) {

					Intent intent_doctor = new Intent(mcontent,
							FindEscortActivity.class);
					mcontent.startActivity(intent_doctor);
				} else if (defaultChatData.getNeeds().equals(
						mcontent.getResources().getString(
								R.string.demand_view_text_five_value))) {

					Intent intent_doctor = new Intent(mcontent,
							FindDrugsActivity.class);
					mcontent.startActivity(intent_doctor);
				} 

			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout linearLayout_my;
		LinearLayout linearLayout_other;
		TextView other_context_tv;
		TextView my_context_tv;
		LinearLayout voice_linearLayout;
		LinearLayout voice_ll;
		TextView time_voice_tv;
		ImageView my_img;
		ImageView voice_img;
	}

}
