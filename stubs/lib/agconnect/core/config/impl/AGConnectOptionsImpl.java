// Stand-in for AGConnect's AGConnectOptionsImpl (Huawei agconnect-core, not served): the options of
// one app package (and backend service): config sources, properties, token providers and the default
// route, kept per package/service. getInstance(ctx) makes the ones of ctx's package; the first made
// is the default.
package lib.agconnect.core.config.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import agconnect.core.AGConnectOptions;
import agconnect.core.AccessTokenProvider;
import agconnect.core.RefreshTokenProvider;

public class AGConnectOptionsImpl extends AGConnectOptions {
    private static final Map<String, AGConnectOptionsImpl> INSTANCES = new HashMap<>();
    private static AGConnectOptionsImpl defaultInstance;

    private final Context context;
    private final String packageName;
    private final List<String> sources = new ArrayList<>();
    private final Map<String, String> properties = new HashMap<>();
    private AccessTokenProvider accessTokenProvider;
    private RefreshTokenProvider refreshTokenProvider;
    private String defaultRoute;

    private AGConnectOptionsImpl(Context context, String packageName, String route) {
        this.context = context;
        this.packageName = packageName;
        this.defaultRoute = route;
    }

    public static synchronized AGConnectOptions getInstance(Context context) {
        return getByContext(context, null);
    }

    /** The options made first, or null before any getInstance. */
    public static synchronized AGConnectOptions getDefault() {
        return defaultInstance;
    }

    public static synchronized AGConnectOptions getByPackage(String packageName) {
        return INSTANCES.get(packageName);
    }

    /** The options of context's package for a backend service (null: the package's own). */
    public static synchronized AGConnectOptions getByContext(Context context, String backendService) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String packageName = app.getPackageName();
        String key = backendService == null ? packageName : packageName + "/" + backendService;
        AGConnectOptionsImpl options = INSTANCES.get(key);
        if (options == null) {
            options = new AGConnectOptionsImpl(app, packageName, backendService);
            INSTANCES.put(key, options);
            if (defaultInstance == null) {
                defaultInstance = options;
            }
        }
        return options;
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public synchronized void addSource(String sourceId) {
        if (!sources.contains(sourceId)) {
            sources.add(sourceId);
        }
    }

    @Override
    public synchronized void removeSource(String sourceId) {
        sources.remove(sourceId);
    }

    @Override
    public synchronized void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public synchronized String getProperty(String key) {
        return properties.get(key);
    }

    @Override
    public synchronized void setAccessTokenProvider(AccessTokenProvider accessTokenProvider) {
        this.accessTokenProvider = accessTokenProvider;
    }

    @Override
    public synchronized void setRefreshTokenProvider(RefreshTokenProvider refreshTokenProvider) {
        this.refreshTokenProvider = refreshTokenProvider;
    }

    @Override
    public synchronized void setDefaultRoute(String newDefaultRoute) {
        defaultRoute = newDefaultRoute;
    }
}
