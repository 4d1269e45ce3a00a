// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (not served): the receiver base the
// app's vivo receiver extends. Plain stand-in: no vivo push connection, so nothing calls it.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /**
     * Empty, so onReceiveRegId never runs, unlike vivo's SDK.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
