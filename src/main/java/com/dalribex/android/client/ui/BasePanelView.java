/*
 * Base frame for panels that hosts a shared loading overlay, ties an onCreate/onDestroy pair to
 * window attach and detach, and relays activity events down a tree of nested panels. On attach the
 * panel registers with the nearest enclosing BasePanelView, or with the context when there is none
 * and the context accepts registrations. That ancestor's onResume and onActivityResult_2 then
 * reach it. On detach it undoes this, drops its observer lists and releases any database helper it
 * took. The overlay is kept as the topmost child, and load, retry and error callbacks from a
 * LoadAndRetryController go to overridable show and hide methods.
 */
package com.dalribex.android.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dalribex.android.client.R;
import com.dalribex.android.client.anim.ViewAnimDecorator;
import com.dalribex.android.client.app.AppObserver;
import com.dalribex.android.client.app.IActivityAppObserver;
import com.dalribex.android.client.app.IActivityObserver;
import com.dalribex.android.client.app.IAppContextObservable;
import com.dalribex.android.client.app.IPnalView;
import com.dalribex.android.client.app.Observer;
import com.dalribex.android.client.app.net.ILoadAndRetryController;
import com.dalribex.android.client.app.net.INetAsyncTask;
import com.dalribex.android.client.app.net.INetViewBuilder;
import com.dalribex.android.client.app.net.LoadAndRetryController;
import com.dalribex.android.client.db.DataHelper;

public abstract class BasePanelView extends FrameLayout implements
		Observer, IPnalView, ILoadAndRetryController,
		IActivityObserver, IAppContextObservable {
	/**
	 * Created in init with callbacks routed back into this panel; tryStartNetTack,
	 * dispatchNetworkChange and the show/hide methods all delegate to it.
	 */
	private LoadAndRetryController mLoadAndRetryController;

	/**
	 * True between dispatchCreate and dispatchDestroy; it keeps onCreate from running twice per
	 * attach and onDestroy from running without a prior create.
	 */
	private boolean isPanelViewCreate;

	private View loadingView;

	/**
	 * Guards registerObservable and unregisterObservable so each takes effect once per
	 * registration, however often it is called.
	 */
	private boolean isCallBackRegister = false;
	/**
	 * Starts true, so setSoftDetached does nothing until the first attach.
	 */
	private boolean isDetachedFromWindow = true;

	private boolean isSoftDetached = false;

	private ViewParent mParent = null;

	private AppObserver appObserver;

	private IActivityAppObserver iActivityappObserver;

	/**
	 * Acquired lazily by getHelper and released in onDetachedFromWindow; null means no helper is
	 * held.
	 */
	private DataHelper databaseHelper = null;

	public String base_msg_id;

	public BasePanelView(Context context) {
		super(context);
		init();
	}

	public BasePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BasePanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 注册仅接收本应用广播的接收器
	 */
	protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// On Android 13 (TIRAMISU) and later the flag keeps the receiver to this app's broadcasts;
		// older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(receiver, filter);
		}
	}

	public void init() {
		// Inflated with a null root, so the layout's own root params are dropped. The MATCH_PARENT
		// params below are applied instead.
		loadingView = LayoutInflater.from(getContext()).inflate(
				R.layout.load_and_retry_lay, null);
		addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The builder's three callbacks forward to onShowLoadingView, onHideLoadAndRetryView and
		// onDispatchErrorNetWorkView, so subclasses change overlay behaviour by overriding those
		// methods rather than the controller.
		mLoadAndRetryController = new LoadAndRetryController(getContext(),
				new INetViewBuilder() {
					@Override
					public void onShowLoadingView() {
						BasePanelView.this.onShowLoadingView();

					}

					@Override
					public void onHideLoadAndRetryView(int lastLoadViewType) {
						BasePanelView.this.onHideLoadAndRetryView(lastLoadViewType);
					}

					@Override
					public void onErrorNetWorkView() {
						BasePanelView.this.onDispatchErrorNetWorkView();
					}
				});
	}

	// Keeps the loading view as the topmost child when appending
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// An append (index -1 or equal to the child count) lands one slot before the end. Example:
		// with two content children plus the overlay the count is 3, so addView(child, -1, p)
		// inserts at 2 and the overlay moves to 3. With no children, as in init, the index passes
		// through so the overlay itself is appended.
		super.addView(child,
				(getChildCount()) > 0 && (index == -1 || index == getChildCount()) ? getChildCount() - 1 : index,
				params);
	}


	/**
	 * 设置软析构<br>
	 * 用于内部使用，即，当view从window中删除时，不会进行真正的析构，但是会把映射关系删除，保证观察者不会出现问题
	 * 
	 * @param isSoftDetached 是否进行软析构
	 */
	public void setSoftDetached(boolean isSoftDetached) {
		// Acts only when the value changes and the panel is attached; calls while detached are
		// dropped without storing the flag. Going soft-detached unregisters from the parent and
		// drops the own AppObserver, and clearing it registers again.
		if (this.isSoftDetached != isSoftDetached && (!isDetachedFromWindow)) {
			if (isSoftDetached) {
				unregisterObservable();
				releaseAppObserver();
			} else {
				registerObservable();
			}
			this.isSoftDetached = isSoftDetached;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Create runs before registration and only if the panel is shown at attach time; a panel
		// attached while hidden is not created here.
		tryAutoCreate();
		registerObservable();
		isDetachedFromWindow = false;
	}

	private void tryAutoCreate() {
		if (!isPanelViewCreate && isShown()) {
			dispatchCreate();
		}
	}

	/**
	 * The flag is set before onCreate, so a throwing onCreate still counts as created and
	 * onDestroy runs on detach. Exceptions are logged with their stack and swallowed.
	 */
	protected void dispatchCreate() {
		this.isPanelViewCreate = true;
		try {
			onCreate();
		} catch (Exception e) {
			Log.e("dispatchCreate", "dispatchCreate error", e);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		System.gc();
		// Teardown reverses attach: destroy, then unregister from the parent, then drop both
		// observer lists, so child panels also lose their registration with this panel.
		tryAutoDestroy();
		unregisterObservable();
		releaseAppObserver();
		releaseIActivityAppObserver();
		isDetachedFromWindow = true;
		// Registration ends with the detach, so a later attach starts not soft-detached.
		isSoftDetached = false;
		if (databaseHelper != null) {
			// Matches the one acquisition made by getHelper; nulling the field lets getHelper
			// acquire again after a re-attach.
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	private void tryAutoDestroy() {
		if (isPanelViewCreate) {
			dispatchDestroy();
		}

	}

	protected void dispatchDestroy() {
		try {
			onDestroy();
		} catch (Exception e) {
			Log.e("dispatchDestroy", "dispatchDestroy error", e);
		}
		// Cleared after onDestroy even when it throws, so the next attach can create again.
		isPanelViewCreate = false;
	}

	public boolean isPanelViewCreate() {
		return isPanelViewCreate;
	}

	/**
	 * Walks up the ancestor chain and returns the nearest BasePanelView, or null when none
	 * encloses this panel.
	 */
	private ViewParent findParent() {
		ViewParent parent = getParent();
		while (parent != null) {

			if (parent instanceof BasePanelView) {
				return parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	/**
	 * Adds this panel as an IActivityObserver to the enclosing panel's IActivityAppObserver, or to
	 * the context when no panel encloses it and the context implements IAppContextObservable. It
	 * also adds the panel as an Observer to its own AppObserver.
	 */
	private void registerObservable() {
		if (!isCallBackRegister) {
			mParent = findParent();
			if (mParent == null) {
				if (getContext() instanceof IAppContextObservable) {
					((IAppContextObservable) getContext())
							.registerContextObservable(this);
				}

			} else {
				((IAppContextObservable) mParent).registerContextObservable(this);
			}

			registerActivityObserver(this);
			this.isCallBackRegister = true;

		}
	}

	private void unregisterObservable() {
		if (isCallBackRegister) {
			// The parent is looked up again here rather than read from mParent, so the unregister
			// goes to the panel enclosing this one at this moment.
			mParent = findParent();
			if (mParent == null) {
				if (getContext() instanceof IAppContextObservable) {
					((IAppContextObservable) getContext())
							.unregisterContextObservable(this);
				}
			} else {
				((IAppContextObservable) mParent).unregisterContextObservable(this);

			}

			unRegisterActivityObserver(this);

			this.isCallBackRegister = false;
		}

	}

	public void registerActivityObserver(Observer observer) {
		getAppObserver().registerObserver(observer);
	}

	public void unRegisterActivityObserver(Observer observer) {
		getAppObserver().unregisterObserver(observer);

	}

	@Override
	public void registerContextObservable(IActivityObserver iActivityObserver) {
		getIActivityAppObserver().registerObserver(iActivityObserver);
	}

	@Override
	public void unregisterContextObservable(IActivityObserver iActivityObserver) {
		getIActivityAppObserver().unregisterObserver(iActivityObserver);
	}

	/**
	 * Created on first use; releaseAppObserver nulls it, so a later registration gets a fresh
	 * instance.
	 */
	public AppObserver getAppObserver() {
		if (appObserver == null) {
			appObserver = new AppObserver();
		}
		return appObserver;
	}

	public void releaseAppObserver() {
		if (appObserver != null) {
			appObserver.release();
			appObserver = null;
		}

	}

	/**
	 * Holds the child panels registered with this one and is created on the first registration.
	 */
	public IActivityAppObserver getIActivityAppObserver() {
		if (iActivityappObserver == null) {
			iActivityappObserver = new IActivityAppObserver();
		}
		return iActivityappObserver;
	}

	public void releaseIActivityAppObserver() {
		if (iActivityappObserver != null) {
			iActivityappObserver.release();
			iActivityappObserver = null;
		}
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode,
			Intent data) {
		// Returns false when no child was ever registered or the list was released; otherwise the
		// answer comes from the dispatch to the children.
		return iActivityappObserver != null ? iActivityappObserver
				.dispatchonActivityResult(requestCode, resultCode, data)
				: false;
	}

	@Override
	public void onResume() {
		if (iActivityappObserver != null) {
			iActivityappObserver.dispatchonResume();
		}
	}

	protected void onHideLoadAndRetryView(int lastLoadViewType) {
		ViewAnimDecorator.hideView(loadingView);
	}

	protected void onShowLoadingView() {
		ViewAnimDecorator.showView(loadingView, false);
	}

	@Override
	public boolean tryStartNetTack(INetAsyncTask lastTask) {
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

	public void onDispatchErrorNetWorkView() {
		dispatchErrorNetWorkView();
	}

	@Override
	public void dispatchErrorNetWorkView() {
		// Default reaction when the controller reports a network error; it is reached through
		// onDispatchErrorNetWorkView.
		Toast.makeText(getContext(), getContext().getResources().getString(R.string.conection_unavailable), Toast.LENGTH_LONG).show();
	}
	
	protected DataHelper getHelper(BaseActivity mcontext) {
		// Only the first call goes through OpenHelperManager; later calls return the cached helper
		// until detach releases it.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(mcontext, DataHelper.class);
		}
		return databaseHelper;
	}
}
