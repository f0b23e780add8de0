/*
 * Feedback screen where the user types up to 250 characters and submits them through UserPresenter
 * with the saved session token and the stored name and mobile. A tel link offers to call the
 * support number. A success status closes the screen. Error code 2000 or 1000 clears the saved
 * token and opens LoginActivity, and other failures show the server's message. Leaving with unsent
 * text, by the title-bar back or the back key, asks for confirmation first.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.FeedBackRes;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.DataUtil;

public class FeedBackActivity extends BaseActivity {

	private EditText feedback_et;
	private Button submit_btn;
	private TextView tel_tv;
	private View view;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_feedback, null);
		feedback_et = (EditText)view.findViewById(R.id.feedback_et);
		submit_btn = (Button)view.findViewById(R.id.submit_btn);
		tel_tv=(TextView) view.findViewById(R.id.tel_tv);
		tel_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number comes from the tel_value string resource, and the call starts only
				// after the dialog is confirmed.
				CommonUtil.commonTelDialog(FeedBackActivity.this, getString(R.string.tel_value), new CommonUtil.ConfirmListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+getString(R.string.tel_value)));
						startActivity(intent);
						
					}
				}, null);
			}
		});
		submit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text is rejected first, then text longer than 250 characters. Both checks
				// use the trimmed text, which is what gets sent.
				if (TextUtils.isEmpty(feedback_et.getText().toString().trim())) {
					Toast.makeText(mActivity,
							getString(R.string.feedback_error_fourth_value), Toast.LENGTH_SHORT).show();
				} else if (feedback_et.getText().toString().trim().length() > 250) {
					Toast.makeText(mActivity,
							getString(R.string.feedback_error_five_value), Toast.LENGTH_SHORT).show();
				} else {
					// The waiting dialog is dismissed at the top of onPostRun, before the result
					// is inspected.
					showWaittingDialog();
					UserPresenter.feedbackPresenter(new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public boolean onPreRun() {
							return true;
						}

						@Override
						public void onPostRun(Object... params) {
							dissWaittingDialog();
							// A result that is not a FeedBackRes leaves the screen open with no
							// message.
							if (params[0] instanceof FeedBackRes) {
								FeedBackRes feedBackRes = (FeedBackRes) params[0];
								if (feedBackRes != null) {
									if (feedBackRes.status == 1) {
										Toast.makeText(
												FeedBackActivity.this,
												getString(R.string.feedback_success_value), Toast.LENGTH_SHORT).show();
										finish();
									} else if (feedBackRes.errCode == 2000 || feedBackRes.errCode == 1000) {
										// Saving an empty token drops the session before the login
										// screen opens; finish is not called, so this screen stays
										// below LoginActivity.
										SessionManager.getInstance(
												mActivity).saveToken("");
										Toast.makeText(
												mActivity,
												getString(R.string.login_error_value), Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(mActivity,
												LoginActivity.class);
										startActivity(intent);
									} else {
										// Shown for any other failure, using the message text the
										// server returned.
										Toast.makeText(mActivity,
												feedBackRes.message, Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}

						@Override
						public void onFailUI(Object... params) {
						}
					}, SessionManager.getInstance(FeedBackActivity.this)
							.loadToken(), DataUtil.getInstance().getName(),
							feedback_et.getText().toString().trim(),
							DataUtil.getInstance().getMobile());
				}
			}
		});
		feedback_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enables submit as soon as any character is present, spaces included;
				// whitespace-only text is then caught by the empty check on click.
				if(s.length()>0) {
					submit_btn.setEnabled(true);
				} else {
					submit_btn.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
								
			}
		});
		return view;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.feedback_value);
	}

	@Override
	protected boolean onClickBackBtn() {
		return true;
	}
	
	@Override
	protected void leftBackClick() {
		super.leftBackClick();
		// Checks the untrimmed text, so even whitespace triggers the discard confirmation.
		if (!TextUtils.isEmpty(feedback_et.getText().toString())) {
			// finish runs only from the confirm listener; no cancel listener is passed, so
			// cancelling keeps the screen and its text.
			CommonUtil.commonConfirmCancleDialog(this, null, null, null, new CommonUtil.ConfirmListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}, null);
		} else {
			finish();
		}
	}
	
	@Override
	protected void backKeyCallBack() {
		// Same rule as leftBackClick, without the super call.
		if (!TextUtils.isEmpty(feedback_et.getText().toString())) {
			CommonUtil.commonConfirmCancleDialog(this, null, null, null, new CommonUtil.ConfirmListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}, null);
		} else {
			finish();
		}
	}
}
