package com.dalribex.android.client.wheel.widget;

/**
 * 滚轮适配器(Adapter interface)
 */
public interface WheelAdapter {
    /**
     * 返回滚轮中项目...(Gets items count)
     * 
     * @return items count 条目数
     */
    int getItemsCount();
    
    /**
     * 返回滚轮中项目...(Gets a wheel item by index.)
     * 
     * @param index 条目索引(the item index)
     * @return 条目内容(the wheel item object)
     *       如果当前索引大于条目数和小于零就返回Null(or null if index is out of range)
     */
    String getItem(int index);
    
    /**
     * 返回该滚轮中条目的最大长度(Gets maximum item length. It is used to determine the wheel width.) 
     * @return
     *            条目的文字长度(the number of maximum length items or -1 if it has to be calculated)
     */
    int getMaximumLength();
}
