/*
 * Builds the star bar in a column, with 20 x 30 px stars 4 px apart at rating 2.5. It draws the
 * bar onto a canvas that records the target rect of each drawBitmap call, then checks the last
 * one, the half star.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.selrania.wds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The star bar standing as a column: a half star is drawn over the first empty star. */
@RunWith(RobolectricTestRunner.class)
public class StarRatingBarTest {
    @Test
    public void aHalfStarInAColumnIsDrawnBelowTheFilledStars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarRatingBar bar = new StarRatingBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.starWidth, "20px").addAttribute(R.attr.starHeight, "30px")
                .addAttribute(R.attr.starDistance, "4px").addAttribute(R.attr.starMaxNumber, "5")
                .addAttribute(R.attr.starRating, "2.5").addAttribute(R.attr.starOrientation, "1")
                .addAttribute(R.attr.starSolid, "@mipmap/fanhui").addAttribute(R.attr.starImageEmpty, "@mipmap/fanhui")
                .build());
        Rect[] partial = new Rect[1];
        // Only this drawBitmap overload is recorded, and each call overwrites the last, so partial
        // ends with the final star drawn this way.
        bar.onDraw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                partial[0] = dst;
            }
        });
        // Two full stars take 2 x (30 + 4) = 68 px, so the half star's top is 68, its bottom is 68
        // + 30 = 98, and its width is half of 20, which is 10.
        assertEquals(new Rect(0, 68, 10, 98), partial[0]);
    }
}
