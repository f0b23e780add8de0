/*
 * Screen where a signed-in user describes a drug they are looking for, can attach a picture from
 * the camera or gallery, and submits it as an order. newContentView builds the form and routes
 * clicks to the shared listener ol. The submit button stays disabled until the description has
 * text. A picture goes from showDialog to the picker and back through onActivityResult into the
 * bitmap and bmp_str fields. On submit, a pool thread saves the bitmap and calls OrderPresenter,
 * whose callback either opens PushDrugActivity and finishes, or shows the server message and
 * sometimes sends the user to login.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.dalribex.android.client.service.model.SubmitOrderRes;
import com.dalribex.android.client.threadpool.NormalThreadPool;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.client.wheel.widget.WheelView;
import com.dalribex.android.client.wheel.widget.adapter.ArrayWheelAdapter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 找药Activity
 * */
public class FindDrugsActivity extends BaseActivity implements INetAsyncTask,OnWheelChangedListener{
	private EditText content_et,address_et;
	private View view,headView;
	private LinearLayout address_ll;
	private TextView address_tv;
	private TextView right_tv,ok_tv,cancle_tv;
	private Button save_btn;
	private CharSequence temp_str_one;
	private Dialog dialog,addressDialog;
	private Bitmap bitmap;
	private ImageView plus_img;
	/**
	 * Holds the picture file passed to the order call; it is only assigned when bmp_str is set,
	 * and otherwise stays null.
	 */
	private File audioFile = null;
	/**
	 * UTF-8 URL-encoded, trimmed description sent as the order text; it keeps its previous value
	 * if encoding throws.
	 */
	private String encodedContent = "";
	private LinearLayout img_ll;
	/**
	 * Fixed when the activity is constructed, so every picture chosen on this screen gets the same
	 * name: with 12345 here, bmp_str becomes "12345.png" and saveFile receives "12345".
	 */
	private long timeLong = System.currentTimeMillis();
	/**
	 * Stays null until a picture loads successfully; submit builds audioFile only when this is
	 * non-empty.
	 */
	private String bmp_str;
	private WheelView addressWheel;
	private ArrayWheelAdapter<String> addressAdapter;
	private int selectIndex;
	/**
	 * Records which picker was launched, because both use request code 1.
	 */
	private boolean isCamera;
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Inflated without a parent; newContentView returns it as the screen's content.
		view = getLayoutInflater().inflate(R.layout.activity_find_drugs, null);
		headView = getLayoutInflater().inflate(R.layout.header_right_order_view, null);
		
		content_et = (EditText) view.findViewById(R.id.content_et);
		address_et = (EditText) view.findViewById(R.id.address_et);
		address_ll = (LinearLayout) view.findViewById(R.id.address_ll);
		img_ll = (LinearLayout) view.findViewById(R.id.img_ll);
		address_tv = (TextView) view.findViewById(R.id.address_tv);
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		plus_img = (ImageView) view.findViewById(R.id.plus_img);
		save_btn = (Button) view.findViewById(R.id.save_btn);
		
		right_tv.setText(getString(R.string.service_detail_value));
		// The header's right text opens DetailUrlActivity with a fixed page address passed under
		// the "Url" extra.
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindDrugsActivity.this,DetailUrlActivity.class);
				intent.putExtra("Url", "http://203.0.113.10:9110/app/page/server-detail-page/find-medicine.jsp");
				startActivity(intent);
			}
		});
		
		// Enables submit by raw length, so text made only of spaces still enables it; the click
		// handler therefore checks the trimmed text again.
		content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp_str_one = s;
				if(temp_str_one.length() > 0 ){
					save_btn.setEnabled(true);
				}else{
					save_btn.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The watcher fires only on changes, so the empty form starts with submit disabled here.
		save_btn.setEnabled(false);
		
		// One listener serves all these views and tells them apart by view id.
		address_ll.setOnClickListener(ol);
		img_ll.setOnClickListener(ol);
		save_btn.setOnClickListener(ol);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Uses headView built in newContentView, so that method must have run before this point.
		setRightView(headView);
		setRightButtonEnabled(true);
		tryStartNetTack(this);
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
		
	}
	private boolean isStop;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and camera both use request code 1, so isCamera is the only record of which one
		// was launched. A null Intent is ignored.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			try {
				// Both branches do the same work. A thumbnail in the "data" extra is turned into
				// bytes and decoded again with argument 2. Otherwise the image is read from the
				// returned Uri with argument 6. If there are no extras and the Uri is null,
				// opening the stream throws and the catch below leaves the form as it was.
				if (isCamera) {
					if (data.getExtras() != null ){
						bitmap = (Bitmap) data.getExtras().get("data");
						if (bitmap != null )
							bitmap = Utils.getInstance().uriToBitmap(Utils.getInstance().BytesToInStream(Utils.getInstance().Bitmap2Bytes(bitmap)), 2, true);
						else 
							bitmap = Utils.getInstance().uriToBitmap(cr.openInputStream(uri), 6, true);
					}else {
						bitmap = Utils.getInstance().uriToBitmap(cr.openInputStream(uri), 6, true);
					}	
				}else {
					if (data.getExtras() != null ){
						bitmap = (Bitmap) data.getExtras().get("data");
						if (bitmap != null )
							bitmap = Utils.getInstance().uriToBitmap(Utils.getInstance().BytesToInStream(Utils.getInstance().Bitmap2Bytes(bitmap)), 2, true);
						else 
							bitmap = Utils.getInstance().uriToBitmap(cr.openInputStream(uri), 6, true);
					}else {
						bitmap = Utils.getInstance().uriToBitmap(cr.openInputStream(uri), 6, true);
					}
				}
				
				// Hides the plus icon and shows the picture as the tap area's background.
				plus_img.setVisibility(View.GONE);
				img_ll.setBackgroundDrawable(new BitmapDrawable(bitmap));
				bmp_str = timeLong + ".png";
			} catch (Exception e) {
				// On failure, any earlier picture and bmp_str stay in place.
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void showDialog(){
		// A new dialog is built on each call. Camera and gallery clicks go through ol, and cancel
		// only dismisses it.
		dialog=new Dialog(this,R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_camera_confirm);
		TextView camera_tv = (TextView) dialog.findViewById(R.id.camera_tv);
		TextView photo_tv = (TextView) dialog.findViewById(R.id.photo_tv);
		TextView cancle_tv = (TextView) dialog.findViewById(R.id.cancle_tv);
		camera_tv.setOnClickListener(ol);
		photo_tv.setOnClickListener(ol);
		cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disDialog();
			}
		});
		dialog.show();
	}
	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the address row only resets the four selection indexes to 0.
			if(v.getId() == R.id.address_ll){
				selectHosIndex = 0;
				selectDeparIndex = 0;
				selectDayIndex = 0;
				selectTimeIndex = 0;
			}else if(v.getId() == R.id.img_ll){
				showDialog();
			}else if(v.getId() == R.id.photo_tv){
				disDialog();
				// Set before launching, so onActivityResult knows this result came from the
				// gallery.
				isCamera = false;
				Intent intent = new Intent();  
		  	        intent.setType("image/*");  
		  	        intent.setAction(Intent.ACTION_GET_CONTENT);  
		  	        startActivityForResult(intent, 1);
			}else if(v.getId() == R.id.camera_tv){
				disDialog();
				// Marks the result as coming from the camera before launching it.
				isCamera = true;
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, 1);
			}else if(v.getId() == R.id.protocol_tv){
				Intent intent_protocol = new Intent(FindDrugsActivity.this,ProtocolActivity.class);
				startActivity(intent_protocol); 
			}else if(v.getId() == R.id.save_btn){
				// Without a stored token, nothing is sent and the login screen opens.
				if (TextUtils.isEmpty(SessionManager.getInstance(mActivity).loadToken())) {
					Intent intent_login = new Intent(FindDrugsActivity.this,LoginActivity.class);
					startActivity(intent_login); 
				}else {
					
					// Whitespace-only input reaches here, because the watcher enabled the button,
					// and is rejected with a toast.
					if (TextUtils.isEmpty(content_et.getText().toString().trim())) {
						Toast.makeText(mActivity, getString(R.string.find_drugs_str_error_value), Toast.LENGTH_SHORT).show();
					}else {
						try {
							encodedContent= URLEncoder.encode(content_et.getText().toString().trim(), "UTF-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						if (!TextUtils.isEmpty(bmp_str)) {
							audioFile = new File(Utils.getInstance().getMsgImgDir(), bmp_str);
						}
						
						// The waiting dialog is shown before the work moves to the pool. Both the
						// presenter callback and the IOException path close it.
						showWaittingDialog();
						NormalThreadPool.getInstance().addTask(new Runnable() {
							@Override
							public void run() {
								try {
									// saveFile can throw IOException. That skips the submission
									// entirely and goes to the catch below.
									if(bitmap!=null){
						    			Utils.getInstance().saveFile(bitmap, timeLong+"");
						    		}
									// The order carries the stored token, the encoded text, the
									// picture file (null when none was picked) and the trimmed
									// address, plus the fixed literals shown.
									OrderPresenter.submitOrderVedioPresenter(new BasePresenter.ILoadDataUIRunnadle() {
										
										@Override
										public void onPostRun(Object... result) {
											dissWaittingDialog();
											// A SubmitOrderRes result is handled; no answer (null)
											// shows the screen's network message.
											if (result[0] instanceof SubmitOrderRes) {
												SubmitOrderRes submitOrderRes = (SubmitOrderRes) result[0];
												// On status 1, the returned data goes to
												// PushDrugActivity and this screen finishes, so back
												// does not return to the filled form.
												if(submitOrderRes.status == 1){
													Toast.makeText(mActivity, submitOrderRes.data.msg, Toast.LENGTH_LONG).show();
													Intent intent_drug = new Intent(FindDrugsActivity.this,PushDrugActivity.class);
													intent_drug.putExtra("push_drugs_value", submitOrderRes.data);
													startActivity(intent_drug);
													
													FindDrugsActivity.this.finish();
												}else {
													Toast.makeText(mActivity, submitOrderRes.message, Toast.LENGTH_LONG).show();
													// For these two error codes, the stored token is
													// cleared to empty and login opens, so the next
													// submit requires signing in again.
													if(submitOrderRes.errCode == 2000 || submitOrderRes.errCode == 1000){
														SessionManager.getInstance(mActivity).saveToken("");
														Intent intent = new Intent(mActivity, LoginActivity.class);
														startActivity(intent);
													}
												}
											} else {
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
									}, SessionManager.getInstance(mActivity).loadToken(), "5", encodedContent,"", "","","","","","1",
											   "", audioFile,"",address_et.getText().toString().trim(),"1","","");
								} catch (IOException e) {
									
									e.printStackTrace();
									// The picture could not be saved and nothing is sent; the
									// waiting dialog closes and the user is told, so they can try again.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dissWaittingDialog();
											Toast.makeText(mActivity, "处方照片保存失败，需求未提交，请重试", Toast.LENGTH_LONG).show();
										}
									});
								}
							}
						});
					}	
				}
			}else if(v.getId() == R.id.cancle_tv){
			}
		}
	};
	public void setCardColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
	/**
	 * Nulls the field after dismissing, so a second call, such as from cancel after a picker
	 * choice, does nothing.
	 */
	public void disDialog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared address selection index when this screen is destroyed.
		selectAddressIndex = 0;
	}

	@Override
	protected String getContentTitle() {
		// Title text shown for this screen.
		return getString(R.string.find_drugs_title_value);
	}
}
