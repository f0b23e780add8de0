/*
 * Tracks which loading or retry view is showing and asks an INetViewBuilder to draw each change,
 * calling the builder only when the tracked type actually changes. Network tasks go through
 * tryStartNetTack, which checks the active connection first and shows the error view instead when
 * offline. Static helpers test connectivity through ConnectivityManager and open the system
 * settings screen.
 */
package com.dalribex.android.client.app.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 联网加载视图与错误重试控制器
 */
public class LoadAndRetryController implements ILoadAndRetryController {
	/**
	 * Starting as GONE means the first showLoadingView reaches the builder, while a hide before
	 * any show does nothing.
	 */
	private int mCurrentLoadViewType = LOAD_VIEW_TYPE_GONE ;
	private INetViewBuilder mBuilder = null;
	private Context mContext = null;
	public LoadAndRetryController(Context context, INetViewBuilder builder) {
		mBuilder = builder;
		mContext = context;
	}

	@Override
	public void showLoadingView() {
		if(LOAD_VIEW_TYPE_LOADING != mCurrentLoadViewType){
			mCurrentLoadViewType = LOAD_VIEW_TYPE_LOADING;
			mBuilder.onShowLoadingView();
		}
	}

	@Override
	public void hideLoadAndRetryView() {
		if(LOAD_VIEW_TYPE_GONE != mCurrentLoadViewType){
			// The previous type is handed on so the builder knows which view it is hiding.
			int oldType = mCurrentLoadViewType;
			mCurrentLoadViewType = LOAD_VIEW_TYPE_GONE ;
			mBuilder.onHideLoadAndRetryView(oldType);
		}
	}

	/**
	 * Holds the last non-null task passed in, even one that could not be started.
	 */
	private INetAsyncTask mLastTask;
	@Override
	public boolean tryStartNetTack(INetAsyncTask task) {
		boolean isStarted = false;
		if (task != null) {
			mLastTask = task;
			if (isConnected(mContext)) {
				// A task that is not stopped is not started again, and the method then returns
				// false even though the device is connected.
				if(mLastTask.isStop())
				{
					mLastTask.start();
					isStarted = true;
				}
			} else {
				// The error view is requested and recorded, so a later show or hide acts again.
				mCurrentLoadViewType = LOAD_VIEW_TYPE_RETRY;
				mBuilder.onErrorNetWorkView();
			}
		}
		return isStarted;
	}

	@Override
   public void dispatchNetworkChange(boolean isAvailable){
	}

	@Override
	public void dispatchErrorNetWorkView() {
	}

	/**
	 * 跳转到系统设置界面
	 * 
	 * @param context
	 */
	public static void gotoSettingActivity(Context context) {
		try {
			String SETTINGS_ACTION = "android.settings.WIRELESS_SETTINGS";
			// From Ice Cream Sandwich on, the general settings screen is opened instead of the
			// wireless one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				SETTINGS_ACTION = "android.settings.SETTINGS";
			}

			Intent intent = new Intent(SETTINGS_ACTION);
			context.startActivity(intent);
		} catch (Exception ex) {
		}
	}

	public static boolean isConnected(Context context) {
		boolean connected = false;
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo != null) {
			// Only the CONNECTED state counts; CONNECTING, or having no active network at all,
			// gives false.
			connected = networkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0;
		}
		return connected;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static int mLastWisdomArrIndex = -1;
	

}
