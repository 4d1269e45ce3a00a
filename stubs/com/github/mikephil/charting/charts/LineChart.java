// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart 3.x, not served): a View
// that draws its LineData: grid, axes with formatted labels, each data set's line (filled,
// with points and values as set), and a legend. Touch, drag and zoom settings are kept but not acted
// on. Only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final int Y_LABEL_COUNT = 6;

    private LineData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mTouchEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Removes the data and redraws (the "no data" text). */
    public void clear() {
        mData = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /** Redraws with the current data. */
    public void notifyDataSetChanged() {
        // This stub also calls invalidate(); in MPAndroidChart notifyDataSetChanged recomputes
        // bounds and offsets but does not redraw, so callers there call invalidate() themselves.
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, newValue));
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        // The no-data text also shows here for data whose sets hold no entries; MPAndroidChart
        // shows it only when no data is set at all and otherwise draws the empty chart.
        if (mData == null || mData.getDataSetCount() == 0 || entryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }

        // bounds of all entries
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            ILineDataSet set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMax == xMin) {
            xMin -= 1;
            xMax += 1;
        }
        // 10 % headroom above and below, as the library's default spaceTop/spaceBottom
        float ySpan = yMax == yMin ? Math.max(1f, Math.abs(yMax)) : yMax - yMin;
        yMin -= ySpan * 0.1f;
        yMax += ySpan * 0.1f;

        // plot area: room for the left axis labels, the x labels and the legend
        float pad = dp(8);
        float left = getPaddingLeft() + pad, right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad, bottom = getHeight() - getPaddingBottom() - pad;
        if (mLegend.isEnabled()) {
            bottom -= dp(Math.max(mLegend.getTextSize(), 8)) + pad;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = dp(mXAxis.getTextSize()) + dp(4);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
            // Only TOP keeps labels off the bottom, so TOP_INSIDE and BOTTOM_INSIDE labels go
            // below the plot like BOTTOM in this stub, whereas MPAndroidChart draws them just
            // inside the top or bottom edge of the plot.
            if (mXAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                bottom -= h;
            }
        }
        YAxis[] axes = {mAxisLeft, mAxisRight};
        // y labels on a round step (1, 2 or 5 times a power of ten), about Y_LABEL_COUNT of them
        double raw = (yMax - yMin) / (Y_LABEL_COUNT - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double yStep = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * magnitude;
        double first = Math.ceil(yMin / yStep) * yStep;
        int count = Math.max(0, (int) Math.floor((yMax - first) / yStep + 1e-6) + 1);
        float[] yLabels = new float[count];
        for (int i = 0; i < count; i++) {
            yLabels[i] = (float) (first + i * yStep);
        }
        for (YAxis axis : axes) {
            if (axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                mPaint.setTextSize(dp(axis.getTextSize()));
                float w = 0;
                for (float v : yLabels) {
                    w = Math.max(w, mPaint.measureText(axis.getFormattedLabel(v)));
                }
                if (axis == mAxisLeft) {
                    left += w + dp(4);
                } else {
                    right -= w + dp(4);
                }
            }
        }
        if (right <= left || bottom <= top) {
            return;
        }

        if (mDrawGridBackground) {
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        float sx = (right - left) / (xMax - xMin);
        float sy = (bottom - top) / (yMax - yMin);

        // x grid and labels, one per granularity step
        float step = Math.max(mXAxis.getGranularity(), (xMax - xMin) / 20f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax + 1e-4f; x += step) {
            float px = left + (x - xMin) * sx;
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
                // Grid lines are always light gray in this stub; MPAndroidChart's axis grid color
                // defaults to gray and can be set per axis.
                mPaint.setColor(Color.LTGRAY);
                mPaint.setStrokeWidth(1);
                canvas.drawLine(px, top, px, bottom, mPaint);
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                mPaint.setColor(mXAxis.getTextColor());
                String label = mXAxis.getFormattedLabel(x);
                if (mXAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                    canvas.drawText(label, px, bottom + dp(mXAxis.getTextSize()) + dp(2), mPaint);
                }
                if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, px, top - dp(2), mPaint);
                }
            }
        }
        // y grid and labels
        for (YAxis axis : axes) {
            if (!axis.isEnabled()) {
                continue;
            }
            mPaint.setTextSize(dp(axis.getTextSize()));
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            boolean isLeft = axis == mAxisLeft;
            mPaint.setTextAlign(isLeft == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float lx = isLeft ? (outside ? left - dp(4) : left + dp(4)) : (outside ? right + dp(4) : right - dp(4));
            for (float v : yLabels) {
                float py = bottom - (v - yMin) * sy;
                if (axis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    mPaint.setStrokeWidth(1);
                    canvas.drawLine(left, py, right, py, mPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    mPaint.setColor(axis.getTextColor());
                    canvas.drawText(axis.getFormattedLabel(v), lx, py + dp(axis.getTextSize()) / 3f, mPaint);
                }
            }
            if (axis.isDrawAxisLineEnabled()) {
                mPaint.setColor(axis.getAxisLineColor());
                mPaint.setStrokeWidth(dp(1));
                float ax = isLeft ? left : right;
                canvas.drawLine(ax, top, ax, bottom, mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(1));
            float ay = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            canvas.drawLine(left, ay, right, ay, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }

        // the data sets
        canvas.save();
        canvas.clipRect(left - dp(10), top - dp(10), right + dp(10), bottom);
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            ILineDataSet set = mData.getDataSetByIndex(d);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            mPath.reset();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (e.getX() - xMin) * sx, py = bottom - (e.getY() - yMin) * sy;
                if (i == 0) {
                    mPath.moveTo(px, py);
                } else {
                    mPath.lineTo(px, py);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mPath);
                fill.lineTo(left + (set.getEntryForIndex(n - 1).getX() - xMin) * sx, bottom);
                fill.lineTo(left + (set.getEntryForIndex(0).getX() - xMin) * sx, bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (e.getX() - xMin) * sx, py = bottom - (e.getY() - yMin) * sy;
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    // A solid disc; MPAndroidChart's LineDataSet by default draws a white hole in
                    // the middle of each circle, so points look different here.
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()), mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Values take the line color in this stub; MPAndroidChart draws them in the
                    // data set's value text color, black by default.
                    mPaint.setColor(set.getColor());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    canvas.drawText(formatValue(e.getY()), px, py - dp(set.getCircleRadius()) - dp(2), mPaint);
                }
            }
        }
        canvas.restore();

        // legend: each set's form and label below the plot
        if (mLegend.isEnabled() && mLegend.getForm() != Legend.LegendForm.NONE) {
            float lx = left, ly = getHeight() - getPaddingBottom() - pad;
            mPaint.setTextSize(dp(mLegend.getTextSize()));
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (int d = 0; d < mData.getDataSetCount(); d++) {
                ILineDataSet set = mData.getDataSetByIndex(d);
                float size = dp(set.getFormSize());
                mPaint.setColor(set.getColor());
                if (mLegend.getForm() == Legend.LegendForm.LINE) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(set.getFormLineWidth()));
                    mPaint.setPathEffect(set.getFormLineDashEffect());
                    canvas.drawLine(lx, ly - size / 2, lx + size, ly - size / 2, mPaint);
                    mPaint.setPathEffect(null);
                    mPaint.setStyle(Paint.Style.FILL);
                } else if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(lx + size / 2, ly - size / 2, size / 2, mPaint);
                } else if (mLegend.getForm() != Legend.LegendForm.EMPTY) {
                    canvas.drawRect(lx, ly - size, lx + size, ly, mPaint);
                }
                lx += size + dp(4);
                String label = set.getLabel() == null ? "" : set.getLabel();
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(label, lx, ly, mPaint);
                lx += mPaint.measureText(label) + dp(10);
            }
        }
    }

    private int entryCount() {
        int count = 0;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            count += mData.getDataSetByIndex(d).getEntryCount();
        }
        return count;
    }

    private static String formatValue(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.format("%.1f", v);
    }
}
