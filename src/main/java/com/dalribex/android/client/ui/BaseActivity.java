/*
 * Base for the app's screens: it wraps each subclass's content view in a shared layout with a
 * title bar and an overlaid loading view, and keeps process-wide lists of live screens so groups
 * of them can be finished together. onCreate resets the shared selection state, sets up observers,
 * requests no title, builds the layout through resetView (which calls the subclass's
 * newContentView), then records the instance and may finish it at once when a forced update is
 * pending. Title bar taps become menu items routed through onOptionsItemSelected, and loading
 * state goes through a LoadAndRetryController whose callbacks land in overridable methods. The
 * static fields are shared by every screen, and onDestroy takes each instance out of every list
 * and releases its observers, dialog and database helper.
 */
package com.dalribex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dalribex.android.client.R;
import com.dalribex.android.client.anim.ViewAnimDecorator;
import com.dalribex.android.client.app.AppObserver;
import com.dalribex.android.client.app.IActivityAppObserver;
import com.dalribex.android.client.app.IActivityObserver;
import com.dalribex.android.client.app.IAppContextObservable;
import com.dalribex.android.client.app.ITitleBar;
import com.dalribex.android.client.app.Observer;
import com.dalribex.android.client.app.SimpleMenuItem;
import com.dalribex.android.client.app.net.ILoadAndRetryController;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.app.net.INetViewBuilder;
import com.dalribex.android.client.app.net.LoadAndRetryController;
import com.dalribex.android.client.db.DataHelper;
import com.dalribex.android.client.image.util.ImageMemoryCache;
import com.dalribex.android.client.service.util.SoapUtil;
import com.dalribex.android.client.threadpool.AbsThreadPool;
import com.dalribex.android.client.util.CommonUtil;
import com.dalribex.android.client.util.DataUtil;
import com.dalribex.android.client.util.DateWheelData;
import com.dalribex.android.client.util.HospitalWheelData;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;

/**
 * 项目的所有Activity父类
 */
public abstract class BaseActivity extends Activity implements ITitleBar, Observer, ILoadAndRetryController,
		IAppContextObservable {

	private LinearLayout header_bar;
	private Dialog waittingDialog;// 等待的对话框

	/**
	 * Every BaseActivity is added in onCreate and removed in onDestroy; clearAllActivitys and
	 * exitApp finish what it holds.
	 */
	public static LinkedList<Activity> sAllActivitys = new LinkedList<Activity>();
	/**
	 * These lists hold the activities that launched a screen through the matching startAdd method,
	 * not the launched screens; one launcher can appear more than once.
	 */
	public static LinkedList<Activity> sCurrentActivitys = new LinkedList<Activity>();
	public static LinkedList<Activity> sPayActivitys = new LinkedList<Activity>();
	public static LinkedList<Activity> sDiagnosisActivitys = new LinkedList<Activity>();
	public static LinkedList<Activity> sDoctorActivitys = new LinkedList<Activity>();
	/**
	 * Points at the instance most recently created or resumed. onTouchEvent and hideKeyBoard act
	 * on its focus, which may belong to a different screen than the one receiving the call.
	 */
	public static BaseActivity mActivity;

	public static HospitalWheelData hospitalWheelData;
	public static DateWheelData dateWheelData;
	public static String[] departs;
	public static String[] days;
	public static String[] times;
	public static String[] address;
	/**
	 * Selection indexes are shared across all screens and set back to zero in every onCreate, so
	 * opening any page resets them.
	 */
	public static int selectHosIndex = 0;
	public static int selectDeparIndex = 0;
	public static int selectDayIndex = 0;
	public static int selectTimeIndex = 0;
	public static int selectAddressIndex = 0;
	public static boolean isMonth=false;
	private FrameLayout contentFrameLayout;// 撑起主体View的父布局

	// 观察者
	private AppObserver appObserver;
	/**
	 * Created in init; registerContextObservable and the dispatch methods need init to have run
	 * first.
	 */
	private IActivityAppObserver iActivityappObserver;

	/**
	 * For error network or loading layout
	 */
	private LoadAndRetryController mLoadAndRetryController;
	/**
	 * Inflated in resetView and added over the content; the default show and hide hooks animate
	 * it.
	 */
	private View loadingView;
	private View headerView;

	/**
	 * view对象
	 */
	private View mProgress;
	private ViewGroup mTitleCenterLay;
	private ViewGroup mLeftBut;
	private ImageView mLeftIv;
	private ViewGroup mRightBut;
	private ImageView mRightIv;
	private TextView mTitleTV;
	private DataHelper databaseHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 重置选择状态
		selectAddressIndex=0;
		selectHosIndex = 0;
		selectDeparIndex = 0;
		selectTimeIndex = 0;
		selectDayIndex = 0;
		isMonth=false;
		init();

		// requestWindowFeature must come before setContentView, so setFullScreen has to run before
		// resetView.
		setFullScreen();
		resetView(savedInstanceState);

		sAllActivitys.add(this);
		mActivity = this;
		//强制更新拦截
        if(DataUtil.getInstance().isUpdate()&&!(mActivity instanceof LoginActivity)
         &&!(mActivity instanceof MainActivity)&&!(mActivity instanceof ProtocolActivity)){
            // A pending forced update closes every screen except login, main and protocol right
            // after creation; the instance is already in sAllActivitys, and onDestroy removes it
            // again.
            Toast.makeText(BaseActivity.this, getString( R.string.dialog_update_content_value),Toast.LENGTH_SHORT).show();
            finish();
        }
	}

	public LinearLayout getHeader_bar() {
		return header_bar;
	}

	/**
	 * Runs from onCreate before the layout exists, so title bar fields are still null here; both
	 * observers are created before initBoardcastReceiver, which uses appObserver.
	 */
	protected void init() {
		// app回退栈的观察者注册
		appObserver = new AppObserver();
		appObserver.registerObserver(this);

		// app activity回退栈的观察者注册
		iActivityappObserver = new IActivityAppObserver();

		// A subclass that overrides initBoardcastReceiver without calling super skips the login
		// state dispatch.
		initBoardcastReceiver();
	}

	/**
	 * 子类去实现 注册广播
	 */
	public void initBoardcastReceiver() {
		// 分发登录状态变化
		dispatchLoginStateChange();
	}

	@Override
	public void registerContextObservable(IActivityObserver observer) {
		iActivityappObserver.registerObserver(observer);
	}

	@Override
	public void unregisterContextObservable(IActivityObserver observer) {
		iActivityappObserver.unregisterObserver(observer);
	}

	/**
	 * Starts the intent for a result; the answer arrives in onActivityResult and goes to the
	 * registered observers.
	 */
	public void setAcitvityResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called, so results reach only the IActivityObserver list; the boolean from
		// the dispatch is dropped.
		dispatchActivityResult(requestCode, resultCode, data);
	}

	public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		return iActivityappObserver.dispatchonActivityResult(requestCode, resultCode, data);
	}

	public void dispatchLoginStateChange() {
		appObserver.dispatchLoginStateChange();
	}

	/**
	 * 设置全屏
	 */
	protected void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 是否显示标题左边的返回按钮
	 */
	protected boolean isTitleBackBtnEnabled() {
		return true;
	}

	@Override
	public void setTitleView(View view) {
		// 不能添加已经添加过的View
		if (view == null || view.getParent() != null)
			return;
		// A null view, or one already attached elsewhere, is ignored because adding a child that
		// has a parent throws; otherwise it replaces mTitleTV, which resetTitleBar puts back.
		mTitleCenterLay.removeAllViews();
		mTitleCenterLay.addView(view);
	}

	@Override
	public void setTitleContent(String titleStr) {
		// Null or empty text is ignored, so passing an empty string leaves the current title in
		// place.
		if (!TextUtils.isEmpty(titleStr))
			mTitleTV.setText(titleStr);
	}

	public void setLeftView(View view) {
		// 不能添加已经添加过的View
		if (view == null || view.getParent() != null)
			return;
		mLeftBut.removeAllViews();
		mLeftBut.addView(view);
	}

	@Override
	public void setLeftButton(String tip, int icon) {
		// Only icon is applied: a positive resource id sets the image, zero or less clears it. The
		// back tag is not changed here, so whether a tap counts as back still follows what
		// resetTitleBar set.
		if (icon > 0)
			mLeftIv.setImageResource(icon);
		else
			mLeftIv.setImageBitmap(null);

	}

	public void setRightView(View view) {
		// 不能添加已经添加过的View
		if (view == null || view.getParent() != null)
			return;
		mRightBut.removeAllViews();
		mRightBut.addView(view);
	}

	@Override
	public void setRightButton(String tip, int icon) {
		if (icon > 0)
			mRightIv.setImageResource(icon);
		else
			mRightIv.setImageBitmap(null);
	}

	@Override
	public void setLeftButtonEnabled(boolean isEnabled) {
		// INVISIBLE keeps the button's space in the bar, unlike GONE; the right button works the
		// same way.
		if (isEnabled)
			mLeftBut.setVisibility(View.VISIBLE);
		else
			mLeftBut.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setRightButtonEnabled(boolean isEnabled) {
		if (isEnabled)
			mRightBut.setVisibility(View.VISIBLE);
		else
			mRightBut.setVisibility(View.INVISIBLE);
	}

	@Override
	public void resetTitleBar() {
		// Restores the default bar: mTitleTV back in the center with its text kept, the right
		// button hidden and blank, and the left button shown as back or hidden according to
		// isTitleBackBtnEnabled.
		mTitleCenterLay.removeAllViews();
		mTitleCenterLay.addView(mTitleTV);

		setRightButtonEnabled(false);
		setRightButton("", 0);

		if (isTitleBackBtnEnabled()) {
			setLeftButtonEnabled(true);
			setLeftButton(null, R.drawable.btn_back_bg);
			// The tag marks the left button as back; onOptionsItemSelected acts only when it
			// equals this drawable id, so with a null tag a left tap does nothing here.
			mLeftIv.setTag(R.drawable.btn_back_bg);
		} else {
			setLeftButton("", 0);
			setLeftButtonEnabled(false);
			mLeftIv.setTag(null);
		}
	}

	public TextView getmTitleTV() {
		return mTitleTV;
	}

	/**
	 * 主体页面中处理标题栏左边按钮(back按钮)
	 *
	 * @return 返回值决定是否继续执行finish操作
	 */
	protected boolean onClickBackBtn() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both title bar listeners arrive here with synthetic items. Example: a left tap with the
		// back tag set and onClickBackBtn returning false finishes the screen; returning true
		// calls leftBackClick instead. Right taps and other ids fall through, and false is
		// returned in every case.
		if (!super.onOptionsItemSelected(item))
			if (MENU_ITEM_ID_LEFT_BUTTON == item.getItemId()) {
				if (Integer.valueOf(R.drawable.btn_back_bg).equals(mLeftIv.getTag())) {
					if (!onClickBackBtn())
						finish();
					else
						leftBackClick();
				}
			}
		return false;
	}

	protected void leftBackClick() {

	}

	/**
	 * 显示在标题上的网页名称<br>
	 * 若需要显示网页名称在标题上，请重写该方法
	 */
	protected String getContentTitle() {
		return null; // 默认返回null，不显示标题
	}

	/**
	 * 子类实现该方法，提供主体内容
	 */
	protected abstract View newContentView(Bundle savedInstanceState);

	/**
	 * headerView is found in resetView, so these two must not run before onCreate has built the
	 * layout.
	 */
	protected void dissHeaderView() {
		headerView.setVisibility(View.GONE);
	}

	protected void showHeaderView() {
		headerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the screen inside common_activity_layout: the subclass content first, then the
	 * loading view, added after it so the FrameLayout draws it on top.
	 */
	protected void resetView(Bundle savedInstanceState) {
		// 最外层布局
		setContentView(R.layout.common_activity_layout);

		contentFrameLayout = (FrameLayout) findViewById(R.id.activity_content_lay);

		// 添加具体内容布局
		View newView = newContentView(savedInstanceState);
		// newContentView may return null, leaving only the loading view in the frame.
		if (newView != null) {
			contentFrameLayout.addView(newView);
		}

		// 注入loading布局
		loadingView = LayoutInflater.from(this).inflate(R.layout.load_and_retry_lay, null);
		headerView = findViewById(R.id.header_lay);
		View header = LayoutInflater.from(this).inflate(R.layout.header, null);
		header_bar = (LinearLayout) header.findViewById(R.id.header_bar);
		mProgress = loadingView.findViewById(R.id.load_and_retry_loading_v);
		// 注入loading布局
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentFrameLayout.addView(loadingView, params);

		mTitleCenterLay = (ViewGroup) findViewById(R.id.body_title_center_lay);
		mLeftBut = (ViewGroup) findViewById(R.id.body_title_left_but);
		mLeftIv = (ImageView) findViewById(R.id.body_title_left_iv);
		mRightBut = (ViewGroup) findViewById(R.id.body_title_right_but);
		mRightIv = (ImageView) findViewById(R.id.body_title_right_iv);
		mTitleTV = (TextView) findViewById(R.id.body_title);

		// Each listener creates its SimpleMenuItem on the first tap and reuses it, sending every
		// tap through onOptionsItemSelected with the left or right button id.
		View.OnClickListener listener = new View.OnClickListener() {
			MenuItem item;

			@Override
			public void onClick(View v) {
				if (item == null)
					item = new SimpleMenuItem(MENU_ITEM_ID_LEFT_BUTTON);
				BaseActivity.this.onOptionsItemSelected(item);
			}
		};
		mLeftBut.setOnClickListener(listener);

		listener = new View.OnClickListener() {
			MenuItem item;

			@Override
			public void onClick(View v) {
				if (item == null)
					item = new SimpleMenuItem(MENU_ITEM_ID_RIGHT_BUTTON);
				BaseActivity.this.onOptionsItemSelected(item);
			}
		};
		mRightBut.setOnClickListener(listener);

		// Set before resetTitleBar, which re-adds mTitleTV without touching its text, so this
		// title survives.
		String titleStr = getContentTitle();
		if (!TextUtils.isEmpty(titleStr))
			mTitleTV.setText(titleStr);

		// The controller reports through these callbacks into overridable methods, so subclasses
		// can change how loading and errors look without touching the controller.
		mLoadAndRetryController = new LoadAndRetryController(this, new INetViewBuilder() {

			@Override
			public void onShowLoadingView() {
				BaseActivity.this.onShowLoadingView();
			}

			@Override
			public void onHideLoadAndRetryView(int lastLoadViewType) {
				BaseActivity.this.onHideLoadAndRetryView(lastLoadViewType);
			}

			@Override
			public void onErrorNetWorkView() {
				onDispatchErrorNetWorkView();
			}
		});
		// Runs last because it needs every title bar view found above.
		resetTitleBar();

	}

	/**
	 * lastLoadViewType is handed to overriding subclasses; the default hides with animation
	 * whatever was shown.
	 */
	protected void onHideLoadAndRetryView(int lastLoadViewType) {
		ViewAnimDecorator.hideView(loadingView);
	}

	protected void onShowLoadingView() {
		ViewAnimDecorator.showView(loadingView, false);
	}

	//////////////////////////////////// 延迟NetAsyncTask，并且等待逻辑处理
	//////////////////////////////////// begin////////////////////////////////////////////////////////////////
	@Override
	public boolean tryStartNetTack(INetAsyncTask lastTask) {
		// These four delegate to the controller built in resetView, so they need resetView to have
		// run.
		return mLoadAndRetryController.tryStartNetTack(lastTask);
	}

	@Override
	public void dispatchNetworkChange(boolean isAvailable) {
		mLoadAndRetryController.dispatchNetworkChange(isAvailable);
	}

	@Override
	public void showLoadingView() {
		mLoadAndRetryController.showLoadingView();
	}

	@Override
	public void hideLoadAndRetryView() {
		mLoadAndRetryController.hideLoadAndRetryView();
	}

	/**
	 * Two levels let a subclass override either the controller callback or the default toast.
	 */
	public void onDispatchErrorNetWorkView() {
		dispatchErrorNetWorkView();
	}

	@Override
	public void dispatchErrorNetWorkView() {

		Toast.makeText(this, getResources().getString(R.string.conection_unavailable), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Records the launching activity, not the launched one. Example: A starts B here, later B
	 * calls clearCurrentActivitys, and A is finished. The other three start methods do the same
	 * for their own lists.
	 */
	public void startAddActivity(BaseActivity currentAcitivity, Intent intent) {
		currentAcitivity.startActivity(intent);
		sCurrentActivitys.add(currentAcitivity);
	}

	public void startAddPayActivity(BaseActivity currentAcitivity, Intent intent) {
		currentAcitivity.startActivity(intent);
		sPayActivitys.add(currentAcitivity);
	}

	public void startAddDiagnosisActivity(BaseActivity currentAcitivity, Intent intent) {
		currentAcitivity.startActivity(intent);
		sDiagnosisActivitys.add(currentAcitivity);
	}

	public void startAddDoctorActivity(BaseActivity currentAcitivity, Intent intent) {
		currentAcitivity.startActivity(intent);
		sDoctorActivitys.add(currentAcitivity);
	}

	public void clearCurrentActivitys() {
		// finish only schedules teardown, so onDestroy's removals from this list come after the
		// loop, while clear empties it now; the other three clear methods follow the same steps.
		for (Activity tempActivity : sCurrentActivitys) {
			if (tempActivity == null)
				continue;
			if (tempActivity.getClass().getName() == null)
				continue;
			// Screens already finishing are skipped, so finish is not requested twice.
			if (!tempActivity.isFinishing())
				tempActivity.finish();
		}
		sCurrentActivitys.clear();
	}

	public void clearPayActivitys() {
		for (Activity tempActivity : sPayActivitys) {
			if (tempActivity == null)
				continue;
			if (tempActivity.getClass().getName() == null)
				continue;
			if (!tempActivity.isFinishing())
				tempActivity.finish();
		}
		sPayActivitys.clear();
	}

	public void clearDiagnosisActivitys() {
		for (Activity tempActivity : sDiagnosisActivitys) {
			if (tempActivity == null)
				continue;
			if (tempActivity.getClass().getName() == null)
				continue;
			if (!tempActivity.isFinishing())
				tempActivity.finish();
		}
		sDiagnosisActivitys.clear();
	}

	public void clearDoctorActivitys() {
		for (Activity tempActivity : sDoctorActivitys) {
			if (tempActivity == null)
				continue;
			if (tempActivity.getClass().getName() == null)
				continue;
			if (!tempActivity.isFinishing())
				tempActivity.finish();
		}
		sDoctorActivitys.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super runs first, then the callback for the key; false is returned, so the key down is
		// not reported as consumed.
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				backKeyCallBack();
				break;
			case KeyEvent.KEYCODE_MENU:
				menuKeyCallBack();
				break;
		}
		return false;
	}

	/**
	 * 实现返回操作,默认退出当前页面
	 */
	protected void backKeyCallBack() {
		finish();
	}

	/**
	 * 菜单键操作,默认不处理
	 */
	protected void menuKeyCallBack() {
	}

	public void clearAllActivitys() {
		// Any exception while finishing still closes this screen, and the list is cleared either
		// way.
		try {
			for (Activity tempActivity : sAllActivitys) {
				if (tempActivity == null)
					continue;
				if (tempActivity.getClass().getName() == null)
					continue;
				if (!tempActivity.isFinishing())
					tempActivity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		sAllActivitys.clear();
	}

	/**
	 * 关闭所有页面，释放缓存和线程池，并结束进程
	 */
	public void exitApp() {
		// Finishes every screen, then empties shared data, the image cache and the thread pools
		// before the process ends; killProcess targets this app's own pid and System.exit follows.
		finish();
		for (Activity tempActivity : sAllActivitys) {
			if (tempActivity == null)
				continue;
			if (tempActivity.getClass().getName() == null)
				continue;
			if (!tempActivity.isFinishing())
				tempActivity.finish();
		}
		sAllActivitys.clear();
		DataUtil.getInstance().clearAllData();
		ImageMemoryCache.getInstance().clear();
		AbsThreadPool.releaseAllPools();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Moves mActivity back to this screen when it returns to the foreground after a later one
		// is left.
		mActivity = this;
		dispatchOnResume();
        // Paired with onPause so the analytics agent sees each screen session start and end.
        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}

	public void dispatchOnResume() {
		iActivityappObserver.dispatchonResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();

		// 释放app回退栈的观察者
		appObserver.release();
		// 释放app activity回退栈的观察者
		iActivityappObserver.release();

		// 移除正在运行的Activity
		sAllActivitys.remove(this);
		// A page that launched others and closes by itself is no longer held for their clear calls.
		sCurrentActivitys.removeAll(Collections.singleton(this));
		sPayActivitys.removeAll(Collections.singleton(this));
		sDiagnosisActivitys.removeAll(Collections.singleton(this));
		sDoctorActivitys.removeAll(Collections.singleton(this));
		// Dismissed here so the dialog does not outlive the window it belongs to.
		dissWaittingDialog();
		// ORMLite counts helper users, so release runs only when getHelper acquired one, giving
		// one release per acquire.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 控制键盘显示与隐藏
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Activity.onTouchEvent runs only for touches no view consumed, so tapping empty space
			// hides the keyboard; focus is read from mActivity, not necessarily this instance.
			if (mActivity.getCurrentFocus() != null
					&& mActivity.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(
						mActivity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	public void hideKeyBoard() {
		// Unlike onTouchEvent it does not check the window token; with no focused view it does
		// nothing.
		if (mActivity.getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(
					mActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showWaittingDialog() {
		// Each call builds a new dialog and overwrites the field, so one still showing is dismissed
		// first.
		dissWaittingDialog();
		waittingDialog = CommonUtil.commonAnimDialog(this);
		// Cancelling the dialog, for example with the back key, calls SoapUtil's dissConnect.
		waittingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				SoapUtil.getInstance().dissConnect();
			}
		});
		if (waittingDialog != null && !waittingDialog.isShowing()) {
			waittingDialog.show();
		}

	}

	public void dissWaittingDialog() {
		// The field keeps the dismissed dialog; the next showWaittingDialog builds a new one.
		if (waittingDialog != null && waittingDialog.isShowing()) {
			waittingDialog.dismiss();
		}
	}
	protected DataHelper getHelper() {
		// Acquired on first use and kept for the life of the activity until onDestroy releases it.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return databaseHelper;
	}

}
