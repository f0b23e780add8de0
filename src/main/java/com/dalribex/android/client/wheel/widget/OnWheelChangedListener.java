package com.dalribex.android.client.wheel.widget;

/**
 * 滚轮改变监听类(Wheel changed listener interface.) 
 * 
 */
public interface OnWheelChangedListener {
    /**
     * 在滚轮改变时的回调(Callback method to be invoked when current item changed)
     * 
     * @param wheel 引起改变(the wheel view whose state has changed)
     * @param oldValue 原值(the old value of current item)
     * @param newValue 新值(the new value of current item)
     */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
