/*
 * Base for wheel adapters that keeps the DataSetObservers registered by WheelView in a list.
 * Registering the same observer twice keeps two entries, and each unregister removes only one of
 * them.
 */
package com.dalribex.android.client.wheel.widget.adapter;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮适配器的基类, 保存注册的 DataSetObserver(Abstract wheel adapter).
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
    // 已注册的观察者
    private List<DataSetObserver> datasetObservers = new LinkedList<DataSetObserver>();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }
}
