/*
 * Lets the user view and edit their profile name, sex and avatar, reading them from the DataUtil
 * singleton and writing them back. The header button switches between display and edit modes.
 * Finishing an edit saves and uploads the avatar on NormalThreadPool and sends the name and sex
 * through UserPresenter. The stored name ends with a localized sex word, so the editor strips it
 * on load and appends it again before comparing or sending. A new avatar comes from the camera or
 * gallery and is cached as a soft reference keyed by user id.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.app.net.LoadAndRetryController;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.ModifyUserInfoRes;
import com.dalribex.android.client.threadpool.NormalThreadPool;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.widget.CustomImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * @description 标题：	修改我的信息 
 */
public class AlertMyInfoActivity extends BaseActivity implements INetAsyncTask{

	private View view,headView;
	private CustomImageView my_pic_img;
	private TextView doctor_tv,name_tv,tel_tv,protocol_tv,right_tv;
	private EditText name_et;
	private RadioGroup group_rg;
	/**
	 * Sex code sent to the server and kept in DataUtil. It is "1" for the boy option and "0" for
	 * the girl option, and starts as "1" until onCreate or the radio group changes it.
	 */
	private String isSex = "1";
	private RadioButton boy_rb,girl_rb;
	/**
	 * Current avatar. onCreate sets it from the cache or the SD card, onActivityResult replaces
	 * it, and uploadImg reads it on a pool thread.
	 */
	private Bitmap bitmap;
	/**
	 * isCamera records which picker was launched last, because both use request code 1. isStop is
	 * only read by isStop().
	 */
	private boolean isStop,isCamera;
	private Dialog dialog;
	/**
	 * sexStr is the localized suffix appended to the name. bmp_str becomes "<id>.png" once a new
	 * picture is chosen and otherwise stays null, which gates the upload in uploadImg.
	 */
	private String sexStr, bmp_str;
	
	
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(
				R.layout.activity_alert_my_info, null);
		// Header view holding right_tv; onCreate installs it as the title bar's right view.
		headView = getLayoutInflater().inflate(R.layout.header_right_order_view, null);
		my_pic_img = (CustomImageView) view.findViewById(R.id.my_pic_img);
		doctor_tv = (TextView) view.findViewById(R.id.doctor_tv);
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		tel_tv = (TextView) view.findViewById(R.id.tel_tv);
		protocol_tv = (TextView) view.findViewById(R.id.protocol_tv);
		name_et = (EditText) view.findViewById(R.id.name_et);
		group_rg = (RadioGroup) view.findViewById(R.id.group_rg);
		boy_rb = (RadioButton) view.findViewById(R.id.boy_rb);
		girl_rb = (RadioButton) view.findViewById(R.id.girl_rb);
		protocol_tv.setOnClickListener(ol);
		my_pic_img.setOnClickListener(ol);
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.person_edit_value));
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's own label is the mode flag: the edit label means display mode and
				// the complete label means edit mode.
				if(right_tv.getText().toString().equals(getString(R.string.person_edit_value))){
					right_tv.setText(getString(R.string.person_complete_value));
					name_tv.setVisibility(View.GONE);
					name_et.setVisibility(View.VISIBLE);
					group_rg.setVisibility(View.VISIBLE);
				}else if(right_tv.getText().toString().equals(getString(R.string.person_complete_value))){
					// A trimmed name longer than 10 characters is rejected and the screen stays in
					// edit mode. For example, 11 letters shows the error toast and nothing is
					// saved.
					if(name_et.getText().toString().trim().length() > 10){
						Toast.makeText(mActivity, getString(R.string.person_name_error_value), Toast.LENGTH_SHORT).show();
					}else{
						right_tv.setText(getString(R.string.person_edit_value));
						name_tv.setVisibility(View.VISIBLE);
						name_et.setVisibility(View.GONE);
						group_rg.setVisibility(View.GONE);
						// Image saving is queued on a pool thread, and the data request starts
						// right after on the UI thread; neither waits for the other.
						uploadImg();
						uplaodData();
					}
				}
				
			}
		});
		
		group_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Mirrors the choice in isSex and swaps the custom check drawables so only the
				// chosen option shows pressed.
				if(checkedId == R.id.boy_rb){
					isSex = "1";
					boy_rb.setButtonDrawable(R.drawable.check_box_pressed);
					girl_rb.setButtonDrawable(R.drawable.check_box_normal);
				}else if(checkedId==R.id.girl_rb) {
					isSex = "0";
					girl_rb.setButtonDrawable(R.drawable.check_box_pressed);
					boy_rb.setButtonDrawable(R.drawable.check_box_normal);
				}
			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view fields used below are set in newContentView, so these lines must stay after
		// super.onCreate.
		super.onCreate(savedInstanceState);
		if(!TextUtils.isEmpty(DataUtil.getInstance().getName())){
			name_tv.setText(DataUtil.getInstance().getName());
		}
		if(!TextUtils.isEmpty(DataUtil.getInstance().getMobile())){
			tel_tv.setText(DataUtil.getInstance().getMobile());
		}
		// Strips the sex word from the stored name for editing, so "Li" plus the boy word becomes
		// "Li". If the boy word is absent, the girl word is removed instead; every occurrence is
		// removed.
		if(!TextUtils.isEmpty(DataUtil.getInstance().getName()))
		{
			if(DataUtil.getInstance().getName().contains(getString(R.string.person_boy_value))){
				name_et.setText(DataUtil.getInstance().getName().replace(getString(R.string.person_boy_value), ""));
			}else{
				name_et.setText(DataUtil.getInstance().getName().replace(getString(R.string.person_girl_value), ""));
			}
		}
		
		// Prefers the in-memory soft-reference cache keyed by user id. When the map is empty, it
		// decodes the file named after the picture URL from the SD card.
		if(DataUtil.getInstance().getmBitmap()!=null&&DataUtil.getInstance().getmBitmap().size()>0){
			bitmap = DataUtil.getInstance().getmBitmap().get(DataUtil.getInstance().getId()).get();
		}else{
			bitmap = Utils.getInstance().getImageInSdcard(Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()));
		}
		if(bitmap!=null){
			my_pic_img.setImageBitmap(bitmap);
			// The doctor label stays visible when the picture file name is "default-head".
			if(!Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()).equals("default-head")){
				doctor_tv.setVisibility(View.GONE);
			}
		}
		// Any stored sex other than "1" is shown as the girl option.
		if(!TextUtils.isEmpty(DataUtil.getInstance().getSex())){
			isSex = DataUtil.getInstance().getSex();
			if(isSex.equals("1")){
				boy_rb.setButtonDrawable(R.drawable.check_box_pressed);
				girl_rb.setButtonDrawable(R.drawable.check_box_normal);
			}else{
				girl_rb.setButtonDrawable(R.drawable.check_box_pressed);
				boy_rb.setButtonDrawable(R.drawable.check_box_normal);
			}
		}
		
		setRightButtonEnabled(true);
		setRightView(headView);
		
		// Registers this activity as the net task; start() does nothing and isNeedReStart()
		// returns false.
		tryStartNetTack(this);
	}

	@Override
	protected boolean onClickBackBtn() {
		return true;
	}
	
	/**
	 * Shared click handler for the avatar, the picker dialog's options and the protocol link. The
	 * dialog options dismiss the dialog before launching.
	 */
	View.OnClickListener ol = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.my_pic_img){
				showDialog();
			}else if(v.getId() == R.id.photo_tv){
				disDialog();
				// Both pickers use request code 1, and isCamera tells onActivityResult which one
				// answered.
				isCamera = false;
				Intent intentL = new Intent();
				intentL.setType("image/*");
				intentL.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentL, 1);
			}else if(v.getId() == R.id.camera_tv){
				disDialog();
				isCamera = true;
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, 1);
			}else if(v.getId() == R.id.protocol_tv){
				Intent intent_protocol = new Intent(AlertMyInfoActivity.this, ProtocolActivity.class);
				startActivity(intent_protocol);
			}
		}
	};
	
	// 把文件修改保存在本地，并在有个线程把文件在此上传
	public void uploadImg() {
		// Runs on NormalThreadPool, so the file write, the broadcast and the upload all happen off
		// the UI thread.
		NormalThreadPool.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Rewrites the current avatar under the user id even when it was not changed.
					if (bitmap != null)
						Utils.getInstance().saveFile(bitmap, DataUtil.getInstance().getId());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Only a newly chosen picture sets bmp_str, so an unchanged avatar is saved
				// locally but not uploaded. The stored URL becomes the bare file name, and
				// listeners of person_view_pic_img are told to refresh.
				if(!TextUtils.isEmpty(bmp_str)){
					DataUtil.getInstance().setMyPicUrl(bmp_str);
					sendBroadcast(new Intent("person_view_pic_img"));
					// The upload result is ignored because both callbacks are empty.
					UserPresenter.uploadPicPresenter(new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public boolean onPreRun() {
							return true;
						}

						@Override
						public void onPostRun(Object... obj) {
						}

						@Override
						public void onFailUI(Object... obj) {

						}
					}, new File(Utils.getInstance().getMsgImgDir(), bmp_str), SessionManager.getInstance(mActivity).loadToken());
				}
				
			}
		});

	}
	
	public void uplaodData(){
		// Recomputes the suffix from isSex. The request sends the name plus the suffix, so "Li"
		// with sex "0" is sent as "Li" plus the girl word, together with "0".
		if(isSex.equals("1")){
			sexStr = getString(R.string.person_boy_value);
		}else{
			sexStr = getString(R.string.person_girl_value);
		}
		showWaittingDialog();
		UserPresenter.modifyUserInfoPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return true;
			}

			@Override
			public void onPostRun(Object... obj) {
				dissWaittingDialog();
				// Only a ModifyUserInfoRes result is handled, and its server message is shown
				// whatever the status.
				if(obj[0] instanceof ModifyUserInfoRes){
					ModifyUserInfoRes modifyUserInfoRes = (ModifyUserInfoRes) obj[0];
					Toast.makeText(mActivity,modifyUserInfoRes.message,Toast.LENGTH_SHORT).show();
					// On status 1 the local copy takes the edited values, so back navigation then
					// finds no difference.
					if(modifyUserInfoRes.status == 1){
						if(isSex.equals("1")){
							DataUtil.getInstance().setName(name_et.getText().toString().trim()+sexStr);
						}else{
							DataUtil.getInstance().setName(name_et.getText().toString().trim()+sexStr);
						}
				    	name_tv.setText(DataUtil.getInstance().getName());
				    	DataUtil.getInstance().setSex(isSex);
					}else{
						// Error codes 2000 and 1000 clear the saved token and open LoginActivity;
						// other failures only show the toast.
						if(modifyUserInfoRes.errCode == 2000||modifyUserInfoRes.errCode == 1000){
							SessionManager.getInstance(mActivity).saveToken("");
							Intent intent = new Intent(mActivity,LoginActivity.class);
							startActivity(intent);
						}	
					}
					// Broadcasts after any parsed response so other screens reload the profile.
					sendBroadcast(new Intent("person_view_pic_img"));
				}	
			}

			@Override
			public void onFailUI(Object... obj) {
				
			}
		}, SessionManager.getInstance(mActivity).loadToken(), name_et.getText().toString().trim()+sexStr, isSex);
	}
	
	public void showDialog() {
		// Builds a new dialog each time; disDialog clears the reference after dismissing it.
		dialog = new Dialog(this, R.style.CustomDialog);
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles both pickers. A cancelled or empty result leaves the current bitmap as it was.
		if (requestCode == 1){
			if(resultCode == RESULT_OK){
				if(data!=null){
					Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver();
					try {
						// 选择拍照
						if (isCamera) {
							// If the result carries a "data" bitmap, it is turned into bytes and
							// decoded again through uriToBitmap; otherwise the image is read from
							// the returned URI. The camera and gallery branches do the same thing.
							if (data.getExtras() != null) {
								bitmap = (Bitmap) data.getExtras().get("data");
								if(bitmap!=null){
									bitmap = Utils.getInstance().uriToBitmap(Utils.getInstance().BytesToInStream(Utils.getInstance().Bitmap2Bytes(bitmap)),2,false);
								}else{
									bitmap = Utils.getInstance().uriToBitmap(cr.openInputStream(uri),6,false);
								}
								
							} else {
								bitmap = Utils.getInstance().uriToBitmap(cr.openInputStream(uri),6,false);
							}
						} else {
							// 选择图库
							if (data.getExtras() != null) {
								bitmap = (Bitmap) data.getExtras().get("data");
								if(bitmap!=null){
									bitmap = Utils.getInstance().uriToBitmap(Utils.getInstance().BytesToInStream(Utils.getInstance().Bitmap2Bytes(bitmap)),2,false);
								}else{
									bitmap = Utils.getInstance().uriToBitmap(cr.openInputStream(uri),6,false);
								}
								
							} else {
								bitmap = Utils.getInstance().uriToBitmap(cr.openInputStream(uri),6,false);
							}
						}
						my_pic_img.setImageBitmap(bitmap);
						// Marks the picture for upload and replaces the cached soft reference for
						// this user id, so onCreate finds it next time.
						bmp_str = DataUtil.getInstance().getId() + ".png";
						DataUtil.getInstance().getmBitmap().remove(DataUtil.getInstance().getId());
						DataUtil.getInstance().getmBitmap().put(DataUtil.getInstance().getId(),new SoftReference<Bitmap>(bitmap));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
public void disDialog() {
		
		// Nulling the field makes later calls do nothing until showDialog creates another dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void start() {
		
	}

	@Override
	public boolean isNeedReStart() {
		
		return false;
	}

	@Override
	public boolean isStop() {
		// Returns the negation of the field, which nothing in this class sets, so it reports true.
		return !isStop;
	}
	
	@Override
	protected void leftBackClick() {
		super.leftBackClick();
		// Same flow as backKeyCallBack, run after the base class handling.
		if(isSex.equals("1")){
			sexStr = getString(R.string.person_boy_value);
		}else{
			sexStr = getString(R.string.person_girl_value);
		}
		// When offline, shows the network error view and leaves without saving anything.
		if (!LoadAndRetryController.isConnected(this)) {
			dispatchErrorNetWorkView();
			finish();
		} else if (!isSex.equals(DataUtil.getInstance().getSex()) || !(name_et.getText().toString().trim()+sexStr).equals(DataUtil.getInstance().getName())) {
			CommonUtil.commonConfirmCancleDialog(this, null, null, null,
					new CommonUtil.ConfirmListener() {
						@Override
						public void onClick(View v) {
							// Confirming only saves and uploads the picture; the edited name and
							// sex are not sent.
							if (bitmap != null) {
								uploadImg();
							}
							finish();
						}
					}, new CommonUtil.CancelListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			

		} else {
			// With no pending edits, still saves the avatar when one is loaded, then leaves.
			if (bitmap != null) {
				uploadImg();
			}
			finish();
		}
	}
	
	@Override
	protected void backKeyCallBack() {
		// Back key path: repeats the leftBackClick checks without calling the base handler.
		if(isSex.equals("1")){
			sexStr = getString(R.string.person_boy_value);
		}else{
			sexStr = getString(R.string.person_girl_value);
		}
		if (!LoadAndRetryController.isConnected(this)) {
			dispatchErrorNetWorkView();
			finish();
		} else if (!isSex.equals(DataUtil.getInstance().getSex()) || !(name_et.getText().toString().trim()+sexStr).equals(DataUtil.getInstance().getName())) {
			CommonUtil.commonConfirmCancleDialog(this, null, null, null,
					new CommonUtil.ConfirmListener() {
						@Override
						public void onClick(View v) {
							if (bitmap != null) {
								uploadImg();
							}
							finish();
						}
					}, new CommonUtil.CancelListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			

		} else {
			if (bitmap != null) {
				uploadImg();
			}
			finish();
		}
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.person_str_value);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
