/*
 * Runs one delayed finish() of the given activity through a Handler on the main looper, due five
 * minutes after the last restart.
 */
package app.main.core.scan.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scanner after five minutes without a scan, so an open camera does not drain the
 * battery. onActivity restarts the count; onPause and shutdown stop it.
 */
public final class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms; the L suffix makes the product a long.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // The count starts as soon as the timer is built.
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one pending finisher, so each call pushes the deadline out
        // instead of adding a second one.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
