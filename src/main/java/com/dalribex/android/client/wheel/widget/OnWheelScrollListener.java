package com.dalribex.android.client.wheel.widget;

/**
 * 滚轮滚动监听类(Wheel scrolled listener interface.)
 */
public interface OnWheelScrollListener {
    /**
     * 当wheel开始滚动时(Callback method to be invoked when scrolling started.)
     * 
     * @param wheel 实施更改的wheel(the wheel view whose state has changed)
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当wheel结束滚动时(Callback method to be invoked when scrolling ended.)
     * 
     * @param wheel 实施更改的wheel(the wheel view whose state has changed)
     */
    void onScrollingFinished(WheelView wheel);
}
