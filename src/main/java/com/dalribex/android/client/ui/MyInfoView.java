/*
 * Fills the personal-info panel from the session token and the shared DataUtil store: the
 * login/logout button label, the display name, the avatar and an unread-message dot. onCreate
 * paints these views and registers two broadcast receivers, one that repaints everything and one
 * that only hides the dot, and onDestroy unregisters them, so the two calls are meant to run as a
 * pair. One shared click listener routes the rows: rows that need an account open the login screen
 * when the token is empty, the update row runs a version check behind a cancellable wait dialog,
 * and the share row opens a bottom sheet. Sharing goes through the Umeng social API, which
 * authorizes a platform first when needed and then shares from the authorization callback, with
 * activity results forwarded through onActivityResult_2.
 */
package com.dalribex.android.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.LogoutRes;
import com.dalribex.android.client.service.model.UpdateVersionRes;
import com.dalribex.android.client.service.util.SoapUtil;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.UpdateManager;
import com.dalribex.android.client.util.Utils;
import com.dalribex.android.client.widget.CustomImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

/**
 * 个人信息界面
 */
public class MyInfoView extends BasePanelView {
	/**
	 * The hosting activity. It is the context for every intent, dialog, resource lookup, receiver
	 * registration and the share API in this panel.
	 */
	private BaseActivity mContext;//上下文引用
	private LinearLayout my_info_ll;//我的信息
	private LinearLayout my_message_ll;//我的消息
	private LinearLayout my_register_ll;//检查更新
	private LinearLayout my_setting_ll;//应用设置
	private LinearLayout my_share_ll;//分享给朋友
	private CustomImageView my_pic_img;//用户头像
	private Button btn;//登录、注销按钮
	private TextView name_tv;//用户昵称
	private TextView tel_tv;//服务热线
	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that constructs
	 * this view. The update check posts its UpdateManager runnable here instead of running it
	 * inside the click handler.
	 */
	private Handler handlerUpdate = new Handler();//更新版本的队列
	/**
	 * The unread-message dot. It is made visible in onCreate and by the refresh receiver, and
	 * hidden by the second receiver and after logout.
	 */
	private ImageView point_img;//消息小红点
	/**
	 * The avatar most recently shown. onCreate and the refresh receiver reassign it, taking it
	 * from the in-memory cache or from the image file on storage.
	 */
	private Bitmap bitmap;//用户头像Bitmap
	/**
	 * Replaced on each showWaittingDialog call, so dissWaittingDialog only ever closes the most
	 * recent wait dialog.
	 */
	private Dialog waittingDialog;//等待超时对话框
	/**
	 * Stays null until onCreate registers it and goes back to null in onDestroy. This null check
	 * is what stops repeated onCreate calls from registering a second receiver.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;//刷新View界面广播Receiver
	private BroadcastReceiver mBroadcastReceiver_one = null;//隐藏小红点广播Receiver
	/**
	 * Assigned only in onCreate, so share clicks and onActivityResult_2 need onCreate to have run
	 * first.
	 */
	private UMShareAPI mShareAPI = null;//友盟控制器
	/**
	 * The platform chosen in the share dialog. The authorization callback gets the platform as its
	 * own parameter and does not read this field.
	 */
	private SHARE_MEDIA platform = null;//平台名称
	/**
	 * Built again on every showShareDialog call and set back to null when disShareDialog closes
	 * it.
	 */
	private Dialog shareDialog = null;//分享对话框
	//所有事件的监听
	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The info, message and settings rows share one rule: an empty session token means
			// logged out, so the tap opens LoginActivity instead of the target screen.
			if(v.getId() == R.id.my_info_ll){//我的信息
				if(TextUtils.isEmpty(SessionManager.getInstance(mContext).loadToken())){
					//跳转到登陆界面
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent_login);
				}else{
					//跳转到个人信息界面
					Intent intent_alert = new Intent(mContext, AlertMyInfoActivity.class);
					mContext.startActivity(intent_alert);
				}
			}else if(v.getId() == R.id.my_message_ll){//我的消息
				if(TextUtils.isEmpty(SessionManager.getInstance(mContext).loadToken())){
					//跳转到登陆界面
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent_login);
				}else{
					//跳转到我的消息界面
					Intent intent_system = new Intent(mContext, SystemMessageActivity.class);
					mContext.startActivity(intent_system);
				}
			}else if(v.getId() == R.id.my_register_ll){//检查更新
				//显示等待超时的Dialog
				showWaittingDialog();
				//立即检查是否要升级
				UserPresenter.updateVersionPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					@Override
					public boolean onPreRun() {
						return true;
					}
					@Override
					public void onPostRun(final Object... params) {
						//取消超时对话框
						dissWaittingDialog();
						// The code acts only when the first result is an UpdateVersionRes. Any
						// other result just closes the wait dialog and shows no prompt.
						if(params[0] instanceof UpdateVersionRes){
							UpdateVersionRes updateVersionRes = (UpdateVersionRes) params[0];
							// An update prompt appears only when the response carries a non-empty
							// downloadUrl. If the URL is empty, nothing is shown.
							if(updateVersionRes != null && !TextUtils.isEmpty(updateVersionRes.data.downloadUrl)){
								//设置检查更新的Dialog
								CommonUtil.commonRegisterDialog(mContext, new CommonUtil.ConfirmListener() {
									// On confirm, a new UpdateManager with the download URL is
									// posted to handlerUpdate. It therefore runs after this click
									// handler returns. The empty string and the true flag are
									// passed through unchanged.
									@Override
									public void onClick(View v) {
										//去更新
										handlerUpdate.post(new UpdateManager(mContext, "", updateVersionRes.data.downloadUrl, true));
									}
								});
							}
						}
					}
					@Override
					public void onFailUI(Object... params) {
					}
				}, "1", "1");
			}else if(v.getId() == R.id.my_setting_ll){//设置
				if(TextUtils.isEmpty(SessionManager.getInstance(mContext).loadToken())){
					//跳转到登陆界面
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent_login);
				}else{
					//跳转到设置界面
					Intent intent_setting = new Intent(mContext, SettingActivity.class);
					mContext.startActivity(intent_setting);
				}
			}else if(v.getId() == R.id.btn){//登录
				// The button's label comes from the token, so one button serves both login and
				// logout. login() checks the token again rather than relying on the label.
				login();
			}else if(v.getId() == R.id.my_share_ll){//分享
				showShareDialog();
			}
		}
	};

	/**
	 * 构造方法
	 * @param context
	 */
	public MyInfoView(BaseActivity context){
		// Inflates view_my_info and attaches it to this panel. The findViewById lookups below
		// search the panel's own children, so they must come after the inflate.
		super(context);
		mContext = context;
		//加载布局文件
		LayoutInflater.from(context).inflate(R.layout.view_my_info, this, true);
		//初始化控件
		my_info_ll = (LinearLayout) findViewById(R.id.my_info_ll);
		my_message_ll = (LinearLayout) findViewById(R.id.my_message_ll);
		my_register_ll = (LinearLayout) findViewById(R.id.my_register_ll);
		my_setting_ll = (LinearLayout) findViewById(R.id.my_setting_ll);
		my_share_ll = (LinearLayout) findViewById(R.id.my_share_ll);
		my_pic_img = (CustomImageView) findViewById(R.id.my_pic_img);
		btn = (Button) findViewById(R.id.btn);
		name_tv = (TextView) findViewById(R.id.name_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		point_img = (ImageView) findViewById(R.id.point_img);
		//设置监听事件
		my_info_ll.setOnClickListener(ol);
		my_message_ll.setOnClickListener(ol);
		my_register_ll.setOnClickListener(ol);
		my_setting_ll.setOnClickListener(ol);
		my_share_ll.setOnClickListener(ol);
		btn.setOnClickListener(ol);
		//打电话
		tel_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the hotline shows a confirm dialog with the tel_value number, and the
				// call starts only on confirm.
				CommonUtil.commonTelDialog(mContext, mContext.getString(R.string.tel_value), new CommonUtil.ConfirmListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// Android requires the CALL_PHONE permission for it.
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mContext.getString(R.string.tel_value)));
						mContext.startActivity(intent);
					}
				}, null);
			}
		});
	}

	/**
	 * 初始化界面数据并注册广播
	 */
	@Override
	public void onCreate() {
		//页面统计开始
		MobclickAgent.onPageStart("MyInfoView");
		//登录状态
		if(TextUtils.isEmpty(SessionManager.getInstance(mContext).loadToken())){
			// The same token rule as the click handlers decides the label: an empty token shows
			// the login text, any other token shows the logout text.
			btn.setText(mContext.getResources().getString(R.string.person_login_value));
		}else{
			btn.setText(mContext.getResources().getString(R.string.person_logout_value));
		}
		//判断需不需要设置姓名
		if(!TextUtils.isEmpty(DataUtil.getInstance().getName())){
			name_tv.setText(DataUtil.getInstance().getName());
		}else{
			// When no name is stored, the default person string is shown.
			name_tv.setText(mContext.getResources().getString(R.string.person_str_value));
		}
		//加载图片
		if(DataUtil.getInstance().getmBitmap() != null && DataUtil.getInstance().getmBitmap().size() > 0){//缓存的头像可能已被回收
			// When the cache map has entries, the reference stored under the current user id is
			// read. A cleared reference returns null, and the code then loads the file named after
			// the picture URL from storage. Example: the cached bitmap was collected, so get()
			// gives null and the storage file is read.
			bitmap = DataUtil.getInstance().getmBitmap().get(DataUtil.getInstance().getId()).get();
			if(bitmap == null){
				bitmap = Utils.getInstance().getImageInSdcard(Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()));
			}
		}else{
			bitmap = Utils.getInstance().getImageInSdcard(Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()));
		}
	    // If neither source gives a bitmap, the image the layout already shows stays in place.
	    if(bitmap != null){
	       my_pic_img.setImageBitmap(bitmap);
	    }
	    // The dot is shown as soon as any entry in the unread list equals "3". The loop never
	    // hides it; only the main_message_point_value receiver and logout do.
	    if(DataUtil.getInstance().getUnreadMsgType() != null && DataUtil.getInstance().getUnreadMsgType().size() > 0){
	    	for(int i=0; i<DataUtil.getInstance().getUnreadMsgType().size(); i++){
	    		String str = DataUtil.getInstance().getUnreadMsgType().get(i);
	    		if(!TextUtils.isEmpty(str) && str.equals("3")){
	    			//显示小红点
	    			point_img.setVisibility(View.VISIBLE);
	    		}
	    	}
	    }
	    //注册广播接收者
	    if(mBroadcastReceiver == null){
	    	// Repaints the avatar, name, button label and dot from the same shared state onCreate
	    	// uses. Sending the person_view_pic_img action makes the panel reread that state
	    	// without being rebuilt.
	    	mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					//设置头像
					if(DataUtil.getInstance().getmBitmap() != null && DataUtil.getInstance().getmBitmap().size() > 0){//缓存的头像可能已被回收
						bitmap = DataUtil.getInstance().getmBitmap().get(DataUtil.getInstance().getId()).get();
					}else{
						bitmap = Utils.getInstance().getImageInSdcard(Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()));
					}
				    if(bitmap != null){
				       my_pic_img.setImageBitmap(bitmap);
				    }
					//设置名字
					if(!TextUtils.isEmpty(DataUtil.getInstance().getName())){
						name_tv.setText(DataUtil.getInstance().getName());
					}else{
						name_tv.setText(mContext.getResources().getString(R.string.person_str_value));
					}
					//登录状态
					if(TextUtils.isEmpty(SessionManager.getInstance(mContext).loadToken())){
						btn.setText(mContext.getResources().getString(R.string.person_login_value));
					}else{
						btn.setText(mContext.getResources().getString(R.string.person_logout_value));
					}
					if(DataUtil.getInstance().getUnreadMsgType() != null && DataUtil.getInstance().getUnreadMsgType().size() > 0){
				    	for(int i=0; i<DataUtil.getInstance().getUnreadMsgType().size(); i++){
				    		String str = DataUtil.getInstance().getUnreadMsgType().get(i);
				    		if(!TextUtils.isEmpty(str) && str.equals("3")){
				    			//显示小红点
				    			point_img.setVisibility(View.VISIBLE);
				    		}
				    	}
				    }
				}
			};
			//注册广播
			mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("person_view_pic_img"));
	    }
	    //注册广播
	    if(mBroadcastReceiver_one == null){
	    	// Only hides the dot. INVISIBLE keeps the dot's space in the layout, so the row does
	    	// not shift.
	    	mBroadcastReceiver_one = new BroadcastReceiver() {
	    		
				@Override
				public void onReceive(Context context, Intent intent) {
					//隐藏小红点
	    			point_img.setVisibility(View.INVISIBLE);
				}
			};
			//注册广播
			mContext.registerReceiver(mBroadcastReceiver_one, new IntentFilter("main_message_point_value"));
	    }
	    mShareAPI = UMShareAPI.get(mContext);
	}
	
	/**
	 * 分享功能
	 */
	public void showShareDialog(){
		// Returns early on a fast repeated tap, so two taps cannot build two stacked share
		// dialogs.
		if(Utils.isFastDoubleClick()){
			return;
		}
		//提示对话框
		shareDialog = new Dialog(mContext, R.style.CustomDialog);
		// Every platform row below follows the same steps. It closes the dialog and records the
		// platform. If the platform is already authorized, it shares right away with the icon,
		// link and share text. Otherwise it starts OAuth, and umAuthListener.onComplete does the
		// share.
		shareDialog.setContentView(R.layout.dialog_share_confirm);
		LinearLayout weixin_ll = (LinearLayout) shareDialog.findViewById(R.id.weixin_ll);
		LinearLayout weixin_pyq_ll = (LinearLayout) shareDialog.findViewById(R.id.weixin_pyq_ll);
		LinearLayout xinlangweibo_ll = (LinearLayout) shareDialog.findViewById(R.id.xinlangweibo_ll);
		LinearLayout qq_kj_ll = (LinearLayout) shareDialog.findViewById(R.id.qq_kj_ll);
		LinearLayout qq_ll = (LinearLayout) shareDialog.findViewById(R.id.qq_ll);
		Button cancle_btn = (Button) shareDialog.findViewById(R.id.cancle_btn);
		//微信分享
		weixin_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				disShareDialog();
				// The dialog is closed before sharing or authorizing, so it is gone when the
				// platform's own screen appears.
				platform = SHARE_MEDIA.WEIXIN;
				if(mShareAPI.isAuthorize(mContext, platform)){
					new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener)
					.withMedia(new UMImage(mContext, R.drawable.icon))
					.withTargetUrl("http://www.app-share.example")
					.withText(mContext.getString(R.string.person_share_content_value))
					.share();
				}else{
					// Authorization result arrives in umAuthListener; the share only happens there
					// on success.
					mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
				}
			}
		});
		//取消按钮
		cancle_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				disShareDialog();
			}
		});
		//微信朋友圈分享
		weixin_pyq_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				disShareDialog();
				platform = SHARE_MEDIA.WEIXIN_CIRCLE;
				if(mShareAPI.isAuthorize(mContext, platform)){
					new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener)
					.withMedia(new UMImage(mContext, R.drawable.icon))
					.withTargetUrl("http://www.app-share.example")
					.withText(mContext.getString(R.string.person_share_content_value))
					.share();
				}else{
					mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
				}
			}
		});
		xinlangweibo_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				disShareDialog();
				platform = SHARE_MEDIA.SINA;
				if(mShareAPI.isAuthorize(mContext, platform)){
					new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener)
					.withMedia(new UMImage(mContext, R.drawable.icon))
					.withTargetUrl("http://www.app-share.example")
					.withText(mContext.getString(R.string.person_share_content_value))
					.share();
				}else{
					mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
				}
			}
		});
		qq_kj_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				disShareDialog();
				platform = SHARE_MEDIA.QZONE;
				if(mShareAPI.isAuthorize(mContext, platform)){
					new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(umShareListener)
					.withMedia(new UMImage(mContext, R.drawable.icon))
					.withTargetUrl("http://www.app-share.example")
					.withText(mContext.getString(R.string.person_share_content_value))
					.share();
				}else{
					mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
				}
			}
		});	
		qq_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				disShareDialog();
				platform = SHARE_MEDIA.QQ;
				if(mShareAPI.isAuthorize(mContext, platform)){
					new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener)
					.withMedia(new UMImage(mContext, R.drawable.icon))
					.withTargetUrl("http://www.app-share.example")
					.withText(mContext.getString(R.string.person_share_content_value))
					.share();
				}else{
					mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
				}
			}
		});		
		// A full-width, content-height window pinned to the bottom with the mystyle animation, so
		// the dialog shows as a bottom sheet.
		Window window = shareDialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);// 设置布局
		window.setGravity(Gravity.BOTTOM);// 设置底部显示
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		shareDialog.show();
	}
	
	/**
	 * 取消分享
	 */
	public void disShareDialog(){
		// Only a dialog that is showing gets closed and dropped. A hidden one keeps its reference
		// until the next showShareDialog call replaces it.
		if(shareDialog != null && shareDialog.isShowing()){
			shareDialog.dismiss();
			shareDialog = null;
		}
	}
	
	/**
	 * 将结果转交给友盟分享处理
	 */
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data){
        // Hands the activity result to the share SDK first, then lets the base class handle it and
        // returns what the base class returns.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
		return super.onActivityResult_2(requestCode, resultCode, data);
	}
	
	/**
	 * 授权回调
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        	// After successful authorization, the share runs here for the platform passed in, with
        	// the same icon, link and text as the direct path. A platform not among the five
        	// checked below only gets the toast.
        	Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
        	if(platform == SHARE_MEDIA.WEIXIN){
        		new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
            	.setCallback(umShareListener)
            	.withMedia(new UMImage(mContext, R.drawable.icon))
            	.withTargetUrl("http://www.app-share.example")
            	.withText(mContext.getString(R.string.person_share_content_value))
            	.share();
        	}else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
        		new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(umShareListener)
				.withMedia(new UMImage(mContext, R.drawable.icon))
				.withTargetUrl("http://www.app-share.example")
				.withText(mContext.getString(R.string.person_share_content_value))
				.share();
        	}else if(platform == SHARE_MEDIA.SINA){
        		 new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
		         .setCallback(umShareListener)
		         .withMedia(new UMImage(mContext, R.drawable.icon))
		         .withTargetUrl("http://www.app-share.example")
		         .withText(mContext.getString(R.string.person_share_content_value))
		         .share();
        	}else if(platform == SHARE_MEDIA.QZONE){
        		new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
				.setCallback(umShareListener)
				.withMedia(new UMImage(mContext, R.drawable.icon))
				.withTargetUrl("http://www.app-share.example")
				.withText(mContext.getString(R.string.person_share_content_value))
				.share();
        	}else if(platform == SHARE_MEDIA.QQ){
        		new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener)
				.withMedia(new UMImage(mContext, R.drawable.icon))
				.withTargetUrl("http://www.app-share.example")
				.withText(mContext.getString(R.string.person_share_content_value))
				.share();
        	}
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        	// Authorization failure or cancel only shows a toast. The user has to reopen the share
        	// dialog to try again.
        	Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        	Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
        }
	};
    
	/**
	 * 分享回调
	 */
    private UMShareListener umShareListener = new UMShareListener() {
	        @Override
	        public void onResult(SHARE_MEDIA platform) {
	            // The platform enum is joined into the toast text, so the message names the
	            // platform that shared.
	            Toast.makeText(mContext,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
	        }
	        @Override
	        public void onError(SHARE_MEDIA platform, Throwable t) {
	        	Toast.makeText(mContext,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
	        }
	        // A cancelled share shows nothing.
	        @Override
	        public void onCancel(SHARE_MEDIA platform) {
	        }
	};
	
	/**
	 * 登录或注销
	 */
	public void login(){
		//登录状态
		if(TextUtils.isEmpty(SessionManager.getInstance(mContext).loadToken())){
			//跳转到登陆界面
			Intent intent_login = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent_login);
		}else{
			//退出登录
			CommonUtil.commonConfirmCancleDialog(mContext, mContext.getResources().getString(R.string.dialog_logout_value), mContext.getResources().getString(R.string.ok_value), mContext.getResources().getString(R.string.cancle_value), new CommonUtil.ConfirmListener() {
				// The logout request runs only after the user confirms, and it sends the current
				// token as its argument.
				@Override
				public void onClick(View v) {
					//退出登录
					UserPresenter.logoutPresenter(new BasePresenter.ILoadDataUIRunnadle() {
						
						@Override
						public boolean onPreRun() {
							return false;
						}
						
						@Override
						public void onPostRun(final Object... params) {
							//退出登录成功
							if(params[0] instanceof LogoutRes){
								// After a LogoutRes, the panel resets to the logged-out look.
								// Saving an empty token is what every isEmpty check in this class
								// reads as logged out, so later taps go to LoginActivity again.
								btn.setText(mContext.getResources().getString(R.string.person_login_value));
								SessionManager.getInstance(mContext).saveToken("");
								my_pic_img.setImageResource(R.drawable.avatar_default);
								name_tv.setText(mContext.getResources().getString(R.string.person_str_value));
								// Writes the default name into the shared store to match name_tv,
								// then clears the cached data and hides the dot.
								DataUtil.getInstance().setName(mContext.getResources().getString(R.string.person_str_value));
								//清空图片数据
								DataUtil.getInstance().clearAllData();
								//隐藏小红点
				    			point_img.setVisibility(View.INVISIBLE);
							}
						}
						
						@Override
						public void onFailUI(Object... params) {
							
						}
					}, SessionManager.getInstance(mContext).loadToken());
				}
			}, null);
		}
	}
	
	/**
	 * 注销广播并释放界面
	 */
	@Override
	public void onDestroy(){
		//取消后台更新广播
		if(mBroadcastReceiver != null){
			// Each receiver is unregistered and nulled. This lets a later onCreate register fresh
			// receivers, and it keeps unregisterReceiver, which throws for an unknown receiver,
			// from being called twice.
			mContext.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		//取消后台更新广播
		if(mBroadcastReceiver_one != null){
			mContext.unregisterReceiver(mBroadcastReceiver_one);
			mBroadcastReceiver_one = null;
		}
		//页面统计结束
		MobclickAgent.onPageEnd("MyInfoView");
		System.gc();
		// Detaches the inflated layout; the widget fields still refer to the removed views.
		this.removeAllViews();
	}
	
	/**
	 * 显示Dialog
	 */
	public void showWaittingDialog(){
		// The cancel listener drops the current SOAP connection, so backing out of the wait dialog
		// abandons the pending request.
		waittingDialog = CommonUtil.commonAnimDialog(mContext);
		/**
		 * 对话框被取消时回调
		 */
		waittingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				//取消时断开当前连接
				SoapUtil.getInstance().dissConnect();
			}
		});
		// Shows the dialog only if one was created and it is not already on screen.
		if(waittingDialog != null && !waittingDialog.isShowing()){
			waittingDialog.show();
		}
	}
	
	/**
	 * 取消超时Dialog
	 */
	public void dissWaittingDialog(){
		// Does nothing when no wait dialog exists or it is already hidden.
		if(waittingDialog != null && waittingDialog.isShowing()){
			waittingDialog.dismiss();
		}
	}
}
