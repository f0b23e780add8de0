/*
 * Shows an animated progress screen for an order taken from the launching intent, then lets the
 * user move on to another screen. onCreate reads the OrderingData extra, reveals the first image
 * and calls showAnimation, whose end callback reveals and animates the next tagged image until all
 * eight are shown. start(), the INetAsyncTask hook, begins the frame animation in load_view; the
 * seventh step and onDestroy both stop it and clear the field. Each of the four buttons starts
 * another activity and finishes this one, and only the order-details button carries the order data
 * along.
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

public class PushDoctorActivity extends BaseActivity implements INetAsyncTask {

	private View view;
	private LinearLayout one_ll, two_ll;
	private CustomImageView one_img, two_img, three_img, fourth_img, five_img,
			six_img, seven_img, eight_img;
	private Button btn, find_diagnosis_btn, find_escort_btn, find_drugs_btn;
	private boolean isStop;
	/**
	 * Holds the frame animation taken from load_view in start(); it is reset to null after
	 * stopping, so null means there is nothing left to stop.
	 */
	private AnimationDrawable animationDrawable;
	private ImageView load_view, statues_view;
	private OrderingData orderingData;
	/**
	 * Tag values that identify each image inside showAnimation's end callback; 1 to 8 follow the
	 * reveal order, and only 1 to 7 lead to a further step.
	 */
	private final int IMAGE_INDEX_ONE = 1;
	private final int IMAGE_INDEX_TWO = 2;
	private final int IMAGE_INDEX_THREE = 3;
	private final int IMAGE_INDEX_FOURTH = 4;
	private final int IMAGE_INDEX_FIVE = 5;
	private final int IMAGE_INDEX_SIX = 6;
	private final int IMAGE_INDEX_SEVEN = 7;
	private final int IMAGE_INDEX_EIGHT = 8;
	private TextView display_tv;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// The view is inflated with no parent and returned as the content; onCreate uses these
		// fields right after super.onCreate, so this method has to have run by then.
		view = getLayoutInflater().inflate(R.layout.activity_push_doctor, null);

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

		// The ints are autoboxed to Integer tags, which is what lets
		// getTag().equals(IMAGE_INDEX_...) match later; a tag of another type would match no
		// branch and stop the chain.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no extras, orderingData stays null and the order-details button forwards null under
		// "my_order_info".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderingData = (OrderingData) bundle.get("push_doctor_value");
		}
		// 置顶层按钮
		setLeftButtonEnabled(true);
		setLeftButton(null, R.drawable.btn_nav_home_bg);

		// Only the first row and image start visible; the others are revealed one by one as each
		// animation ends.
		one_ll.setVisibility(View.VISIBLE);
		one_img.setVisibility(View.VISIBLE);
		showAnimation(PushDoctorActivity.this, one_img);

		btn.setOnClickListener(onClickListener);
		find_diagnosis_btn.setOnClickListener(onClickListener);
		find_escort_btn.setOnClickListener(onClickListener);
		find_drugs_btn.setOnClickListener(onClickListener);

		// Hands this object, as INetAsyncTask, to the base class; start() below is the hook that
		// runs the loading frame animation.
		tryStartNetTack(this);
	}

	/**
	 * Every branch opens another screen and then calls finish(), so going back from the new screen
	 * does not return here.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn) { // 订单详情
				Intent intent_info = new Intent(PushDoctorActivity.this,
						OrderInfoActivity.class);
				intent_info.putExtra("my_order_info", orderingData);
				startActivity(intent_info);
				finish();
			} else if (v.getId() == R.id.find_diagnosis_btn) { // 找专家问诊
				Intent intent = new Intent(PushDoctorActivity.this,
						FindDiagnosisNewActivity.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.find_escort_btn) { // 找陪诊
				Intent intent_escort = new Intent(PushDoctorActivity.this,
						FindEscortActivity.class);
				startActivity(intent_escort);
				finish();
			} else if (v.getId() == R.id.find_drugs_btn) { // 找人代买药
				Intent intent_drugs = new Intent(PushDoctorActivity.this,
						FindDrugsActivity.class);
				startActivity(intent_drugs);
				finish();
			}
		}
	};

	@Override
	protected String getContentTitle() {
		return getString(R.string.find_doctor_title_value);
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	@Override
	public void start() {
		// The cast requires load_view's drawable to be an AnimationDrawable; any other drawable
		// makes it throw ClassCastException.
		animationDrawable = (AnimationDrawable) load_view.getDrawable();
		animationDrawable.start();
	}

	/**
	 * 公用动画
	 */
	private void showAnimation(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.anim_gradually);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// view is the image that just finished; its tag picks the next step, and tag 8
				// matches no branch, so the chain ends with eight_img.
				if (view.getTag().equals(IMAGE_INDEX_ONE)) { // 第一个图片

					two_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, two_img);

				} else if (view.getTag().equals(IMAGE_INDEX_TWO)) { // 第二个图片

					three_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, three_img);

				} else if (view.getTag().equals(IMAGE_INDEX_THREE)) { // 第三个图片

					fourth_img.setVisibility(View.VISIBLE);
					two_ll.setVisibility(View.VISIBLE);
					showAnimation(mActivity, fourth_img);

				} else if (view.getTag().equals(IMAGE_INDEX_FOURTH)) { // 第四个图片

					five_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, five_img);

				} else if (view.getTag().equals(IMAGE_INDEX_FIVE)) { // 第五个图片
					six_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, six_img);

				} else if (view.getTag().equals(IMAGE_INDEX_SIX)) { // 第六个图片
					seven_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, seven_img);

				} else if (view.getTag().equals(IMAGE_INDEX_SEVEN)) { // 第七个图片
					eight_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, eight_img);
					// The loading animation stops when the seventh image ends, while the eighth is
					// still fading in; the null check covers start() not having run.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the loading animation if the screen closes before the seventh step; once that step
		// has run, the field is already null.
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable = null;
		}
	}
}
