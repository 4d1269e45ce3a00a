/*
 * Builds a LinearGradient shader for the text paint in onDraw and caches the colour and size it
 * was built for. A new shader is made only when the text colour, width or height changes, or when
 * the paint has no shader. createGradient sets the gradient's direction and is overridden by
 * GradientColorTextView1.
 */
package com.selrania.wds.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text painted with a left-to-right gradient from the text colour to a darker shade of it; the
 * gradient follows setTextColor and the view's size.
 */
public class GradientColorTextView extends AppCompatTextView {
    /**
     * Colour and size that the current shader was made for; onDraw compares them on every draw.
     */
    private int shaderColor;
    private int shaderWidth;
    private int shaderHeight;

    public GradientColorTextView(Context context) {
        super(context);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int color = getCurrentTextColor();
        if (getPaint().getShader() == null || color != this.shaderColor || getWidth() != this.shaderWidth || getHeight() != this.shaderHeight) {
            this.shaderColor = color;
            this.shaderWidth = getWidth();
            this.shaderHeight = getHeight();
            // Each RGB channel is scaled to 60% and alpha is kept. For example, 0xFF3080C0 gives
            // red 48*6/10=28, green 128*6/10=76 and blue 192*6/10=115, with integer division
            // truncating.
            int dark = Color.argb(Color.alpha(color), Color.red(color) * 6 / 10, Color.green(color) * 6 / 10, Color.blue(color) * 6 / 10);
            getPaint().setShader(createGradient(color, dark));
        }
        super.onDraw(canvas);
    }

    protected Shader createGradient(int start, int end) {
        // Spans x from 0 to the view width at y 0, so the colour changes only horizontally. CLAMP
        // holds the end colours beyond that span.
        return new LinearGradient(0, 0, getWidth(), 0, start, end, Shader.TileMode.CLAMP);
    }
}
