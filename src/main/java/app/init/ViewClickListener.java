/*
 * Debounces clicks across all views at once. Because flag is static, a click on any listener
 * blocks clicks on every other listener until the posted FlagSetter runs.
 */
package app.init;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that lets one click through per frame: a click turns flag off and posts
 * FlagSetter to the main thread, which turns it back on; clicks in between are dropped. Same
 * behaviour as ButterKnife's DebouncingOnClickListener, whose flag FlagSetter cannot reach.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    static boolean flag = true;

    @Override
    public final void onClick(View v) {
        if (flag) {
            // The flag is cleared and the reset posted before doClick, so a slow doClick still
            // gets the flag restored on a later main-loop turn.
            flag = false;
            MAIN.post(FlagSetter.INSTANCE);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
