/*
 * Shows the user's pending orders in a list and keeps the app's unread-message badge in step with
 * them. start() fetches the orders through OrderPresenter, but only when MyOrderView.index_view is
 * 0. It copies them into the list shared with MyOrderingAdapter, and broadcasts
 * "order_point_value" with "1" if any order still has an unread message and "0" if none does.
 * Tapping a row marks that order read, on the server and locally, recomputes the flag and opens
 * OrderInfoActivity. onCreate registers two receivers: one that reruns start() and one that
 * patches a single order's status. onDestroy unregisters both and clears the state.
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
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.OrderingRes;
import com.dalribex.android.client.ui.adapter.MyOrderingAdapter;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 用户：未处理定单
 */
public class MyOrderingView extends BasePanelView implements INetAsyncTask {
    /**
     * 是否加载我的订单待处理订单界面
     */
    public static boolean isMyOrderingView = false;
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
    private OrderingRes orderingRes;
    /**
     * 列表设定框
     */
    private ListView listView;
    /**
     * 列表集合
     */
    private ArrayList<OrderingData> list = new ArrayList<OrderingData>();
    /**
     * 我的订单待处理适配器
     */
    private MyOrderingAdapter myOrderingAdapter;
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
     * @param context     BaseActivity
     * @param myOrderView
     */
    public MyOrderingView(BaseActivity context, MyOrderView myOrderView) {
        super(context);
        mContext = context;
        // This static flag stays true from construction until onDestroy sets it back to false.
        isMyOrderingView = true;
        LayoutInflater.from(context).inflate(R.layout.view_ordering, this, true);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter is given this same list instance, so each change to list followed by
        // notifyDataSetChanged shows on screen; assigning a new list object to the field would
        // leave the adapter on the old one.
        myOrderingAdapter = new MyOrderingAdapter(mContext, list, myOrderView);//订单待处理适配器
        listView.setAdapter(myOrderingAdapter);
        //列表点击时触发
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /**
             * position:点击对象的位置
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isSend ends as "1" if any order still has hasUnreadMsg equal to "1", and "0"
                // otherwise; it is a string because it travels as a broadcast extra.
                String isSend = "0";
                // Only orders flagged "1" trigger the server read call, and the response is
                // ignored because all three callbacks are empty.
                if ("1".equals(list.get(position).hasUnreadMsg)) {//如果未读信息的值为1，那么发送此信息，进行读取操作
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

                    }, SessionManager.getInstance(BaseActivity.mActivity).loadToken(), list.get(position).orderId, "1");
                }
                // The local flag is cleared whatever the server call returns, so the scan below
                // already treats this order as read.
                list.get(position).hasUnreadMsg = "0";
                String str;
                // Stops at the first "1" and skips null or empty flags; for example, flags ["0",
                // "1", null] give isSend "1" at i = 1.
                for (int i = 0; i < list.size(); i++) {
                    str = list.get(i).hasUnreadMsg;
                    //判断是否为空
                    if (!TextUtils.isEmpty(str)) {
                        //如果字符串含有“1”则判断包含
                        if (str.equals("1")) {
                            isSend = "1";
                            break;
                        } else {
                            isSend = "0";
                        }
                    }
                }
                //判断未读信息是否清空
                if (isSend.equals("0")) {
                    // Removes only the first "1" entry from the shared unread-type list; removing
                    // inside the loop works because the loop breaks right after.
                    for (int i = 0; i < DataUtil.getInstance().getUnreadMsgType().size(); i++) {
                        if (DataUtil.getInstance().getUnreadMsgType().get(i).equals("1")) {
                            DataUtil.getInstance().getUnreadMsgType().remove(i);
                            break;
                        }
                    }
                    //底部更新
                    Intent intent_send = new Intent("order_point_value");
                    intent_send.setPackage(BaseActivity.mActivity.getPackageName());
                    intent_send.putExtra("order_ing_point_value", isSend);
                    BaseActivity.mActivity.sendBroadcast(intent_send);
                }
                Intent intent = new Intent(mContext, OrderInfoActivity.class);
                // The tapped OrderingData object is passed as the extra, so it must be a type
                // putExtra accepts, such as Serializable or Parcelable.
                intent.putExtra("my_order_info", list.get(position));
                mContext.startActivity(intent);
                myOrderingAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * 将UI进行加载
     */
    @Override
    public void onCreate() {
        // 网络线程启动
        tryStartNetTack(this);
        // This pairs with MobclickAgent.onPageEnd in onDestroy.
        MobclickAgent.onPageStart("MyOrderingView");
        //当点击未处理订单反选此界面
        if (mBroadcastReceiver_one == null) {
            mBroadcastReceiver_one = new BroadcastReceiver() {
                //接受到广播开始执行
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A reload request goes through start(), which does nothing unless index_view
                    // is 0.
                    start();
                }
            };
            registerAppReceiver(mBroadcastReceiver_one, new IntentFilter("my_ordering_view"));
        }
        //订单状态变化时更新列表
        if (mBroadcastReceiver_status == null) {
            mBroadcastReceiver_status = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String orderId = bundle.getString("my_ordering_type_status_order_id_value");
                        String status = bundle.getString("my_ordering_type_status_id_value");
                        String statusName = bundle.getString("my_ordering_type_status_name_value");
                        String mobile = bundle.getString("my_ordering_type_mobile_value");
                        String point = bundle.getString("my_ordering_type_status_no_point_value");
                        // Acts only when a status is present, and updates only the first order
                        // whose orderId equals the one in the broadcast.
                        if (!TextUtils.isEmpty(status)) {
                            for (int i = 0; i < list.size(); i++) {
                                OrderingData orderingData = list.get(i);
                                if (orderingData.orderId.equals(orderId)) {
                                    orderingData.status = status;
                                    orderingData.statusName = statusName;
                                    // An empty point value marks the order unread ("1"); any other
                                    // value marks it read ("0").
                                    if (Utils.isEmpty(point)) {
                                        orderingData.hasUnreadMsg = "1";
                                    } else {
                                        orderingData.hasUnreadMsg = "0";
                                    }
                                    orderingData.mobile = mobile;
                                    // Statuses "8" and "7" take the order off the pending list;
                                    // removing at i is safe because the loop breaks right after.
                                    if (status.equals("8") || status.equals("7")) {
                                        list.remove(i);
                                    }
                                    myOrderingAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            };
            registerAppReceiver(mBroadcastReceiver_status, new IntentFilter("my_ordering_type_status_value"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // No line in this class assigns isStop, so it keeps its default false and this method
        // returns true.
        return !isStop;
    }

    /**
     * 启动
     */
    @Override
    public void start() {
        // A reload happens only while the first tab (index 0) of MyOrderView is selected.
        if (MyOrderView.index_view == 0) {// 当我的订单选择回到待处理时重新加载
            showLoadingView();
            OrderPresenter.orderingPresenter(new BasePresenter.ILoadDataUIRunnadle() {

                @Override
                public boolean onPreRun() {
                    return true;
                }

                @Override
                public void onPostRun(Object... obj) {
                    hideLoadAndRetryView();
                    // Only an OrderingRes in obj[0] is handled; any other result type is ignored
                    // after the loading view is hidden.
                    if (obj[0] instanceof OrderingRes) {
                        orderingRes = (OrderingRes) obj[0];
                        if (orderingRes.status == 1) {
                            // clear plus addAll keeps the list instance that the adapter holds.
                            list.clear();
                            list.addAll(orderingRes.dataList);
                            myOrderingAdapter.notifyDataSetChanged();
                            String isSend = "0";
                            String str;
                            for (int i = 0; i < list.size(); i++) {
                                str = list.get(i).hasUnreadMsg;
                                if (!TextUtils.isEmpty(str)) {
                                    //如果字符串含有“1”则判断包含
                                    if (str.equals("1")) {
                                        isSend = "1";
                                        break;
                                    } else {
                                        isSend = "0";
                                    }
                                }
                            }
                            if (isSend.equals("0")) {
                                for (int i = 0; i < DataUtil.getInstance().getUnreadMsgType().size(); i++) {
                                    if (DataUtil.getInstance().getUnreadMsgType().get(i).equals("1")) {
                                        DataUtil.getInstance().getUnreadMsgType().remove(i);
                                        break;
                                    }
                                }
                            }
                            // Unlike the click handler, this sends the broadcast after every
                            // successful load, so it can set the badge as well as clear it.
                            Intent intent_send = new Intent("order_point_value");
                            intent_send.setPackage(BaseActivity.mActivity.getPackageName());
                            intent_send.putExtra("order_ing_point_value", isSend);
                            BaseActivity.mActivity.sendBroadcast(intent_send);
                        } else if (orderingRes.errCode == 2000 || orderingRes.errCode == 1000) {
                            SessionManager.getInstance(mContext).saveToken("");
                            Intent intent = new Intent(BaseActivity.mActivity, LoginActivity.class);
                            BaseActivity.mActivity.startActivity(intent);
                        } else {
                            // Any other failure shows the server's message.
                            Toast.makeText(BaseActivity.mActivity, orderingRes.message, Toast.LENGTH_SHORT).show();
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
        MobclickAgent.onPageEnd("MyOrderingView");
        isMyOrderingView = false;
        list.clear();
        // Detaching the adapter happens after the list is cleared, so no further rows are drawn
        // from it.
        listView.setAdapter(null);
        listView.destroyDrawingCache();
        System.gc();
        removeAllViews();
    }
}
