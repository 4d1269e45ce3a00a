/*
 * Keeps one checked flag, draws the track and knob from it in onDraw, and toggles it through its
 * own click listener. setChecked only stores the value and redraws; no listener is told about
 * changes.
 */
package com.selrania.wds.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * matching end. A tap toggles it.
 */
public class SwitchButton extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view's own listener does the toggling, so setting another OnClickListener replaces
        // it and taps stop switching the state.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 30 dp; resolveSize keeps it within the parent's limits or replaces
        // it with an exact size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Half the height, so the track's ends are semicircles and the knob fills the height. At
        // 60 px tall, the radius is 30 and the knob's radius is 30 minus 2 dp.
        float radius = getHeight() / 2f;
        this.track.set(0, 0, getWidth(), getHeight());
        this.paint.setColor(this.checked ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(this.track, radius, radius, this.paint);
        // The knob's centre sits one radius in from the end that matches the state.
        float knobX = this.checked ? getWidth() - radius : radius;
        this.paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, radius - 2 * getResources().getDisplayMetrics().density, this.paint);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }
}
