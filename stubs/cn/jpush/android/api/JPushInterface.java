// Stand-in for the JPush Android SDK's JPushInterface (cn.jiguang.sdk:jpush, not served; a push
// service is not rebuilt). It keeps what the app sets (debug mode, alias, notification limit) and
// logs the calls; no JPush connection is made, so no JPush broadcasts arrive.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String alias;
    private static int latestNotificationNumber = 5;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName() + " (stand-in: no push connection)");
        }
    }

    /** Sets the alias the device is addressed by; sequence identifies the request. */
    public static void setAlias(Context context, int sequence, String alias) {
        // Only stored in this stub; the real SDK sends the alias to the JPush server and reports
        // the outcome to JPushMessageReceiver.onAliasOperatorResult, which never runs here.
        JPushInterface.alias = alias;
        if (debugMode) {
            Log.d(TAG, "setAlias sequence=" + sequence + " alias=" + alias);
        }
    }

    /** How many JPush notifications stay shown at most. */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
        if (debugMode) {
            Log.d(TAG, "setLatestNotificationNumber " + maxNum);
        }
    }
}
