/*
 * Draws the picture as a centre-cropped circle with an optional ring around it. The constructors
 * read border_width and border_color once and copy them into the border paint through init. onDraw
 * replaces ImageView's own drawing: it scales the bitmap with a matrix on a clamped BitmapShader,
 * fills a circle with it, then strokes the ring.
 */
package com.dalribex.android.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalribex.android.client.R;

/**
 * 圆形头像控件: 图片裁成圆形, 外面画一圈 border_width 宽、border_color 色的边框。
 */
public class CustomImageView extends ImageView {

	private int mBorderWidth = 0;

	private int mBorderColor = 0xFF000000;

	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Matrix mMatrix = new Matrix();

	public CustomImageView(Context context) {
		super(context);
		init();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A missing attribute keeps width 0, which means no ring, and keeps the black default
		// colour; init must run after these reads because it copies the fields into mBorderPaint.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, mBorderColor);
		a.recycle();
		init();
	}

	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// A zero-sized view would give a zero radius, and getBitmap could then try to create a
		// zero-sized bitmap; super.onDraw is never called, so in these cases nothing is drawn.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// 居中裁剪: 按较大的比例缩放, 使图片铺满圆
		float scale = Math.max(radius * 2 / bitmap.getWidth(), radius * 2 / bitmap.getHeight());
		// Example: a 200x100 view gives radius 50, and a 400x200 bitmap gives scale max(0.25, 0.5)
		// = 0.5, so the bitmap becomes 200x100 and the translation below is (0, 0).
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(shader);
		// With radius 50 and border 4, the picture fills out to 46 and the ring, stroked at 48,
		// covers 46 to 50.
		canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * 取出图片; 不是 BitmapDrawable 时按控件大小画到新的 Bitmap 上
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, reported as 0 or less, falls back to the view's size;
		// a new bitmap is rendered on every draw.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
