/*
 * Contract for an object that lets IActivityObserver instances register and unregister for its
 * activity callbacks.
 */
package com.dalribex.android.client.app;

/**
 * 
 * @ClassName: IAppContextObservable
 * @Description: 主页面关注
 */
public interface IAppContextObservable {

	public void registerContextObservable(IActivityObserver context);

	public void unregisterContextObservable(IActivityObserver context);
}
