/*
 * Collects touch points into one Path drawn with a round-capped black Paint, and redraws a white
 * background plus that path on each invalidate. Strokes accumulate in the same path until clear
 * resets it. getBitmap renders the view through draw into a new bitmap, and getBitmapAddText draws
 * the current date onto such a bitmap.
 */
package com.selrania.wds.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A signature pad: the finger draws black strokes on white. clear() wipes it; getBitmap() gives
 * the drawing, getBitmapAddText() the drawing with today's date in its bottom-right corner.
 */
public class SignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Previous touch point, used as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        // 3 dp in pixels, for example 6 px at density 2.
        this.paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Starts a new stroke without joining it to the previous one.
                this.path.moveTo(x, y);
                break;
            // For example, from a last point of (10, 10) to (20, 30), the segment ends at (15, 20)
            // and curves toward (10, 10).
            case MotionEvent.ACTION_MOVE:
                // Curves through the midpoints for a smooth line.
                this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2);
                break;
            // Up, cancel and any other action draw a straight line to the touch point, closing the
            // half-segment left by the midpoint curves.
            default:
                this.path.lineTo(x, y);
                break;
        }
        this.lastX = x;
        this.lastY = y;
        invalidate();
        // Returns true for every event, so the down event is claimed and later moves arrive here.
        return true;
    }

    public void clear() {
        this.path.reset();
        invalidate();
    }

    public Bitmap getBitmap() {
        // At least 1 by 1 pixel, so a view not yet laid out still gives a bitmap. draw includes
        // the white background from onDraw.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public Bitmap getBitmapAddText() {
        Bitmap bitmap = getBitmap();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        // 14 sp in pixels, so the text follows the user's font scale.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Locale.CHINA fixes the formatting locale. The pattern gives a four-digit year and a
        // two-digit month and day.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // With right alignment, the text ends one text size in from the right edge, and its
        // baseline sits one text size above the bottom. For example, a 28 px text size on a 600 by
        // 300 bitmap anchors at x 572 and y 272.
        new Canvas(bitmap).drawText(date, bitmap.getWidth() - textPaint.getTextSize(), bitmap.getHeight() - textPaint.getTextSize(), textPaint);
        return bitmap;
    }
}
