/*
 * Registers a broadcast receiver for the three screen actions and forwards each one to the
 * listener given at registration. The screen on and off broadcasts reach only receivers registered
 * in code, which is why registration goes through the context.
 */
package app.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock (user present) to a listener.
 */
public class ScreenObserver {

    private final Context context;
    private Listener listener;

    /**
     * The receiver gets nothing until register has stored the listener and then called
     * registerReceiver, so onReceive never sees a null listener.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenObserver(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the listener for every later broadcast.
     */
    public void register(Listener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public interface Listener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
