/*
 * Builds and posts system notifications through one shared NotificationManager. getDefaultNotify
 * increments the static NOTIFICATION_ID, wires click and delete broadcasts to
 * NotificationBroadcastReceiver, and records that id under msg_id in the application's
 * stringIntMap. showNotification posts with the current NOTIFICATION_ID, so it must run after
 * getDefaultNotify and before the next call to it for the ids to match. getNotificationManager
 * creates the manager on first use and, on Android 8.0 and later, the channel as well.
 */
package com.selrania.wds.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selrania.wds.MyApplication;
import com.selrania.wds.R;

import java.util.HashMap;

/**
 * @Desc:推送的接受
 */
public class NotificationUtil {
    /**
     * Static and set lazily by getNotificationManager, so getNotificationSize reports 0 until a
     * notification has been shown.
     */
    public static NotificationManager mNotificationManager;//通知

    public static final String CHANNEL_ID = "AC_WDS_NOTIFY";
    public static final String CHANNEL_NAME = "安全生产平台通知";

    /**
     * Starts at 10 and is incremented before each use, so the first notification gets id 11, the
     * second 12, and so on.
     */
    public static int NOTIFICATION_ID = 10;


    /**
     * 获得默认的通知
     **/
    public static Notification getDefaultNotify(Context context, String title, String msg, String data, String msg_id) {
        NOTIFICATION_ID++;
        //点击事件
        //使用广播处理事件
        Intent _intentclick = new Intent(context, NotificationBroadcastReceiver.class);
        _intentclick.setAction(NotificationBroadcastReceiver.ACTION_CLICKED);
        _intentclick.putExtra("type", NOTIFICATION_ID);
        _intentclick.putExtra("data", data);
        // The id doubles as the PendingIntent request code, so each notification gets its own
        // PendingIntents and FLAG_UPDATE_CURRENT does not overwrite an earlier notification's
        // data; click and delete stay distinct because their actions differ.
        PendingIntent _pendingIntentclick = PendingIntent.getBroadcast(context, NOTIFICATION_ID, _intentclick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //清除事件
        Intent _intentDel = new Intent(context, NotificationBroadcastReceiver.class);
        _intentDel.setAction(NotificationBroadcastReceiver.ACTION_CANCELLED);
        _intentDel.putExtra("type", NOTIFICATION_ID);
        _intentDel.putExtra("data", data);
        PendingIntent _pendingIntentDel = PendingIntent.getBroadcast(context, NOTIFICATION_ID, _intentDel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder gBuilder =
                new NotificationCompat.Builder(context,  CHANNEL_ID)
                        .setSmallIcon(R.mipmap.app_loginicon)
                        .setContentTitle(title)//消息栏中Notification的标题
                        .setContentText(msg)
                        .setSound(defaultSoundUri)//消息到来时的铃声
                        .setContentIntent(_pendingIntentclick)//设置通知被点击后的Intent
                        .setDeleteIntent(_pendingIntentDel);//设置通知被删除时的Intent

        // Creates the map on first use so a msg_id can later be matched to its notification id; a
        // repeated msg_id overwrites the older id.
        if (MyApplication.getInstance().stringIntMap != null) {
            MyApplication.getInstance().stringIntMap.put(msg_id, NOTIFICATION_ID);
        } else {
            MyApplication.getInstance().stringIntMap = new HashMap<>();
            MyApplication.getInstance().stringIntMap.put(msg_id, NOTIFICATION_ID);
        }
        return gBuilder.build();
    }


    /**
     * 得到通知管理
     *
     * @return
     */
    private static NotificationManager getNotificationManager(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            /**
             * Android 8.0 以上对通知栏进行了更新,如果不设置渠道id则无法显示通知
             * NotificationManager.IMPORTANCE_DEFAULT，这里注意把重要性提高一下不然不会提示
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_HIGH lets the notification sound and pop up; an existing channel with
                // this id keeps its original importance even if the channel is created again.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setDescription("接收智慧安全生产管理平台发送的通知消息");
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(channel);
                }
            }
        }

        return mNotificationManager;
    }

    /**
     * 获取目前notification的数量
     *
     * @return notification 数量
     */
    public static int getNotificationSize() {
        int size = 0;
        if (mNotificationManager != null) {
            // getActiveNotifications needs API 23, so older versions report 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                size = mNotificationManager.getActiveNotifications().length;
            }
        }
        return size;
    }

    /**
     * 显示通知
     *
     * @param notification
     */
    public static void showNotification(Context context, Notification notification) {
        // Posts with the latest id; posting an id that is already shown replaces that notification
        // instead of adding a new one.
        getNotificationManager(context).notify(NOTIFICATION_ID, notification);
    }
}
