/*
 * Draws a scan overlay around the rectangle that the camera manager's getFramingRect returns, and
 * animates a laser line by redrawing every 20 ms. Nothing is drawn until setCameraManager is
 * called and the manager returns a frame. laserOffset carries the line's position from one frame
 * to the next. Each onDraw schedules the next frame by invalidating only the frame area, and
 * drawViewfinder lets callers force a redraw.
 */
package com.selrania.wds.widget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.main.core.scan.camera.CameraManager;

/**
 * Drawn over the camera preview: the screen outside the camera manager's framing rectangle is
 * dimmed, the rectangle gets blue corner marks, and a green laser line sweeps down through it
 * over and over while the scanner runs.
 */
public final class ViewfinderView extends View {
    /**
     * Milliseconds between laser frames, which gives about 50 frames a second.
     */
    private static final long ANIMATION_DELAY = 20L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached once to turn dp sizes into pixels.
     */
    private final float density;
    private CameraManager cameraManager;
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = getResources().getDisplayMetrics().density;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.cameraManager == null) {
            return;
        }
        // A null frame ends this draw without scheduling another, so the animation stops until
        // something invalidates the view again.
        Rect frame = this.cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four rectangles cover the areas above, left of, right of and below the frame, leaving
        // the frame itself clear. An alpha of 0x60 is about 38% opacity.
        this.paint.setColor(Color.parseColor("#60000000"));
        canvas.drawRect(0, 0, width, frame.top, this.paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, this.paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, this.paint);
        canvas.drawRect(0, frame.bottom, width, height, this.paint);

        // Corner marks: two bars per corner, drawn inside the frame.
        int length = (int) (20 * this.density);
        // At density 2, the marks are 40 px long and 8 px thick.
        int thick = (int) (4 * this.density);
        this.paint.setColor(Color.parseColor("#2D7BE5"));
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, this.paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, this.paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, this.paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, this.paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, this.paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, this.paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, this.paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, this.paint);

        // The laser moves 2dp a frame and starts again at the top once it reaches the bottom.
        this.laserOffset += (int) (2 * this.density);
        // At density 2, the line moves 4 px a frame. With a 400 px tall frame and 8 px thickness,
        // it restarts once the offset reaches 392.
        if (this.laserOffset >= frame.height() - thick) {
            this.laserOffset = 0;
        }
        this.paint.setColor(Color.parseColor("#4CD964"));
        // The line starts half a mark's thickness below the top, is half a mark thick, and is
        // inset by a mark's thickness on each side.
        int laserY = frame.top + thick / 2 + this.laserOffset;
        canvas.drawRect(frame.left + thick, laserY, frame.right - thick, laserY + thick / 2, this.paint);

        // Only the frame is invalidated, since the dimmed areas outside it do not change between
        // frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
