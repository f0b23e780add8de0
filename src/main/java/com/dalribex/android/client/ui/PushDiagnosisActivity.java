/*
 * Shows a progress screen after an order is placed: eight images fade in one after another while a
 * frame animation plays in load_view, then that view switches to a success image and a text
 * appears. onCreate reads the OrderingData extra, shows the first row and starts the chain. Each
 * animation's end callback, chosen by the finished view's tag, reveals and animates the next
 * image. start() runs the frame animation, which is stopped after the seventh image fades in or in
 * onDestroy. The buttons open the order info screen, carrying orderingData, or the doctor, escort
 * or drugs search screens, and each one finishes this activity.
 */
package com.dalribex.android.client.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.widget.CustomImageView;

public class PushDiagnosisActivity extends BaseActivity implements INetAsyncTask {
	private View view;
	private LinearLayout one_ll;
	private LinearLayout two_ll;
	/**
	 * Given tags 1 to 8 in newContentView; those tags set the order of the fade chain.
	 */
	private CustomImageView one_img, two_img, three_img, fourth_img;
	private CustomImageView five_img, six_img, seven_img, eight_img;
	private Button btn;
	private Button find_diagnosis_btn;
	private Button find_escort_btn;
	private Button find_drugs_btn;
	private ImageView load_view;
	private ImageView statues_view;
	private TextView display_tv;
	private OrderingData orderingData;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_push_diagnosis, null);
		one_ll = (LinearLayout) view.findViewById(R.id.one_ll);
		two_ll = (LinearLayout) view.findViewById(R.id.two_ll);

		one_img = (CustomImageView) view.findViewById(R.id.one_img);
		two_img = (CustomImageView) view.findViewById(R.id.two_img);
		three_img = (CustomImageView) view.findViewById(R.id.three_img);
		fourth_img = (CustomImageView) view.findViewById(R.id.fourth_img);

		five_img = (CustomImageView) view.findViewById(R.id.five_img);
		six_img = (CustomImageView) view.findViewById(R.id.six_img);
		seven_img = (CustomImageView) view.findViewById(R.id.seven_img);
		eight_img = (CustomImageView) view.findViewById(R.id.eight_img);
		btn = (Button) view.findViewById(R.id.btn);

		find_diagnosis_btn = (Button) view.findViewById(R.id.find_diagnosis_btn);
		find_escort_btn = (Button) view.findViewById(R.id.find_escort_btn);
		find_drugs_btn = (Button) view.findViewById(R.id.find_drugs_btn);

		load_view = (ImageView) view.findViewById(R.id.load_view);
		statues_view = (ImageView) view.findViewById(R.id.statues_view);
		display_tv = (TextView) view.findViewById(R.id.display_tv);

		// setTag boxes each int as an Integer, and onAnimationEnd compares it with equals against
		// the autoboxed constants, so tag 1 equals IMAGE_INDEX_ONE.
		one_img.setTag(IMAGE_INDEX_ONE);
		two_img.setTag(IMAGE_INDEX_TWO);
		three_img.setTag(IMAGE_INDEX_THREE);
		fourth_img.setTag(IMAGE_INDEX_FOURTH);
		five_img.setTag(IMAGE_INDEX_FIVE);
		six_img.setTag(IMAGE_INDEX_SIX);
		seven_img.setTag(IMAGE_INDEX_SEVEN);
		eight_img.setTag(IMAGE_INDEX_EIGHT);
		return view;
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.find_diagnosis_title_value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Stays null without extras, and the order info button then passes a null extra.
			orderingData = (OrderingData) bundle.get("push_diagnosis_value");
		}

		setLeftButtonEnabled(true);
		setLeftButton(null, R.drawable.btn_nav_home_bg);

		// Only the first row and first image are made visible here; the animation chain reveals
		// the rest.
		one_ll.setVisibility(View.VISIBLE);
		one_img.setVisibility(View.VISIBLE);
		showAnimation(this, one_img);

		btn.setOnClickListener(ol);

		find_diagnosis_btn.setOnClickListener(ol);
		find_escort_btn.setOnClickListener(ol);
		find_drugs_btn.setOnClickListener(ol);
		tryStartNetTack(this);
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		// Returns the negation of the field; that field is not assigned in this class, so this
		// returns true.
		return !isStop;
	}

	@Override
	public void start() {
		// load_view's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		animationDrawable = (AnimationDrawable) load_view.getDrawable();
		animationDrawable.start();
	}

	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn) {
				Intent intent_info = new Intent(PushDiagnosisActivity.this, OrderInfoActivity.class);
				intent_info.putExtra("my_order_info", orderingData);
				startActivity(intent_info);
				// Every button finishes this activity after starting the next screen, so Back does
				// not return to this one.
				finish();
			} else if (v.getId() == R.id.find_diagnosis_btn) {
				Intent intent = new Intent(PushDiagnosisActivity.this, FindDoctorNewActivity.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.find_escort_btn) {
				Intent intent_escort = new Intent(PushDiagnosisActivity.this, FindEscortActivity.class);
				startActivity(intent_escort);
				finish();
			} else if (v.getId() == R.id.find_drugs_btn) {
				Intent intent_drugs = new Intent(PushDiagnosisActivity.this, FindDrugsActivity.class);
				startActivity(intent_drugs);
				finish();
			}
		}
	};

	private final int IMAGE_INDEX_ONE = 1;
	private final int IMAGE_INDEX_TWO = 2;
	private final int IMAGE_INDEX_THREE = 3;
	private final int IMAGE_INDEX_FOURTH = 4;
	private final int IMAGE_INDEX_FIVE = 5;
	private final int IMAGE_INDEX_SIX = 6;
	private final int IMAGE_INDEX_SEVEN = 7;
	private final int IMAGE_INDEX_EIGHT = 8;

	// Fades the images in one after another, chained by their tags
	private void showAnimation(Context context, final View view) {
		// Each call loads a fresh Animation with its own listener, which holds the view that call
		// animates.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_gradually);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Example: when image 3 ends, image 4 and the second row become visible. When
				// image 7 ends, image 8 starts, the frame animation stops and the success image
				// and text appear. When image 8 ends, no branch matches and the chain stops.
				if (view.getTag().equals(IMAGE_INDEX_ONE)) {
					two_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, two_img);
				} else if (view.getTag().equals(IMAGE_INDEX_TWO)) {
					three_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, three_img);
				} else if (view.getTag().equals(IMAGE_INDEX_THREE)) {
					fourth_img.setVisibility(View.VISIBLE);
					two_ll.setVisibility(View.VISIBLE);
					showAnimation(mActivity, fourth_img);
				} else if (view.getTag().equals(IMAGE_INDEX_FOURTH)) {
					five_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, five_img);
				} else if (view.getTag().equals(IMAGE_INDEX_FIVE)) {
					six_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, six_img);
				} else if (view.getTag().equals(IMAGE_INDEX_SIX)) {
					seven_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, seven_img);
				} else if (view.getTag().equals(IMAGE_INDEX_SEVEN)) {
					eight_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, eight_img);
					// The null check covers start() never having run, so no frame animation was
					// stored.
					if (animationDrawable != null) {
						animationDrawable.stop();
						animationDrawable = null;
					}

					load_view.setImageResource(R.drawable.order_status_success);
					display_tv.setVisibility(View.VISIBLE);
				}
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Shared by start(), the end of the chain and onDestroy; it is set to null after each stop, so
	 * it is stopped only once.
	 */
	private AnimationDrawable animationDrawable;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the frame animation when the screen closes before the chain reaches image 7.
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
		}
	}

	/**
	 * Read only by isStop().
	 */
	private boolean isStop;
}
