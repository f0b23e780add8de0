/*
 * Wheel adapter backed by an array that shows each element's toString() as the row text, with null
 * elements shown as empty rows.
 */
package com.dalribex.android.client.wheel.widget.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器(The simple Array wheel adapter)
 * @param <T> 条目类型(the element type)
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // 条目
    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        // The array is kept by reference and must be non-null, because getItemsCount reads its
        // length.
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    /**
     * 空条目返回 null, 由 AbstractWheelTextAdapter 显示为空字符串
     */
    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? null : item.toString();
    }
}
