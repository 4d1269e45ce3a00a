/*
 * A runner, not a test: it starts a StandInServer, points the app at it and launches the activity
 * named by the package's launch intent. For about the given number of seconds it then runs the
 * main looper every 100 ms. Each time the visible texts of the current screen, or of a showing
 * dialog, change, it prints them. When the current activity starts another, the new one is built
 * and followed from then on.
 */
package com.selrania.wds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * The start: runs the app the way Android does, with Robolectric as the host. It starts the stand-in
 * back end on 127.0.0.1 (-Dport, default a free one), points the server setting at it, launches the
 * LAUNCHER activity of the manifest and prints what the screen shows, following each screen the app
 * opens. Run: mvn -q test -Dtest=Start (not a test: surefire's default patterns leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The port comes from the port system property; 0, the default, lets the OS choose.
        StandInServer server = new StandInServer(Paths.get("stubs/server/data.json")).start(Integer.getInteger("port", 0));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setIpAddress(server.base());
        System.out.println("stand-in back end: " + server.base());
        // The launch intent is resolved from the manifest, so the runner names no activity class
        // itself.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        String shown = "";
        // Ten rounds a second: with the default of 10 seconds this loops 100 times with a 100 ms
        // sleep each.
        for (int i = 0; i < Integer.getInteger("seconds", 10) * 10; i++) {
            ShadowLooper.idleMainLooper();
            String now = describe(activity);
            // Prints only on change; the assignment inside the call updates shown for the next
            // comparison.
            if (!now.equals(shown)) System.out.println(shown = now);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents with no component, such as implicit views, are skipped because no class can
            // be built from them.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(100);
        }
        server.stop();
    }

    private static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n   texts: " + texts(activity.getWindow().getDecorView()));
        // Only the latest dialog is looked at, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("\n   dialog: ").append(texts(dialog.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are walked depth first in child order, so the texts come out in the order
            // the views are laid out.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
