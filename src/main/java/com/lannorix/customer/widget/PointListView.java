/*
 * ListView that measures to the full height of all its rows, so an enclosing scroll container does
 * the scrolling.
 */
package com.lannorix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可嵌套在ScrollView里的ListView，高度为全部内容的高度
 */
public class PointListView extends ListView {

	public PointListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large bound makes ListView sum every row's height; the size is
		// shifted right by two because a MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
