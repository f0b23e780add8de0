/*
 * Draws a frame-based loading animation that repaints itself in a loop. Each constructor builds a
 * Paint and a LoadingAnimation over twelve drawable ids. onDraw hands the canvas to that animation
 * and then calls invalidate(), so drawing repeats until setStop(true) is called.
 */
package com.dalribex.android.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalribex.android.client.R;

import java.lang.ref.WeakReference;

public class CommonLoadingView extends View {
	
	private LoadingAnimation mLoadingAnim;//加载动画
    
	private Paint mPaint = null;
	
	public final static int LOADING_VIEW_TYPE_ONE = 1;
	
	public final static int LOADING_VIEW_TYPE_TWO = 2;
	
	private boolean isStop;
	
	private int[] bitmaps = null;

	public CommonLoadingView(Context context) {
		super(context);
		inti(context);
	}

	public CommonLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inti(context);
	}

	public CommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inti(context);
	}
	
	private void inti(Context context){
		WeakReference<Context> mCt = new WeakReference<Context>(context);
		mPaint = new Paint();
		bitmaps=new int[] { R.drawable.order_status_waiting_one, 
 				R.drawable.order_status_waiting_two,
 				R.drawable.order_status_waiting_three,
 				R.drawable.order_status_waiting_four,
 				R.drawable.order_status_waiting_five,
 				R.drawable.order_status_waiting_six,
 				R.drawable.order_status_waiting_seven,
 				R.drawable.order_status_waiting_eight, 
 				R.drawable.order_status_waiting_nine,
 				R.drawable.order_status_waiting_ten,
 				R.drawable.order_status_waiting_eleven,
 				R.drawable.order_status_waiting_twelve };
		mLoadingAnim = new LoadingAnimation(mCt.get(), bitmaps,true,true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Calling invalidate() inside onDraw schedules the next frame, so the loop lasts only
		// while isStop is false. Once the view is stopped, clearing the flag does not request a
		// redraw by itself; the loop resumes on the next draw the view gets for another reason.
		if(!isStop){
			mLoadingAnim.DrawAnimation(canvas, mPaint, 0, 0);
			super.onDraw(canvas);
			invalidate();
		}
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
	
}
