package agconnect.core;

import android.content.Context;

import lib.agconnect.core.config.impl.AGConnectOptionsImpl;

/**
 * Options object used to configure the application.
 */
public abstract class AGConnectOptions {
    /**
     * Add data source.
     *
     * @param sourceId source id
     */
    public abstract void addSource(String sourceId);

    /**
     * Remove data source.
     *
     * @param sourceId source id
     */
    public abstract void removeSource(String sourceId);

    /**
     * Gets the shared instance of AGConnectOptions.
     * @return shared AGConnectOptions instance
     */
    public static AGConnectOptions getDefault() {
        // Every factory here delegates to AGConnectOptionsImpl. Caching and lifetime of the
        // returned options are decided there, not in this abstract type.
        return AGConnectOptionsImpl.getDefault();
    }

    /**
     * Returns options for the given package name.
     * @param packageName package name
     * @return specific AGConnectOptions instance
     */
    private static AGConnectOptions getByPackage(String packageName) {
        // Private and keyed by package name only, unlike the context-based lookups.
        return AGConnectOptionsImpl.getByPackage(packageName);
    }

    /**
     * Returns options for the given context.
     * @param context context
     * @return AGConnectOptions instance
     */
    public static AGConnectOptions getInstance(Context context) {
        // AGConnectInstance.initialize calls this with the caller's original context, before
        // switching to the application context.
        return AGConnectOptionsImpl.getInstance(context);
    }

    /**
     * Returns options for the given context and backend service.
     * @param context context
     * @param backendService backend service which AGConnectOptions should initialize with.
     * @return AGConnectOptions instance
     */
    private static AGConnectOptions getByContext(Context context, String backendService) {
        // Private; the backend service string is passed through unchanged.
        return AGConnectOptionsImpl.getByContext(context, backendService);
    }

    /**
     * Sets extend property.
     * @param key property key
     * @param value property value
     */
    public abstract void setProperty(String key, String value);

    /**
     * Sets access token provider.
     *
     * @param accessTokenProvider  access token provider
     */
    public abstract void setAccessTokenProvider(AccessTokenProvider accessTokenProvider);

    /**
     * Sets refresh token provider.
     *
     * @param refreshTokenProvider  refresh token provider
     */
    public abstract void setRefreshTokenProvider(RefreshTokenProvider refreshTokenProvider);

    /**
     * Sets default route
     *
     * @param newDefaultRoute default route
     */
    public abstract void setDefaultRoute(String newDefaultRoute);
}
