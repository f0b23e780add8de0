/*
 * A network task that LoadAndRetryController starts only when the task reports itself stopped.
 */
package com.dalribex.android.client.app.net;

/**
 * 联网任务
 */
public interface INetAsyncTask {
	void start();

	boolean isStop();
	
	boolean isNeedReStart();
}
