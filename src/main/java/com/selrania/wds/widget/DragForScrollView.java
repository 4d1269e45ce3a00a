/*
 * Keeps a dragging flag that the two drag callbacks switch on and off. While the flag is on, the
 * view refuses to intercept touches, so the inner grid receives the whole gesture. The position
 * arguments are ignored.
 */
package com.selrania.wds.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that holds still while a grid inside it drags a cell: between onDragStarted and
 * onDragEnded it leaves every move to the grid.
 */
public class DragForScrollView extends ScrollView {
    private boolean dragging;

    public DragForScrollView(Context context) {
        super(context);
    }

    public DragForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onDragStarted(int pos) {
        this.dragging = true;
    }

    public void onDragEnded(int newPos) {
        this.dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so while dragging the parent logic is not even consulted and no scroll
        // starts tracking. Otherwise the normal interception applies.
        return !this.dragging && super.onInterceptTouchEvent(ev);
    }
}
