package agconnect.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import lib.agconnect.core.config.impl.AGConnectOptionsImpl;
import lib.agconnect.core.internal.instance.AGConnectInstanceImpl;

/**
 * An object used to provide services or context
 *
 */

public abstract class AGConnectInstance {

    /**
     * The static field holds a Context. initialize stores the application context where one
     * exists.
     */
    @SuppressLint("StaticFieldLeak")
    private static AGConnectInstance instance;

    /**
     * Returns the service for the given class.
     * @param serviceClass service interface should be implemented
     * @return service
     */
    public abstract <T> T getService(Class<? super T> serviceClass);

    /**
     * Returns specify Context.
     * @return context
     */
    public abstract Context getContext();

    /**
     * Returns the default {@code AGConnectInstance}.
     *
     * @return the default {@code AGConnectInstance}
     */
    public static AGConnectInstance getInstance() {

        // Null until initialize has run.
        return instance;
    }

    /**
     * Initialize AGConnect module.
     * @param context context
     */
    public synchronized static void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        AGConnectOptionsImpl.getInstance(context);
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        // The first call wins. Later calls with another context do not replace the instance.
        if (instance == null) {
            instance = new AGConnectInstanceImpl(context);
        }
    }
}
