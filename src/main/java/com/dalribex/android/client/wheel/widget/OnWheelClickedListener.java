package com.dalribex.android.client.wheel.widget;

/**
 * 选择item后的回调接口(Wheel clicked listener interface.) 
 */
public interface OnWheelClickedListener {
    /**
     * 在条目单击事件发生时执行(Callback method to be invoked when current item clicked)
     * 
     * @param wheel 发生改变的wheelvew(the wheel view whose state has changed)
     * @param itemIndex 条目索引(item index)
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
