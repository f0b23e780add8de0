/*
 * Lets the user rate an order as good or bad, tick up to three preset reasons for the chosen side
 * and add free text, then submit the rating. On launch, start() fetches six reason labels with the
 * session token and splits them by type into the good and bad rows. One shared click listener
 * switches sides (resetting every box through initLayout), toggles reasons and, on submit, joins
 * the ticked reasons and the typed text with commas before calling
 * OrderPresenter.commentOrderPresenter. A successful reply broadcasts the order id and closes the
 * screen, while a login error clears the token and opens LoginActivity.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.OrderPresenter;
import com.dalribex.android.client.service.model.CommentOrderRes;
import com.dalribex.android.client.service.model.EvaluationData;
import com.dalribex.android.client.service.model.EvaluationRes;
import com.dalribex.android.client.util.CommonUtil;

import java.util.ArrayList;

public class ServiceEvaluationActivity extends BaseActivity implements INetAsyncTask {
	private View view;
	/**
	 * Sent as-is as the evaluation flag on submit, and it also picks which side's checkboxes are
	 * read when the comment is built; it starts on the good side.
	 */
	private String evaluationStr = "1";				//1好评  0差评
	private boolean isStop;
	
	private CheckBox good_cb_one;
	private CheckBox good_cb_two;
	private CheckBox good_cb_three;
	private CheckBox bad_cb_one;
	private CheckBox bad_cb_two;	
	private CheckBox bad_cb_three;
	private LinearLayout good_one_ll;
	private LinearLayout good_two_ll;
	private LinearLayout good_three_ll;
	private LinearLayout bad_one_ll;
	private LinearLayout bad_two_ll;
	private LinearLayout bad_three_ll;
	
	/**
	 * Filled only by start(), which appends to these lists without clearing them; a side's labels
	 * are set only when its list holds exactly three entries.
	 */
	private ArrayList<EvaluationData> goodList = new ArrayList<EvaluationData>();
	private ArrayList<EvaluationData> badList = new ArrayList<EvaluationData>();
	private TextView good_tv_one;
	private TextView good_tv_two;
	private TextView good_tv_three;
	private TextView bad_tv_one;
	private TextView bad_tv_two;
	private TextView bad_tv_three;
	private Button submit_btn;
	private Button feedback_btn;
	private TextView tel_tv;
	private EditText feedback_et;
	private ImageView good_img;
	private ImageView bad_img;
	private LinearLayout good_linearlayout;
	private LinearLayout bad_linearlayout;
	private LinearLayout good_show_linearlayout;
	private LinearLayout bad_show_linearlayout;
	
	/**
	 * orderId and attendantId come from the launch extras and stay null when the Intent has none;
	 * both go into the comment request, and orderId is also echoed in the success broadcast.
	 */
	private String orderId;
	/**
	 * Rebuilt from scratch on every submit tap.
	 */
	private String commentStr;
	private String attendantId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("evaluation_order_id");
			attendantId = bundle.getString("evaluation_attendant_id");
		}
		// Hands this activity to the base class's network-task runner; start() below is the
		// INetAsyncTask entry that loads the reason labels.
		tryStartNetTack(this);
	}
	

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Inflated without a parent; the returned view becomes the screen content, and every
		// tappable row shares clickListener.
		view = getLayoutInflater().inflate(R.layout.activity_service_evaluation,
				null);
		good_linearlayout = (LinearLayout)view.findViewById(R.id.good_linearlayout);
		bad_linearlayout = (LinearLayout)view.findViewById(R.id.bad_linearlayout);
		good_show_linearlayout = (LinearLayout)view.findViewById(R.id.good_show_linearlayout);
		bad_show_linearlayout = (LinearLayout)view.findViewById(R.id.bad_show_linearlayout);
		good_one_ll = (LinearLayout)view.findViewById(R.id.good_one_ll);
		good_two_ll = (LinearLayout)view.findViewById(R.id.good_two_ll);
		good_three_ll = (LinearLayout)view.findViewById(R.id.good_three_ll);
		bad_one_ll = (LinearLayout)view.findViewById(R.id.bad_one_ll);
		bad_two_ll = (LinearLayout)view.findViewById(R.id.bad_two_ll);
		bad_three_ll = (LinearLayout)view.findViewById(R.id.bad_three_ll);
		good_cb_one = (CheckBox)view.findViewById(R.id.good_cb_one);
		good_cb_two = (CheckBox)view.findViewById(R.id.good_cb_two);
		good_cb_three = (CheckBox)view.findViewById(R.id.good_cb_three);
		bad_cb_one = (CheckBox)view.findViewById(R.id.bad_cb_one);
		bad_cb_two = (CheckBox)view.findViewById(R.id.bad_cb_two);
		bad_cb_three = (CheckBox)view.findViewById(R.id.bad_cb_three);
		submit_btn = (Button)view.findViewById(R.id.submit_btn);
		feedback_btn = (Button)view.findViewById(R.id.feedback_btn);
		tel_tv = (TextView)view.findViewById(R.id.tel_tv);
		feedback_et = (EditText)view.findViewById(R.id.feedback_et);
		good_img = (ImageView)view.findViewById(R.id.good_img);
		bad_img = (ImageView)view.findViewById(R.id.bad_img);
		good_tv_one = (TextView)view.findViewById(R.id.good_tv_one);
		good_tv_two = (TextView)view.findViewById(R.id.good_tv_two);
		good_tv_three = (TextView)view.findViewById(R.id.good_tv_three);
		bad_tv_one = (TextView)view.findViewById(R.id.bad_tv_one);
		bad_tv_two = (TextView)view.findViewById(R.id.bad_tv_two);
		bad_tv_three = (TextView)view.findViewById(R.id.bad_tv_three);
		
		// The row containers, not only the CheckBoxes, are wired to the listener, so a tap
		// anywhere in a reason row toggles its box.
		good_linearlayout.setOnClickListener(clickListener);
		bad_linearlayout.setOnClickListener(clickListener);
		submit_btn.setOnClickListener(clickListener);
		feedback_btn.setOnClickListener(clickListener);
		tel_tv.setOnClickListener(clickListener);
		good_one_ll.setOnClickListener(clickListener);
		good_two_ll.setOnClickListener(clickListener);
		good_three_ll.setOnClickListener(clickListener);
		bad_one_ll.setOnClickListener(clickListener);
		bad_two_ll.setOnClickListener(clickListener);
		bad_three_ll.setOnClickListener(clickListener);
		return view;
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.service_evaluation_value);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Switching sides calls initLayout first, which unticks all six boxes, so reasons
			// ticked on the other side are lost.
			if (v.getId() == R.id.good_linearlayout) {
				evaluationStr = "1";
				initLayout();
				good_show_linearlayout.setVisibility(View.VISIBLE);
				good_img.setBackgroundResource(R.drawable.view_user_good_green);
				bad_img.setBackgroundResource(R.drawable.view_user_bad_grey);
				
			} else if (v.getId() == R.id.bad_linearlayout) {
				evaluationStr = "0";
				// initLayout resets the icons to good-green and bad-grey, so the bad-side icons
				// must be set after it, not before it.
				initLayout();
				bad_show_linearlayout.setVisibility(View.VISIBLE);
				good_img.setBackgroundResource(R.drawable.view_user_good_grey);
				bad_img.setBackgroundResource(R.drawable.view_user_bad_green);
			} else if (v.getId() == R.id.good_one_ll) {
				if (good_cb_one.isChecked()) {
					good_cb_one.setChecked(false);
				} else {
					good_cb_one.setChecked(true);
				}
			} else if (v.getId() == R.id.good_two_ll) {
				if (good_cb_two.isChecked()) {
					good_cb_two.setChecked(false);
				} else {
					good_cb_two.setChecked(true);
				}
			} else if (v.getId() == R.id.good_three_ll) {
				if (good_cb_three.isChecked()) {
					good_cb_three.setChecked(false);
				} else {
					good_cb_three.setChecked(true);
				}
			} else if (v.getId() == R.id.bad_one_ll) {
				if (bad_cb_one.isChecked()) {
					bad_cb_one.setChecked(false);
				} else {
					bad_cb_one.setChecked(true);
				}
			} else if (v.getId() == R.id.bad_two_ll) {
				if (bad_cb_two.isChecked()) {
					bad_cb_two.setChecked(false);
				} else {
					bad_cb_two.setChecked(true);
				}
			} else if (v.getId() == R.id.bad_three_ll) {
				if (bad_cb_three.isChecked()) {
					bad_cb_three.setChecked(false);
				} else {
					bad_cb_three.setChecked(true);
				}
			}else if (v.getId() == R.id.submit_btn) {
				// Only the boxes of the current side are read, and the text appended for them
				// comes from string resources, not from the labels loaded from the server.
				commentStr = "";
				if (evaluationStr.equals("1")) {
					if (good_cb_one.isChecked()) {
						commentStr = commentStr + getString(R.string.service_evaluation_good_one_str_value);
					}
					if (good_cb_two.isChecked()) {
						commentStr = commentStr + "," + getString(R.string.service_evaluation_good_two_str_value);
					}
					if (good_cb_three.isChecked()) {
						commentStr = commentStr + "," + getString(R.string.service_evaluation_good_three_str_value);
					}
				}else {
					if (bad_cb_one.isChecked()) {
						commentStr = commentStr + getString(R.string.service_evaluation_bad_one_str_value);
					}
					if (bad_cb_two.isChecked()) {
						commentStr = commentStr + "," + getString(R.string.service_evaluation_bad_two_str_value);
					}
					if (bad_cb_three.isChecked()) {
						commentStr = commentStr + "," + getString(R.string.service_evaluation_bad_three_str_value);
					}
				}
				// The trimmed feedback is always appended after a comma. For example, on the good
				// side with only the second box ticked and empty feedback, the text goes from ""
				// to ",two" to ",two,", and stripping the leading comma gives "two,". With nothing
				// ticked and empty feedback the result is ",", which becomes "" and triggers the
				// error toast.
				commentStr = commentStr + "," + feedback_et.getText().toString().trim();
				if (commentStr.startsWith(",")) {
					// replaceFirst takes a regex, but a comma has no special meaning there, so
					// only the single leading comma is removed.
					commentStr = commentStr.replaceFirst(",", "");
				}
				if (TextUtils.isEmpty(commentStr)) {
					Toast.makeText(mActivity,
							getString(R.string.service_evaluation_error_value),
							Toast.LENGTH_LONG).show();
				}else {
					showWaittingDialog();
					// Request arguments, in order: session token, comment text, evaluation flag,
					// order id and attendant id; the waiting dialog is closed at the top of
					// onPostRun.
					OrderPresenter.commentOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {
						@Override
						public void onPostRun(Object... result) {
							dissWaittingDialog();
							if (result[0] instanceof CommentOrderRes) {
								CommentOrderRes commentOrderRes = (CommentOrderRes) result[0];
								Toast.makeText(mActivity,commentOrderRes.message,Toast.LENGTH_SHORT).show();
								// On status 1, listeners for the action "order_evaluation_value"
								// are told which order was rated, and then this screen closes.
								if (commentOrderRes.status == 1) {
									Intent broadcast = new Intent("order_evaluation_value");
									broadcast.putExtra("order_evaluation_order_id", orderId);
									sendBroadcast(broadcast);
									ServiceEvaluationActivity.this.finish();
								}else {
									// Error codes 2000 and 1000 are treated as an invalid session:
									// the saved token is blanked and LoginActivity opens on top,
									// without finishing this screen.
									if (commentOrderRes.errCode == 2000 || commentOrderRes.errCode == 1000) {
										SessionManager.getInstance(mActivity).saveToken("");
										Toast.makeText(mActivity,getString(R.string.login_view_login_error_value),Toast.LENGTH_SHORT).show();
										Intent loginIntent = new Intent(mActivity, LoginActivity.class);
										startActivity(loginIntent);
									}else{
										Toast.makeText(mActivity, commentOrderRes.message, Toast.LENGTH_SHORT).show();
									}
								}
							}else {
								// Any result that is not a CommentOrderRes shows the base class's
								// network error view.
								dispatchErrorNetWorkView();
							}
						}
						
						@Override
						public boolean onPreRun() {
							return true;
						}
						
						@Override
						public void onFailUI(Object... result) {
						}
					}, SessionManager.getInstance(mActivity).loadToken(),commentStr,evaluationStr,orderId,attendantId);
				}
			}else if (v.getId() == R.id.feedback_btn) {
				Intent feedback_intent = new Intent(ServiceEvaluationActivity.this, FeedBackActivity.class);
				startActivity(feedback_intent);
			}else if (v.getId() == R.id.tel_tv) {
				// Confirming in the dialog places the call with ACTION_CALL, which dials at once
				// and needs the CALL_PHONE permission.
				CommonUtil.commonTelDialog(ServiceEvaluationActivity.this, getString(R.string.tel_value), new CommonUtil.ConfirmListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + getString(R.string.tel_value)));
						startActivity(intent);
					}
				}, null);
			}
		}
	};

	
	/**
	 * Restores the neutral state, with both reason panels hidden, all six boxes unticked and the
	 * good icon highlighted; callers then show the panel of the side they chose.
	 */
	public void initLayout() {
		good_show_linearlayout.setVisibility(View.GONE);
		bad_show_linearlayout.setVisibility(View.GONE);
		good_cb_one.setChecked(false);
		good_cb_two.setChecked(false);
		good_cb_three.setChecked(false);
		bad_cb_one.setChecked(false);
		bad_cb_two.setChecked(false);
		bad_cb_three.setChecked(false);
		good_img.setBackgroundResource(R.drawable.view_user_good_green);
		bad_img.setBackgroundResource(R.drawable.view_user_bad_grey);
	}


	@Override
	public boolean isNeedReStart() {
		return false;
	}


	@Override
	public boolean isStop() {
		return !isStop;
	}


	@Override
	public void start() {
		showLoadingView();
		// Loads the reason labels using the stored session token.
		OrderPresenter.evalutaionPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... result) {
				hideLoadAndRetryView();
				if (result[0] instanceof EvaluationRes) {
					EvaluationRes evaluationRes = (EvaluationRes) result[0];
					if (evaluationRes.status == 1) {
						ArrayList<EvaluationData> tempList = evaluationRes.data;
						// Labels are applied only when exactly six items arrive; type "1" goes to
						// the good list and any other type to the bad one. For example, four "1"
						// items and two "0" items fill neither side's labels, since each side
						// needs exactly three, so the layout's own text stays.
						if (tempList != null && tempList.size() == 6) {
							for (int i = 0; i < tempList.size(); i++) {
								EvaluationData evaluationData = tempList.get(i);
								if (evaluationData.type.equals("1")) {
									goodList.add(evaluationData);
								} else {
									badList.add(evaluationData);
								}
							}
							if (goodList.size() == 3) {
								good_tv_one.setText(goodList.get(0).comment);
								good_tv_two.setText(goodList.get(1).comment);
								good_tv_three.setText(goodList.get(2).comment);
							}
							if (badList.size() == 3) {
								bad_tv_one.setText(badList.get(0).comment);
								bad_tv_two.setText(badList.get(1).comment);
								bad_tv_three.setText(badList.get(2).comment);
							}
						}
					}
				}
			}

			@Override
			public void onFailUI(Object... result) {
			}
		}, SessionManager.getInstance(this).loadToken());
		
	}

	
}
