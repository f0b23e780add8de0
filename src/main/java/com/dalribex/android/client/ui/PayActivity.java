/*
 * Shows the amount due for an order given in the intent extras and lets the user pay through
 * WeChat or through a second pay button. onCreate copies the order fields from the extras, fills
 * the amount label and registers the WeChat API handle that sendPayReq later uses. The pay-type
 * button asks OrderPresenter.startWeiXinPayPresenter for a prepay order with mode "2", and on full
 * success turns the reply into a PayReq sent to WeChat. The other button calls startPayPresenter
 * with mode "3"; on status 1 it opens PayStrActivity, broadcasts the order's new status and
 * finishes. In both paths, error code 1000 or 2000 clears the saved token and opens LoginActivity.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.StartPayRes;
import com.dalribex.android.client.service.model.WeiXinPayData;
import com.dalribex.android.client.service.model.WeiXinPayRes;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayActivity extends BaseActivity implements INetAsyncTask {
	private View view;
	private TextView pay_money_tv;
	private ImageView check_one_img;
	private ImageView check_two_img;

	private Button btn_pay_type;
	private Button btn_pay;

	/**
	 * Order fields copied from the extras in onCreate and passed unchanged to both payment
	 * requests; each stays null when no extras arrive.
	 */
	private String orderId;
	private String quotePrice;
	private String attentantId;
	private String orderSn;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_pay, null);
		pay_money_tv = (TextView) view.findViewById(R.id.pay_money_tv);
		check_one_img = (ImageView) view.findViewById(R.id.check_one_img);
		check_two_img = (ImageView) view.findViewById(R.id.check_two_img);

		btn_pay_type = (Button) view.findViewById(R.id.btn_pay_type);
		btn_pay = (Button) view.findViewById(R.id.btn_pay);

		// All four views share the listener ol, which picks its action by view id.
		check_one_img.setOnClickListener(ol);
		check_two_img.setOnClickListener(ol);
		btn_pay_type.setOnClickListener(ol);
		btn_pay.setOnClickListener(ol);
		return view;
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.my_order_info_pay_value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The lines below use views from newContentView, so those views must exist once
		// super.onCreate returns.
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Each extra is cast to String, so a value of another type throws ClassCastException;
			// the price comes from the key "pay_quote_id".
			orderId = (String) bundle.get("pay_order_id");
			attentantId = (String) bundle.get("pay_attentant_id");
			quotePrice = (String) bundle.get("pay_quote_id");
			orderSn = (String) bundle.get("pay_order_sn");
			serviceType = bundle.getString("pay_quote_type");
			// A null or empty price leaves the amount label as the layout defines it.
			if (!TextUtils.isEmpty(quotePrice)) {
				pay_money_tv.setText(getString(R.string.find_doctor_distribute_yuan_value, quotePrice));
			}

			// Service type "2" hides the account payment button
			if (serviceType != null && serviceType.equals("2")) {
				btn_pay.setVisibility(View.GONE);
			}
		}

		// The handle must exist before any click can reach sendPayReq, which calls it.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);
		tryStartNetTack(this);
	}

	@Override
	public void start() {

	}

	@Override
	public boolean isStop() {
		// Returns the negation of the field; that field is not assigned in this class, so this
		// returns true.
		return !isStop;
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	private boolean isStop;

	private String serviceType;
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.check_one_img || v.getId() == R.id.check_two_img) {

			} else if (v.getId() == R.id.btn_pay_type) {
				// The waiting dialog is shown before the request and closed first thing in
				// onPostRun, whatever the reply.
				showWaittingDialog();
				// After the callback come the saved session token, the order id, pay mode "2", the
				// price, the attendant id, the order serial and the goods description text.
				OrderPresenter.startWeiXinPayPresenter(new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... params) {
						dissWaittingDialog();
						// instanceof is false for null too, so a missing or wrong-typed reply
						// shows the generic pay error toast.
						if (params[0] instanceof WeiXinPayRes) {
							WeiXinPayRes weiXinPayRes = (WeiXinPayRes) params[0];
							if (weiXinPayRes != null) {

								if (weiXinPayRes.status == 1) {
									if (weiXinPayRes.data != null) {
										// Only when result_code and return_code are "SUCCESS" and
										// return_msg is "OK" is the pay request sent; otherwise
										// nothing more is shown.
										if (weiXinPayRes.data.result_code.equals("SUCCESS")
												&& weiXinPayRes.data.return_code.equals("SUCCESS")
												&& weiXinPayRes.data.return_msg.equals("OK")) {
											sPayActivitys.add(PayActivity.this);
											sendPayReq(weiXinPayRes.data);
										}
									}

								} else {
									// Codes 2000 and 1000 replace the saved token with an empty
									// string and open the login screen, leaving this activity
									// open.
									if (weiXinPayRes.errCode == 2000 || weiXinPayRes.errCode == 1000) {
										SessionManager.getInstance(mActivity).saveToken("");
										Toast.makeText(mActivity, getString(R.string.login_view_login_error_value), Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(mActivity, LoginActivity.class);
										PayActivity.this.startActivity(intent);
									} else {
										Toast.makeText(mActivity, weiXinPayRes.message, Toast.LENGTH_SHORT).show();
									}
								}
							}
						} else {
							Toast.makeText(mActivity, getString(R.string.pay_error_pay), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailUI(Object... params) {

					}

					@Override
					public boolean onPreRun() {
						return false;
					}
				}, SessionManager.getInstance(mActivity).loadToken(), orderId, "2", quotePrice, attentantId, orderSn, getString(R.string.pay_goods_introduce_pay));

			} else if (v.getId() == R.id.btn_pay) {
				showWaittingDialog();
				// Same arguments as the WeChat request, but with pay mode "3".
				OrderPresenter.startPayPresenter(new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... params) {
						dissWaittingDialog();
						if (params[0] instanceof StartPayRes) {
							StartPayRes startPayRes = (StartPayRes) params[0];
							if (startPayRes != null) {
								// The server message is shown before the status check, so a
								// success shows it and then the success toast.
								Toast.makeText(mActivity, startPayRes.message, Toast.LENGTH_SHORT).show();
								if (startPayRes.status == 1) {
									Intent intent = new Intent(PayActivity.this, PayStrActivity.class);
									startActivity(intent);
									// Receivers of action "order_type_status_value" get status id
									// "4", a status name and pay value "3" for the order.
									Intent intent_broad = new Intent("order_type_status_value");
									intent_broad.putExtra("order_type_status_id_value", "4");
									intent_broad.putExtra("order_type_status_name_value", "\u7b49\u5f85\u670d\u52a1");
									intent_broad.putExtra("order_type_status_pay_value", "3");
									sendBroadcast(intent_broad);

									Toast.makeText(mActivity, getString(R.string.pay_success_pay), Toast.LENGTH_SHORT).show();

									// The activity is added to the shared sPayActivitys collection
									// just before it finishes.
									sPayActivitys.add(PayActivity.this);
									finish();
								} else {
									if (startPayRes.errCode == 2000 || startPayRes.errCode == 1000) {
										SessionManager.getInstance(mActivity).saveToken("");
										Toast.makeText(mActivity, getString(R.string.login_view_login_error_value), Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(mActivity, LoginActivity.class);
										PayActivity.this.startActivity(intent);
									} else {
										Toast.makeText(mActivity, startPayRes.message, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}

					@Override
					public void onFailUI(Object... params) {

					}

					@Override
					public boolean onPreRun() {
						return false;
					}
				}, SessionManager.getInstance(mActivity).loadToken(), orderId, "3", quotePrice, attentantId, orderSn, getString(R.string.pay_goods_introduce_pay));
			}
		}
	};

	/**
	 * Passed to registerApp in onCreate.
	 */
	public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

	private IWXAPI msgApi;

	private void sendPayReq(final WeiXinPayData result) {
		// Minimum WeChat SDK API level that supports payment
		boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			Toast.makeText(PayActivity.this, getString(R.string.check_error_pay), Toast.LENGTH_SHORT).show();
		} else {
			PayReq req = new PayReq();
			req.appId = result.appid;
			req.partnerId = result.mch_id;
			req.prepayId = result.prepay_id;
			// The WeChat pay protocol fixes this package value; every other field comes from the
			// server reply, whose sign must match those values.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = result.nonce_str;
			req.timeStamp = result.timestamp;
			req.sign = result.sign;
			msgApi.sendReq(req);
		}
	}
}
