/*
 * Supplies pool settings to AbsThreadPool for a general-purpose shared executor with the same
 * values as LoadNetThreadPool. AlertMyInfoActivity uses it to save and upload the avatar.
 */
package com.dalribex.android.client.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NormalThreadPool extends AbsThreadPool {

    public static NormalThreadPool instance;

    /**
     * Creates the pool on the first call and returns that same object afterwards.
     */
    public static NormalThreadPool getInstance() {
        if (null == instance) {
            instance = new NormalThreadPool();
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
