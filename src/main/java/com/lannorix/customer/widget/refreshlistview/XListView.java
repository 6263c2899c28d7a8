/*
 * Subclass of the view-package XListView with matching constructors and no behaviour of its own,
 * so layouts can name it under either package.
 */
package com.lannorix.customer.widget.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同view.refreshlistview.XListView
 */
public class XListView extends com.lannorix.customer.view.refreshlistview.XListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
