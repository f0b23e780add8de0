/*
 * Completed-orders page shown inside MyOrderView. onCreate registers two receivers: one reloads
 * the list through start when the parent switches to this tab, and the other patches one order's
 * status in place and marks it unread. start fetches orders through OrderPresenter only while the
 * completed tab is current, refills the list and broadcasts whether unread orders remain so the
 * tab dot matches; token errors send the user to login. Tapping a row marks it read locally and on
 * the server, then opens the detail screen. onDestroy unregisters the receivers and tears the list
 * down.
 */
package com.dalribex.android.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.OrderedData;
import com.dalribex.android.client.service.model.OrderedRes;
import com.dalribex.android.client.ui.adapter.MyOrderedAdapter;
import com.dalribex.android.client.util.DataUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 用户：已完成定单
 */
public class MyOrderedView extends BasePanelView implements INetAsyncTask {
	/**
	 * 是否加载我的订单已完成订单界面
	 */
	public static boolean isMyOrderedView = false;
	/**
	 * mContext:上下文
	 */
	private BaseActivity mContext;
	/**
	 * 是否处于暂停
	 */
	private boolean isStop;
	/**
	 * 定单响应对象
	 */
	private OrderedRes orderedRes;
	/**
	 * 列表设定框
	 */
	private ListView listView;
	/**
	 * 列表集合
	 */
	private ArrayList<OrderedData> list = new ArrayList<OrderedData>();
	/**
	 * 我的订单已完成适配器
	 */
	private MyOrderedAdapter myOrderedAdapter;
	/**
	 * mBroadcastReceiver_one:广播（重新加载订单）
	 */
	private BroadcastReceiver mBroadcastReceiver_one = null;
	/**
	 * mBroadcastReceiver_status:广播（订单状态变化）
	 */
	private BroadcastReceiver mBroadcastReceiver_status = null;

	/**
	 * 设置适配器
	 *
	 * @param context BaseActivity
	 */
	public MyOrderedView(BaseActivity context) {
		super(context);
		mContext = context;
		isMyOrderedView = true;
		LayoutInflater.from(context).inflate(R.layout.view_ordered, this, true);
		listView = (ListView) findViewById(R.id.listView);
		myOrderedAdapter = new MyOrderedAdapter(mContext, list);//订单已完成适配器
		listView.setAdapter(myOrderedAdapter);
		//列表点击时触发
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The server is told only when the row was unread; the callbacks are empty, so a
				// success or a failure there changes nothing.
				if ("1".equals(list.get(position).hasUnreadMsg)) {//有未读信息时标记为已读
					UserPresenter.msgReadPresenter(new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public boolean onPreRun() {
							return false;
						}

						@Override
						public void onPostRun(Object... obj) {

						}

						@Override
						public void onFailUI(Object... obj) {

						}

					}, SessionManager.getInstance(BaseActivity.mActivity).loadToken(), list.get(position).orderId, "2");
				}
				// The flag is cleared locally whatever the server answers, so the row and the dot
				// update at once.
				list.get(position).hasUnreadMsg = "0";
				//判断未读信息是否清空
				if (checkUnread().equals("0")) {
					//标签小红点更新
					Intent intent_send = new Intent("order_point_value");
					// The "0" value is broadcast only when no unread rows remain, which hides the
					// completed tab's dot.
					intent_send.setPackage(BaseActivity.mActivity.getPackageName());
					intent_send.putExtra("order_ed_point_value", "0");
					BaseActivity.mActivity.sendBroadcast(intent_send);
				}
				Intent intent = new Intent(mContext, OrderedInfoActivity.class);
				// OrderedData travels as an intent extra, so it must be Serializable or
				// Parcelable.
				intent.putExtra("my_ordered_info", list.get(position));
				mContext.startActivity(intent);
				// The refresh runs after the flag is cleared so the row's unread mark disappears.
				myOrderedAdapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * 列表中没有未读信息时清除未读类型"2"
	 *
	 * @return "1"：有未读信息；"0"：没有
	 */
	private String checkUnread() {
		for (OrderedData orderedData : list) {
			if ("1".equals(orderedData.hasUnreadMsg)) {
				return "1";
			}
		}
		// Because the argument is a String, this calls remove(Object), dropping the first "2" from
		// the shared list, so a MyOrderView built later shows no completed-tab dot.
		DataUtil.getInstance().getUnreadMsgType().remove("2");
		return "0";
	}

	/**
	 * 将UI进行加载
	 */
	@Override
	public void onCreate() {
		// 网络线程启动
		tryStartNetTack(this);
		// This page-view tracking start is paired with onPageEnd in onDestroy.
		MobclickAgent.onPageStart("MyOrderedView");
		//选择已完成或重新登录时重新加载
		if (mBroadcastReceiver_one == null) {
			// The null checks here and below keep repeated onCreate calls from registering
			// duplicate receivers.
			mBroadcastReceiver_one = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					start();
				}
			};
			registerAppReceiver(mBroadcastReceiver_one, new IntentFilter("my_ordered_view"));
		}
		//订单状态变化时更新列表
		if (mBroadcastReceiver_status == null) {
			mBroadcastReceiver_status = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						String orderId = bundle.getString("my_ordered_type_status_order_id_value");
						String status = bundle.getString("my_ordered_type_status_id_value");
						String statusName = bundle.getString("my_ordered_type_status_name_value");
						// Broadcasts with no status are ignored, and an orderId that matches no
						// row changes nothing.
						if (!TextUtils.isEmpty(status)) {
							for (int i = 0; i < list.size(); i++) {
								OrderedData orderedData = list.get(i);
								if (orderedData.orderId.equals(orderId)) {
									orderedData.status = status;
									orderedData.statusName = statusName;
									orderedData.hasUnreadMsg = "1";
									myOrderedAdapter.notifyDataSetChanged();
									// The loop stops at the first match, so only one row per
									// broadcast is updated.
									break;
								}
							}
						}
					}
				}
			};
			registerAppReceiver(mBroadcastReceiver_status, new IntentFilter("my_ordered_type_status_value"));
		}
	}

	/**
	 * 是否要重新加载界面
	 */
	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	/**
	 * 启动
	 */
	@Override
	public void start() {
		// Loading happens only while the parent's current tab is 1; a trigger at any other time
		// does nothing.
		if (MyOrderView.index_view == 1) {// 当我的订单选择已完成时加载
			showLoadingView();
			OrderPresenter.orderedPresenter(new BasePresenter.ILoadDataUIRunnadle() {

				@Override
				public boolean onPreRun() {
					return true;
				}

				@Override
				public void onPostRun(Object... obj) {
					hideLoadAndRetryView();
					// Any result that is not an OrderedRes leaves the list as it was, though the
					// loading view has already been hidden.
					if (obj[0] instanceof OrderedRes) {
						orderedRes = (OrderedRes) obj[0];
						if (orderedRes.status == 1) {
							// The rows are replaced rather than appended, so reloading never
							// duplicates them.
							list.clear();
							list.addAll(orderedRes.dataList);
							myOrderedAdapter.notifyDataSetChanged();
							// checkUnread returns "1" or "0", which becomes the tab dot's show or
							// hide value; on "0" it also drops type "2" from DataUtil.
							String isSend = checkUnread();
							Intent intent_send = new Intent("order_point_value");
							intent_send.setPackage(BaseActivity.mActivity.getPackageName());
							intent_send.putExtra("order_ed_point_value", isSend);
							BaseActivity.mActivity.sendBroadcast(intent_send);
						} else if (orderedRes.errCode == 2000 || orderedRes.errCode == 1000) {
							SessionManager.getInstance(mContext).saveToken("");
							Intent intent = new Intent(BaseActivity.mActivity, LoginActivity.class);
							BaseActivity.mActivity.startActivity(intent);
						} else {
							Toast.makeText(BaseActivity.mActivity, orderedRes.message, Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailUI(Object... obj) {

				}

			}, SessionManager.getInstance(BaseActivity.mActivity).loadToken());
		}
	}

	/**
	 * 注销
	 */
	@Override
	public void onDestroy() {
		// 注销广播
		if (mBroadcastReceiver_one != null) {
			mContext.unregisterReceiver(mBroadcastReceiver_one);
			mBroadcastReceiver_one = null;
		}

		if (mBroadcastReceiver_status != null) {
			mContext.unregisterReceiver(mBroadcastReceiver_status);
			mBroadcastReceiver_status = null;
		}
		MobclickAgent.onPageEnd("MyOrderedView");
		isMyOrderedView = false;
		// The rows and adapter are released, and removeAllViews detaches the inflated layout, so
		// this instance shows nothing after destroy.
		list.clear();
		listView.setAdapter(null);
		listView.destroyDrawingCache();
		System.gc();
		removeAllViews();
	}
}
