/*
 * Template for thread pools. The constructor asks the subclass for the core size, maximum size,
 * keep-alive time, time unit and queue, builds a ThreadPoolExecutor from them and adds the
 * instance to a static registry. releaseAllPools later stops every registered pool at once and
 * empties the registry.
 */
package com.dalribex.android.client.threadpool;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池模板：子类提供核心线程数、最大线程数、空闲存活时间、时间单位和任务队列
 */
public abstract class AbsThreadPool {

	/** 所有已创建的线程池，退出时统一释放 */
	private static final ArrayList<AbsThreadPool> sAllPools = new ArrayList<AbsThreadPool>();

	private ThreadPoolExecutor mExecutor;

	public AbsThreadPool() {
		// These abstract getters run inside the superclass constructor, before subclass fields are
		// initialized, so implementations must return constants rather than read their own fields.
		mExecutor = new ThreadPoolExecutor(getCorePoolSize(),
				getMaximumPoolSize(), getKeepAliveTime(), getTimeUnit(),
				newQueue());
		synchronized (sAllPools) {
			sAllPools.add(this);
		}
	}

	protected abstract int getCorePoolSize();

	protected abstract int getMaximumPoolSize();

	protected abstract long getKeepAliveTime();

	protected abstract TimeUnit getTimeUnit();

	protected abstract BlockingQueue<Runnable> newQueue();

	/**
	 * 添加任务
	 */
	public void addTask(Runnable task) {
		// Once the pool has been shut down by releaseAllPools, execute throws
		// RejectedExecutionException under the default policy.
		mExecutor.execute(task);
	}

	/**
	 * 关闭所有线程池
	 */
	public static void releaseAllPools() {
		synchronized (sAllPools) {
			for (AbsThreadPool pool : sAllPools) {
				// shutdownNow interrupts running tasks and drops tasks still waiting in the queue.
				pool.mExecutor.shutdownNow();
			}
			// Cleared so that released pools are not shut down again; pools created afterwards
			// register themselves afresh.
			sAllPools.clear();
		}
	}
}
