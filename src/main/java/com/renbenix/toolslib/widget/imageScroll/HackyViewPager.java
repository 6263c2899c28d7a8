/*
 * A ViewPager whose touch interception catches two exception types thrown by the base class, logs
 * them, and declines to intercept.
 */
package com.renbenix.toolslib.widget.imageScroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Log.e("HackyViewPager","hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException ex) {
            Log.e("HackyViewPager","hacky viewpager error2");
        }
        // Returning false after a caught exception leaves the event with the child view, such as a
        // zoomable image, instead of the pager.
        return false;
    }

}
