/*
 * Shows one order's details, taken from the OrderingData passed in the launching intent, and lets
 * the user act on it according to its status and type codes. onCreate fills the static fields by
 * type, loadDataView decides the status label and which action buttons show, and showDoctorNumber
 * draws up to three attendant rows from whichever list holds data: the order-info response fetched
 * in start(), attendants rebuilt from pushed messages, or a single entry made from the order
 * itself. The shared listener ol sends each tap to payment, urging, confirming, cancelling,
 * evaluation, a phone call or voice playback, and presenter callbacks report the results on the
 * UI. Two broadcast receivers keep the page in step with evaluation and status changes, and each
 * state change is re-broadcast so list screens can refresh. Both receivers and the audio player
 * are released in onDestroy.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.image.util.ImageLoader;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.CancleOrderRes;
import com.dalribex.android.client.service.model.OrderingData;
import com.dalribex.android.client.service.model.OrderingInfoData;
import com.dalribex.android.client.service.model.OrderingInfoRes;
import com.dalribex.android.client.service.model.PushMessageRes;
import com.dalribex.android.client.service.model.SureOrderRes;
import com.dalribex.android.client.service.model.UrgedOrderRes;
import com.dalribex.android.client.threadpool.LoadNetThreadPool;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.PlayerControl;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.widget.CustomImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BaseActivity implements INetAsyncTask
{

    /**
     * Root of the inflated page layout; every view field below is looked up inside it in
     * newContentView.
     */
    private View view;

    private TextView status_tv;
    private TextView sn_tv;
    private TextView doctor_tv;
    private TextView hospital_tv;
    private TextView remark_tv;
    private TextView time_tv;
    private TextView startTime_tv;
    private TextView endTime_tv;
    private TextView tel_tv;
    private TextView number_tv;
    private TextView doctor_one_tv;
    private TextView doctor_two_tv;
    private TextView doctor_three_tv;
    private TextView doctor_money_two_tv;
    private TextView doctor_money_three_tv;
    private TextView doctor_money_one_tv;
    private TextView doctor_money_type_tv;
    private TextView time_voice_tv;
    private LinearLayout voice_linearLayout;
    private TextView service_tv;
    private Button btn_urge;
    private Button btn_cancle;
    private LinearLayout doctors_ll;
    private LinearLayout doctor_one_ll;
    private LinearLayout doctor_two_ll;
    private LinearLayout doctor_three_ll;
    private LinearLayout voice_ll;
    private LinearLayout photo_ll;
    private CustomImageView doctor_one_img;
    private CustomImageView doctor_two_img;
    private CustomImageView doctor_three_img;
    private ImageView check_one_img;
    private ImageView check_two_img;
    private ImageView check_three_img;
    private ImageView line_one_img;
    private ImageView line_two_img;
    private ImageView voice_img;
    private ImageView info_one_img;
    private ImageView info_two_img;
    private ImageView info_three_img;
    private Button btn_evalute;
    private LinearLayout doctor_ll;
    private LinearLayout hospital_ll;
    private LinearLayout startTime_ll;
    private View head_right_view;

    /**
     * The order on display, read from the "my_order_info" extra in onCreate. The status receiver
     * and the pay path change its status, statusName, payType and mobile in place, and every click
     * handler reads it without a null check, so it must be set before any view can be tapped.
     */
    private OrderingData orderingData;
    /**
     * Set only by the order-info request in start(). When its dataList is non-empty it takes
     * precedence over attendantList and datalist in the pay, check and info handlers.
     */
    private OrderingInfoRes orderingInfoRes;
    private TextView right_tv;
    /**
     * Listens for evaluation broadcasts. It stays null until onCreate registers it, and onDestroy
     * unregisters it and sets it back to null.
     */
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Listens for order status broadcasts, including the one this page sends itself after a
     * successful confirm. It is registered in onCreate and released in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver_status = null;

    /**
     * Index, 0 to 2, of the attendant row whose check image was tapped last. The pay path uses it
     * to pick the attendant id, quoted price and mobile from the active list.
     */
    private int doctor_index = 0;
    /**
     * Single-entry list that start() builds from the order's own attendant fields. It is the last
     * fallback for the info and status-narrowing paths.
     */
    private ArrayList<OrderingInfoData> datalist = new ArrayList<OrderingInfoData>();

    /**
     * Id of the attendant currently chosen. start() sets it to the first entry and the check
     * images change it. When a status broadcast reports 4 to 7, the attendant list is cut down to
     * the entry with this id.
     */
    private String selectAttendantId;
    /** 人员列表 **/
    private ArrayList<OrderingInfoData> attendantList = new ArrayList<OrderingInfoData>();
    /**
     * Static flag, true from onCreate until onDestroy, so other code can tell whether this page is
     * currently alive.
     */
    public static boolean isOrderInfoActivity = false;

    private boolean isStop;
    /**
     * Created in onCreate and used for the photo dialog and the attendant avatars. It is still
     * null while newContentView runs, so only the click handlers and later calls can use it.
     */
    private ImageLoader imageLoader;
    /**
     * Scratch list refilled on each status broadcast with the pushed attendants for this order.
     * Its contents replace attendantList only when at least one pushed entry matches.
     */
    private ArrayList<OrderingInfoData> tempList = new ArrayList<OrderingInfoData>();

    /**
     * Builds the page and wires every clickable view. onCreate uses head_right_view right after
     * super.onCreate, so this method must have run by then. All taps except the photo row go
     * through the shared listener ol.
     */
    @Override
    protected View newContentView(Bundle savedInstanceState)
    {

        // Inflated with a null parent, so layout parameters from a parent are not applied; the
        // base class decides where the returned view is placed.
        view = getLayoutInflater().inflate(R.layout.activity_orders_info, null);
        // The header's right-side view, with the refund entry right_tv. onCreate attaches it
        // through setRightView and sets its click listener.
        head_right_view = getLayoutInflater().inflate(R.layout.header_right_order_view, null);

        status_tv = (TextView) view.findViewById(R.id.status_tv);
        sn_tv = (TextView) view.findViewById(R.id.sn_tv);
        doctor_tv = (TextView) view.findViewById(R.id.doctor_tv);
        hospital_tv = (TextView) view.findViewById(R.id.hospital_tv);
        startTime_tv = (TextView) view.findViewById(R.id.startTime_tv);
        endTime_tv = (TextView) view.findViewById(R.id.endTime_tv);
        remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        tel_tv = (TextView) view.findViewById(R.id.tel_tv);

        number_tv = (TextView) view.findViewById(R.id.number_tv);
        doctor_one_tv = (TextView) view.findViewById(R.id.doctor_one_tv);
        doctor_two_tv = (TextView) view.findViewById(R.id.doctor_two_tv);
        doctor_money_two_tv = (TextView) view.findViewById(R.id.doctor_money_two_tv);
        doctor_three_tv = (TextView) view.findViewById(R.id.doctor_three_tv);
        doctor_money_three_tv = (TextView) view.findViewById(R.id.doctor_money_three_tv);
        time_voice_tv = (TextView) view.findViewById(R.id.time_voice_tv);
        time_tv = (TextView) view.findViewById(R.id.time_tv);
        service_tv = (TextView) view.findViewById(R.id.service_tv);
        doctor_money_type_tv = (TextView) view.findViewById(R.id.doctor_money_type_tv);
        doctor_money_one_tv = (TextView) view.findViewById(R.id.doctor_money_one_tv);
        btn_urge = (Button) view.findViewById(R.id.btn_urge);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_evalute = (Button) view.findViewById(R.id.btn_evalute);

        doctors_ll = (LinearLayout) view.findViewById(R.id.doctors_ll);
        doctor_one_ll = (LinearLayout) view.findViewById(R.id.doctor_one_ll);
        doctor_two_ll = (LinearLayout) view.findViewById(R.id.doctor_two_ll);
        doctor_three_ll = (LinearLayout) view.findViewById(R.id.doctor_three_ll);
        voice_linearLayout = (LinearLayout) view.findViewById(R.id.voice_linearLayout);
        voice_ll = (LinearLayout) view.findViewById(R.id.voice_ll);
        photo_ll = (LinearLayout) view.findViewById(R.id.photo_ll);

        doctor_one_img = (CustomImageView) view.findViewById(R.id.doctor_one_img);
        doctor_two_img = (CustomImageView) view.findViewById(R.id.doctor_two_img);
        doctor_three_img = (CustomImageView) view.findViewById(R.id.doctor_three_img);

        check_one_img = (ImageView) view.findViewById(R.id.check_one_img);
        check_two_img = (ImageView) view.findViewById(R.id.check_two_img);
        check_three_img = (ImageView) view.findViewById(R.id.check_three_img);

        line_one_img = (ImageView) view.findViewById(R.id.line_one_img);
        line_two_img = (ImageView) view.findViewById(R.id.line_two_img);
        voice_img = (ImageView) view.findViewById(R.id.voice_img);

        info_one_img = (ImageView) view.findViewById(R.id.info_one_img);
        info_two_img = (ImageView) view.findViewById(R.id.info_two_img);
        info_three_img = (ImageView) view.findViewById(R.id.info_three_img);

        doctor_ll = (LinearLayout) view.findViewById(R.id.doctor_ll);
        hospital_ll = (LinearLayout) view.findViewById(R.id.hospital_ll);

        startTime_ll = (LinearLayout) view.findViewById(R.id.startTime_ll);

        // These views share one listener, which branches on v.getId(), so a new button needs both
        // a setOnClickListener call here and a branch in ol.
        btn_urge.setOnClickListener(ol);
        btn_cancle.setOnClickListener(ol);
        tel_tv.setOnClickListener(ol);

        check_one_img.setOnClickListener(ol);
        check_two_img.setOnClickListener(ol);
        check_three_img.setOnClickListener(ol);

        info_one_img.setOnClickListener(ol);
        info_two_img.setOnClickListener(ol);
        info_three_img.setOnClickListener(ol);

        btn_evalute.setOnClickListener(ol);
        voice_linearLayout.setOnClickListener(ol);
        // The photo row appears only for type "5" orders with a non-empty medicinePhotoUrl. A tap
        // opens a picture dialog that loads the image into the dialog's R.id.img view.
        photo_ll.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Dialog dialog = CommonUtil.commonPictureDialog(OrderInfoActivity.this);
                ImageView img = (ImageView) dialog.findViewById(R.id.img);
                // The full URL is built from the server prefix plus the relative medicinePhotoUrl.
                // The relative path itself is passed as the second argument, with a default
                // drawable for the loading or failed state.
                imageLoader.setImageViewBitmap("http://203.0.113.10:9110/app" + orderingData.medicinePhotoUrl,
                        orderingData.medicinePhotoUrl, img, R.drawable.img_doctor_default, true);
                // Lets a tap outside the picture close the dialog, since the picture dialog may
                // offer no close button of its own.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        return view;
    }

    /**
     * Shared click handler. btn_urge changes meaning with the order's status and serverType, and
     * loadDataView sets its label and visibility to match, so the two must be changed together.
     */
    View.OnClickListener ol = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {

            if (v.getId() == R.id.btn_urge)
            {
                // Orders with serverType "2" take their own path. Status "1" opens payment using
                // the order's own attendant and price, status "3" opens evaluation, and any other
                // status does nothing. The return keeps these orders out of the general status
                // handling below.
                if (orderingData.serverType != null && orderingData.serverType.equals("2"))
                {
                    if (orderingData.status.equals("1"))
                    {//付款
                        Intent intent = new Intent(OrderInfoActivity.this, PayActivity.class);
                        intent.putExtra("pay_order_id", orderingData.orderId);
                        intent.putExtra("pay_order_sn", orderingData.orderSn);
                        intent.putExtra("pay_attentant_id", orderingData.attendantId);
                        // The "pay_quote_id" extra carries orderingData.price here. In the status
                        // "3" path it carries the chosen attendant's quotedPrice instead.
                        intent.putExtra("pay_quote_id", orderingData.price);
                        intent.putExtra("pay_quote_type", orderingData.serverType);

                        startActivity(intent);
                    }
                    else if (orderingData.status.equals("3"))
                    {//评价
                        Intent intent = new Intent(OrderInfoActivity.this, ServiceEvaluationActivity.class);
                        intent.putExtra("evaluation_order_id", orderingData.orderId);
                        intent.putExtra("evaluation_attendant_id", orderingData.attendantId);

                        startActivity(intent);
                    }
                    return;
                }

                // Statuses "0", "1" and "2" send an urge request with the stored token and order
                // id. The only UI result is a toast of the server message.
                if (orderingData.status.equals("0")
                        || orderingData.status.equals("1")
                        || orderingData.status.equals("2"))
                {//催单
                    // The waiting dialog is closed as the first step of onPostRun, whatever the
                    // response was. onFailUI leaves it open.
                    showWaittingDialog();

                    OrderPresenter.urgedOrderPresenter(new BasePresenter.ILoadDataUIRunnadle()
                    {

                        @Override
                        public boolean onPreRun()
                        {

                            return false;
                        }

                        @Override
                        public void onPostRun(Object... objs)
                        {

                            dissWaittingDialog();

                            // A missing or unexpected response, including a null objs[0]
                            // (instanceof is false for null), switches to the network error view.
                            if (objs[0] instanceof UrgedOrderRes)
                            {
                                UrgedOrderRes urgedOrderRes = (UrgedOrderRes) objs[0];
                                if (urgedOrderRes != null)
                                {
                                    Toast.makeText(mActivity, urgedOrderRes.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                dispatchErrorNetWorkView();
                            }
                        }

                        @Override
                        public void onFailUI(Object... objs)
                        {

                        }
                    }, SessionManager.getInstance(mActivity).loadToken(), orderingData.orderId);
                }
                else if (orderingData.status.equals("3"))
                {//付款
                    // Status "3" opens payment for the attendant chosen by doctor_index. For
                    // example, after a tap on check_two_img, doctor_index is 1 and the pay extras
                    // come from entry 1 of the response list. If neither list has entries, only
                    // the order id and sn are sent.
                    Intent intent = new Intent(OrderInfoActivity.this, PayActivity.class);
                    intent.putExtra("pay_order_id", orderingData.orderId);
                    intent.putExtra("pay_order_sn", orderingData.orderSn);

                    if (orderingInfoRes != null && orderingInfoRes.dataList != null
                            && orderingInfoRes.dataList.size() > 0)
                    {
                        // The response list is preferred. attendantList is used only when the
                        // response is missing or its list is empty.
                        intent.putExtra("pay_attentant_id",
                                orderingInfoRes.dataList.get(doctor_index).id);
                        intent.putExtra("pay_quote_id",
                                orderingInfoRes.dataList.get(doctor_index).quotedPrice);
                        // The chosen attendant's mobile is copied onto the order so that
                        // btn_evalute's call dialog and later status broadcasts carry that number.
                        orderingData.mobile = orderingInfoRes.dataList.get(doctor_index).mobile;
                    }
                    else if (attendantList != null && attendantList.size() > 0)
                    {
                        intent.putExtra("pay_attentant_id", attendantList.get(doctor_index).id);
                        intent.putExtra("pay_quote_id", attendantList.get(doctor_index).quotedPrice);
                        orderingData.mobile = attendantList.get(doctor_index).mobile;
                    }

                    startActivity(intent);
                }
                else if (orderingData.status.equals("6"))
                {//确定
                    // Status "6" sends the confirm request. On success the page and the lists are
                    // moved to status "7" by broadcasts, not by changing orderingData directly.
                    showWaittingDialog();

                    OrderPresenter.sureOrderPresenter(new BasePresenter.ILoadDataUIRunnadle()
                    {

                        @Override
                        public boolean onPreRun()
                        {

                            return false;
                        }

                        @Override
                        public void onPostRun(Object... objs)
                        {

                            dissWaittingDialog();

                            if (objs[0] instanceof SureOrderRes)
                            {
                                SureOrderRes sureOrderRes = (SureOrderRes) objs[0];
                                if (sureOrderRes != null)
                                {
                                    Toast.makeText(mActivity, sureOrderRes.message, Toast.LENGTH_SHORT).show();

                                    // Status 1 means the server accepted the confirmation. Any
                                    // other value is handled as an error in the else branch.
                                    if (sureOrderRes.status == 1)
                                    {

                                        // This action is the one this activity's own status
                                        // receiver listens for. The intent has no order id and
                                        // carries status "7", so the receiver skips the
                                        // id-matching branches and takes the "7" branch: it hides
                                        // the refund entry, stores the new status and re-renders
                                        // the page.
                                        Intent intent = new Intent("order_type_status_value");
                                        intent.putExtra("order_type_status_id_value", "7");
                                        intent.putExtra("order_type_status_name_value", "\u5df2\u5b8c\u6210");
                                        intent.putExtra("order_type_status_pay_value", orderingData.payType);
                                        sendBroadcast(intent);

                                        // A second broadcast for the order list screens, with
                                        // order id, mobile, status "7" and its display name. The
                                        // no_point extra is set to its own key string.
                                        Intent intent_status = new Intent("my_ordering_type_status_value");
                                        intent_status.putExtra("my_ordering_type_status_order_id_value",
                                                orderingData.orderId);

                                        intent_status.putExtra("my_ordering_type_mobile_value",
                                                orderingData.mobile);

                                        intent_status.putExtra("my_ordering_type_status_id_value",
                                                "7");

                                        intent_status.putExtra("my_ordering_type_status_no_point_value",
                                                "my_ordering_type_status_no_point_value");

                                        intent_status.putExtra("my_ordering_type_status_name_value",
                                                "\u5df2\u5b8c\u6210");
                                        sendBroadcast(intent_status);

                                    }
                                    else
                                    {

                                        // Either of these error codes drops the stored token and
                                        // sends the user to the login screen. Any other code just
                                        // shows the server message.
                                        if (sureOrderRes.errCode == 2000 || sureOrderRes.errCode == 1000)
                                        {
                                            // The token is overwritten before LoginActivity
                                            // starts, so later requests do not reuse the rejected
                                            // one.
                                            SessionManager.getInstance(mActivity).saveToken("");

                                            Toast.makeText(mActivity, getString(R.string.login_view_login_error_value),
                                                    Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(mActivity, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                        else
                                        {
                                            Toast.makeText(mActivity, sureOrderRes.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                            else
                            {
                                dispatchErrorNetWorkView();
                            }
                        }

                        @Override
                        public void onFailUI(Object... objs)
                        {

                        }
                    }, SessionManager.getInstance(mActivity).loadToken(), orderingData.orderId);

                }
                else if (orderingData.status.equals("7"))
                {//评价
                    // Status "7" opens the evaluation screen for the order and the attendant
                    // stored on the order.
                    Intent intent = new Intent(OrderInfoActivity.this, ServiceEvaluationActivity.class);
                    intent.putExtra("evaluation_order_id", orderingData.orderId);
                    intent.putExtra("evaluation_attendant_id", orderingData.attendantId);

                    startActivity(intent);

                }

            }
            else if (v.getId() == R.id.btn_cancle)
            {//取消

                // Cancelling is offered only for statuses "0" to "3", which match the cases where
                // loadDataView shows btn_cancle. The request is sent only after the user accepts
                // the confirm dialog.
                if (orderingData.status.equals("0")
                        || orderingData.status.equals("1")
                        || orderingData.status.equals("2")
                        || orderingData.status.equals("3"))
                {
                    // The dialog takes a message, two button labels and a listener for accepting.
                    // The null last argument gives no listener for the other choice, so dismissing
                    // it does nothing.
                    CommonUtil.commonConfirmCancleDialog(OrderInfoActivity.this,
                            getString(R.string.dialog_cancle_order_value), getString(R.string.ok_value),
                            getString(R.string.dialog_cancle_order_ok_value), new CommonUtil.ConfirmListener()
                            {

                                @Override
                                public void onClick(View v)
                                {

                                    showWaittingDialog();

                                    OrderPresenter.cancleOrderPresenter(new BasePresenter.ILoadDataUIRunnadle()
                                    {

                                        @Override
                                        public boolean onPreRun()
                                        {

                                            return false;
                                        }

                                        @Override
                                        public void onPostRun(Object... objs)
                                        {

                                            dissWaittingDialog();

                                            if (objs[0] instanceof CancleOrderRes)
                                            {
                                                CancleOrderRes cancleOrderRes = (CancleOrderRes) objs[0];
                                                if (cancleOrderRes != null)
                                                {
                                                    Toast.makeText(mActivity, cancleOrderRes.message, Toast.LENGTH_SHORT).show();

                                                    // On success the list screens get status "8" with
                                                    // its display name, and the page then closes.
                                                    // Nothing is sent to this page's own status action,
                                                    // because it is about to finish.
                                                    if (cancleOrderRes.status == 1)
                                                    {
                                                        Intent intent_status = new Intent(
                                                                "my_ordering_type_status_value");
                                                        intent_status.putExtra(
                                                                "my_ordering_type_status_order_id_value",
                                                                orderingData.orderId);

                                                        intent_status.putExtra("my_ordering_type_mobile_value",
                                                                orderingData.mobile);

                                                        intent_status.putExtra("my_ordering_type_status_id_value",
                                                                "8");
                                                        intent_status.putExtra(
                                                                "my_ordering_type_status_name_value",
                                                                "\u5df2\u53d6\u6d88");

                                                        intent_status.putExtra(
                                                                "my_ordering_type_status_no_point_value",
                                                                "my_ordering_type_status_no_point_value");

                                                        sendBroadcast(intent_status);

                                                        // Finishing after the broadcast keeps the page from
                                                        // showing actions for an order that is now
                                                        // cancelled.
                                                        OrderInfoActivity.this.finish();
                                                    }
                                                    else
                                                    {

                                                        if (cancleOrderRes.errCode == 2000
                                                                || cancleOrderRes.errCode == 1000)
                                                        {
                                                            SessionManager.getInstance(mActivity).saveToken("");

                                                            Toast.makeText(mActivity,
                                                                    getString(R.string.login_view_login_error_value),
                                                                    Toast.LENGTH_SHORT).show();

                                                            Intent intent = new Intent(mActivity, LoginActivity.class);
                                                            startActivity(intent);
                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(mActivity, cancleOrderRes.message, Toast.LENGTH_SHORT)
                                                                    .show();
                                                        }
                                                    }

                                                }
                                            }
                                            else
                                            {
                                                dispatchErrorNetWorkView();
                                            }
                                        }

                                        @Override
                                        public void onFailUI(Object... objs)
                                        {

                                        }
                                    }, SessionManager.getInstance(mActivity).loadToken(), orderingData.orderId);
                                }
                            }, null);

                }

            }
            else if (v.getId() == R.id.tel_tv)
            {
                // Shows a confirm dialog with the service number from R.string.tel_value.
                // Accepting starts ACTION_CALL, which places the call directly and needs the
                // CALL_PHONE permission.
                CommonUtil.commonTelDialog(OrderInfoActivity.this, getString(R.string.tel_value),
                        new CommonUtil.ConfirmListener()
                        {

                            @Override
                            public void onClick(View v)
                            {

                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + getString(R.string.tel_value)));

                                startActivity(intent);
                            }
                        }, null);

            }
            else if (v.getId() == R.id.check_one_img)
            {
                // Selects the first attendant row. selectAttendantId comes from the response list
                // when it has an entry at this index, otherwise from attendantList. If neither
                // does, the previous selection stays. The three check images always end with
                // exactly one marked.
                doctor_index = 0;

                if (orderingInfoRes != null && orderingInfoRes.dataList != null
                        && orderingInfoRes.dataList.size() > doctor_index)
                {
                    // The size check against doctor_index keeps get() within range. For example,
                    // if the response list is empty, the branch falls through to attendantList.
                    selectAttendantId = orderingInfoRes.dataList.get(0).id;
                }
                else if (attendantList != null && attendantList.size() > 0 && attendantList.size() > doctor_index)
                {
                    selectAttendantId = attendantList.get(0).id;
                }
                check_one_img.setBackgroundResource(R.drawable.check);
                check_two_img.setBackgroundResource(R.drawable.check_empty);
                check_three_img.setBackgroundResource(R.drawable.check_empty);

            }
            else if (v.getId() == R.id.check_two_img)
            {

                // Same as the first row but for index 1, so a list with only one entry leaves
                // selectAttendantId unchanged while the second check image still turns on.
                doctor_index = 1;
                if (orderingInfoRes != null && orderingInfoRes.dataList != null
                        && orderingInfoRes.dataList.size() > doctor_index)
                {
                    selectAttendantId = orderingInfoRes.dataList.get(1).id;
                }
                else if (attendantList != null && attendantList.size() > 0 && attendantList.size() > doctor_index)
                {
                    selectAttendantId = attendantList.get(1).id;
                }

                check_one_img.setBackgroundResource(R.drawable.check_empty);
                check_two_img.setBackgroundResource(R.drawable.check);
                check_three_img.setBackgroundResource(R.drawable.check_empty);

            }
            else if (v.getId() == R.id.check_three_img)
            {
                // Index 2 version. It needs at least three entries in the chosen list to change
                // selectAttendantId.
                doctor_index = 2;

                if (orderingInfoRes != null && orderingInfoRes.dataList != null
                        && orderingInfoRes.dataList.size() > doctor_index)
                {
                    selectAttendantId = orderingInfoRes.dataList.get(2).id;
                }
                else if (attendantList != null && attendantList.size() > 0 && attendantList.size() > doctor_index)
                {
                    selectAttendantId = attendantList.get(2).id;
                }
                check_one_img.setBackgroundResource(R.drawable.check_empty);
                check_two_img.setBackgroundResource(R.drawable.check_empty);
                check_three_img.setBackgroundResource(R.drawable.check);

            }
            else if (v.getId() == R.id.info_one_img)
            {
                // Opens the detail screen for the first attendant. The sources are tried in order:
                // response list, then attendantList, then the order's own single entry in
                // datalist. The entry travels as an intent extra, so OrderingInfoData must be
                // Serializable or Parcelable.
                if (orderingInfoRes != null && orderingInfoRes.dataList != null && orderingInfoRes.dataList.size() > 0)
                {
                    Intent intent_one = new Intent(OrderInfoActivity.this, DoctorInfoActivity.class);
                    intent_one.putExtra("my_order_info_people", orderingInfoRes.dataList.get(0));
                    startActivity(intent_one);
                }
                else if (attendantList != null && attendantList.size() > 0)
                {

                    Intent intent_one = new Intent(OrderInfoActivity.this, DoctorInfoActivity.class);
                    intent_one.putExtra("my_order_info_people", attendantList.get(0));
                    startActivity(intent_one);
                }
                else if (datalist != null && datalist.size() > 0)
                {
                    Intent intent_one = new Intent(OrderInfoActivity.this, DoctorInfoActivity.class);
                    intent_one.putExtra("my_order_info_people", datalist.get(0));
                    startActivity(intent_one);
                }

            }
            else if (v.getId() == R.id.info_two_img)
            {
                // Opens entry 1 of the response list, or of attendantList when the response list
                // is missing or empty. datalist is not a fallback here.
                if (orderingInfoRes != null && orderingInfoRes.dataList != null && orderingInfoRes.dataList.size() > 0)
                {
                    Intent intent_two = new Intent(OrderInfoActivity.this, DoctorInfoActivity.class);
                    intent_two.putExtra("my_order_info_people", orderingInfoRes.dataList.get(1));
                    startActivity(intent_two);
                }
                else if (attendantList != null && attendantList.size() > 0)
                {
                    Intent intent_two = new Intent(OrderInfoActivity.this, DoctorInfoActivity.class);
                    intent_two.putExtra("my_order_info_people", attendantList.get(1));
                    startActivity(intent_two);
                }
            }
            else if (v.getId() == R.id.info_three_img)
            {
                // Opens entry 2 of the response list, or of attendantList when the response list
                // is missing or empty.
                if (orderingInfoRes != null && orderingInfoRes.dataList != null && orderingInfoRes.dataList.size() > 0)
                {
                    Intent intent_three = new Intent(OrderInfoActivity.this, DoctorInfoActivity.class);
                    intent_three.putExtra("my_order_info_people", orderingInfoRes.dataList.get(2));
                    startActivity(intent_three);
                }
                else if (attendantList != null && attendantList.size() > 0)
                {
                    Intent intent_three = new Intent(OrderInfoActivity.this, DoctorInfoActivity.class);
                    intent_three.putExtra("my_order_info_people", attendantList.get(2));
                    startActivity(intent_three);
                }
            }

            else if (v.getId() == R.id.btn_evalute)
            {
                // Shows a call dialog for orderingData.mobile and dials it directly on accept.
                // That number is the one the pay path copied from the chosen attendant, or the one
                // in the launching extra.
                CommonUtil.commonTelDialog(OrderInfoActivity.this, orderingData.mobile, new CommonUtil.ConfirmListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderingData.mobile));
                        startActivity(intent);
                    }
                }, null);
            }
            else if (v.getId() == R.id.voice_linearLayout)
            {
                // For voice notes, needs holds an audio path, either local or relative to the
                // server. An existing local file is played as is. Otherwise a cached copy named
                // after the order id is looked for, and it is downloaded when absent.
                if (!TextUtils.isEmpty(orderingData.needs))
                {
                    File dir = new File(orderingData.needs);
                    if (dir.exists())
                    {
                        audioPath = orderingData.needs;
                    }
                    else
                    {

                        // Cached copies live in the message directory as orderId plus ".mp3". For
                        // example, order id "1001" gives "<msgDir>/1001.mp3".
                        audioPath = Utils.getInstance().getMsgFileDir() + File.separator + orderingData.orderId
                                + ".mp3";

                        if (!TextUtils.isEmpty(audioPath))
                        {
                            File file = new File(audioPath);

                            if (!file.exists())
                            {
                                // The toast tells the user the recording is being fetched, because
                                // playback starts only after the background download.
                                Toast.makeText(mActivity, getString(R.string.my_order_video_value), Toast.LENGTH_SHORT).show();

                                // download the recording, then play it on the UI thread if it arrived
                                LoadNetThreadPool.getInstance().addTask(new Runnable()
                                {

                                    @Override
                                    public void run()
                                    {

                                        try
                                        {
                                            // The download runs on the pool thread. Its target
                                            // name matches the cache path built above, and the
                                            // finally block checks that same file.
                                            Utils.getInstance().downFile(
                                                    "http://203.0.113.10:9110/app" + orderingData.needs,
                                                    File.separator + orderingData.orderId + ".mp3");
                                        }
                                        catch (Exception e)
                                        {
                                            // The finally block still runs after this return, so
                                            // playback begins whenever the file exists, even if
                                            // downFile threw after writing it.
                                            return;
                                        }
                                        finally
                                        {

                                            if (file.exists())
                                            {
                                                // playerAudio touches views, so it is posted back to
                                                // the main thread from the pool thread.
                                                runOnUiThread(new Runnable()
                                                {

                                                    @Override
                                                    public void run()
                                                    {
                                                        playerAudio();
                                                    }
                                                });
                                            }

                                        }

                                    }
                                });
                                // Returning here stops the direct playerAudio call below from
                                // running before the file has been downloaded.
                                return;
                            }
                        }

                        // Reached when the cached file already exists, or when needs was an
                        // existing local path set just above.
                        playerAudio();
                    }

                }
            }
        }

    };

    /**
     * Started by mHandler on message 0 to animate the voice icon. It is stopped and cleared when
     * playback completes, so it is non-null only while a clip plays.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 播放语音
     */
    public void playerAudio()
    {
        // 播放语音
        if (PlayerControl.getInstance(mActivity).isAlreadyPlaying() || PlayerControl.getInstance(mActivity).isInit())
        {
            // Plays the clip at audioPath. A player that is already playing or initialised is
            // reset first so the new clip starts clean. Then the icon starts animating, a
            // completion callback is registered, and the path is handed to PlayerControl.
            PlayerControl.getInstance(mActivity).reset();
        }

        // Clears any background so that only the animation, which is set as the image below, is
        // drawn.
        voice_img.setBackgroundResource(0);

        // The animation is started through mHandler, whose messages are handled on the main
        // thread, so the icon can be changed from any caller.
        Message msg = new Message();
        msg.what = 0;
        mHandler.sendMessage(msg);

        // The completion callback replaces any earlier one on the shared PlayerControl instance,
        // so only the latest page's icon is restored.
        PlayerControl.getInstance(mActivity).setOnPlayCompletion(new PlayerControl.OnPlayCompletion()
        {

            @Override
            public void onPlayCompletion()
            {

                // Message 1 swaps the animation for the static voice icon when the clip ends.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
                if (animationDrawable != null)
                {
                    animationDrawable.stop();
                    animationDrawable = null;

                }

            }
        });
        // audioPath is null until the voice row has been tapped, so nothing is prepared before
        // then.
        if (!TextUtils.isEmpty(audioPath))
        {

            try
            {
                // An IllegalStateException from the player is swallowed; the icon then keeps
                // animating until a completion event or the next tap.
                PlayerControl.getInstance(mActivity).prepared(audioPath);
            }
            catch (IllegalStateException e)
            {
            }
        }

    }

    /**
     * Path of the clip to play, set by the voice row's click handler just before playerAudio runs.
     */
    private String audioPath = null;

    /**
     * Created with the no-argument constructor on the main thread while the activity is built, so
     * it handles messages on that thread. Message 0 starts the voice animation; any other value
     * shows the static icon.
     */
    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            if (msg.what == 0)
            {

                voice_img.setImageResource(R.drawable.vedio_animation);
                // The cast works only while vedio_animation is an animation-list drawable; any
                // other drawable type would throw here.
                animationDrawable = (AnimationDrawable) voice_img.getDrawable();

                animationDrawable.start();
            }
            else
            {
                voice_img.setImageResource(R.drawable.order_icon_voice_three);
            }
        };
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // After this call head_right_view must already be inflated, because it is used below and
        // is assigned only in newContentView.
        super.onCreate(savedInstanceState);

        isOrderInfoActivity = true;
        imageLoader = new ImageLoader(this);

        // The header's right-side refund entry opens RefundActivity with the order id. Its
        // visibility is managed by loadDataView and the status receiver.
        setRightButtonEnabled(true);
        setRightView(head_right_view);

        right_tv = (TextView) head_right_view.findViewById(R.id.right_tv);
        right_tv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(OrderInfoActivity.this, RefundActivity.class);
                intent.putExtra("order_refund_value", orderingData.orderId);
                startAddActivity(OrderInfoActivity.this, intent);
            }
        });

        // Without extras, orderingData stays null and none of the type-specific setup runs.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            orderingData = (OrderingData) bundle.get("my_order_info");

            // 设置数据
            loadDataView(orderingData);

            // These are the defaults before the type branches. Remark, voice and photo rows start
            // hidden and are revealed only where a branch needs them.
            remark_tv.setVisibility(View.GONE);
            voice_ll.setVisibility(View.GONE);
            hospital_ll.setVisibility(View.VISIBLE);
            startTime_ll.setVisibility(View.VISIBLE);
            photo_ll.setVisibility(View.GONE);

            sn_tv.setText(orderingData.orderSn);
            doctor_money_type_tv.setVisibility(View.VISIBLE);
            doctor_money_one_tv.setVisibility(View.VISIBLE);

            // The doctor row shows attendantName for serverType "2" and expert for other orders.
            // It is hidden when that name is empty.
            if (orderingData.serverType.equals("2"))
            {
                if (!Utils.isEmpty(orderingData.attendantName))
                {
                    doctor_ll.setVisibility(View.VISIBLE);
                    doctor_tv.setText(orderingData.attendantName);
                }
                else
                {
                    doctor_ll.setVisibility(View.GONE);
                }
            }
            else
            {
                if (!Utils.isEmpty(orderingData.expert))
                {
                    doctor_ll.setVisibility(View.VISIBLE);
                    doctor_tv.setText(orderingData.expert);
                }
                else
                {
                    doctor_ll.setVisibility(View.GONE);
                }
            }

            // Type codes "1" to "5" each fill the remark, place, time and service fields
            // differently. Any other type keeps only the defaults set above.
            if (orderingData.type.equals("1"))
            {

                // needs is treated as a voice note. When it is empty, or when timeLong is empty or
                // "0", the remark row shows a placeholder instead of the voice row.
                if (TextUtils.isEmpty(orderingData.needs))
                {
                    remark_tv.setVisibility(View.VISIBLE);
                    remark_tv.setText(getString(R.string.empty_str_value));
                }
                else
                {

                    if (!TextUtils.isEmpty(orderingData.timeLong) && !orderingData.timeLong.equals("0"))
                    {
                        voice_ll.setVisibility(View.VISIBLE);
                        // The duration gets two apostrophes after it, so timeLong "15" shows as
                        // 15''.
                        time_voice_tv.setText(orderingData.timeLong + "''");
                    }
                    else
                    {
                        remark_tv.setVisibility(View.VISIBLE);
                        remark_tv.setText(getString(R.string.empty_str_value));
                    }
                }

                // The hospital and department are joined with spaces. Without a hospital, only the
                // department is shown.
                if (!TextUtils.isEmpty(orderingData.hospitalName))
                {
                    hospital_tv.setText(orderingData.hospitalName + "   "
                            + orderingData.departmentName);
                }
                else
                {
                    hospital_tv.setText(orderingData.departmentName);
                }

                if (!TextUtils.isEmpty(orderingData.serverOn))
                {
                    startTime_ll.setVisibility(View.VISIBLE);
                    time_tv.setText(getString(R.string.my_order_info_time_str_value));
                    // Every "-" in serverOn is replaced with "." before serverTime is added after
                    // two spaces.
                    startTime_tv.setText(orderingData.serverOn.replaceAll("-", ".")
                            + "  " + orderingData.serverTime);
                }
                else
                {
                    startTime_ll.setVisibility(View.GONE);
                }

                // For serverType "2", the three candidate times serverOn1 to serverOn3 replace the
                // single time, each on its own line, with a different label. The money fields are
                // hidden for these orders.
                if (orderingData.serverType.equals("2"))
                {
                    if (!TextUtils.isEmpty(orderingData.serverOn1))
                    {
                        startTime_ll.setVisibility(View.VISIBLE);
                        startTime_tv.setText(orderingData.serverOn1 + "\n"
                                + orderingData.serverOn2 + "\n" + orderingData.serverOn3);
                        time_tv.setText(getString(R.string.my_order_info_time_str_one_value));
                    }
                    else
                    {
                        startTime_ll.setVisibility(View.GONE);
                    }
                    doctor_money_type_tv.setVisibility(View.GONE);
                    doctor_money_one_tv.setVisibility(View.GONE);
                }
                else
                {
                    doctor_money_type_tv.setVisibility(View.VISIBLE);
                    doctor_money_one_tv.setVisibility(View.VISIBLE);
                }

                // endTime_tv shows the creation time here and in every other type branch.
                endTime_tv.setText(orderingData.createdOn);
                // Types "1" and "2" show serverTypeName; types "3" to "5" show typeName.
                service_tv.setText(orderingData.serverTypeName);

            }
            else if (orderingData.type.equals("2"))
            {

                if (TextUtils.isEmpty(orderingData.needs))
                {
                    remark_tv.setVisibility(View.VISIBLE);
                    remark_tv.setText(getString(R.string.empty_str_value));
                }
                else
                {
                    if (!TextUtils.isEmpty(orderingData.timeLong) && !orderingData.timeLong.equals("0"))
                    {
                        voice_ll.setVisibility(View.VISIBLE);
                        time_voice_tv.setText(orderingData.timeLong + "''");
                    }
                    else
                    {
                        remark_tv.setVisibility(View.VISIBLE);
                        remark_tv.setText(getString(R.string.empty_str_value));
                    }
                }
                // Type "2" lays out like type "1", but without the label change and without the
                // serverType "2" time override.
                if (!TextUtils.isEmpty(orderingData.hospitalName))
                {
                    hospital_tv.setText(orderingData.hospitalName + "   "
                            + orderingData.departmentName);
                }
                else
                {
                    hospital_tv.setText(orderingData.departmentName);
                }

                if (!TextUtils.isEmpty(orderingData.serverOn))
                {
                    startTime_tv.setText(orderingData.serverOn.replaceAll("-", ".")
                            + "  " + orderingData.serverTime);

                }
                else
                {
                    startTime_ll.setVisibility(View.GONE);
                }
                endTime_tv.setText(orderingData.createdOn);
                service_tv.setText(orderingData.serverTypeName);

            }
            else if (orderingData.type.equals("3"))
            {

                if (TextUtils.isEmpty(orderingData.needs))
                {
                    remark_tv.setVisibility(View.VISIBLE);
                    remark_tv.setText(getString(R.string.empty_str_value));
                }
                else
                {
                    if (!TextUtils.isEmpty(orderingData.timeLong) && !orderingData.timeLong.equals("0"))
                    {
                        voice_ll.setVisibility(View.VISIBLE);
                        time_voice_tv.setText(orderingData.timeLong + "''");
                    }
                    else
                    {
                        remark_tv.setVisibility(View.VISIBLE);
                        remark_tv.setText(getString(R.string.empty_str_value));
                    }
                }

                // Unlike types "1" and "2", the hospital name is joined even when it is empty.
                hospital_tv.setText(orderingData.hospitalName + "  "
                        + orderingData.departmentName);

                if (!TextUtils.isEmpty(orderingData.serverOn))
                {
                    // Shows a start to end range. When serverOn is set, serverEndOn is expected to
                    // be non-null, because it is also passed through replaceAll.
                    startTime_tv.setText(orderingData.serverOn.replaceAll("-", ".")
                            + "  " + orderingData.serverTime + " - "
                            + orderingData.serverEndOn.replaceAll("-", ".")
                            + "  " + orderingData.serverEndTime);
                }
                else
                {
                    startTime_ll.setVisibility(View.GONE);
                }
                endTime_tv.setText(orderingData.createdOn);
                service_tv.setText(orderingData.typeName);

            }
            else if (orderingData.type.equals("4"))
            {

                if (TextUtils.isEmpty(orderingData.needs))
                {
                    remark_tv.setVisibility(View.VISIBLE);
                    remark_tv.setText(getString(R.string.empty_str_value));
                }
                else
                {
                    if (!TextUtils.isEmpty(orderingData.timeLong) && !orderingData.timeLong.equals("0"))
                    {
                        voice_ll.setVisibility(View.VISIBLE);
                        time_voice_tv.setText(orderingData.timeLong + "''");
                    }
                    else
                    {
                        remark_tv.setVisibility(View.VISIBLE);
                        remark_tv.setText(getString(R.string.empty_str_value));
                    }
                }

                // Type "4" shows a labelled address in the place field instead of a hospital.
                hospital_tv.setText(getString(R.string.find_escort_address_value) + "\uff1a   "
                        + orderingData.address);

                if (!TextUtils.isEmpty(orderingData.serverOn))
                {
                    startTime_tv.setText(orderingData.serverOn.replaceAll("-", ".")
                            + "  " + orderingData.serverTime + " - "
                            + orderingData.serverEndOn.replaceAll("-", ".")
                            + "  " + orderingData.serverEndTime);
                }
                else
                {
                    startTime_ll.setVisibility(View.GONE);
                }
                endTime_tv.setText(orderingData.createdOn);
                service_tv.setText(orderingData.typeName);

            }
            else if (orderingData.type.equals("5"))
            {

                // Type "5" hides place, time and price. It shows needs as plain text, not as a
                // voice note, and shows the photo row only when a medicine photo path exists.
                hospital_ll.setVisibility(View.GONE);
                remark_tv.setVisibility(View.VISIBLE);

                endTime_tv.setText(orderingData.createdOn);

                startTime_tv.setVisibility(View.GONE);
                startTime_ll.setVisibility(View.GONE);

                doctor_money_type_tv.setVisibility(View.GONE);
                doctor_money_one_tv.setVisibility(View.GONE);

                if (TextUtils.isEmpty(orderingData.needs))
                {
                    remark_tv.setText(getString(R.string.empty_str_value));
                }
                else
                {
                    remark_tv.setText(orderingData.needs);
                }

                service_tv.setText(orderingData.typeName);

                if (!Utils.isEmpty(orderingData.medicinePhotoUrl))
                {
                    photo_ll.setVisibility(View.VISIBLE);
                }

            }

        }

        if (mBroadcastReceiver == null)
        {
            // When an evaluation broadcast names this order, btn_urge is disabled and relabelled
            // so the same order is not evaluated twice from this page.
            mBroadcastReceiver = new BroadcastReceiver()
            {

                @Override
                public void onReceive(Context context, Intent intent)
                {

                    Bundle bundle = intent.getExtras();
                    if (bundle != null)
                    {
                        String orderId = bundle.getString("order_evaluation_order_id");

                        // equals on a null orderId returns false, so a broadcast without an id
                        // changes nothing.
                        if (orderingData.orderId.equals(orderId))
                        {
                            btn_urge.setEnabled(false);
                            btn_urge.setText(getString(R.string.my_ordered_evaluted_value));
                        }
                    }

                }
            };

            // Registered for the "order_evaluation_value" action and removed in onDestroy.
            registerReceiver(mBroadcastReceiver, new IntentFilter("order_evaluation_value"));
        }

        if (mBroadcastReceiver_status == null)
        {
            // Applies status broadcasts to this order, forwards them to the list screens, rebuilds
            // the attendant list from pushed messages, and re-renders the page.
            mBroadcastReceiver_status = new BroadcastReceiver()
            {

                @Override
                public void onReceive(Context context, Intent intent)
                {

                    Bundle bundle = intent.getExtras();
                    if (bundle != null)
                    {

                        String orderId = bundle.getString("order_type_status_order_id_value");
                        String status = bundle.getString("order_type_status_id_value");
                        String statusName = bundle.getString("order_type_status_name_value");
                        String payType = bundle.getString("order_type_status_pay_value");
                        // A non-empty id that does not match ends the handling early, before the
                        // "my_ordering_view" broadcast. An empty id with status "4" or "7" is
                        // taken to apply to this order.
                        if (!Utils.isEmpty(orderId) && !orderingData.orderId.equals(orderId))
                        {//orderId 不为 空
                            //不匹配
                            return;
                        }
                        else if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(orderId)
                                && orderId.equals(orderingData.orderId))
                        {
                            // A matching id with a status updates the order and forwards the
                            // change to the list action under this order's id and mobile.
                            orderingData.status = status;
                            orderingData.statusName = statusName;

                            Intent intent_status = new Intent("my_ordering_type_status_value");
                            intent_status.putExtra("my_ordering_type_status_order_id_value",
                                    orderingData.orderId);

                            intent_status.putExtra("my_ordering_type_mobile_value", orderingData.mobile);

                            intent_status.putExtra("my_ordering_type_status_id_value", status);
                            intent_status.putExtra("my_ordering_type_status_name_value", statusName);
                            sendBroadcast(intent_status);
                        }
                        else if (!TextUtils.isEmpty(status) && status.equals("4")
                                && TextUtils.isEmpty(orderId))
                        {

                            // Status "4" with no id is forwarded the same way, using this order's
                            // own id.
                            orderingData.status = status;
                            orderingData.statusName = statusName;

                            Intent intent_status = new Intent("my_ordering_type_status_value");
                            intent_status.putExtra("my_ordering_type_status_order_id_value",
                                    orderingData.orderId);

                            intent_status.putExtra("my_ordering_type_mobile_value", orderingData.mobile);

                            intent_status.putExtra("my_ordering_type_status_id_value", status);
                            intent_status.putExtra("my_ordering_type_status_name_value", statusName);
                            sendBroadcast(intent_status);
                        }
                        else if (!TextUtils.isEmpty(status) && status.equals("7"))
                        {
                            // Status "7" hides the refund entry straight away. loadDataView later
                            // keeps it hidden for that status too.
                            right_tv.setVisibility(View.GONE);
                            orderingData.status = status;
                            orderingData.statusName = statusName;
                        }

                        // payType is replaced only when the broadcast carries one, so an earlier
                        // value survives broadcasts without it.
                        if (!Utils.isEmpty(payType))
                        {
                            orderingData.payType = payType;
                        }

                        // Status and statusName are assigned from the broadcast on every path that
                        // reaches here, whichever branch ran above.
                        orderingData.status = status;
                        orderingData.statusName = statusName;

                        // The refund entry shows for any payType except "3". Without a payType its
                        // visibility is left as it is.
                        if (!TextUtils.isEmpty(payType))
                        {
                            if (!payType.equals("3"))
                            {
                                right_tv.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                right_tv.setVisibility(View.GONE);
                            }
                        }

                        // && binds tighter than ||, so this reads as (type "1" and serverType not
                        // "2") or type "5". Either case always hides the refund entry.
                        if ((orderingData.type.equals("1"))
                                && !(orderingData.serverType.equals("2")) || (orderingData.type
                                .equals("5")))
                        {
                            right_tv.setVisibility(View.GONE);
                        }
                        // other attendants

                        tempList.clear();

                        // Rebuilds attendants from the pushed messages held by DataUtil, keeping
                        // only those with this order's id and copying each push's fields into an
                        // OrderingInfoData.
                        for (int i = 0; i < DataUtil.getInstance().getAttendantList().size(); i++)
                        {
                            PushMessageRes temp = DataUtil.getInstance().getAttendantList().get(i);

                            if (temp.orderId.equals(orderingData.orderId))
                            {
                                OrderingInfoData orderingInfoData = new OrderingInfoData();
                                orderingInfoData.id = temp.attendantId;
                                orderingInfoData.name = temp.attendantName;
                                orderingInfoData.introduce = temp.introduce;
                                orderingInfoData.attendantPicUrl = temp.myPicUrl;
                                orderingInfoData.quotedPrice = temp.quotedPrice;
                                orderingInfoData.mobile = temp.mobile;
                                orderingInfoData.successNum = temp.successNum;
                                orderingInfoData.highPraise = temp.highPraise;
                                orderingInfoData.badReview = temp.badReview;
                                tempList.add(orderingInfoData);
                            }

                        }

                        // attendantList is replaced only when at least one push matched. With no
                        // matches, the earlier attendants remain.
                        if (tempList.size() > 0)
                        {
                            attendantList.clear();
                            attendantList.addAll(tempList);
                        }

                        // The response list is overwritten with the pushed attendants so the click
                        // handlers, which read the response first, see the same entries.
                        if (orderingInfoRes != null && orderingInfoRes.dataList != null && attendantList.size() > 0)
                        {
                            orderingInfoRes.dataList.clear();
                            orderingInfoRes.dataList.addAll(attendantList);

                        }

                        // Re-renders the status text and buttons for the new status before the
                        // attendant rows are redrawn.
                        loadDataView(orderingData);

                        // For statuses "4" to "7", the list shrinks to the selected attendant. For
                        // example, with ids a, b, c, selection b and status "5", the list becomes
                        // [b] and one row is shown. If no id matches, the list is left whole.
                        if (attendantList.size() > 0)
                        {
                            if (!TextUtils.isEmpty(status))
                            {
                                if (status.equals("4") || status.equals("5")
                                        || status.equals("6")
                                        || status.equals("7"))
                                {
                                    for (int i = 0; i < attendantList.size(); i++)
                                    {
                                        OrderingInfoData temp = attendantList.get(i);
                                        if (temp.id.equals(selectAttendantId))
                                        {
                                            attendantList.clear();
                                            attendantList.add(temp);
                                            break;
                                        }
                                    }
                                }
                                // Rows are redrawn only when the broadcast carried a status.
                                showDoctorNumber(attendantList);
                            }

                        }
                        else if (orderingInfoRes != null && orderingInfoRes.dataList != null
                                && orderingInfoRes.dataList.size() > 0)
                        {
                            if (!TextUtils.isEmpty(status))
                            {
                                if (status.equals("4") || status.equals("5")
                                        || status.equals("6")
                                        || status.equals("7"))
                                {
                                    for (int i = 0; i < orderingInfoRes.dataList.size(); i++)
                                    {
                                        OrderingInfoData temp = orderingInfoRes.dataList.get(i);
                                        if (temp.id.equals(selectAttendantId))
                                        {
                                            orderingInfoRes.dataList.clear();
                                            orderingInfoRes.dataList.add(temp);
                                            break;
                                        }
                                    }
                                }
                                showDoctorNumber(orderingInfoRes.dataList);
                            }

                        }
                        else if (datalist != null && datalist.size() > 0 && !TextUtils.isEmpty(status))
                        {

                            if (status.equals("4") || status.equals("5")
                                    || status.equals("6")
                                    || status.equals("7"))
                            {
                                for (int i = 0; i < datalist.size(); i++)
                                {
                                    OrderingInfoData temp = datalist.get(i);
                                    if (temp.id.equals(selectAttendantId))
                                    {
                                        datalist.clear();
                                        datalist.add(temp);
                                        break;
                                    }
                                }
                            }
                            showDoctorNumber(datalist);
                        }
                    }

                    // Sent after every broadcast except one that names a different order, asking
                    // the list screen to refresh its cached view.
                    Intent intent_cache = new Intent("my_ordering_view");
                    sendBroadcast(intent_cache);

                }
            };

            // Registered for "order_type_status_value", the same action the confirm success path
            // sends, so the page also reacts to its own confirmation.
            registerReceiver(mBroadcastReceiver_status, new IntentFilter("order_type_status_value"));
        }

        // Hands this activity, as an INetAsyncTask, to the base class; start() below holds the
        // loading work.
        tryStartNetTack(this);
    }

    public void loadDataView(OrderingData orderingData)
    {

        // Hides every row and button first, then reveals those that fit the status, so repeated
        // calls from the status receiver leave no stale buttons. A second pass then overrides the
        // result for serverType "2".
        if (orderingData != null)
        {
            doctors_ll.setVisibility(View.GONE);
            number_tv.setVisibility(View.GONE);
            doctor_one_ll.setVisibility(View.GONE);
            doctor_two_ll.setVisibility(View.GONE);
            doctor_three_ll.setVisibility(View.GONE);
            line_one_img.setVisibility(View.GONE);
            line_two_img.setVisibility(View.GONE);
            btn_urge.setVisibility(View.GONE);
            btn_cancle.setVisibility(View.GONE);
            right_tv.setVisibility(View.GONE);
            btn_evalute.setVisibility(View.GONE);

            // Status "9" shows an error label with no actions. Codes not listed here keep
            // everything hidden.
            if (orderingData.status.equals("9"))
            {
                status_tv.setText(getString(R.string.my_order_info_status_error_value));
            }
            else if (orderingData.status.equals("0"))
            {
                // Status "0" allows only cancelling; urging becomes available from statuses "1"
                // and "2" on.
                status_tv.setText(getString(R.string.my_order_info_status_one_value));
                btn_urge.setVisibility(View.GONE);
                btn_cancle.setVisibility(View.VISIBLE);
            }
            else if (orderingData.status.equals("1")
                    || orderingData.status.equals("2"))
            {
                status_tv.setText(getString(R.string.my_order_info_status_one_value));
                btn_urge.setVisibility(View.VISIBLE);
                btn_cancle.setVisibility(View.VISIBLE);
            }
            else if (orderingData.status.equals("3"))
            {
                status_tv.setText(getString(R.string.my_order_info_status_two_value));
                // Status "3" relabels btn_urge as pay, matching the pay branch in ol.
                btn_urge.setText(getString(R.string.my_order_info_pay_value));
                btn_urge.setVisibility(View.VISIBLE);
                btn_cancle.setVisibility(View.VISIBLE);
            }
            else if (orderingData.status.equals("4")
                    || orderingData.status.equals("5"))
            {
                // For statuses "4" and "5", the refund entry shows when payType is set and is not
                // "3".
                if (orderingData.payType != null && !orderingData.payType.equals("3"))
                {
                    right_tv.setVisibility(View.VISIBLE);
                }
                status_tv.setText(getString(R.string.my_order_info_status_fourth_value));
                btn_evalute.setVisibility(View.VISIBLE);
            }
            else if (orderingData.status.equals("6"))
            {
                if (orderingData.payType != null && !orderingData.payType.equals("3"))
                {
                    right_tv.setVisibility(View.VISIBLE);
                }
                status_tv.setText(getString(R.string.my_order_info_status_six_value));
                // Status "6" relabels btn_urge for the confirm request sent by ol.
                btn_urge.setText(getString(R.string.my_order_info_status_eight_value));
                btn_urge.setVisibility(View.VISIBLE);
                btn_evalute.setVisibility(View.VISIBLE);
            }
            else if (orderingData.status.equals("7"))
            {
                right_tv.setVisibility(View.GONE);
                // Status "7" shows the statusName supplied with the data instead of a string
                // resource, and offers evaluation.
                status_tv.setText(orderingData.statusName);
                btn_urge.setText(getString(R.string.my_ordered_evalute_value));
                btn_urge.setVisibility(View.VISIBLE);
            }
            else if (orderingData.status.equals("c"))
            {
                status_tv.setText(getString(R.string.my_ordering_refund_value));
                btn_evalute.setVisibility(View.VISIBLE);
            }

            // Second pass for serverType "2". Statuses "1", "2", "3" and "5" get their own labels
            // and buttons, and every other status hides all actions.
            if (orderingData.serverType != null && orderingData.serverType.equals("2"))
            {

                if (orderingData.status.equals("1"))
                {
                    status_tv.setText(getString(R.string.my_order_info_pay_one_value));
                    btn_urge.setText(getString(R.string.my_order_info_pay_value));
                    btn_urge.setVisibility(View.VISIBLE);
                    btn_cancle.setVisibility(View.VISIBLE);
                    btn_evalute.setVisibility(View.GONE);
                }
                else if (orderingData.status.equals("2"))
                {
                    if (orderingData.payType != null && !orderingData.payType.equals("3"))
                    {
                        right_tv.setVisibility(View.VISIBLE);
                    }
                    status_tv.setText(getString(R.string.my_order_info_status_nine_value));
                    btn_evalute.setVisibility(View.GONE);
                    btn_urge.setVisibility(View.GONE);
                    btn_cancle.setVisibility(View.GONE);
                }
                else if (orderingData.status.equals("3"))
                {
                    if (orderingData.payType != null && !orderingData.payType.equals("3"))
                    {
                        right_tv.setVisibility(View.VISIBLE);
                    }
                    btn_urge.setText(getString(R.string.my_ordered_evalute_value));
                    btn_urge.setVisibility(View.VISIBLE);
                    btn_cancle.setVisibility(View.GONE);
                    btn_evalute.setVisibility(View.GONE);
                }
                else if (orderingData.status.equals("5"))
                {
                    status_tv.setText(getString(R.string.my_ordering_refund_value));
                    btn_evalute.setVisibility(View.GONE);
                    btn_urge.setVisibility(View.GONE);
                    btn_cancle.setVisibility(View.GONE);
                }
                else
                {
                    // For example, status "7" with serverType "2": the first pass showed the
                    // evaluate button, and this branch hides it again along with the attendant
                    // rows.
                    doctors_ll.setVisibility(View.GONE);
                    number_tv.setVisibility(View.GONE);
                    doctor_one_ll.setVisibility(View.GONE);
                    doctor_two_ll.setVisibility(View.GONE);
                    doctor_three_ll.setVisibility(View.GONE);
                    line_one_img.setVisibility(View.GONE);
                    line_two_img.setVisibility(View.GONE);
                    btn_urge.setVisibility(View.GONE);
                    btn_cancle.setVisibility(View.GONE);
                    right_tv.setVisibility(View.GONE);
                    btn_evalute.setVisibility(View.GONE);
                }
            }

            // Same precedence as in the receiver: (type "1" and serverType not "2") or type "5"
            // never shows the refund entry.
            if ((orderingData.type.equals("1"))
                    && !(orderingData.serverType.equals("2")) || (orderingData.type
                    .equals("5")))
            {
                right_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 人数控制
     */
    public void showDoctorNumber(ArrayList<OrderingInfoData> dataList)
    {

        // Draws one to three attendant rows from dataList, with name, quoted price and avatar.
        // With more than three entries, the container is shown but every row stays hidden. An
        // empty or null list changes nothing.
        if (dataList != null && dataList.size() > 0)
        {

            int size = dataList.size();

            // The attendant count line appears only for statuses "0" to "3". For example, two
            // entries give the count text formatted with "2". It is never hidden here;
            // loadDataView hides it.
            if (orderingData.status.equals("0")
                    || orderingData.status.equals("1")
                    || orderingData.status.equals("2")
                    || orderingData.status.equals("3"))
            {
                number_tv.setText(getString(R.string.my_order_info_status_seven_value, size + ""));
                number_tv.setVisibility(View.VISIBLE);
            }

            doctors_ll.setVisibility(View.VISIBLE);

            // All rows and dividers are reset first, so a shorter list after a longer one leaves
            // no old rows visible.
            doctor_one_ll.setVisibility(View.GONE);
            doctor_two_ll.setVisibility(View.GONE);
            doctor_three_ll.setVisibility(View.GONE);
            line_one_img.setVisibility(View.GONE);
            line_two_img.setVisibility(View.GONE);

            if (size == 1)
            {

                OrderingInfoData orderingInfoData = dataList.get(0);

                doctor_one_ll.setVisibility(View.VISIBLE);

                // The price is written before the type check, and then hidden for types "1" and
                // "5".
                if (!TextUtils.isEmpty(orderingInfoData.quotedPrice))
                {
                    doctor_money_one_tv.setText(getString(R.string.find_doctor_distribute_yuan_value,
                            orderingInfoData.quotedPrice + ""));
                }
                else
                {
                    doctor_money_one_tv.setText(getString(R.string.my_order_no_pay_value));
                }

                // Avatar URL is the server prefix plus the relative attendantPicUrl, with a
                // default illustration as the fallback.
                imageLoader.setImageViewBitmap("http://203.0.113.10:9110/app" + orderingInfoData.attendantPicUrl,
                        orderingInfoData.attendantPicUrl, doctor_one_img, R.drawable.doctor_illustration_01, true);

                // For types "1" and "5", the single row shows a formatted name, hides the price
                // and makes the check image invisible, which removes the choice.
                if (orderingData.type.equals("1") || orderingData.type.equals("5"))
                {
                    doctor_one_tv.setText(getString(R.string.my_ordering_pay_name_value, orderingInfoData.name));

                    doctor_money_type_tv.setVisibility(View.GONE);

                    doctor_money_one_tv.setVisibility(View.GONE);

                    check_one_img.setVisibility(View.INVISIBLE);
                }
                else
                {
                    doctor_one_tv.setText(orderingInfoData.name);
                    doctor_money_type_tv.setVisibility(View.VISIBLE);

                    doctor_money_one_tv.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(orderingInfoData.quotedPrice))
                    {
                        doctor_money_one_tv.setText(getString(R.string.find_doctor_distribute_yuan_value,
                                orderingInfoData.quotedPrice + ""));
                    }
                    else
                    {
                        doctor_money_one_tv.setText(getString(R.string.my_order_no_pay_value));
                    }
                }

            }
            else if (size == 2)
            {

                OrderingInfoData orderingInfoData_one = dataList.get(0);
                OrderingInfoData orderingInfoData_two = dataList.get(1);

                // Two entries show the first two rows and the first divider. The check images keep
                // their current state.
                doctor_one_ll.setVisibility(View.VISIBLE);
                doctor_two_ll.setVisibility(View.VISIBLE);
                line_one_img.setVisibility(View.VISIBLE);

                doctor_money_type_tv.setVisibility(View.VISIBLE);

                doctor_money_one_tv.setVisibility(View.VISIBLE);
                doctor_one_tv.setText(orderingInfoData_one.name);

                if (!TextUtils.isEmpty(orderingInfoData_one.quotedPrice))
                {
                    doctor_money_one_tv.setText(getString(R.string.find_doctor_distribute_yuan_value,
                            orderingInfoData_one.quotedPrice + ""));
                }
                else
                {
                    doctor_money_one_tv.setText(getString(R.string.my_order_no_pay_value));
                }

                imageLoader.setImageViewBitmap("http://203.0.113.10:9110/app" + orderingInfoData_one.attendantPicUrl,
                        orderingInfoData_one.attendantPicUrl, doctor_one_img, R.drawable.doctor_illustration_01, true);

                doctor_two_tv.setText(orderingInfoData_two.name);

                if (!TextUtils.isEmpty(orderingInfoData_two.quotedPrice))
                {
                    doctor_money_two_tv.setText(getString(R.string.find_doctor_distribute_yuan_value,
                            orderingInfoData_two.quotedPrice + ""));
                }
                else
                {
                    doctor_money_two_tv.setText(getString(R.string.my_order_no_pay_value));
                }

                imageLoader.setImageViewBitmap("http://203.0.113.10:9110/app" + orderingInfoData_two.attendantPicUrl,
                        orderingInfoData_two.attendantPicUrl, doctor_two_img, R.drawable.doctor_illustration_01, true);

            }
            else if (size == 3)
            {

                OrderingInfoData orderingInfoData_one = dataList.get(0);
                OrderingInfoData orderingInfoData_two = dataList.get(1);
                OrderingInfoData orderingInfoData_three = dataList.get(2);

                // Three entries show all rows and both dividers.
                doctor_one_ll.setVisibility(View.VISIBLE);
                doctor_two_ll.setVisibility(View.VISIBLE);
                doctor_three_ll.setVisibility(View.VISIBLE);

                line_one_img.setVisibility(View.VISIBLE);
                line_two_img.setVisibility(View.VISIBLE);

                doctor_money_type_tv.setVisibility(View.VISIBLE);

                doctor_money_one_tv.setVisibility(View.VISIBLE);
                doctor_one_tv.setText(orderingInfoData_one.name);

                if (!TextUtils.isEmpty(orderingInfoData_one.quotedPrice))
                {
                    doctor_money_one_tv.setText(getString(R.string.find_doctor_distribute_yuan_value,
                            orderingInfoData_one.quotedPrice + ""));
                }
                else
                {
                    doctor_money_one_tv.setText(getString(R.string.my_order_no_pay_value));
                }

                imageLoader.setImageViewBitmap("http://203.0.113.10:9110/app" + orderingInfoData_one.attendantPicUrl,
                        orderingInfoData_one.attendantPicUrl, doctor_one_img, R.drawable.doctor_illustration_01, true);

                doctor_two_tv.setText(orderingInfoData_two.name);

                if (!TextUtils.isEmpty(orderingInfoData_two.quotedPrice))
                {
                    doctor_money_two_tv.setText(getString(R.string.find_doctor_distribute_yuan_value,
                            orderingInfoData_two.quotedPrice + ""));
                }
                else
                {
                    doctor_money_two_tv.setText(getString(R.string.my_order_no_pay_value));
                }

                imageLoader.setImageViewBitmap("http://203.0.113.10:9110/app" + orderingInfoData_two.attendantPicUrl,
                        orderingInfoData_two.attendantPicUrl, doctor_two_img, R.drawable.doctor_illustration_01, true);

                doctor_three_tv.setText(orderingInfoData_three.name);

                if (!TextUtils.isEmpty(orderingInfoData_three.quotedPrice))
                {
                    doctor_money_three_tv.setText(getString(R.string.find_doctor_distribute_yuan_value,
                            orderingInfoData_three.quotedPrice + ""));
                }
                else
                {
                    doctor_money_three_tv.setText(getString(R.string.my_order_no_pay_value));
                }

                imageLoader.setImageViewBitmap("http://203.0.113.10:9110/app" + orderingInfoData_three.attendantPicUrl,
                        orderingInfoData_three.attendantPicUrl, doctor_three_img, R.drawable.doctor_illustration_01,
                        true);

            }

        }

    }

    @Override
    public boolean isNeedReStart()
    {
        // Returning false here is read by the base class's net-task handling.
        return false;
    }

    @Override
    public boolean isStop()
    {
        // Returns the negation of the private isStop field, which nothing in this class assigns,
        // so it reports true.
        return !isStop;
    }

    @Override
    public void start()
    {
        // Only statuses "2" and "3" fetch the attendant list from the server. Other orders use the
        // attendant stored on the order itself.
        if (orderingData.status.equals("2")
                || (orderingData.status.equals("3")))
        {
            showLoadingView();

            OrderPresenter.orderingInfoPresenter(new BasePresenter.ILoadDataUIRunnadle()
            {

                @Override
                public boolean onPreRun()
                {

                    return false;
                }

                @Override
                public void onPostRun(Object... objs)
                {

                    // The loading view is hidden before the response is checked, so every outcome
                    // clears it.
                    hideLoadAndRetryView();

                    if (objs[0] instanceof OrderingInfoRes)
                    {
                        // The response is kept even when its status is not 1, and the click
                        // handlers then read its dataList if it has one.
                        orderingInfoRes = (OrderingInfoRes) objs[0];

                        if (orderingInfoRes.status == 1)
                        {
                            // Draws the returned attendants and preselects the first one, matching
                            // a tap on the first check image.
                            showDoctorNumber(orderingInfoRes.dataList);

                            if (orderingInfoRes.dataList != null && orderingInfoRes.dataList.size() > 0)
                            {
                                selectAttendantId = orderingInfoRes.dataList.get(0).id;
                            }
                        }
                        else
                        {

                            // Either of these error codes drops the stored token and opens the
                            // login screen.
                            if (orderingInfoRes.errCode == 2000 || orderingInfoRes.errCode == 1000)
                            {
                                SessionManager.getInstance(mActivity).saveToken("");

                                Toast.makeText(mActivity, getString(R.string.login_view_login_error_value),
                                        Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                            else
                            {
                                Toast.makeText(mActivity, orderingInfoRes.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        dispatchErrorNetWorkView();
                    }
                }

                @Override
                public void onFailUI(Object... objs)
                {

                }
            }, SessionManager.getInstance(mActivity).loadToken(), orderingData.orderId);

        }
        else
        {

            // The order's own attendant fields become a single-entry datalist, but only when an
            // attendant is set and serverType is not "2".
            if (!TextUtils.isEmpty(orderingData.attendantId) && !orderingData.serverType.equals("2"))
            {

                datalist.clear();

                OrderingInfoData orderingInfoData = new OrderingInfoData();
                orderingInfoData.attendantPicUrl = orderingData.attendantPicUrl;
                orderingInfoData.badReview = orderingData.badReview;
                orderingInfoData.highPraise = orderingData.highPraise;
                orderingInfoData.id = orderingData.attendantId;
                orderingInfoData.introduce = orderingData.introduce;
                orderingInfoData.mobile = orderingData.mobile;
                orderingInfoData.name = orderingData.attendantName;
                orderingInfoData.quotedPrice = orderingData.quotedPrice;
                orderingInfoData.successNum = orderingData.successNum;

                // The list always holds exactly one entry here, so showDoctorNumber draws a single
                // row.
                datalist.add(orderingInfoData);

                showDoctorNumber(datalist);

                if (datalist != null)
                {
                    selectAttendantId = datalist.get(0).id;
                }

            }

        }
    }

    @Override
    protected String getContentTitle()
    {
        return getString(R.string.my_order_info_value);
    }

    @Override
    protected void onDestroy()
    {
        // Clears the alive flag, unregisters both receivers and stops any clip that is still
        // playing.
        super.onDestroy();

        isOrderInfoActivity = false;

        if (mBroadcastReceiver_status != null)
        {
            unregisterReceiver(mBroadcastReceiver_status);
            mBroadcastReceiver_status = null;
        }
        if (mBroadcastReceiver != null)
        {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        // The player is shared through getInstance, so it is reset here to keep audio from playing
        // after the page is gone.
        if (PlayerControl.getInstance(mActivity).isAlreadyPlaying() || PlayerControl.getInstance(mActivity).isInit())
        {
            PlayerControl.getInstance(mActivity).reset();
        }

    }
}
