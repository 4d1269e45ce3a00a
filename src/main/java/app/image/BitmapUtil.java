/*
 * Decodes images downsampled for thumbnails, using one bounds pass and one pixel pass.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * Decodes the image file at a power-of-two sample size that keeps it at least reqWidth x
     * reqHeight, so thumbnails do not load full camera pictures. Null if the file is no image.
     */
    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the next halving still meets both minimums. A 4000x3000
        // file with 500x500 requested stops at 4, since 3000/8 is under 500, and decodes as
        // 1000x750. A non-image leaves the sizes at -1, so the loop never runs.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
