/*
 * Overrides only createGradient, so the parent's caching and dark shade stay as they are. The
 * parent rebuilds the shader when the height changes, which this vertical gradient depends on.
 */
package com.selrania.wds.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * GradientColorTextView with the gradient running top to bottom (the title bar's back text).
 */
public class GradientColorTextView1 extends GradientColorTextView {

    public GradientColorTextView1(Context context) {
        super(context);
    }

    public GradientColorTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorTextView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Shader createGradient(int start, int end) {
        // Runs from y 0 to the view height at x 0, so the colour changes only vertically.
        return new LinearGradient(0, 0, 0, getHeight(), start, end, Shader.TileMode.CLAMP);
    }
}
