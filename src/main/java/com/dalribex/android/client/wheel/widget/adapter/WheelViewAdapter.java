package com.dalribex.android.client.wheel.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器实现这个接口(Wheel adapter interface).
 */
public interface WheelViewAdapter {
    /**
     * 返回滚轮中项目的数目...(Returns items count in wheel)
     * 
     * @return 数量(the items count)
     */
    int getItemsCount();
    
    /**
     * 返回索引项目(Returns view for specified item)
     * @param index 条目索引(the item index)
     * @param convertView 可重新使用的View（或者为null）(the old view to reuse if possible. Note: You should check that this view
     *        is non-null and of an appropriate type before using. If it is not possible to convert this view
     *        to display the correct data, this method can create a new view)
     * @param parent 附件父(the parent that this view will eventually be attached to)
     * @return 滚轮条目的文本信息(the wheel item view)
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Returns empty item view
     * @param convertView 可重新使用的View（或者为null）(the old view to reuse if possible. Note: You should check that this view
     *        is non-null and of an appropriate type before using. If it is not possible to convert this view
     *        to display the correct data, this method can create a new view)
     * @param parent 附件父(the parent that this view will eventually be attached to)
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 当注册observer(observer)时调用(Register an observer that is called when changes happen to the data used by this adapter).
     * 
     * @param observer the observer将被注册(the observer to be registered)
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has been previously registered with this
     * 取消(adapter). 注册(The unregistered observer will not receive notifications about changes
     * to the data set).
     * 
     * @param observer the 注册(observer to unregister)
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
