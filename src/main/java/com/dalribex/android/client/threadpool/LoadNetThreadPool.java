/*
 * Supplies pool settings to AbsThreadPool for one shared executor: one core thread, at most four
 * threads, extra threads kept two seconds when idle, and an unbounded LinkedBlockingQueue for
 * pending tasks.
 */
package com.dalribex.android.client.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 用来加载网络图片的线程池， 处理界面加载的网络图片的异步加载
 *
 */
public class LoadNetThreadPool extends AbsThreadPool {

    public static LoadNetThreadPool instance;

    /**
     * Creates the pool on the first call and returns that same object afterwards.
     */
    public static LoadNetThreadPool getInstance() {
        if (null == instance) {
            instance = new LoadNetThreadPool();
        }
        return instance;
    }

    @Override
    protected int getCorePoolSize() {
        return 1;
    }

    @Override
    protected int getMaximumPoolSize() {
        return 4;
    }

    @Override
    protected long getKeepAliveTime() {
        return 2;
    }

    @Override
    protected TimeUnit getTimeUnit() {
        return TimeUnit.SECONDS;
    }

    @Override
    protected BlockingQueue<Runnable> newQueue() {
        return new LinkedBlockingQueue<Runnable>();
    }
}
