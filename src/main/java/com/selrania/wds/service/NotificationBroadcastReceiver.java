/*
 * Routes two broadcast actions to one static callback, removing the tapped notification first.
 * Broadcasts with any other action are ignored.
 */
package com.selrania.wds.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the taps ("notification_clicked") and dismissals ("notification_cancelled") of the
 * notifications NotificationUtil builds, and hands them to the callback PushService registers.
 * The extra "type" is the notification id, "data" the message's send_data.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICKED = "notification_clicked";
    public static final String ACTION_CANCELLED = "notification_cancelled";

    /**
     * Static so every receiver instance reaches the same callback; a later setNotificationCallBack
     * replaces it, and null stops delivery.
     */
    private static notificationCallBack callBack;

    public interface notificationCallBack {
        void onClick(String data);

        void onCancel();
    }

    public static void setNotificationCallBack(notificationCallBack notificationCallBack) {
        callBack = notificationCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // -1 means the extra is missing; then no notification is cancelled.
        int type = intent.getIntExtra("type", -1);
        if (ACTION_CLICKED.equals(action)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && type != -1) {
                manager.cancel(type);
            }
            if (callBack != null) {
                // data is null when the extra was not put.
                callBack.onClick(intent.getStringExtra("data"));
            }
        } else if (ACTION_CANCELLED.equals(action)) {
            // A dismissed notification is already gone, so only the callback runs.
            if (callBack != null) {
                callBack.onCancel();
            }
        }
    }
}
