/*
 * Extends Gallery with a touch flag and a restart callback. onTouchEvent sets isTouchNow on press,
 * clears it on release or cancel and calls reStart. moveNext steps the selection forward and wraps
 * around.
 */
package com.dalribex.android.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告的Gallery: 记录是否正在触摸, 触摸结束时通知重新开始定时切换; moveNext 在最后一张后回到第一张。
 */
public class ReaderGallery extends Gallery {

	/**
	 * 触摸结束时的回调, 用来重新开始定时切换
	 */
	public interface OnReStartListener {
		void reStart();
	}

	private OnReStartListener mOnReStartListener;

	/**
	 * 是否正在触摸
	 */
	private boolean isTouchNow;

	public ReaderGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnReStartListener(OnReStartListener onReStartListener) {
		mOnReStartListener = onReStartListener;
	}

	public boolean isTouchNow() {
		return isTouchNow;
	}

	public void setTouchNow(boolean isTouchNow) {
		this.isTouchNow = isTouchNow;
	}

	/**
	 * 切换到下一张, 最后一张之后回到第一张。每张图片占满整个宽度, 下一张还没有布局,
	 * 所以不能像按右方向键那样滑过去, 直接选中它
	 */
	public void moveNext() {
		// Example with 3 items: position 2 wraps to 0 and position 1 goes to 2.
		setSelection(getSelectedItemPosition() >= getCount() - 1 ? 0 : getSelectedItemPosition() + 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The flag is updated before Gallery handles the event, so the listener sees it
			// cleared when reStart runs.
			isTouchNow = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouchNow = false;
			if (mOnReStartListener != null) {
				mOnReStartListener.reStart();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 释放监听和子View(及其图片)
	 */
	public void releaseRes() {
		// Dropping the listener stops any reStart after release; the children are removed without
		// requesting a layout.
		mOnReStartListener = null;
		removeAllViewsInLayout();
	}
}
