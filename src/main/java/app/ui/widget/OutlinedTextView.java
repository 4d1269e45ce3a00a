/*
 * Draws outlined text by painting the same text twice: a private inner TextView with a
 * stroke-style paint draws the outline, then this view's normal fill text is drawn on top. The
 * inner view is kept in step with this one: text is copied into it during measure, and layout
 * bounds, layout params and text size are forwarded as they change. onMeasure must run before the
 * outline shows any new text.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class OutlinedTextView extends AppCompatTextView {
    /**
     * Not added to any parent here; this view measures, lays out and draws it itself.
     */
    private TextView textView = null;

    public OutlinedTextView(Context context) {
        super(context);
        this.textView = new TextView(context);
        setupTextView();
    }

    public OutlinedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textView = new TextView(context, attributeSet);
        setupTextView();
    }

    public OutlinedTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.textView = new TextView(context, attributeSet, defStyle);
        setupTextView();
    }

    /**
     * Turns the inner paint into a 3px stroke so only glyph outlines are painted, in a solid
     * color; gravity is copied once, so later gravity changes on this view are not mirrored.
     */
    public void setupTextView() {
        TextPaint paint = this.textView.getPaint();
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.STROKE);
        this.textView.setTextColor(Color.parseColor("#000000"));
        this.textView.setGravity(getGravity());
    }

    /**
     * Builds this view's drawing cache and returns a new bitmap copied from it.
     */
    public Bitmap getBitmap() {
        setDrawingCacheEnabled(false);
        buildDrawingCache();
        return Bitmap.createBitmap(getDrawingCache());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline goes down first so the fill text drawn by super lands on top of it.
        this.textView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The inner view gets the same bounds so outline and fill line up glyph for glyph.
        this.textView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = this.textView.getText();
        // Text is synced here rather than in setText, so a text change reaches the outline only at
        // the next measure, and a redraw is then posted.
        if (text == null || !text.equals(getText())) {
            this.textView.setText(getText());
            postInvalidate();
        }
        this.textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        this.textView.setLayoutParams(layoutParams);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        this.textView.setTextSize(size);
    }
}
