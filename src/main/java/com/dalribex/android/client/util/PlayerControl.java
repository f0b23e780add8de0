/*
 * Plays one audio stream from a URL through a VoiceMediaPlayer and reports the outcome through
 * three listener interfaces. prepared() builds the player via init(), checks the network, then
 * schedules a one-second watchdog task on a shared Timer. onPrepared() starts playback once
 * preparation finishes; otherwise the watchdog gives up after thirty seconds. Completion, player
 * errors, setup errors and the timeout all reach onStop(), which clears the flags, releases the
 * player and cancels the watchdog so prepared() can be called again.
 */
package com.dalribex.android.client.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerControl implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	private final String TAG = "PlayerControl";
	/** 上下文 */
	private Context mContext;
	/** mTimerTask 任务检查间隔,默认为1秒 */
	private final int DELAY_MILLIS = 1000;
	/** 本地媒体播放器 */
	public VoiceMediaPlayer voiceMediaPlayer;
	/** 播放器是否已经初始化 */
	private boolean isInit = false;
	/** 播放器是否已经准备好 */
	public boolean isPrepared = false;
	/** 播放器是否已经在播放了 */
	private boolean isAlreadyPlaying = false;
	/** 播放器Timer */
	private Timer mTimer = null;
	/** 播放器TimerTask */
	private TimerTask mTimerTask;
	/** 播放Timer是否开始了 */
	private boolean isTimerTaskStart = false;
	/** 播放timer已经计时的时间 */
	private int mStartTime = 0;
	/** 静态实例该类 */
	private static PlayerControl instance = null;
	/** 播放完毕时的处理 */
	private OnPlayCompletion onPlayCompletion = null;
	/** 播放出错时的处理 */
	private OnPlayError onPlayError = null;
	/** 播放器-准备超时事件 */
	private OnPlayPrepared onPlayPrepared;

	public boolean isInit() {
		return isInit;
	}

	public void setOnPlayPrepared(OnPlayPrepared onPlayPrepared) {
		this.onPlayPrepared = onPlayPrepared;
	}

	/**
	 * 根据上下文返回一个实例对象
	 */
	public static PlayerControl getInstance(Context context) {
		// Lazily creates one shared instance; the context passed on the first call is kept and
		// contexts passed later are ignored.
		if (instance == null)
			instance = new PlayerControl(context);
		return instance;
	}

	/**
	 * 构造函数
	 */
	public PlayerControl(Context context) {
		// One Timer serves the object's whole lifetime; each prepare schedules a fresh TimerTask
		// on it, and only tasks are cancelled, never the Timer.
		mTimer = new Timer();
		mContext = context;
	}

	public boolean init(String url) {
		// Marks the watchdog as counting; onStop() and the task itself clear this flag again.
		isTimerTaskStart = true;
		// Cancelling the previous task keeps an older watchdog from counting alongside the new
		// one.
		if (mTimerTask != null)
			mTimerTask.cancel();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// equals here is the task's own method, so only the task currently stored in
				// mTimerTask adds time.
				if (isTimerTaskStart && equals(mTimerTask)) {
					mStartTime += DELAY_MILLIS;
				}
				if (isPrepared) {
					isTimerTaskStart = false;
					mTimerTask.cancel();
					mStartTime = 0;
					return;
				}
				// With a 1000 ms delay and period, mStartTime reaches 30000 on the thirtieth tick,
				// about 30 seconds after scheduling, if the player has not prepared by then.
				if (mStartTime >= 1000 * 30) {
					if (onPlayPrepared != null)
						onPlayPrepared.onPlayPreparedTimeOut();
					Log.i(TAG, "播放器准备超时");
					isTimerTaskStart = false;
					mTimerTask.cancel();
					mStartTime = 0;
					// Runs after the timeout callback, so listeners get onPlayPreparedTimeOut and
					// then onPlayCompletion, both on the timer thread.
					onStop();
					return;
				}
			}
		};
		boolean isInitMediaPlayerSucceed = false;
		try {
			voiceMediaPlayer = new VoiceMediaPlayer();
			voiceMediaPlayer.setOnBufferingUpdateListener(this);
			// prepareAsync() returns at once and readiness arrives later through onPrepared(); any
			// exception thrown here makes init return false.
			voiceMediaPlayer.setDataSource(url);
			voiceMediaPlayer.prepareAsync();
			voiceMediaPlayer.setOnErrorListener(this);
			voiceMediaPlayer.setOnCompletionListener(this);
			voiceMediaPlayer.setOnPreparedListener(this);
			isInitMediaPlayerSucceed = true;
			onStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInitMediaPlayerSucceed;
	}

	/**
	 * 初始化播放器并开始准备播放
	 */
	public void prepared(String url) {
		// A null or empty URL, or a session that is already initialised, is ignored; call onStop()
		// or reset() before playing another URL.
		if (url == null || url.equals("") || isInit)
			return;
		boolean isInitSucceed = init(url);
		if (!isInitSucceed) {
			Log.i(TAG, "初始化播放器时出错");
			onError(3);
			return;
		}
		// The network check runs after the player is built, so onError(1) releases that player
		// through onStop().
		if (!isConnected(mContext)) {
			onError(1);
			return;
		}
		// The first tick runs one second after scheduling, then once every second.
		mTimer.schedule(mTimerTask, DELAY_MILLIS, DELAY_MILLIS);

		Log.i(TAG, "播放器初始化完成");
		// isInit is set only after every check has passed, so a failed attempt leaves it false.
		isInit = true;
	}

	/**
	 * 开始播放
	 */
	public void onStart() {
		if (!isInit)
			return;
		if (isPrepared) {
			isAlreadyPlaying = true;
			voiceMediaPlayer.start();
		}

		// 通知其他音乐播放器暂停播放
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		mContext.sendBroadcast(i);
	}

	/**
	 * 暂停播放
	 */
	public void onPause() {
		if (isInit && isPlaying()) {
			isAlreadyPlaying = false;
			voiceMediaPlayer.pause();
		}
	}

	/**
	 * 播放器停止
	 */
	public synchronized void onStop() {
		// Clears every flag so prepared() can run again. It also fires the completion callback on
		// errors and timeouts. Synchronized with onPrepared(), as the timeout runs it on the timer
		// thread.
		isInit = false;
		isPrepared = false;
		isAlreadyPlaying = false;
		isTimerTaskStart = false;
		mStartTime = 0;
		if (voiceMediaPlayer != null) {
			// A player still idle, preparing or in error refuses stop(); it is released all the same.
			try {
				voiceMediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				voiceMediaPlayer.release();
				voiceMediaPlayer = null;
			}
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		if (onPlayCompletion != null)
			onPlayCompletion.onPlayCompletion();
	}

	/**
	 * 判断播放器是否在播放
	 */
	public boolean isPlaying() {
		// Reports false once onStop() has released the player and set the field to null.
		return (voiceMediaPlayer != null ? voiceMediaPlayer.isPlaying() : false);
	}

	public void reset() {
		this.onStop();
	}

	/** 播放发生错误时的处理,传入错误类型 */
	private void onError(int type) {
		// The error callback fires before onStop(), so listeners get the type and then the
		// completion callback. Types used here: 1 no network, 3 player setup failed, 4 MediaPlayer
		// reported an error.
		if (onPlayError != null)
			onPlayError.onPlayError(type);
		Log.i(TAG, "播放器-出错了  --> 错误类型：" + type);
		onStop();
	}

	@Override
	public synchronized void onPrepared(MediaPlayer mp) {
		Log.i(TAG, "播放器就绪");
		// A player the timeout has just released is no longer the current one.
		if (mp != voiceMediaPlayer)
			return;
		isPrepared = true;
		isAlreadyPlaying = true;
		// Playback starts as soon as preparation ends, without waiting for a call to onStart().
		voiceMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.start();
	}

	/**
	 * 播放已经完成了
	 */
	private void onPlayFinish() {
		onStop();
		Log.i(TAG, "播放器-onCompletion  --> 正常播放结束");
	}

	/**
	 * 返回播放器是否已经在播放
	 */
	public boolean isAlreadyPlaying() {
		Log.i(TAG, "播放器-isAlreadyPlaying  --> 正在播放");
		return isAlreadyPlaying;
	}

	/**
	 * 响应播放完毕事件
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
		// 播放已经完成了; onStop() fires the completion callback
		this.onPlayFinish();
	}

	/**
	 * 设置播放完毕后发生的事件
	 * 
	 * @param onPlayCompletion
	 */
	public void setOnPlayCompletion(OnPlayCompletion onPlayCompletion) {
		this.onPlayCompletion = onPlayCompletion;
	}

	/**
	 * 设置播放错误时发生的事件
	 * 
	 * @param onPlayError
	 */
	public void setOnPlayError(OnPlayError onPlayError) {
		this.onPlayError = onPlayError;
	}

	/**
	 * 播放缓冲更新事件
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (null != voiceMediaPlayer) {

		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "播放器报错 ：onPlayerError : what=" + what + " extra=" + extra);
		onError(4);
		if (voiceMediaPlayer != null)
			voiceMediaPlayer.release();
		return false;
	}

	/**
	 * 判断当前网络是否已连接
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		// compareTo returning 0 means the active network's state is exactly CONNECTED; having no
		// active network counts as not connected.
		return networkInfo != null && networkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 播放器准备超时
	 */
	public interface OnPlayPrepared {
		/**
		 * Called on the timer thread when thirty seconds pass without preparation, before onStop()
		 * runs.
		 */
		public void onPlayPreparedTimeOut();
	}

	/**
	 * 播放完毕所用到的接口
	 */
	public interface OnPlayCompletion {
		/**
		 * Called from onStop(), so it fires after normal completion, errors, timeouts and reset()
		 * alike.
		 */
		public void onPlayCompletion();
	}

	/**
	 * 播放器出错所用到的接口
	 */
	public interface OnPlayError {
		public void onPlayError(int type);
	}

}
