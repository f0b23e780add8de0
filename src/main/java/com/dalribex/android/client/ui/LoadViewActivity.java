/*
 * Launch screen with no header. It waits one second on a NormalThreadPool worker, then opens
 * MainActivity if SessionManager's splash flag is "1" and SplishActivity otherwise, finishing
 * itself either way. It also reports resume and pause to JPush.
 */
package com.dalribex.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.client.R;
import com.dalribex.android.client.cache.SessionManager;
import com.dalribex.android.client.threadpool.NormalThreadPool;

public class LoadViewActivity extends BaseActivity {
	
	private View view;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_load_view, null);
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dissHeaderView();
		NormalThreadPool.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					// The sleep runs on the pool thread, so the UI thread is not blocked;
					// startActivity and finish are then called from that worker.
					Thread.sleep(1000L);
					// equals is called on the loaded value, so loadIs_Splish must not return null
					// here.
					if(SessionManager.getInstance(mActivity).loadIs_Splish().equals("1")){
						Intent intent = new Intent(LoadViewActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(LoadViewActivity.this,SplishActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (InterruptedException e) {
				}

			}

		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	
}
