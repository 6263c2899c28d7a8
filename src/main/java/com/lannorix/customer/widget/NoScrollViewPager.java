/*
 * Subclass in the widget package with the same two constructors and no behaviour of its own, so
 * layouts can name the pager under either package.
 */
package com.lannorix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同view.NoScrollViewPager
 */
public class NoScrollViewPager extends com.lannorix.customer.view.NoScrollViewPager {

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
