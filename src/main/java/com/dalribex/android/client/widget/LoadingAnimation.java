/*
 * Holds decoded frames and, on each DrawAnimation call, draws the current one and then advances by
 * at most one frame once FRAME_TIME has passed. The caller must keep redrawing for the animation
 * to move.
 */
package com.dalribex.android.client.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * 帧动画: 解码各帧图片, 每次 DrawAnimation 画当前帧, 到时间后换下一帧。
 */
public class LoadingAnimation {

	/**
	 * 每帧显示的时间(毫秒)
	 */
	private static final int FRAME_TIME = 100;

	private Bitmap[] mFrames;

	private int mCurFrame;

	private long mLastTime;

	/**
	 * 最后一帧之后是否回到第一帧
	 */
	private boolean isLoop;

	/**
	 * 是否播放(否则一直画当前帧)
	 */
	private boolean isPlay;

	public LoadingAnimation(Context context, int[] frameIds, boolean isLoop, boolean isPlay) {
		mFrames = new Bitmap[frameIds.length];
		for (int i = 0; i < frameIds.length; i++) {
			// All frames are decoded up front. An empty frameIds array makes DrawAnimation fail on
			// mFrames[0].
			mFrames[i] = BitmapFactory.decodeResource(context.getResources(), frameIds[i]);
		}
		this.isLoop = isLoop;
		this.isPlay = isPlay;
	}

	/**
	 * 在 (x, y) 画当前帧, 并按时间切换到下一帧
	 */
	public void DrawAnimation(Canvas canvas, Paint paint, int x, int y) {
		canvas.drawBitmap(mFrames[mCurFrame], x, y, paint);
		long now = SystemClock.uptimeMillis();
		// mLastTime starts at 0, so the first playing call advances as soon as uptime reaches
		// FRAME_TIME. A long gap between calls still advances only one frame.
		if (isPlay && now - mLastTime >= FRAME_TIME) {
			mLastTime = now;
			if (mCurFrame < mFrames.length - 1) {
				mCurFrame++;
			} else if (isLoop) {
				mCurFrame = 0;
			}
		}
	}
}
