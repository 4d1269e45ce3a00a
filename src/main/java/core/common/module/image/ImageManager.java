/*
 * Holds one shared instance that init must fill with the application context before getImageDir is
 * called, since that method reads the stored context. load does not use the stored context: it
 * takes the caller's context so Glide ties the request to that caller, builds the request step by
 * step from the options and hands it to the view.
 */
package core.common.module.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

/**
 * The app's image module: loads pictures into views and keeps the application context
 * (set once by MyApplication) for image files written where no caller context is at hand.
 */
public class ImageManager {

    private static final ImageManager INSTANCE = new ImageManager();
    private Context context;

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context rather than the one passed in avoids holding on to an
        // activity for the life of the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * Folder for pictures the app writes before uploading them.
     */
    public File getImageDir() {
        // getExternalFilesDir returns null when shared storage is not available; in that case an
        // images folder under the internal files directory is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Shows the picture at url; placeholder (0 for none) while loading and on failure, corners
     * rounded by radiusPx when it is above 0.
     */
    public void load(Context context, String url, ImageView view, int placeholder, int radiusPx) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (placeholder != 0) {
            // The same resource shows while loading and when loading fails.
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (radiusPx > 0) {
            request = request.transform(new RoundedCorners(radiusPx));
        }
        request.into(view);
    }
}
