// Stand-in for AGConnect's AppConfigImpl (Huawei agconnect-core, not served): the per-package config
// behind config.AppConfig. Values come from a JSON stream (loadStream, or loadFrom a ConfigSource,
// e.g. agconnect-services.json in the assets) and are read back by key path: "client/app_id" is the
// member app_id of the object client (a leading '/' is ignored). putString sets a value that wins
// over the loaded ones. getSourceType tells where a key's value comes from.
package lib.agconnect.core.config.impl;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import config.AppConfig;
import config.ConfigSource;

public class AppConfigImpl extends AppConfig {
    /** getSourceType results: no value; set with putString; loaded from a stream. */
    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_PUT = 1;
    public static final int SOURCE_STREAM = 2;

    private static final String TAG = "AppConfigImpl";

    private final Context context;
    private final String packageName;
    private final Map<String, String> putValues = new HashMap<>();
    private JSONObject json;

    public AppConfigImpl(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    private static String normalize(String key) {
        if (key == null) {
            return "";
        }
        return key.startsWith("/") ? key.substring(1) : key;
    }

    /** The value at a key path in the loaded JSON, as text, or null. */
    private synchronized String fromStream(String key) {
        if (json == null) {
            return null;
        }
        String[] parts = normalize(key).split("/");
        Object node = json;
        for (String part : parts) {
            if (!(node instanceof JSONObject) || !((JSONObject) node).has(part)) {
                return null;
            }
            node = ((JSONObject) node).opt(part);
        }
        return node == null || node == JSONObject.NULL || node instanceof JSONObject ? null : String.valueOf(node);
    }

    @Override
    public synchronized void putString(String key, String value) {
        putValues.put(normalize(key), value);
    }

    @Override
    public synchronized String getString(String key) {
        return getStringWithDefault(key, null);
    }

    @Override
    public synchronized String getStringWithDefault(String key, String defaultValue) {
        String k = normalize(key);
        if (putValues.containsKey(k)) {
            return putValues.get(k);
        }
        String value = fromStream(k);
        return value != null ? value : defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    @Override
    public boolean containsKey(String key) {
        return getSourceType(key) != SOURCE_NONE;
    }

    @Override
    public synchronized int getSourceType(String key) {
        String k = normalize(key);
        if (putValues.containsKey(k)) {
            return SOURCE_PUT;
        }
        return fromStream(k) != null ? SOURCE_STREAM : SOURCE_NONE;
    }

    /** Reads the whole stream as a JSON object, replacing what was loaded before, and closes it. */
    @Override
    public void loadStream(InputStream fileInputStream) {
        if (fileInputStream == null) {
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = fileInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONObject loaded = new JSONObject(out.toString("UTF-8"));
            synchronized (this) {
                json = loaded;
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot load the config of " + packageName, e);
        } finally {
            StreamUtils.closeStream(fileInputStream);
        }
    }

    @Override
    public void loadFrom(ConfigSource source) {
        if (source == null) {
            return;
        }
        loadStream(source.getStream());
        source.close();
    }
}
