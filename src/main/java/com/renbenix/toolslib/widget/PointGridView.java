/*
 * A GridView that measures its full content height so it can sit inside another scrolling
 * container.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 描述：支持gridView 嵌套
 */

public class PointGridView extends GridView {

    public PointGridView(Context context) {
        super(context);
    }

    public PointGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits.
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
