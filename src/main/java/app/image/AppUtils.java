/*
 * Static helpers shared across the app, grouped by concern. Object files are Java-serialized into
 * the app's private files folder. Every read and write, including the read-append-write of the
 * statistics list, is serialized on one lock. Date helpers format and parse text with fresh
 * SimpleDateFormat instances and treat unparseable text as no date. Image helpers decode, rotate,
 * watermark, save and QR-encode bitmaps, and hand loading to ImageManager; the device helpers wrap
 * Build, Environment and PackageManager lookups.
 */
package app.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrania.wds.R;
import com.selrania.wds.bean.Statistical;
import com.selrania.wds.bean.User;

import core.common.module.image.ImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide helpers: the object files (one store under every read/write name), dates, images,
 * device and version checks.
 */
public class AppUtils {

    /**
     * Download address of the app update, set before UpdateService starts.
     */
    public static String tempPath;
    /**
     * Folder the update apk and downloaded attachments are saved in.
     */
    public static String apkDirectory = Environment.getExternalStorageDirectory().getPath() + "/Download/";

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] DATE_PATTERNS = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    /**
     * One process-wide lock covers all object-file access here, so a write never interleaves with
     * a read of the same file.
     */
    private static final Object FILE_LOCK = new Object();

    // ---- object files in the app's files dir ("Users"+id, "patrol_all"+id, "hidden_all"+id, ...)

    public static void writeObjectToFile(Context context, Object obj, String fileName) {
        synchronized (FILE_LOCK) {
            // MODE_PRIVATE replaces any earlier content. An object that isn't Serializable throws
            // NotSerializableException, an IOException, after the stream header has been written.
            // A later read of that file then fails and returns null.
            try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
                out.writeObject(obj);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The object last written under fileName, null when there is none.
     */
    public static Object readObjectFromFile(Context context, String fileName) {
        synchronized (FILE_LOCK) {
            // Checked first, so a never-written name returns null quietly instead of printing a
            // FileNotFoundException trace.
            if (!context.getFileStreamPath(fileName).exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
                // A stored class that has since changed incompatibly fails with
                // InvalidClassException, which is also caught and gives null.
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static void saveObject(Context context, Object obj, String fileName) {
        writeObjectToFile(context, obj, fileName);
    }

    public static Object readObject(Context context, String fileName) {
        return readObjectFromFile(context, fileName);
    }

    public static Object loadSerializable(Context context, String fileName) {
        return readObjectFromFile(context, fileName);
    }

    public static Serializable readSerializable(Context context, String fileName) {
        // The cast can't fail for a non-null result, since writeObject only stores Serializable
        // objects.
        return (Serializable) readObjectFromFile(context, fileName);
    }

    /**
     * Appends one page visit to the "statistics_list" file, which the home screen uploads and
     * empties every minute.
     */
    @SuppressWarnings("unchecked")
    public static void saveStatistic(Context context, String page, String item, User user) {
        // Holding the lock across read, append and write stops two callers from both reading the
        // old list, which would lose one entry. The nested locks taken by the read and write
        // helpers are reentrant for the same thread.
        synchronized (FILE_LOCK) {
            List<Statistical> list = (List<Statistical>) readObjectFromFile(context, "statistics_list");
            if (list == null) {
                list = new ArrayList<>();
            }
            Statistical statistical = new Statistical();
            // Without a user, the entry's id and name are left unset. A user whose id is null is
            // stored with id 0.
            if (user != null) {
                statistical.setUserid(user.getId() == null ? 0 : user.getId());
                statistical.setUsername(user.getName());
            }
            statistical.setA_time(getCurrentDateTime());
            statistical.setD1(page);
            statistical.setD2(item);
            list.add(statistical);
            writeObjectToFile(context, list, "statistics_list");
        }
    }

    // ---- dates, as "yyyy-MM-dd HH:mm:ss" text

    private static String now(String pattern) {
        // A new formatter is created per call, because SimpleDateFormat holds mutable state and is
        // not thread-safe. The fixed Locale.CHINA keeps the output independent of the device
        // locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getCurrentDateTime() {
        return now(DATE_TIME);
    }

    public static String getDateTime() {
        return now(DATE_TIME);
    }

    public static String getCurrentTime() {
        return now(DATE_TIME);
    }

    public static String getCurrentDateTime12Hour() {
        // hh runs from 01 to 12 and the pattern has no am/pm field, so times twelve hours apart
        // give the same text.
        return now("yyyy-MM-dd hh:mm:ss");
    }

    public static String getDate() {
        return now("yyyy-MM-dd");
    }

    /**
     * Today as "yyyy-MM-dd " (with the trailing space), for a time to be appended.
     */
    public static String getFormattedDate() {
        return now("yyyy-MM-dd ");
    }

    private static Date parse(String text) {
        if (text != null) {
            // Patterns are tried longest first, because parse accepts a match at the start of the
            // text. Day-only text fails the first two patterns and parses with the third, as
            // midnight; null text gives null.
            for (String pattern : DATE_PATTERNS) {
                try {
                    return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
                } catch (ParseException e) {
                    // try the next, shorter pattern
                }
            }
        }
        return null;
    }

    /**
     * -1 when a is before b, 1 when after, 0 when equal or either is no date.
     */
    public static int compareDate(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        if (da == null || db == null) {
            return 0;
        }
        // signum limits the result to -1, 0 or 1. Day-only text counts as midnight, so it is
        // before any time on that same day.
        return Integer.signum(da.compareTo(db));
    }

    public static int compareDateTime(String a, String b) {
        return compareDate(a, b);
    }

    /**
     * True when time lies from start to end, both included.
     */
    public static boolean isBetween(String time, String start, String end) {
        Date t = parse(time);
        Date s = parse(start);
        Date e = parse(end);
        // An end given without a time means midnight, so a time later on that end day falls
        // outside the range. Any unparseable argument gives false.
        return t != null && s != null && e != null && !t.before(s) && !t.after(e);
    }

    public static boolean isTimeInRange(String time, String start, String end) {
        return isBetween(time, start, end);
    }

    // ---- text

    public static String decodeHtmlEntities(String text) {
        // Html.fromHtml also drops tags, so "a &amp; <b>b</b>" becomes "a & b".
        return text == null ? "" : Html.fromHtml(text).toString();
    }

    public static String formatDecimal(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 1.5 gives
        // "1.500000".
        return String.format(Locale.US, "%.6f", value);
    }

    /**
     * 0 strong, 1 medium, 2 weak: counts digits, lower case, upper case and other characters;
     * under 6 characters or one kind is weak, three kinds with 8 characters or more is strong.
     */
    public static int checkPasswordStrength(String password) {
        boolean digit = false, lower = false, upper = false, other = false;
        // A null password throws here. Characters that are neither digits nor cased letters, such
        // as punctuation or CJK ideographs, count as other.
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        if (password.length() < 6 || kinds < 2) {
            return 2;
        }
        // Examples: "abc123" has six characters and two kinds, so it gives 1. "Abc12345" has eight
        // characters and three kinds, so 0. "abcdefgh" has one kind, so 2.
        return kinds >= 3 && password.length() >= 8 ? 0 : 1;
    }

    // ---- icons

    /**
     * Icon of a menu entry by its id: -1 is the "more" tile, 24 the offline patrol.
     */
    public static int getMenuIconRes(String id) {
        // String.valueOf turns a null id into "null", which falls to the default instead of
        // throwing in the switch.
        switch (String.valueOf(id)) {
            case "-1":
                return R.mipmap.menu_more;
            case "24":
                return R.mipmap.menu_patrol;
            default:
                return R.mipmap.menu_default;
        }
    }

    /**
     * Icon of a discovery entry: 0 open class, 1 cloud class, 2 safety community, 3 mini program.
     */
    public static int getIconResByType(int type) {
        switch (type) {
            case 0:
                return R.mipmap.find_open_class;
            case 1:
                return R.mipmap.find_cloud_class;
            case 2:
                return R.mipmap.find_community;
            case 3:
                return R.mipmap.find_mini_program;
            default:
                return R.mipmap.ic_faxian_g;
        }
    }

    // ---- images

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
        // which gives 8 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        // Passes zero in the placeholder and radius positions that the two variants below fill in.
        ImageManager.getInstance().load(context, url, view, 0, 0);
    }

    public static void loadRoundedImage(Context context, String url, ImageView view, int radiusDp) {
        ImageManager.getInstance().load(context, url, view, 0, dpToPx(context, radiusDp));
    }

    public static void loadImageWithPlaceholder(Context context, String url, int placeholder, ImageView view, int radiusDp) {
        ImageManager.getInstance().load(context, url, view, placeholder, dpToPx(context, radiusDp));
    }

    /**
     * True when the file decodes as an image.
     */
    public static boolean isImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the header without allocating pixels. A file that can't be
        // decoded leaves the sizes non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * The photo at path, turned upright by its EXIF orientation.
     */
    public static Bitmap loadRotatedBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int degrees = 0;
        try {
            // Only the three pure rotations are handled. A missing tag, mirrored orientations and
            // an IOException all leave degrees at 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed decode returns null, and an upright photo is returned as decoded, without a
        // copy.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotation is filtered into a new bitmap: a 4000x3000 photo tagged rotate-90 comes
        // back as 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getBitmapFromPath(String path) {
        return loadRotatedBitmap(path);
    }

    /**
     * Writes the bitmap as a JPEG to a new file in the image folder and returns the file.
     */
    public static File saveBitmapToFile(Bitmap bitmap) {
        File file = new File(ImageManager.getInstance().getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 90. On an IOException the trace is printed and the same File
            // is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Draws the watermark picture (scaled to width) and text onto the photo, left + top from its
     * top edge, or from its bottom edge when atBottom. Draws on the photo itself when it is
     * mutable, else on a copy; returns the bitmap drawn on.
     */
    public static Bitmap addWatermark(Bitmap watermark, Bitmap photo, int width, String text, int left, int top, boolean atBottom) {
        Bitmap result = photo.isMutable() ? photo : photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int y = top;
        if (watermark != null) {
            Bitmap mark = watermark.getWidth() == width ? watermark
                    : Bitmap.createScaledBitmap(watermark, width, Math.max(1, watermark.getHeight() * width / watermark.getWidth()), true);
            // From the bottom, the mark's lower edge sits top pixels above the photo's bottom
            // edge.
            y = atBottom ? result.getHeight() - mark.getHeight() - top : top;
            canvas.drawBitmap(mark, left, y, null);
        }
        if (!TextUtils.isEmpty(text)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Text size follows the photo width: a photo 3000 pixels wide gets 100-pixel text.
            paint.setTextSize(result.getWidth() / 30f);
            // Baselines are shifted by the font metrics, so the text's top lies top pixels below
            // the upper edge, or its descent ends top pixels above the lower edge. The text uses
            // the same offset as the mark, not a position after it.
            canvas.drawText(text, left, atBottom ? result.getHeight() - top - paint.descent() : top - paint.ascent(), paint);
        }
        return result;
    }

    public static Bitmap createQrCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module around the code; UTF-8 lets non-ASCII content be encoded.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Fills a row-major pixel array at index y * width + x, black for set modules
                    // and white elsewhere.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // Content the writer can't encode yields null.
            return null;
        }
    }

    // ---- device and version

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdCard() {
        return isExternalStorageMounted();
    }

    public static void createParentDirs(String path) {
        File parent = new File(path).getParentFile();
        // A bare file name has no parent, so nothing is created. The result of mkdirs is ignored.
        if (parent != null) {
            parent.mkdirs();
        }
    }

    public static void createFileIfNotExists(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                // createNewFile throws IOException when the parent folder is missing; the trace is
                // printed and nothing else happens.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context) {
        try {
            // Falls back to 0 here, and to "" in getVersionName, when the package manager doesn't
            // know this package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
