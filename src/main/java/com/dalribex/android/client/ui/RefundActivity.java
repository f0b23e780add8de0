/*
 * Collects a refund reason and submits it for the order whose id arrives in the launching Intent.
 * Checked reason labels and the trimmed feedback text are joined with commas, and stray commas are
 * removed at the ends. The string is sent through OrderPresenter together with the saved session
 * token. The response either closes the screen, sends the user to log in again, or shows the
 * server message. A phone link opens a confirm dialog before placing a call.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.RefundRes;
import com.dalribex.android.client.util.CommonUtil;

public class RefundActivity extends BaseActivity {
	private View view;
	private TextView good_tv_one, good_tv_two, good_tv_three, tel_tv;
	private CheckBox good_cb_one, good_cb_two, good_cb_three;
	private EditText feedback_et;
	private Button submit_btn;
	/**
	 * Null when the Intent has no extras; it is sent to the presenter as is.
	 */
	private String orderId;//传递订单Id

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_refund, null);
		good_tv_one = (TextView) view.findViewById(R.id.good_tv_one);
		good_tv_two = (TextView) view.findViewById(R.id.good_tv_two);
		good_tv_three = (TextView) view.findViewById(R.id.good_tv_three);
		tel_tv = (TextView) view.findViewById(R.id.tel_tv);
		good_cb_one = (CheckBox) view.findViewById(R.id.good_cb_one);
		good_cb_two = (CheckBox) view.findViewById(R.id.good_cb_two);
		good_cb_three = (CheckBox) view.findViewById(R.id.good_cb_three);
		feedback_et = (EditText) view.findViewById(R.id.feedback_et);
		submit_btn = (Button) view.findViewById(R.id.submit_btn);

		// One listener handles both views and branches on the view id.
		tel_tv.setOnClickListener(ol);
		submit_btn.setOnClickListener(ol);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("order_refund_value");
		}
	}

	@Override
	protected String getContentTitle() {

		return getString(R.string.refund_title_value);
	}

	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tel_tv) {
				CommonUtil.commonTelDialog(RefundActivity.this,
						getString(R.string.tel_value),
						new CommonUtil.ConfirmListener() {
							@Override
							public void onClick(View v) {
								// ACTION_CALL places the call directly rather than opening the
								// dialer, which Android allows only with the CALL_PHONE
								// permission.
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ getString(R.string.tel_value)));
								startActivity(intent);
							}
						}, null);
			}else if (v.getId() == R.id.submit_btn) {
				// Example: only box two checked and feedback "late" gives ",B" then ",B,late", and
				// the leading comma is stripped to give "B,late". Nothing checked and empty
				// feedback gives ",", which becomes "".
				String refundReason = "";
				if (good_cb_one.isChecked()) {
					refundReason = good_tv_one.getText().toString();
				}
				if (good_cb_two.isChecked()) {
					refundReason = refundReason +","+ good_tv_two.getText().toString();
				}
				if (good_cb_three.isChecked()) {
					refundReason = refundReason +","+ good_tv_three.getText().toString();
				}
				refundReason = refundReason +","+feedback_et.getText().toString().trim();
				
				// Only one comma is removed at each end, so an empty feedback after checked boxes,
				// as in "A,C,", ends as "A,C".
				if (refundReason.startsWith(",")) {
					refundReason = refundReason.replaceFirst(",", "");
				}
				if (refundReason.endsWith(",")) {
					 refundReason = refundReason.substring(0 , refundReason.length() - 1);
				}
				
				OrderPresenter.refundPresenter(new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... mObj) {
						// Ignores any result that is not a RefundRes; the server message is shown
						// first for every RefundRes.
						if (mObj[0] instanceof RefundRes) {
							RefundRes res = (RefundRes) mObj[0];
							Toast.makeText(mActivity, res.message, Toast.LENGTH_SHORT).show();
							if (res.status == 1) {
								finish();
								// Called after finish(), so the screens on the back stack are
								// cleared as well after a successful refund.
								clearCurrentActivitys();
							}else if (res.errCode == 2000 || res.errCode == 1000) {
								SessionManager.getInstance(mActivity).saveToken("");
								Toast.makeText(mActivity, getString(R.string.login_view_login_error_value), Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(mActivity , LoginActivity.class);
								startActivity(intent);
							}else {
								Toast.makeText(mActivity, res.message, Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailUI(Object... mObj) {
					}
				}, SessionManager.getInstance(mActivity).loadToken() , orderId , refundReason);
			}
		}
	};

}
