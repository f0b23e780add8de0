/*
 * Handles JPush broadcasts. A new registration ID is uploaded to the server through MainPresenter,
 * but only when a session token is stored. A received notification has its JSON extras parsed, its
 * push type recorded in the shared DataUtil lists, and a local broadcast sent for each order
 * screen whose static visibility flag is set. A tapped notification clears all notifications and
 * opens the login or main screen, depending on whether a token exists.
 */
package com.dalribex.android.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.MainPresenter;
import com.dalribex.android.client.service.model.PushMessageRes;
import com.dalribex.android.client.service.util.JsonUtil;
import com.dalribex.android.client.ui.BaseActivity;
import com.dalribex.android.client.ui.LoginActivity;
import com.dalribex.android.client.ui.MainActivity;
import com.dalribex.android.client.ui.MyOrderView;
import com.dalribex.android.client.ui.MyOrderedView;
import com.dalribex.android.client.ui.MyOrderingView;
import com.dalribex.android.client.ui.OrderInfoActivity;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.ExampleUtil;
import com.dalribex.android.client.util.Utils;

public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Holds the launch intent; it is set anew on every tapped notification and read only in that
	 * branch.
	 */
	private Intent mIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			// Without a stored token the upload is skipped, and the ID is not kept anywhere in
			// this class for a later retry.
			if(!Utils.isEmpty(SessionManager.getInstance(context).loadToken())){
				// The callback bodies are empty, so success or failure of the upload has no effect
				// here.
				MainPresenter.RegistrationIdPresenter(new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onFailUI(Object... objects) {

					}

					@Override
					public void onPostRun(Object... objects) {

					}
				}, SessionManager.getInstance(context).loadToken(), regId);
			}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// Only notifications drive processCustomMessage; the custom-message branch above does
			// nothing.
			processCustomMessage(context,bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			JPushInterface.clearAllNotifications(context);
			// A missing token means there is no session, so the tap opens LoginActivity instead of
			// MainActivity.
			if (Utils.isEmpty(SessionManager.getInstance(context).loadToken())) {
				mIntent = new Intent(context, LoginActivity.class);
			} else {
				mIntent = new Intent(context, MainActivity.class);
			}
			// NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP drops
			// any activities above an existing instance of the target.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
			// clearAllActivitys runs only when a BaseActivity instance is held in the static
			// field, and only after the new activity has been started.
			if(BaseActivity.mActivity != null){
				BaseActivity.mActivity.clearAllActivitys();
			}
		} else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
        }
	}

	/**
	 * Parses EXTRA_EXTRA into PushMessageRes; empty extras or a null parse result end the method
	 * with no broadcast at all.
	 */
	private void processCustomMessage(Context context,Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if(!ExampleUtil.isEmpty(extras)){
            PushMessageRes pushMessageRes = JsonUtil.fromJson(extras, PushMessageRes .class);
            if(pushMessageRes!=null){
                // Without a pushType the unread and attendant lists are left alone, but the
                // broadcasts below still go out.
                if(!Utils.isEmpty(pushMessageRes.pushType)){
                    boolean isAdd = true;
                    // An existing match is moved to the end of the list rather than added twice.
                    // For example, [1,2,3] with pushType 2 becomes [1,3,2], while pushType 4 finds
                    // no match and the append below gives [1,2,3,4].
                    for(int i=0; i< DataUtil.getInstance().getUnreadMsgType().size(); i++){
                        String msgType = DataUtil.getInstance().getUnreadMsgType().get(i);
                        if(msgType.equals(pushMessageRes.pushType)){//发现有此消息，删除此消息
                            DataUtil.getInstance().getUnreadMsgType().remove(i);
							DataUtil.getInstance().getUnreadMsgType().add(pushMessageRes.pushType);//将此消息重新添加
                            isAdd = false;
                            break;
                        }
                    }
                    if(isAdd){//将消息活动类型添加到主界面的消息提示框
                        DataUtil.getInstance().getUnreadMsgType().add(pushMessageRes.pushType);
                    }
                    //添加到我的护理
                    if(!Utils.isEmpty(pushMessageRes.attendantId)) {
                        DataUtil.getInstance().getAttendantList().add(pushMessageRes);//添加到护士推送的列表
                    }
                }
                //发送广播更新预约单
                if(MyOrderView .isMyOrderView){
                    Intent intent_send = new Intent("order_point_value");
                    if("1".equals(pushMessageRes.pushType)){
                        intent_send.putExtra("order_ing_point_value","1");
                    }else if("2".equals(pushMessageRes.pushType)){
                        intent_send.putExtra("order_ed_point_value","1");
                    }
                    BaseActivity.mActivity.sendBroadcast(intent_send);
                    // A second broadcast of the same action, with no extras, goes out through the
                    // receiver context.
                    context.sendBroadcast(new Intent("order_point_value"));//预约单小圆点
                }
				//发送广播更新订单状态（服务预约）
				if(MyOrderingView.isMyOrderingView){
					Intent intent_status = new Intent("my_ordering_type_status_value");
					intent_status.putExtra("my_ordering_type_status_order_id_value",pushMessageRes.orderId);
					intent_status.putExtra("my_ordering_type_status_id_value",pushMessageRes.status);
					intent_status.putExtra("my_ordering_type_status_name_value",pushMessageRes.statusName);
					context.sendBroadcast(intent_status);
				}
				//发送广播更新订单状态（服务评价）
				if(MyOrderedView.isMyOrderedView){
					Intent intent_status = new Intent("my_ordered_type_status_value");
					intent_status.putExtra("my_ordered_type_status_order_id_value",pushMessageRes.orderId);
					intent_status.putExtra("my_ordered_type_status_id_value",pushMessageRes.status);
					intent_status.putExtra("my_ordered_type_status_name_value",pushMessageRes.statusName);
					context.sendBroadcast(intent_status);
				}
                //发送广播更新订单状态
                if(OrderInfoActivity.isOrderInfoActivity){
                    Intent intent_status = new Intent("order_type_status_value");
                    intent_status.putExtra("order_type_status_order_id_value",pushMessageRes.orderId);
                    intent_status.putExtra("order_type_status_id_value",pushMessageRes.status);
					intent_status.putExtra("order_type_status_pay_value",pushMessageRes.payType);
                    intent_status.putExtra("order_type_status_name_value",pushMessageRes.statusName);
                    context.sendBroadcast(intent_status);
                }
                // Sent for every parsed message, whatever the flags or pushType.
                context.sendBroadcast(new Intent("main_point_value"));
            }
		}
	}
}
