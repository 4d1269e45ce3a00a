/*
 * Both touch hooks return false, so a drag never turns the page and touches go only to the page's
 * child views. Pages change only through code.
 */
package com.selrania.wds.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The home screen's tab pager: pages change only through setCurrentItem from the bottom bar, so
 * swipes are neither intercepted nor handled and go to the page's own views.
 */
public class CustomScrollViewPager extends ViewPager {

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child views keep every gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never consumes a touch, so a touch that no child takes goes back up to the parent.
        return false;
    }
}
