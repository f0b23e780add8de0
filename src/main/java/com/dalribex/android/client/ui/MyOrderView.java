/*
 * Panel with two order tabs, pending and completed, held in a ViewPager. The constructor builds
 * both pages, sizes the cursor, shows red dots for unread order types taken from DataUtil, and
 * wires tab clicks to page changes. Each page change moves the cursor, recolors the labels and
 * broadcasts a reload to the chosen page. onCreate registers a receiver that toggles the dots and
 * tells the main screen once both are cleared; onDestroy unregisters it. The static flags let
 * other code check whether this panel exists and which tab is current.
 */
package com.dalribex.android.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.android.client.R;
import com.dalribex.android.client.util.DataUtil;

import java.util.ArrayList;

/**
 * 我的订单：待处理、已完成两个标签页
 */
public class MyOrderView extends BasePanelView {
	/**
	 * 是否加载我的订单界面
	 */
	public static boolean isMyOrderView = false;
	/**
	 * 当前显示的标签页（0：待处理；1：已完成）
	 */
	public static int index_view = 0;
	/**
	 * This is the BaseActivity the panel was built with; it sends the broadcasts and unregisters
	 * the receiver.
	 */
	private BaseActivity mContext;//上下文
	public ViewPager viewpager;//订单页
	private ArrayList<View> views = new ArrayList<View>();
	private RelativeLayout tab_item_layout_one;//待处理标签
	private RelativeLayout tab_item_layout_two;//已完成标签
	private TextView tab_item_tv_one;
	private TextView tab_item_tv_two;
	private ImageView tab_left_img;//待处理小红点
	private ImageView tab_right_img;//已完成小红点
	private ImageView cursor_img;//游标
	/**
	 * 当前标签页
	 */
	public int currIndex = 0;
	/**
	 * 游标偏移量
	 */
	public int offset = 0;
	/**
	 * 游标宽度
	 */
	public int bmpW;
	/**
	 * This field stays null until onCreate runs and is null again after onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;//订单小红点

	public MyOrderView(BaseActivity context) {
		super(context);
		mContext = context;
		isMyOrderView = true;
		// Reset for each new panel so the pages start with the pending tab current;
		// MyOrderedView.start loads only when this is 1.
		index_view = 0;
		LayoutInflater.from(context).inflate(R.layout.view_my_order, this, true);
		tab_item_layout_one = (RelativeLayout) findViewById(R.id.tab_item_layout_one);
		tab_item_layout_two = (RelativeLayout) findViewById(R.id.tab_item_layout_two);
		tab_item_tv_one = (TextView) findViewById(R.id.tab_item_tv_one);
		tab_item_tv_two = (TextView) findViewById(R.id.tab_item_tv_two);
		tab_left_img = (ImageView) findViewById(R.id.tab_left_img);
		tab_right_img = (ImageView) findViewById(R.id.tab_right_img);
		cursor_img = (ImageView) findViewById(R.id.cursor_img);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		// 游标宽度为屏幕的四分之一，在标签下居中
		int screenW = getResources().getDisplayMetrics().widthPixels;
		// A screen 1080 px wide gives bmpW 270 and offset (540 - 270) / 2 = 135, which centres the
		// cursor under the left half.
		bmpW = screenW / 4;
		offset = (screenW / 2 - bmpW) / 2;
		// The cast means the cursor's parent in view_my_order must be a LinearLayout, or a
		// ClassCastException is thrown here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor_img.getLayoutParams();
		params.width = bmpW;
		params.leftMargin = offset;
		cursor_img.setLayoutParams(params);

		// 未读的订单消息（1：待处理；2：已完成）
		for (int i = 0; i < DataUtil.getInstance().getUnreadMsgType().size(); i++) {
			// Type strings other than "1" and "2" are ignored, and a repeated type only sets the
			// same dot again.
			String type = DataUtil.getInstance().getUnreadMsgType().get(i);
			if ("1".equals(type)) {
				tab_left_img.setVisibility(View.VISIBLE);
			} else if ("2".equals(type)) {
				tab_right_img.setVisibility(View.VISIBLE);
			}
		}

		// The order of the pages fixes the indexes: 0 is pending and 1 is completed.
		// MyOrderingView also receives this panel.
		views.add(new MyOrderingView(context, this));
		views.add(new MyOrderedView(context));
		viewpager.setAdapter(new MyViewPagerAdapter(views));
		// The listener is attached after this line, so the initial selection sends no reload
		// broadcast.
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currIndex = position;
				index_view = position;
				Intent intent = null;
				// Position 0 slides the cursor back to x = 0; position 1 slides it to offset * 2 +
				// bmpW, for example 135 * 2 + 270 = 540, the centre of the right half.
				if (position == 0) {
					animation(0, position);
					leftTextColor();
					intent = new Intent("my_ordering_view");//回到待处理时重新加载
				} else {
					animation(offset * 2 + bmpW, position);
					rightTextColor();
					intent = new Intent("my_ordered_view");//选择已完成时重新加载
				}
				// Limiting the intent to this package keeps the reload broadcast inside the app.
				intent.setPackage(mContext.getPackageName());
				mContext.sendBroadcast(intent);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tab_item_layout_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already showing selects no new page, so no reload
				// broadcast is sent.
				viewpager.setCurrentItem(0);
			}
		});
		tab_item_layout_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
	}

	/**
	 * 注册订单小红点广播
	 */
	@Override
	public void onCreate() {
		// The null check keeps a second onCreate call from registering a second receiver.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle bundle = intent.getExtras();
					// Each extra is optional: "1" shows its dot, "0" hides it, and any other or
					// missing value leaves that dot unchanged.
					if (bundle != null) {
						String ing = bundle.getString("order_ing_point_value");
						String ed = bundle.getString("order_ed_point_value");
						if ("1".equals(ing)) {
							tab_left_img.setVisibility(View.VISIBLE);
						} else if ("0".equals(ing)) {
							tab_left_img.setVisibility(View.GONE);
						}
						if ("1".equals(ed)) {
							tab_right_img.setVisibility(View.VISIBLE);
						} else if ("0".equals(ed)) {
							tab_right_img.setVisibility(View.GONE);
						}
						// 两个小红点都已消除，通知主界面消除底部订单小红点
						if (("0".equals(ing) || "0".equals(ed))
								&& tab_left_img.getVisibility() == View.GONE
								&& tab_right_img.getVisibility() == View.GONE) {
							// This is sent only when the broadcast carried at least one "0" and
							// both dots are now hidden. For example, ed = "0" with the left dot
							// already gone sends it, while a broadcast that only shows dots never
							// does.
							Intent intent_send = new Intent("main_order_point_value");
							intent_send.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(intent_send);
						}
					}
				}
			};
			registerAppReceiver(mBroadcastReceiver, new IntentFilter("order_point_value"));
		}
	}

	/**
	 * 游标移动
	 *
	 * @param toX   移动到的位置
	 * @param index 选中的标签页（从另一个标签移过来）
	 */
	public void animation(int toX, int index) {
		// The start point is the other tab's position, since the cursor always moves from one tab
		// to the other: going to 1 starts at 0, and going to 0 starts at offset * 2 + bmpW.
		int fromX = index == 1 ? 0 : offset * 2 + bmpW;
		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		// The translation is relative to the cursor's layout position at leftMargin offset;
		// fill-after keeps it drawn at toX once the 300 ms animation ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor_img.startAnimation(animation);
	}

	/**
	 * 选中待处理
	 */
	private void leftTextColor() {
		tab_item_tv_one.setTextColor(getResources().getColor(R.color.text_green));
		tab_item_tv_two.setTextColor(getResources().getColor(R.color.grey_height_small));
	}

	/**
	 * 选中已完成
	 */
	public void rightTextColor() {
		tab_item_tv_one.setTextColor(getResources().getColor(R.color.grey_height_small));
		tab_item_tv_two.setTextColor(getResources().getColor(R.color.text_green));
	}

	/**
	 * 注销
	 */
	@Override
	public void onDestroy() {
		if (mBroadcastReceiver != null) {
			// The receiver is unregistered on mContext and the field set to null, so a second
			// onDestroy does nothing.
			mContext.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		isMyOrderView = false;
	}

	/**
	 * Pager adapter over a fixed list of views that are built in advance. Each page's key object
	 * is the view itself, so isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> mListViews;

		public MyViewPagerAdapter(ArrayList<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view only detaches it; the list keeps it, so instantiateItem can add
			// the same instance back later.
			container.removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
