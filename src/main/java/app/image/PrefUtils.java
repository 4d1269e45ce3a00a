/*
 * Groups static accessors over two stores and chooses between them per call. Typed getters and
 * setters work on the default SharedPreferences, and the object methods on AppUtils' file read and
 * write. put and get pick a store by value type or by whether the key is present. The get/read and
 * put/save variants forward unchanged, and nothing is cached here, so each call goes to its store.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * The app's settings store: plain values live in the default SharedPreferences (the file
 * CaptureActivity also opens), objects in AppUtils' object files, so a key written through one
 * name here reads back through every other name and through AppUtils.readObjectFromFile.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * An absent key reads as the empty string.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String readString(Context context, String key) {
        return getString(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // get right after a put sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        // A key stored under another type makes SharedPreferences throw ClassCastException rather
        // than return defValue.
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void saveObject(Context context, String key, Object value) {
        AppUtils.writeObjectToFile(context, value, key);
    }

    public static void putObject(Context context, String key, Object value) {
        saveObject(context, key, value);
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key) {
        return (T) AppUtils.readObjectFromFile(context, key);
    }

    public static <T> List<T> getList(Context context, String key) {
        // Only the static type changes; a stored value that is not a List fails at the caller.
        return getObject(context, key);
    }

    /**
     * Strings, numbers and booleans go to the preferences, anything else to the object files.
     */
    public static void put(Context context, String key, Object value) {
        // Types not listed here, such as Float, Double or a null value, fall through to the object
        // files. For example, put(context, "k", 1.5f) reads back only through get or getObject,
        // not through a typed getter.
        if (value instanceof String) {
            putString(context, key, (String) value);
        } else if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(context, key, (Long) value);
        } else if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else {
            saveObject(context, key, value);
        }
    }

    public static Object get(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        // The preferences win: a key present there comes back boxed from getAll, and the object
        // files are read only otherwise. A key written both ways therefore reads as the preference
        // value.
        return prefs.contains(key) ? prefs.getAll().get(key) : AppUtils.readObjectFromFile(context, key);
    }
}
