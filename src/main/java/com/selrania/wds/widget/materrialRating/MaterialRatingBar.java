/*
 * Draws a row of five stars and turns touches into half-star ratings. onMeasure asks for a 32 dp
 * square per star, onDraw rebuilds one shared star path per cell and paints it grey, then amber
 * clipped to the filled fraction, and onTouchEvent maps the touch x to a value that setRating
 * stores, redraws and reports to the listener. rating is the only state that touch and drawing
 * share; it starts at 0, so no star is filled until the first touch.
 */
package com.selrania.wds.widget.materrialRating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars rated by touch in half-star steps: filled stars are amber, empty ones grey, and a
 * half star is amber on its left half. The listener hears each change.
 */
public class MaterialRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float rating;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(MaterialRatingBar ratingBar, float rating);
    }

    public MaterialRatingBar(Context context) {
        this(context, null);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 a star is 64 px, so the bar asks for 320 x 64; resolveSize lets an exact or
        // smaller parent size win.
        int star = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STAR_COUNT, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Cells are square: their side is the smaller of a fifth of the width and the full height,
        // so a wide, short view leaves space at the right end instead of stretching the stars.
        float cell = Math.min((float) getWidth() / STAR_COUNT, getHeight());
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(i * cell + cell / 2, getHeight() / 2f, cell * 0.45f);
            this.paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(this.starPath, this.paint);
            // Fill fraction of star i: with rating 2.5, stars 0 and 1 get 1, star 2 gets 0.5, and
            // stars 3 and 4 go negative and stay grey.
            float fill = Math.min(1f, this.rating - i);
            if (fill > 0) {
                // The filled part is the star clipped to its left fill fraction.
                canvas.save();
                canvas.clipRect(i * cell, 0, i * cell + cell * fill, getHeight());
                this.paint.setColor(Color.parseColor("#FFB300"));
                canvas.drawPath(this.starPath, this.paint);
                canvas.restore();
            }
        }
    }

    /**
     * Ten points alternate between the outer radius and 0.4 of it, 36 degrees apart and starting
     * straight up, giving a five-pointed star centred on cx, cy.
     */
    private void buildStar(float cx, float cy, float radius) {
        this.starPath.reset();
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? radius : radius * 0.4f;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                this.starPath.moveTo(x, y);
            } else {
                this.starPath.lineTo(x, y);
            }
        }
        this.starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float cell = Math.min((float) getWidth() / STAR_COUNT, getHeight());
            // Rounded up to the next half star; a touch left of the first star rates 0.5.
            float value = (float) Math.ceil(event.getX() / cell * 2) / 2;
            setRating(Math.max(0.5f, Math.min(STAR_COUNT, value)));
        }
        // The event is always consumed, so the view keeps getting the MOVE events of the gesture
        // it started.
        return true;
    }

    public float getRating() {
        return this.rating;
    }

    private void setRating(float rating) {
        // Equal values are ignored, so dragging within one half-star step neither redraws nor
        // notifies the listener again.
        if (rating != this.rating) {
            this.rating = rating;
            invalidate();
            if (this.listener != null) {
                this.listener.onRatingChange(this, rating);
            }
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
