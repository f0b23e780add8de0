/*
 * Draws a row of page dots centred in the view and highlights the one at mCurIndex. The size comes
 * from the dot count and radius: setDotNum asks for a new layout because the width depends on the
 * count, while setCurIndex only redraws.
 */
package com.dalribex.android.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalribex.android.client.R;

/**
 * 广告的页码圆点: dotNum 个圆点横向居中排列, 第 curIndex 个用 focusColor, 其余用 normalColor。
 */
public class DotProgressBar extends View {

	private int mNormalColor;

	private int mFocusColor;

	private float mDotRadius;

	private int mDotNum;

	private int mCurIndex;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotProgressBar);
		mNormalColor = a.getColor(R.styleable.DotProgressBar_normalColor, 0xFFCCCCCC);
		mFocusColor = a.getColor(R.styleable.DotProgressBar_focusColor, 0xFF12BC2E);
		// The default radius is 4 dp converted to pixels.
		mDotRadius = a.getDimension(R.styleable.DotProgressBar_dotRadius,
				4 * getResources().getDisplayMetrics().density);
		a.recycle();
	}

	/**
	 * 设置圆点数(广告数)
	 */
	public void setDotNum(int dotNum) {
		mDotNum = dotNum;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置选中的圆点
	 */
	public void setCurIndex(int curIndex) {
		mCurIndex = curIndex;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 圆点之间的间距等于半径
		int width = (int) Math.ceil(mDotNum * 3 * mDotRadius);
		int height = (int) Math.ceil(2 * mDotRadius);
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = 3 * mDotRadius;
		// The row spans dotNum*step - r, with no gap after the last dot. In a 36-wide view the
		// span is 32, so the dot centres are at 6, 18 and 30.
		float x = (getWidth() - (mDotNum * step - mDotRadius)) / 2f + mDotRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mDotNum; i++) {
			// An index outside 0..dotNum-1 leaves every dot in the normal colour.
			mPaint.setColor(i == mCurIndex ? mFocusColor : mNormalColor);
			canvas.drawCircle(x + i * step, y, mDotRadius, mPaint);
		}
	}
}
