/*
 * A vertical picker that draws a window of row views from a WheelViewAdapter and settles with one
 * row centred after each drag or fling. buildItems fills a private LinearLayout with views around
 * currentItem, and measureLayout sizes that layout and fixes itemHeight. onDraw then translates
 * the layout so currentItem sits in the highlighted middle band, shifted by scrollingOffset. Touch
 * moves feed doScroll, which turns accumulated pixels into item changes. A Scroller drives the
 * fling and the final snap through scrollStep, and listeners hear item changes and the start and
 * end of each scroll.
 */
package com.dalribex.android.client.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dalribex.android.client.wheel.widget.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件(Vertical wheel picker). 条目由 WheelViewAdapter 提供, 放在内部的 LinearLayout 中,
 * 按滚动偏移绘制; 中间一行是当前条目。
 */
public class WheelView extends View {

    /** 默认可见条目数(Default count of visible items) */
    private static final int DEF_VISIBLE_ITEMS = 5;

    /** 停靠动画时长(Justify duration, ms) */
    private static final int JUSTIFY_DURATION = 300;

    /** 中间行的背景色 */
    private static final int CENTER_COLOR = 0x14000000;

    /** 中间行的分割线颜色 */
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the row drawn in the centre band; setCurrentItem and doScroll keep it within 0 to
     * getItemsCount() - 1.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Height of the first built row in pixels. It stays 0 until measureLayout runs, and touches
     * are ignored while it is 0.
     */
    private int itemHeight = 0;

    // 条目布局: 第一个子View对应的条目索引为 firstItem
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first child actually added, which onDraw uses to find where currentItem
     * sits inside the layout.
     */
    private int firstItem;
    // 已生成条目时的当前条目, 不同则重新生成
    private int builtItem = -1;
    private boolean itemsInvalid = true;

    // 回收的条目View(convertView)
    private List<View> itemRecycle = new LinkedList<View>();
    /**
     * Views for positions outside the data, kept apart from real rows because they come from
     * getEmptyItem rather than getItem.
     */
    private List<View> emptyRecycle = new LinkedList<View>();

    // 滚动
    private int scrollingOffset;
    /**
     * Pixel distance the rows are drawn away from their resting place. doScroll keeps it within
     * about half a row either way by moving currentItem instead.
     */
    private boolean isScrollingPerformed;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchedY;
    /**
     * Last value read from the Scroller. Every Scroller run here starts at 0, so each step needs
     * only the difference from this value.
     */
    private int lastScrollY;
    private int minFlingVelocity;

    private Paint centerPaint;
    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    // 数据改变时重新生成条目
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    // 惯性滚动和停靠的每一步
    private Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the animation to the current time before getCurrY is
            // read.
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                // When a fling ends, justify starts the snap. When the snap ends, justify runs
                // again, normally finds no offset left and finishes the scroll.
                justify();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        centerPaint = new Paint();
        centerPaint.setColor(CENTER_COLOR);
        linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
    }

    /**
     * 设置适配器(Sets view adapter)
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // data changes rebuild this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    /**
     * 设置可见条目数(Sets the desired count of visible items)
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前条目, 改变时通知 OnWheelChangedListener(Sets the current item)
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        if (index != currentItem) {
            // Dropping any partial drag offset makes the new item land exactly in the centre band.
            scrollingOffset = 0;
            changeCurrentItem(index);
        }
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 丢弃已生成的条目, 下次绘制时重新从适配器获取
     */
    private void invalidateWheel() {
        // The recycled views are dropped as well, so views built from old data or a previous
        // adapter are never passed back as convertView.
        itemsLayout.removeAllViews();
        itemRecycle.clear();
        emptyRecycle.clear();
        itemsInvalid = true;
        requestLayout();
        invalidate();
    }

    /**
     * 按当前条目生成上下各 visibleItems / 2 + 1 个条目的View
     * @return 是否重新生成了
     */
    private boolean buildItems() {
        // Skips the work when nothing was invalidated and the centre item is the one the rows were
        // already built for.
        if (!itemsInvalid && builtItem == currentItem) {
            return false;
        }
        int count = getItemsCount();
        // Current children are sorted into the two recycle lists by whether their index held real
        // data, so each kind is reused only for the same kind.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            int index = firstItem + i;
            if (index >= 0 && index < count) {
                itemRecycle.add(itemsLayout.getChildAt(i));
            } else {
                emptyRecycle.add(itemsLayout.getChildAt(i));
            }
        }
        itemsLayout.removeAllViews();
        // Example: with visibleItems 5, half is 3, so currentItem 10 builds rows 7 to 13, seven
        // views. The extra row on each side covers partly visible rows during a scroll.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view;
            if (i >= 0 && i < count) {
                view = viewAdapter.getItem(i, itemRecycle.isEmpty() ? null : itemRecycle.remove(0), itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(emptyRecycle.isEmpty() ? null : emptyRecycle.remove(0), itemsLayout);
            }
            // A null view is skipped, which is why firstItem is taken from the first view actually
            // added rather than from currentItem - half.
            if (view != null) {
                if (itemsLayout.getChildCount() == 0) {
                    firstItem = i;
                }
                itemsLayout.addView(view);
            }
        }
        builtItem = currentItem;
        itemsInvalid = false;
        return true;
    }

    private void measureLayout(int width) {
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // Layout, drawing and scroll maths all treat every row as this first child's height.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getItemsCount() > 0) {
            buildItems();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width constraint, the layout is measured freely and its natural width is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = itemsLayout.getMeasuredWidth();
        }
        measureLayout(width);
        // The height asks for exactly visibleItems rows; for example, 5 rows of 50 px request 250
        // px, which the parent's spec may still cap or override.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        // A relayout is needed after a rebuild, or when the view's width has changed since the
        // last measure.
        if (buildItems() || itemsLayout.getWidth() != getWidth()) {
            measureLayout(getWidth());
        }
        // 中间行高亮
        int top = (getHeight() - itemHeight) / 2;
        canvas.drawRect(0, top, getWidth(), top + itemHeight, centerPaint);
        canvas.drawRect(0, top, getWidth(), top + 2, linePaint);
        canvas.drawRect(0, top + itemHeight - 2, getWidth(), top + itemHeight, linePaint);

        canvas.save();
        // Example: height 250 and itemHeight 50 give top 100. With currentItem 10 and firstItem 7
        // the translate is 100 - 150 = -50, so child 3, laid out at y 150, is drawn at y 100 in
        // the centre band, then shifted by scrollingOffset.
        canvas.translate(0, top - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
            // The event is still consumed, so the gesture goes nowhere else while the wheel has
            // nothing to scroll.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (getParent() != null) {
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Touching down halts any running fling or snap so the finger takes control.
            scroller.forceFinished(true);
            removeCallbacks(scrollStep);
            lastTouchedY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            int delta = (int) (event.getY() - lastTouchedY);
            if (delta != 0) {
                startScrolling();
                doScroll(delta);
                // Only the whole-pixel part is consumed, so the fractional remainder carries into
                // the next move.
                lastTouchedY += delta;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.computeCurrentVelocity(1000);
            int velocity = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // A fling needs a real drag first; a tap with no movement goes straight to justify.
            // Velocity here is in pixels per second.
            if (isScrollingPerformed && Math.abs(velocity) > minFlingVelocity) {
                lastScrollY = 0;
                // The fling starts at 0 with very wide bounds; doScroll, not the Scroller, stops
                // it at either end of the data.
                scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(scrollStep);
            } else {
                justify();
            }
            break;
        }
        return true;
    }

    /**
     * 滚动 delta 像素; 离中间最近的条目成为当前条目(Scrolls the wheel)
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Example: itemHeight 50, currentItem 5 and offset 0. A delta of +30 gives count
        // round(0.6) = 1, pos 4 and offset 30 - 50 = -20, so item 4 becomes current and is drawn
        // 20 px above the centre. Dragging down therefore moves to lower indices.
        int count = Math.round((float) scrollingOffset / itemHeight);
        int pos = currentItem - count;
        int itemsCount = getItemsCount();
        // At either end, count is recomputed so that the offset measures the distance from the
        // clamped item, not from the unclamped one.
        if (pos <= 0) {
            pos = 0;
            count = currentItem;
        } else if (pos >= itemsCount - 1) {
            pos = itemsCount - 1;
            count = currentItem - pos;
        }
        int offset = scrollingOffset - count * itemHeight;
        // 到两端时停住
        if ((pos == 0 && offset > 0) || (pos == itemsCount - 1 && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        scrollingOffset = offset;
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            invalidate();
        }
    }

    /**
     * 停靠到当前条目, 停好后结束滚动
     */
    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            // Scrolls by -scrollingOffset over 300 ms through scrollStep, bringing the offset back
            // to 0.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            postOnAnimation(scrollStep);
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            // Listeners are told once per gesture; isScrollingPerformed blocks repeats until
            // finishScrolling clears it.
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
