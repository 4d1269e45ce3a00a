// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.x, not served): ComponentBase,
// the enabled/text settings shared by axes, legend and description. Only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Size in dp, as MPAndroidChart takes it. */
    public void setTextSize(float size) {
        // Stored unclamped in dp; MPAndroidChart clamps to 6 to 24 and stores pixels.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
