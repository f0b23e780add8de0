/*
 * Shows an order-confirmation screen that fades in eight images one after another and then swaps a
 * loading spinner for a success icon. Each image's tag holds its position, and the end listener in
 * showAnimation reads that tag to reveal and animate the next image, so the sequence runs itself
 * once onCreate starts the first one. The spinner drawable is started in the INetAsyncTask start
 * callback and kept in animationDrawable so that the end of the sequence, or onDestroy, can stop
 * it. Every button opens another screen and finishes this one; the order button also passes along
 * the OrderingData read from the launching Intent.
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

/*
 * 推送预约就诊
 */
public class PushEscortActivity extends BaseActivity implements INetAsyncTask {
	private View view;
	private LinearLayout one_ll,two_ll;
	/**
	 * Hidden images that are made visible one at a time as the fade sequence moves forward.
	 */
	private CustomImageView one_img , two_img , three_img , fourth_img , five_img , six_img , seven_img , eight_img;
	private boolean isStop;        
	private ImageView load_view , statues_view;
	private AnimationDrawable animationDrawable;
	private Button find_diagnosis_btn , find_escort_btn , find_drugs_btn ; 
	/**
	 * Tag values for the eight images. setTag boxes them to Integer, and getTag().equals(int) in
	 * the end listener boxes its argument too, so matching is by value.
	 */
	private final int  IMAGE_INDEX_ONE=1 , IMAGE_INDEX_TWO=2 , IMAGE_INDEX_THREE=3 ,IMAGE_INDEX_FOURTH=4 , IMAGE_INDEX_FIVE=5 ,
					  IMAGE_INDEX_SIX=6 , IMAGE_INDEX_SEVEN=7 , IMAGE_INDEX_EIGHT=8;
	private TextView display_tv;
	private Button btn;
	private OrderingData orderingData;
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Inflated with no parent and returned to the base class's newContentView hook; the fields
		// found here are used in onCreate, which runs after super.onCreate.
		view = getLayoutInflater().inflate(R.layout.activity_push_escort, null);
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
		
		// These tags drive the animation sequence; an image whose tag is not 1 to 7 ends the
		// sequence when its fade finishes.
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
		// orderingData stays null when there are no extras or the key is missing, and is then
		// passed on as a null extra when the order button is pressed.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderingData = (OrderingData)bundle.get("push_escort_value");
		}
		setLeftButtonEnabled(true);
		setLeftButton(null, R.drawable.btn_nav_home_bg);
		// Only the first row and first image are shown at the start; two_ll appears when the third
		// image's fade ends.
		one_ll.setVisibility(View.VISIBLE);
		one_img.setVisibility(View.VISIBLE);
		// Starts the sequence; every later step is started from the previous animation's end
		// callback.
		showAnimation(this, one_img);	
		btn.setOnClickListener(ol);
		find_diagnosis_btn.setOnClickListener(ol);
		find_escort_btn.setOnClickListener(ol);
		find_drugs_btn.setOnClickListener(ol);
		// Passes this activity as the INetAsyncTask, whose start callback runs the loading
		// spinner.
		tryStartNetTack(this);
	}

	/**
	 * Each branch calls finish() after startActivity, so pressing Back on the new screen does not
	 * return here.
	 */
	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 跳入订单详情
			if (v.getId() == R.id.btn) {
				Intent intent_info = new Intent(PushEscortActivity.this , OrderInfoActivity.class);
				intent_info.putExtra("my_order_info", orderingData);
				startActivity(intent_info);
				finish();
			}

			// 入找诊断
			else if (v.getId() == R.id.find_diagnosis_btn) {
				Intent intent = new Intent(PushEscortActivity.this,
						FindDoctorNewActivity.class);
				startActivity(intent);
				finish();
			}

			// 找护航
			else if (v.getId() == R.id.find_escort_btn) {
				Intent intent_escort = new Intent(PushEscortActivity.this,
						FindDiagnosisNewActivity.class);
				startActivity(intent_escort);
				finish();
			}

			// 找药品
			else if (v.getId() == R.id.find_drugs_btn) {
				Intent intent_drugs = new Intent(PushEscortActivity.this,
						FindDrugsActivity.class);
				startActivity(intent_drugs);
				finish();
			}
		}
	};
	
	@Override
	public boolean isNeedReStart() {
		
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	
	@Override
	protected String getContentTitle() {
		
		return getString(R.string.find_escort_title_value);
	}

	@Override
	public void start() {
		// The cast needs load_view's current drawable to be an AnimationDrawable. The reference is
		// kept so the sequence end and onDestroy can stop the same instance.
		animationDrawable = (AnimationDrawable)load_view.getDrawable();
	    animationDrawable.start();
	}
	
	// 动画方法
	private void showAnimation(Context context, final View view) {
		// A new Animation is loaded on each call so that each listener captures its own target
		// view.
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
				// Example: when the third image (tag 3) finishes, the fourth image and the second
				// row are shown and the fourth starts fading in. Tag 8 has no branch, so the
				// eighth image's end stops the chain.
				if (view.getTag().equals(IMAGE_INDEX_ONE)) {
					two_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, two_img);
				}else if (view.getTag().equals(IMAGE_INDEX_TWO)) {
					three_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, three_img);
				}else if (view.getTag().equals(IMAGE_INDEX_THREE)) {
					fourth_img.setVisibility(View.VISIBLE);
					two_ll.setVisibility(View.VISIBLE);
					showAnimation(mActivity, fourth_img);
				}else if (view.getTag().equals(IMAGE_INDEX_FOURTH)) {
					five_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, five_img);
				}else if (view.getTag().equals(IMAGE_INDEX_FIVE)) {
					six_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, six_img);
				}else if (view.getTag().equals(IMAGE_INDEX_SIX)) {
					seven_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, seven_img);
				}else if (view.getTag().equals(IMAGE_INDEX_SEVEN)) {
					eight_img.setVisibility(View.VISIBLE);
					showAnimation(mActivity, eight_img);
					//停止动画
					if (animationDrawable != null)
					{
						animationDrawable.stop();
						animationDrawable = null;
					}
					// Replaces the spinner with a static success image once the seventh image has
					// finished.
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
		// Stops the spinner if the activity is destroyed before the sequence reaches the seventh
		// image.
		if (animationDrawable != null)
		{
			animationDrawable.stop();
			animationDrawable = null;
		}
	}
	
	
}
