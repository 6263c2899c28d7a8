/*
 * Lays out adapter items in one left-to-right row and scrolls the whole group through its own
 * scroll offset rather than by moving children. A new adapter, or a data-set notification through
 * the observer, rebuilds every child. Measuring sums the child widths, and layout places the
 * children side by side and records mMaxScrollX. Every touch event first passes through a
 * GestureDetector: a drag moves the offset directly, and a fling hands it to a Scroller that
 * computeScroll steps each frame.
 */
package com.lannorix.customer.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：子项从左到右排开，超出宽度时可左右滑动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Largest allowed scrollX, recomputed in each onLayout; it is 0 when the row fits.
	 */
	private int mMaxScrollX = 0;
	/**
	 * Set by the first drag of a gesture and cleared on the next down, so children keep taps but
	 * lose drags.
	 */
	private boolean mScrolling = false;

	private DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling, so the row stays where the finger caught
				// it.
				mScroller.forceFinished(true);
				mScrolling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mScrolling = true;
				// distanceX is the previous minus the current finger x, so a leftward drag
				// increases the offset, which is clamped to 0..mMaxScrollX; e.g. offset 290,
				// distance 30 and max 300 give 300.
				scrollTo(Math.max(0, Math.min(mMaxScrollX, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because scrollX grows as the finger moves left; the min and
				// max x bounds keep the fling inside the row.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				invalidate();
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		scrollTo(0, 0);
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 按适配器重新生成全部子项
	 */
	private void fillViews() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Passing null as convertView makes the adapter build a fresh view for every item
				// on each rebuild.
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp == null ? generateDefaultLayoutParams() : lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed width is used exactly; wrap or match widths are measured unconstrained, so
			// each item takes its natural width.
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width + paddingH, widthMeasureSpec), resolveSize(height + paddingV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Content end minus the view's width; e.g. items ending at x 600 with no right padding in
		// a 400-wide view give 200.
		mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
		// Content that has shrunk could leave the offset past its new end, so the offset is pulled
		// back.
		if (getScrollX() > mMaxScrollX) {
			scrollTo(mMaxScrollX, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, including those a child then consumes, so dragging over a
		// child still scrolls the row.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 开始横向拖动后由本控件接管，子项收到取消
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
