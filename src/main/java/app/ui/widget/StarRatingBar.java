/*
 * Shows a rating as a horizontal or vertical strip of star bitmaps: whole filled stars for the
 * integer part, a filled star clipped to the fractional part, then empty stars up to the maximum.
 * Sizes, count, rating, images, orientation and indicator mode come from XML attributes, and both
 * images are scaled once in the constructor. onMeasure reuses the same width and height helpers
 * with axes swapped for vertical bars. A touch-down sets a whole-number rating through
 * setStarRating, which triggers a redraw.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrania.wds.R;

public class StarRatingBar extends View {
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    private Context context;
    private boolean indicatorOnly;
    private int orientation;
    private Paint paint = new Paint();
    private int starHeight;
    private int starMaxNumber;
    private Bitmap starEmptyBitmap;
    private Bitmap starFilledBitmap;
    /**
     * May hold a fraction; onDraw splits it into whole stars and a partial fill.
     */
    private float starRating;
    private int starSpacing;
    private int starWidth;

    public StarRatingBar(Context context, AttributeSet atr) {
        this(context, atr, 0);
    }

    public StarRatingBar(Context context, AttributeSet atr, int defStyle) {
        super(context, atr, defStyle);
        this.context = context;
        // starWidth and starHeight must be read before the bitmaps are decoded, because
        // scaleBitmap uses them.
        TypedArray typeArray = context.obtainStyledAttributes(atr, R.styleable.StarRatingBar, defStyle, 0);
        this.starSpacing = typeArray.getDimensionPixelSize(R.styleable.StarRatingBar_starDistance, 0);
        this.starWidth = typeArray.getDimensionPixelSize(R.styleable.StarRatingBar_starWidth, 0);
        this.starHeight = typeArray.getDimensionPixelSize(R.styleable.StarRatingBar_starHeight, 0);
        this.starMaxNumber = typeArray.getInt(R.styleable.StarRatingBar_starMaxNumber, 0);
        this.starRating = typeArray.getFloat(R.styleable.StarRatingBar_starRating, 0.0f);
        // Both images are scaled here only; sizes are not changed afterwards, so no rescaling is
        // ever needed.
        this.starFilledBitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), typeArray.getResourceId(R.styleable.StarRatingBar_starSolid, 0)));
        this.starEmptyBitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), typeArray.getResourceId(R.styleable.StarRatingBar_starImageEmpty, 0)));
        this.orientation = typeArray.getInt(R.styleable.StarRatingBar_starOrientation, 0);
        this.indicatorOnly = typeArray.getBoolean(R.styleable.StarRatingBar_starIsIndicator, false);
        typeArray.recycle();
    }

    private int measureWidth(int measureSpec) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // The natural width is the padding plus (spacing + width) per star. For example, padding
        // 8 + 8, spacing 4, width 20 and 5 stars give 16 + 24 × 5 = 136, capped by specSize
        // under AT_MOST.
        if (mode != MeasureSpec.EXACTLY) {
            size = getPaddingLeft() + getPaddingRight() + ((this.starSpacing + this.starWidth) * this.starMaxNumber);
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, specSize);
            }
        } else {
            size = specSize;
        }
        return size;
    }

    /**
     * The natural height is one star plus vertical padding, e.g. star height 20 with padding 4 + 4
     * gives 28, capped by specSize under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            size = (this.starHeight + getPaddingTop()) + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, specSize);
            }
        } else {
            size = specSize;
        }
        return size;
    }

    /**
     * Stretches each axis on its own to starWidth × starHeight, so the aspect ratio is not kept;
     * e.g. a 64×64 image with a 20×30 target scales by 0.3125 and 0.46875. If either size is 0 the
     * bitmap is returned as is.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        int targetWidth = this.starWidth;
        Bitmap scaled = bitmap;
        if (!(targetWidth == 0 || this.starHeight == 0)) {
            int width = bitmap.getWidth();
            int height = scaled.getHeight();
            float widthF = (float) width;
            float heightF = (float) height;
            float scaleX = ((float) targetWidth) / widthF;
            float scaleY = ((float) this.starHeight) / heightF;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            scaled = Bitmap.createBitmap(scaled, 0, 0, width, height, matrix, true);
        }
        return scaled;
    }

    public boolean isIndicator() {
        return this.indicatorOnly;
    }

    public int getStarMaxNumber() {
        return this.starMaxNumber;
    }

    public float getStarRating() {
        return this.starRating;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = this.starEmptyBitmap;
        if (bitmap != null && this.starFilledBitmap != null) {
            int offset = 0;
            // Truncation splits the rating, e.g. 3.5 draws 3 filled stars before the empty ones.
            int rating = (int) this.starRating;
            if (this.orientation == ORIENTATION_HORIZONTAL) {
                for (int star = 1; star <= rating; star++) {
                    canvas.drawBitmap(this.starFilledBitmap, (float) offset, 0.0f, this.paint);
                    offset = offset + this.starSpacing + this.starFilledBitmap.getWidth();
                }
            } else {
                for (int star = 1; star <= rating; star++) {
                    canvas.drawBitmap(this.starFilledBitmap, 0.0f, (float) offset, this.paint);
                    offset = offset + this.starSpacing + this.starFilledBitmap.getHeight();
                }
            }
            // The partially filled star is counted as empty here; with max 5 and rating 3.5, 2
            // empty stars follow the 3 filled ones, and offset still points at the first empty
            // star.
            int emptyCount = this.starMaxNumber - rating;
            int emptyOffset = offset;
            if (this.orientation == ORIENTATION_HORIZONTAL) {
                for (int star = 1; star <= emptyCount; star++) {
                    canvas.drawBitmap(this.starEmptyBitmap, (float) emptyOffset, 0.0f, this.paint);
                    emptyOffset = emptyOffset + this.starSpacing + this.starEmptyBitmap.getWidth();
                }
            } else {
                for (int star = 1; star <= emptyCount; star++) {
                    canvas.drawBitmap(this.starEmptyBitmap, 0.0f, (float) emptyOffset, this.paint);
                    emptyOffset = emptyOffset + this.starSpacing + this.starEmptyBitmap.getHeight();
                }
            }
            // the fractional part of the rating is drawn over the first empty star
            int width = (int) ((this.starRating - ((float) rating)) * ((float) this.starEmptyBitmap.getWidth()));
            // The source keeps the left fraction of the filled image; e.g. rating 3.5 with
            // 20px-wide stars gives 0.5 × 20 = 10px drawn over the fourth star. A whole rating
            // gives width 0, so nothing shows. In vertical mode the clip is still horizontal.
            Rect rect = new Rect(0, 0, width, this.starEmptyBitmap.getHeight());
            Rect target = this.orientation == ORIENTATION_HORIZONTAL ? new Rect(offset, 0, width + offset, this.starEmptyBitmap.getHeight())
                    : new Rect(0, offset, width, offset + this.starEmptyBitmap.getHeight());
            canvas.drawBitmap(this.starFilledBitmap, rect, target, this.paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical bars swap the helpers, so the star count extends the height and a single star's
        // size sets the width.
        if (this.orientation == ORIENTATION_HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float maxExtent;
        float touchPos;
        // Only the first touch (ACTION_DOWN) sets the rating. Indicator-only bars ignore touches.
        if (!this.indicatorOnly && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.orientation == ORIENTATION_HORIZONTAL) {
                // Touches beyond the full extent of all stars and their spacing leave the rating
                // unchanged.
                maxExtent = (float) ((this.starWidth + this.starSpacing) * this.starMaxNumber);
                touchPos = motionEvent.getX();
            } else {
                maxExtent = (float) ((this.starHeight + this.starSpacing) * this.starMaxNumber);
                touchPos = motionEvent.getY();
            }
            if (touchPos <= maxExtent) {
                if (this.orientation == ORIENTATION_HORIZONTAL) {
                    // Integer division maps the touch to a 1-based star, e.g. width 20 and spacing
                    // 4 with x = 50 give 50 / 24 + 1 = 3, so touch ratings are always whole
                    // numbers.
                    setStarRating((float) (((int) motionEvent.getX()) / (this.starWidth + this.starSpacing) + 1));
                } else {
                    setStarRating((float) (((int) motionEvent.getY()) / (this.starHeight + this.starSpacing) + 1));
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Takes effect on the next touch; drawing does not depend on this flag.
     */
    public void setIsIndicator(boolean indicator) {
        this.indicatorOnly = indicator;
    }

    public void setStarMaxNumber(int starMaxNumber) {
        this.starMaxNumber = starMaxNumber;
        invalidate();
    }

    public void setStarRating(float starRating) {
        this.starRating = starRating;
        invalidate();
    }
}
