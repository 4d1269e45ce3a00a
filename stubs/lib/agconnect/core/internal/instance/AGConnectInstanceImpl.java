// Stand-in for AGConnect's AGConnectInstanceImpl (Huawei agconnect-core, not served): the app-wide
// instance behind agconnect.core.AGConnectInstance. getService gives one service object per class,
// made on first request through the class's (Context) or no-argument constructor; null when the
// class has neither.
package lib.agconnect.core.internal.instance;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import agconnect.core.AGConnectInstance;

public class AGConnectInstanceImpl extends AGConnectInstance {
    private final Context context;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public AGConnectInstanceImpl(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<? super T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                try {
                    service = serviceClass.getConstructor(Context.class).newInstance(context);
                } catch (NoSuchMethodException e) {
                    service = serviceClass.getConstructor().newInstance();
                }
                services.put(serviceClass, service);
            } catch (Exception e) {
                Log.e("AGConnectInstance", "no service " + serviceClass.getName(), e);
                return null;
            }
        }
        return (T) service;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
