/*
 * Extends GridView with a drag state held in dragPosition, dragBitmap and the touch and offset
 * fields. dispatchTouchEvent records every touch point, so startDrag knows where the finger is.
 * From then on it takes over move, up and cancel events, asks the adapter to move the item, and
 * notifies dragCallback at the start and end. Drawing skips the child at dragPosition and paints
 * the bitmap copy on top. onMeasure makes the grid as tall as its content so an outer scroll view
 * can scroll it.
 */
package com.selrania.wds.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import app.common.core.callback.DragCallback;
import app.ui.widget.ItemMoveListener;

/**
 * A full-height grid whose cells can be dragged to a new place. startDrag(position) lifts the cell
 * under the finger: a copy of it follows the finger and the cell's own slot stays empty. Each
 * time the finger crosses another cell the adapter (an ItemMoveListener) moves the item there.
 */
public class DragGridView extends GridView {
    private final Paint dragPaint = new Paint();
    /**
     * Optional. When set, it is told the start position and the position where the item ended.
     */
    private DragCallback dragCallback;
    /**
     * INVALID_POSITION means no drag is in progress; every handler checks this value.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    /**
     * Last touch point in the grid's coordinates, updated on every event whether or not a drag is
     * running.
     */
    private float touchX;
    private float touchY;
    /**
     * Finger position inside the dragged cell, kept so the copy does not jump to put its corner
     * under the finger.
     */
    private float offsetX;
    private float offsetY;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public void startDrag(int position) {
        // Child views exist only for visible rows, so the adapter position is turned into a child
        // index. An off-screen position gives null, and no drag starts.
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null) {
            return;
        }
        // At least 1 by 1 pixel, since createBitmap rejects a zero width or height, as for a cell
        // not yet laid out.
        this.dragBitmap = Bitmap.createBitmap(Math.max(cell.getWidth(), 1), Math.max(cell.getHeight(), 1), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(this.dragBitmap));
        // The copy keeps the finger where it touched the cell.
        this.offsetX = this.touchX - cell.getLeft();
        this.offsetY = this.touchY - cell.getTop();
        this.dragPosition = position;
        // Alpha 200 of 255 draws the copy slightly see-through.
        this.dragPaint.setAlpha(200);
        // Stops ancestors such as a scroll view from taking the gesture while the cell is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (this.dragCallback != null) {
            this.dragCallback.onDragStarted(position);
        }
        // Redraws at once, so the cell's slot empties and the copy appears.
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.touchX = ev.getX();
        this.touchY = ev.getY();
        // With no drag running, the grid handles touches as usual, which also lets it detect the
        // press that leads to a drag.
        if (this.dragPosition == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // pointToPosition gives the adapter position under the finger, or INVALID_POSITION
            // over a gap or outside the cells.
            int target = pointToPosition((int) this.touchX, (int) this.touchY);
            // Cells move only if the adapter implements ItemMoveListener; otherwise only the copy
            // follows the finger. dragPosition follows the item: dragging from 2 over 3 and then 4
            // calls moveItem(2, 3) and then moveItem(3, 4).
            if (target != INVALID_POSITION && target != this.dragPosition && getAdapter() instanceof ItemMoveListener) {
                ((ItemMoveListener) getAdapter()).moveItem(this.dragPosition, target);
                this.dragPosition = target;
            }
            invalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The grid gets a cancel, so the drop is not taken for a click.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            // The final position is saved before the state is reset, so the callback gets where
            // the item ended rather than INVALID_POSITION.
            int droppedAt = this.dragPosition;
            this.dragPosition = INVALID_POSITION;
            this.dragBitmap = null;
            if (this.dragCallback != null) {
                this.dragCallback.onDragEnded(droppedAt);
            }
            invalidate();
        }
        // While dragging, every event is consumed here, and the grid itself sees only the cancel,
        // so no scroll or selection runs.
        return true;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The dragged item's own cell is left empty while its copy is drawn under the finger.
        if (this.dragPosition != INVALID_POSITION && getPositionForView(child) == this.dragPosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The copy is drawn after the children so it stays above them.
        super.dispatchDraw(canvas);
        if (this.dragBitmap != null) {
            // The copy's corner is the finger minus the offset. A touch at (130, 75) in a cell at
            // left 100, top 50 gives offset (30, 25); moving the finger to (200, 90) then draws
            // the copy at (170, 65).
            canvas.drawBitmap(this.dragBitmap, this.touchX - this.offsetX, this.touchY - this.offsetY, this.dragPaint);
        }
    }

    /**
     * Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, and AT_MOST with it lets GridView
     * measure all rows at their full height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Full height: the enclosing DragForScrollView scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
