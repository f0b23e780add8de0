/*
 * Shows a four-page guide in a ViewPager on first launch and goes straight to MainActivity once
 * the stored splash flag equals "1". newContentView inflates the host layout and the four page
 * views. onCreate relies on those fields being filled by the time super.onCreate returns, then
 * wires the adapter, the indicator dots and full-size page bitmaps. The guide is left by tapping
 * the fourth page's image or by flinging left on the last page; both save the flag "1" first. The
 * decoded bitmaps are recycled in onDestroy.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 类具体功能描述须知：新手引导页面
 */
public class SplishActivity extends BaseActivity {
	public RelativeLayout splish_LinearLayout;
	private View view;
	private ViewPager viewpager;
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Filled from the host layout in newContentView, these are the page indicator dots, not the
	 * page images that share the same ids inside each page view.
	 */
	private ImageView one_img,two_img,three_img,fourth_img;
	private View one_view,two_view,three_view,fourth_view;
	private GestureDetector gestureDetector;
	/**
	 * Written by onPageSelected and read by onFling to tell whether the last page (index 3) is
	 * showing.
	 */
	private int currentItem;
	private Bitmap bitmap_one;
	private Bitmap bitmap_two;
	private Bitmap bitmap_three;
	private Bitmap bitmap_fourth;
	/**
	 * 滑动的最小距离
	 */
	private int flaggingWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the flag is "1", newContentView has already started MainActivity and finished, so
		// all guide setup is skipped and gestureDetector stays null.
		if(!SessionManager.getInstance(SplishActivity.this).loadIs_Splish().equals("1")){
			dissHeaderView();
			// Fed only through dispatchTouchEvent, so it sees every touch before the pager does.
			gestureDetector = new GestureDetector(new GuideViewTouch());
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// One sixth of the screen width is the minimum horizontal fling distance, e.g. 1080 px
			// wide gives 180 px.
			flaggingWidth = dm.widthPixels / 6;
	
			// List order is the page order; the adapter maps positions 0 to 3 straight to these
			// four fields.
			views.add(one_view);
			views.add(two_view);
			views.add(three_view);
			views.add(fourth_view);
			//设置adapter
			viewpager.setAdapter(new MyViewPagerAdapter(views));
			//设置viewpager的当前界面
			viewpager.setCurrentItem(0);
			//设置viewpager的改变事件
			
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					currentItem = position;
					// All four dots are reset first so only one stays highlighted; any position
					// other than 0, 1 or 2 highlights the fourth dot.
					one_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_normal));
					two_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_normal));
					three_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_normal));
					fourth_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_normal));
					if(position==0){
						one_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_pressed));
					}else if(position==1){
						two_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_pressed));
					}else if(position==2){
						three_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_pressed));
					}else{
						fourth_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_pressed));
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1,
						int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			// Decoding all four images at full size can run out of memory; the catch falls back to
			// letting the framework load the same drawables as plain resources.
			try{
				bitmap_one = loadImage(R.drawable.splish_one_view);
				bitmap_two = loadImage(R.drawable.splish_two_view);
				bitmap_three = loadImage(R.drawable.splish_three_view);
				bitmap_fourth = loadImage(R.drawable.splish_fourth_view);
				((ImageView)one_view.findViewById(R.id.one_img)).setBackgroundDrawable(new BitmapDrawable(bitmap_one));
				((ImageView)two_view.findViewById(R.id.two_img)).setBackgroundDrawable(new BitmapDrawable(bitmap_two));
				((ImageView)three_view.findViewById(R.id.three_img)).setBackgroundDrawable(new BitmapDrawable(bitmap_three));
				((ImageView)fourth_view.findViewById(R.id.fourth_img)).setBackgroundDrawable(new BitmapDrawable(bitmap_fourth));
			}catch(java.lang.OutOfMemoryError e){
				((ImageView)one_view.findViewById(R.id.one_img)).setBackgroundResource(R.drawable.splish_one_view);
				((ImageView)two_view.findViewById(R.id.two_img)).setBackgroundResource(R.drawable.splish_two_view);
				((ImageView)three_view.findViewById(R.id.three_img)).setBackgroundResource(R.drawable.splish_three_view);
				((ImageView)fourth_view.findViewById(R.id.fourth_img)).setBackgroundResource(R.drawable.splish_fourth_view);
			}
			
			((ImageView)fourth_view.findViewById(R.id.fourth_img)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转到主页
					SessionManager.getInstance(SplishActivity.this).saveIs_Splish("1");
					// The flag is saved before leaving so the next launch skips the guide.
					Intent intent = new Intent(SplishActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_splish,
				null);
		one_view = getLayoutInflater().inflate(R.layout.view_splish_one,
				null);
		two_view = getLayoutInflater().inflate(R.layout.view_splish_two,
				null);
		three_view = getLayoutInflater().inflate(R.layout.view_splish_three,
				null);
		fourth_view = getLayoutInflater().inflate(R.layout.view_splish_fourth,
				null);
		splish_LinearLayout = (RelativeLayout) view.findViewById(R.id.linearlayout);
		one_img = (ImageView) view.findViewById(R.id.one_img);
		two_img = (ImageView) view.findViewById(R.id.two_img);
		three_img = (ImageView) view.findViewById(R.id.three_img);
		fourth_img = (ImageView) view.findViewById(R.id.fourth_img);
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		// Runs after all fields are set, so a returning user still gets a valid view returned
		// while the activity finishes.
		if(SessionManager.getInstance(SplishActivity.this).loadIs_Splish().equals("1")){
			Intent intent = new Intent(SplishActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return view;
	}

	/**
	 * Decodes a drawable's raw stream at full resolution (sample size 1) and closes the stream
	 * afterwards. A close failure is only printed, and BitmapFactory returns null when the data
	 * cannot be decoded.
	 */
	public Bitmap loadImage(int id) {
		InputStream is = getResources().openRawResource(id);
		BitmapFactory.Options bitOptions = new BitmapFactory.Options();
		bitOptions.inJustDecodeBounds = false;
		bitOptions.inSampleSize = 1;
		Bitmap bit = BitmapFactory.decodeStream(is, null, bitOptions);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bit;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector handles the event, such as a qualifying fling, the event is turned
		// into ACTION_CANCEL so the pager and children drop the gesture instead of acting on it.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			// 如果捕获了消息，则不再将Touch消息传递下去
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 实现此类，在activity里处理touch消息
	 */
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Flings count only on the last page; on others the pager handles swiping normally.
			if (currentItem == 3) {
				// Horizontal movement must outweigh vertical, so steep diagonal swipes are
				// ignored.
				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {// 左右滑动
					if (e1.getX() - e2.getX() <= -flaggingWidth
							|| e1.getX() - e2.getX() >= flaggingWidth) {
						// A positive difference means the finger moved left, e.g. 900 to 600 gives
						// 300 ≥ 180 and leaves. A rightward fling passes the outer check but not
						// this one and returns false.
						if (e1.getX() - e2.getX() >= flaggingWidth) {
							//跳转到主页
							SessionManager.getInstance(SplishActivity.this).saveIs_Splish("1");
							Intent intent = new Intent(SplishActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
							return true;
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * The page count comes from the list size, but views are picked by position from the four page
	 * fields rather than from the list.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> mListViews;

		public MyViewPagerAdapter(ArrayList<View> mListViews) {// 构造方法，参数是我们的页卡，这样比较方便。
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(position==0){
				container.removeView(one_view);
			}else if(position==1){
				container.removeView(two_view);
			}else if(position==2){
				container.removeView(three_view);
			}else{
				container.removeView(fourth_view);
			}
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Only a position above the size returns null; any position of 3 or more falls through
			// to the fourth view.
			if(mListViews.size()<position)
				return null;
			
			View view = null;
			if(position==0){
				// Each view is returned as its own key, which is what isViewFromObject compares by
				// identity.
				container.addView(one_view, 0);
				view=one_view;
			}else if(position==1){
				container.addView(two_view, 0);
				view=two_view;
			}else if(position==2){
				container.addView(three_view, 0);
				view=three_view;
			}else{
				container.addView(fourth_view, 0);
				view=fourth_view;
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// JPush resume and pause calls are paired with the activity lifecycle.
		JPushInterface.onResume(SplishActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(SplishActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps stay null on the flag path or when loadImage failed before assignment, hence the
		// null checks.
		if(bitmap_one!=null){
			bitmap_one.recycle();
			bitmap_one=null;
		}	
		if(bitmap_two!=null){
			bitmap_two.recycle();
			bitmap_two=null;
		}
		if(bitmap_three!=null){
			bitmap_three.recycle();
			bitmap_three=null;
		}
		if(bitmap_fourth!=null){
			bitmap_fourth.recycle();
			bitmap_fourth=null;
		}
		System.gc();
	}
}
