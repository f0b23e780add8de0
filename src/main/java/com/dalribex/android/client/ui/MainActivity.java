/*
 * Hosts the app's home screen: a content frame above a three-tab bottom bar, where each tab click
 * recolours the tab icons and texts and swaps a newly built panel (MainView, MyOrderView or
 * MyInfoView) into the frame through BasePanelManager. onCreate points that manager at the frame
 * inflated by newContentView. It then starts the network task, registers three broadcast receivers
 * that show or hide the two red-dot badges, and shows the home panel. As the INetAsyncTask, start
 * loads the signed-in user's details into the shared DataUtil singleton, caches the avatar on a
 * pool thread, and runs a version check that can offer or force an upgrade. The back key exits
 * only on a second press within two seconds.
 */
package com.dalribex.android.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.client.R;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.peresenter.BasePresenter;
import com.dalribex.android.client.peresenter.UserPresenter;
import com.dalribex.android.client.service.model.LoginRes;
import com.dalribex.android.client.service.model.UpdateVersionRes;
import com.dalribex.android.client.threadpool.LoadNetThreadPool;
import com.dalribex.android.client.ui.manager.BasePanelManager;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.UpdateManager;
import com.dalribex.android.client.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * 主页，带底部三个标签页
 */
public class MainActivity extends BaseActivity implements INetAsyncTask {

	private View view;
	private FrameLayout tab_item_content;
	private TextView bottom_one_tv;
	private TextView bottom_two_tv;
	private TextView bottom_three_tv;
	private LinearLayout bottom_one_ll;
	private LinearLayout bottom_two_ll;
	private LinearLayout bottom_three_ll;

	private ImageView bottom_one_img;
	private ImageView bottom_two_img;
	private ImageView bottom_three_img;
	

	private ImageView point_one_img;
	private ImageView point_two_img;
	
	/**
	 * Created in onCreate and pointed at tab_item_content; every panel switch goes through its
	 * showWindow.
	 */
	private BasePanelManager basePanelManager;
	/**
	 * Panel now on screen, compared by reference with a tab's field so that tapping the tab that
	 * is already active does not rebuild its panel.
	 */
	private View currentView;
	private MainView mainView;
	private MyOrderView myOrderView;
	private MyInfoView myInfoView;

	private boolean isStop; // 是否停止联网
	private UpdateVersionRes updateVersionRes;
	/**
	 * Created along with the activity, so it posts to the thread that built the activity; the
	 * UpdateManager runnables run there.
	 */
	private Handler handlerUpdate = new Handler();// 升级用

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
	 * the first press always show the hint.
	 */
	private long mExitTime = 0; // 双击退出

	private BroadcastReceiver mBroadcastReceiver = null;//红点显示
	private BroadcastReceiver mBroadcastReceiver_one = null;//我的订单点消除
	private BroadcastReceiver mBroadcastReceiver_two = null;//我的个人信息点消除
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {

		// Inflated with no parent; every widget field below must be set here before onCreate hands
		// tab_item_content to the panel manager.
		view = getLayoutInflater().inflate(R.layout.activity_main, null);
		tab_item_content = (FrameLayout) view
				.findViewById(R.id.tab_item_content);
		bottom_one_tv = (TextView) view.findViewById(R.id.bottom_one_tv);
		bottom_two_tv = (TextView) view.findViewById(R.id.bottom_two_tv);
		bottom_three_tv = (TextView) view.findViewById(R.id.bottom_three_tv);

		bottom_one_ll = (LinearLayout) view.findViewById(R.id.bottom_one_ll);
		bottom_two_ll = (LinearLayout) view.findViewById(R.id.bottom_two_ll);
		bottom_three_ll = (LinearLayout) view
				.findViewById(R.id.bottom_three_ll);

		bottom_one_img = (ImageView) view.findViewById(R.id.bottom_one_img);
		bottom_two_img = (ImageView) view.findViewById(R.id.bottom_two_img);
		bottom_three_img = (ImageView) view.findViewById(R.id.bottom_three_img);
		
		point_one_img=(ImageView) view.findViewById(R.id.point_one_img);
		point_two_img=(ImageView) view.findViewById(R.id.point_two_img);
		

		bottom_one_ll.setOnClickListener(ol);
		bottom_two_ll.setOnClickListener(ol);
		bottom_three_ll.setOnClickListener(ol);
		return view;
	}

	/**
	 * Every branch sets all three tabs, so exactly one icon and one text are highlighted after any
	 * click. A new panel instance is built on each switch, so leaving a tab and returning rebuilds
	 * it: from Orders, tapping Home creates a fresh MainView and drops the earlier one.
	 */
	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.bottom_one_ll) {
				// 首页
				bottom_one_img
						.setImageResource(R.drawable.main_view_down_menu_icon_home_click);
				bottom_one_tv.setTextColor(getResources().getColor(
						R.color.text_green));

				bottom_two_img.setImageResource(R.drawable.down_menu_icon_order);
				bottom_two_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_three_img.setImageResource(R.drawable.down_menu_icon_me);
				bottom_three_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				if (currentView != mainView) {
					mainView = new MainView(MainActivity.this);
					basePanelManager.showWindow(mainView);
					currentView = mainView;
				}

			} else if (v.getId() == R.id.bottom_two_ll) {
				// 订单
				bottom_one_img
						.setImageResource(R.drawable.main_view_down_menu_icon_home);
				bottom_one_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_two_img
						.setImageResource(R.drawable.down_menu_icon_order_click);
				bottom_two_tv.setTextColor(getResources().getColor(
						R.color.text_green));

				bottom_three_img.setImageResource(R.drawable.down_menu_icon_me);
				bottom_three_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				if (currentView != myOrderView) {
					myOrderView = new MyOrderView(MainActivity.this);
					basePanelManager.showWindow(myOrderView);
					currentView = myOrderView;
				}

			} else if (v.getId() == R.id.bottom_three_ll) {
				// 我的
				bottom_one_img
						.setImageResource(R.drawable.main_view_down_menu_icon_home);
				bottom_one_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_two_img.setImageResource(R.drawable.down_menu_icon_order);
				bottom_two_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_three_img
						.setImageResource(R.drawable.down_menu_icon_me_click);
				bottom_three_tv.setTextColor(getResources().getColor(
						R.color.text_green));

				if (currentView != myInfoView) {
					myInfoView = new MyInfoView(MainActivity.this);
					basePanelManager.showWindow(myInfoView);
					currentView = myInfoView;
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this); 

		dissHeaderView();
		// Relies on tab_item_content already having been set by newContentView; otherwise the
		// manager would get a null container.
		basePanelManager = new BasePanelManager();
		basePanelManager.setmContainer(tab_item_content);
		
		// Hands this activity over as the network task; its start method issues the login and
		// version requests.
		tryStartNetTack(this);
		
		
		
		// The null checks register each receiver at most once; onDestroy unregisters and clears
		// all three.
		if(mBroadcastReceiver==null) {
			mBroadcastReceiver=new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					
					// Reads the unread-type list held in DataUtil rather than anything in the
					// intent: type "1" or "2" shows point_one_img, "3" shows point_two_img, and
					// empty or other values are skipped. This receiver never hides a dot.
					if(DataUtil.getInstance().getUnreadMsgType() != null && DataUtil.getInstance().getUnreadMsgType().size()>0){
						
						for(int i=0;i<DataUtil.getInstance().getUnreadMsgType().size();i++){
					
							String msgType=DataUtil.getInstance().getUnreadMsgType().get(i);
							
							if(!TextUtils.isEmpty(msgType)){
								if(msgType.equals("1") || msgType.equals("2")){
									point_one_img.setVisibility(View.VISIBLE);
								}else if(msgType.equals("3")){
									point_two_img.setVisibility(View.VISIBLE);
								}
							}
							
						}
						
						
					}
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("main_point_value"));
		}
		
		
		if(mBroadcastReceiver_one==null) {
			mBroadcastReceiver_one=new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
						// Only hides the dot; the unread list in DataUtil is not cleared here, so
						// a later main_point_value broadcast can show the dot again.
						point_one_img.setVisibility(View.INVISIBLE);
						
				}
			};
			registerReceiver(mBroadcastReceiver_one, new IntentFilter("main_order_point_value"));
		}
		
		
		if(mBroadcastReceiver_two==null) {
			mBroadcastReceiver_two=new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
						point_two_img.setVisibility(View.INVISIBLE);
				}
			};
			registerReceiver(mBroadcastReceiver_two, new IntentFilter("main_my_info_point_value"));
		}
		
		
		inti();

		// Shows the home panel directly, without changing any tab icon or colour.
		mainView = new MainView(this);
		basePanelManager.showWindow(mainView);
		currentView = mainView;

	}

	private void inti() {
		JPushInterface.init(getApplicationContext());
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
		// The loading view is hidden again only in the login request's onPostRun.
		showLoadingView();
		UserPresenter.loginInfoPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				
				hideLoadAndRetryView();

				// instanceof also rejects a null first parameter; a response of another type or
				// with a status other than 1 leaves DataUtil and the dots untouched.
				if (params[0] instanceof LoginRes) {

					final LoginRes loginInfoRes = (LoginRes) params[0];
					if (loginInfoRes != null && loginInfoRes.status == 1) {// 用户登录信息
								
						DataUtil.getInstance().setId(loginInfoRes.data.id);
						DataUtil.getInstance().setMyPicUrl(loginInfoRes.data.myPicUrl);
						DataUtil.getInstance().setSex(loginInfoRes.data.sex);
						DataUtil.getInstance().setName(loginInfoRes.data.name);
						DataUtil.getInstance().setRemindFlg(loginInfoRes.data.remindFlg);
						DataUtil.getInstance().setMobile(loginInfoRes.data.mobile);
						if (loginInfoRes.data.unreadMsgType != null) {
							// Appended to whatever the shared list already holds; the
							// main_point_value receiver reads this same list.
							DataUtil.getInstance().getUnreadMsgType().addAll(loginInfoRes.data.unreadMsgType);
						}
						SessionManager.getInstance(MainActivity.mActivity).saveMobile(loginInfoRes.data.mobile);

						//友盟用户统计
						MobclickAgent.onProfileSignIn(loginInfoRes.data.id);
						
						// Same mapping as the main_point_value receiver, applied to the types that
						// just arrived.
						if(loginInfoRes.data.unreadMsgType != null && loginInfoRes.data.unreadMsgType.size()>0){
							
							for(int i=0;i<loginInfoRes.data.unreadMsgType.size();i++){
						
								String msgType=loginInfoRes.data.unreadMsgType.get(i);
								
								if(!TextUtils.isEmpty(msgType)){
									if(msgType.equals("1") || msgType.equals("2")){
										point_one_img.setVisibility(View.VISIBLE);
									}else if(msgType.equals("3")){
										point_two_img.setVisibility(View.VISIBLE);
									}
								}
								
							}
							
							
						}
						// The file check and the download run on LoadNetThreadPool, off the UI
						// thread; other screens learn of the result only through the
						// person_view_pic_img broadcast.
						LoadNetThreadPool.getInstance().addTask(new Runnable() {

							@Override
							public void run() {

								File file = new File(Utils.getInstance().getMsgImgDir() + File.separator+ Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()) + ".png");
								// For a default-head avatar the cached file is deleted first, so
								// the exists check below fails and the image is fetched again on
								// every login.
								if(Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()).equals("default-head")){
									file.delete(); // 默认头像时删除本地缓存
								}
								
								if (!file.exists()) { // 先判断本地是否存在(不存在) 就下载
									
									Bitmap bitmap = Utils.getInstance().downImageFromNetwork("http://203.0.113.10:9110/app" + DataUtil.getInstance().getMyPicUrl()); // 根据url找图片
									// A null download sends no broadcast; once a bitmap arrives,
									// the broadcast in finally fires even if saving it throws.
									if (bitmap != null) {
										try {
											Utils.getInstance().saveFile(bitmap,	Utils.getInstance().getImgFileName(DataUtil.getInstance().getMyPicUrl()));

										} catch (IOException e) {
											e.printStackTrace();
										} finally {
											sendBroadcast(new Intent("person_view_pic_img")); // 通知刷新(不存在)
										}
									}
								} else {
									sendBroadcast(new Intent("person_view_pic_img")); // 通知刷新(存在)
								}

							}
						});
						
						
					} 
				}
				
			}
			
			@Override
			public void onFailUI(Object... params) {}

		},SessionManager.getInstance(this).loadToken());
		
		
		
	//升级
				UserPresenter.updateVersionPresenter(new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public boolean onPreRun() {
						return true;
					}

					@Override
					public void onPostRun(Object... params) {
						if (params[0] instanceof UpdateVersionRes) {

							updateVersionRes = (UpdateVersionRes) params[0];

							// Version info is stored only when the response carries a download
							// URL; the prompt additionally needs compareVersion to return a
							// positive number, ranking the server's version above the installed
							// one.
							if (updateVersionRes != null && !TextUtils.isEmpty(updateVersionRes.data.downloadUrl)) {

								DataUtil.getInstance().setVersionName(updateVersionRes.data.versionName);
								DataUtil.getInstance().setVersionContent(updateVersionRes.data.updContent);
								DataUtil.getInstance().setDownUrl(updateVersionRes.data.downloadUrl);

								if (Utils.getInstance().compareVersion(updateVersionRes.data.versionName, Utils.getInstance().GetVersion(MainActivity.this)) > 0) {

									// isForceUpgrade equal to "1" marks a forced upgrade: it sets
									// DataUtil's update flag, makes confirm post UpdateManager
									// with false and makes cancel exit the app. Any other value
									// posts it with true, and cancel does nothing here.
									if(!TextUtils.isEmpty(updateVersionRes.data.isForceUpgrade) && updateVersionRes.data.isForceUpgrade.equals("1")){
										DataUtil.getInstance().setUpdate(true);
									}
									
									CommonUtil.commonConfirmCancleDialog(MainActivity.this, getString(R.string.dialog_update_content_value),	getString(R.string.dialog_update_ok_value), null,	new CommonUtil.ConfirmListener() {
										@Override
										public void onClick(View v) {
											if(!TextUtils.isEmpty(updateVersionRes.data.isForceUpgrade) && updateVersionRes.data.isForceUpgrade.equals("1")){
													handlerUpdate.post(new UpdateManager(MainActivity.this, updateVersionRes.data.updContent, updateVersionRes.data.downloadUrl, false));// 强制升级
											}else{
													handlerUpdate.post(new UpdateManager(MainActivity.this, updateVersionRes.data.updContent, updateVersionRes.data.downloadUrl, true));// 非强制升级
												}
											
										}
									}, new CommonUtil.CancelListener() {

										@Override
										public void onClick(View v) {

											if(!TextUtils.isEmpty(updateVersionRes.data.isForceUpgrade) && updateVersionRes.data.isForceUpgrade.equals("1")){
												exitApp(); // 强制要升级，否则退出应用
											}
											
										}
									});
								}

							} 
						} 

					}

					@Override
					public void onFailUI(Object... params) {
					}

				}, "1", "0");
		
			}
	
	
	@Override
	protected String getContentTitle() {

		return getString(R.string.title_name);
	}

	@Override
	protected void backKeyCallBack() {

		// Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500 ms is
		// 1500 ms later, not over 2000, so the app exits. A press at 12500 ms instead would show
		// the hint again.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			Toast.makeText(MainActivity.this,getString(R.string.exit_app_one_value), Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			exitApp();
		}

	}

	@Override
	protected void onDestroy() {
		// Each receiver registered in onCreate is unregistered and nulled, so none stays tied to
		// the destroyed activity.
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver=null;
		}
		if (mBroadcastReceiver_one != null) {
			unregisterReceiver(mBroadcastReceiver_one);
			mBroadcastReceiver_one=null;
		}
		if (mBroadcastReceiver_two != null) {
			unregisterReceiver(mBroadcastReceiver_two);
			mBroadcastReceiver_two=null;
		}
		
	}
	
	
}
