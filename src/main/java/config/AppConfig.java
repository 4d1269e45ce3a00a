package config;

import android.content.Context;

import lib.agconnect.core.config.impl.AppConfigImpl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class AppConfig {

    /**
     * One instance per package name, never removed, so each lives as long as the class.
     */
    private static final Map<String, AppConfig> instanceMap = new HashMap<>();
    private static final Object instanceLock = new Object();

    /**
     * Returns the AppConfig instance for the application's own package.
     *
     * @param ctx application context
     * @return AppConfig instance
     */
    public static AppConfig getInstance(Context ctx) {
        // The application context is preferred so the cached instance does not hold on to a
        // shorter-lived context.
        Context applicationContext = ctx.getApplicationContext();
        if (applicationContext != null) {
            ctx = applicationContext;
        }
        String packageName = ctx.getPackageName();
        return getInstanceForPackage(ctx, packageName);
    }

    /**
     * Returns the cached AppConfig instance for the given package, creating it if needed.
     *
     * @param ctx         application context
     * @param packageName package name
     * @return AppConfig instance
     */
    public static AppConfig getInstanceForPackage(Context ctx, String packageName) {
        // The lookup and insert happen under one lock, so concurrent callers for a package get the
        // same instance from the unsynchronized HashMap.
        synchronized (instanceLock) {
            AppConfig instance = instanceMap.get(packageName);
            if (instance == null) {
                // The context is kept exactly as passed, so the first caller's context is the one
                // kept for that package.
                instance = new AppConfigImpl(ctx, packageName);
                instanceMap.put(packageName, instance);
            }
            return instance;
        }
    }

    public abstract void putString(String key, String value);

    public abstract String getString(String key);

    public abstract int getInt(String key, int defaultValue);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract boolean containsKey(String key);

    public abstract int getSourceType(String key);

    public abstract String getStringWithDefault(String key, String defaultValue);

    public abstract void loadStream(InputStream fileInputStream);

    public abstract void loadFrom(ConfigSource context);

}
