/*
 * Keeps a WebSocket open on a per-user path, turns each incoming JSON message into a notification,
 * acknowledges it to the server and routes notification clicks to a screen. onStartCommand reads
 * the userId extra and creates the socket once through initWebSocket; a later, different userId
 * reconnects that socket instead. Clicks arrive through the static callback that onCreate
 * registers on NotificationBroadcastReceiver, and sendMsgToActivity picks the login,
 * monitoring-point or web screen from the click data. onDestroy starts the service again, and
 * START_STICKY asks the system to recreate it after it is killed.
 */
package com.selrania.wds.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.selrania.wds.MyApplication;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.login.LoginActivity;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;

import app.api.AppServerApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
    private WebSocketUtil webSocketUtil;
    /**
     * Appended after "/" plus the user id, so userId "42" gives the socket path "/42/android/0".
     */
    public static final String pushSuffix = "/android/0";
    public String userId;

    public PushService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initNotificationCallBack();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Restart the service so pushes keep arriving
        Intent service = new Intent(this, PushService.class);
        try {
            // Any failure of this start is swallowed so that super.onDestroy still runs.
            this.startService(service);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent; getIntentUserId then returns null and the
        // block below is skipped.
        String userId = getIntentUserId(intent);
        if (userId != null && !"".equals(userId)) {
            // The first non-empty userId is kept in the field. A different later id
            // reconnects the existing socket to the new path before the stored id is replaced.
            if (this.userId == null) {
                this.userId = userId;
            }
            if (!userId.equals(this.userId)) {
                // webSocketUtil is non-null here, because this.userId is only ever set inside this
                // block, and initWebSocket then runs right after it.
                webSocketUtil.reConnect("/" + userId + pushSuffix);
                this.userId = userId;
            }
            // After the first call, initWebSocket finds the socket already built and does nothing,
            // so only the first call connects.
            initWebSocket(this.userId);
        }

        return START_STICKY;
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private String getIntentUserId(Intent intent) {
        try {
            return intent.getStringExtra("userId");
        } catch (Exception e) {
            return null;
        }
    }

    private void initNotificationCallBack() {
        // Null click data is ignored; any other data is passed to sendMsgToActivity to choose the
        // screen to open.
        NotificationBroadcastReceiver.setNotificationCallBack(new NotificationBroadcastReceiver.notificationCallBack() {
            @Override
            public void onClick(String data) {

                if (data != null) {
                    sendMsgToActivity(PushService.this, data);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Synchronized so that two start commands cannot both see a null webSocketUtil and build two
     * sockets.
     */
    private synchronized void initWebSocket(String userId) {
        if (webSocketUtil == null) {
            webSocketUtil = new WebSocketUtil("/" + userId + pushSuffix, new WebSocketUtil.WebSocketCallBack() {

                @Override
                public void onOpen() {

                }

                @Override
                public void onMessage(String msg) {

                    JSONObject json = new JSONObject();
                    // Stays "-1" if "id" is missing or the message is not JSON, so the cleanup
                    // below then looks up the key "-1".
                    String notificationId = "-1";
                    String title, context, send_data;

                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // getString throws when a key is absent, so id, title, context and
                        // send_data are all required. If only title is missing, notificationId
                        // already holds the real id for the cleanup.
                        notificationId = jsonObject.getString("id");
                        json.put("msg_id", notificationId);
                        json.put("msg_type", "response");
                        title = jsonObject.getString("title");
                        context = jsonObject.getString("context");
                        send_data = jsonObject.getString("send_data");
                    } catch (JSONException e) {
                        // On a malformed message, cancel the notification already shown for this id
                        if (MyApplication.getInstance().stringIntMap != null && MyApplication.getInstance().stringIntMap.get(notificationId) != null) {
                            int id = MyApplication.getInstance().stringIntMap.get(notificationId);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.cancel(id);
                        }

                        return;
                    }

                    Intent intent = new Intent();
                    intent.setAction("action.refreshFriend");
                    // Listeners are told to refresh before the acknowledgement is sent and the
                    // notification is shown.
                    MyApplication.getInstance().sendBroadcast(intent);

                    // Acknowledge receipt to the server
                    if (!json.isNull("msg_id")) {
                        // msg_id is always set once parsing succeeds, so every message that gets
                        // this far is acknowledged.
                        webSocketUtil.sendMsg(json.toString());
                    }
					// On API 23 and above, a notification is shown only while fewer than 20 are
					// counted. Older versions show every message.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if(NotificationUtil.getNotificationSize() < 20){
							NotificationUtil.showNotification(PushService.this, NotificationUtil.getDefaultNotify(PushService.this, title, context, send_data, notificationId));
						}
					}else{
						NotificationUtil.showNotification(PushService.this, NotificationUtil.getDefaultNotify(PushService.this, title, context, send_data, notificationId));
					}


                }

                @Override
                public void onClose() {

                }

                @Override
                public void onError(String err) {

                }
            });
            webSocketUtil.connect();

        }
    }

    private void initReceiver() {

    }


    private void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    /**
     * With no logged-in user, the login screen opens with isPush true and the click data is
     * ignored. Otherwise code "ALARM" opens the monitoring point named by pointid. Any other data
     * must carry url and title. For example, url "/page" becomes the server address +
     * "/IntellSecurity-App/page".
     */
    private void sendMsgToActivity(Context context, String data) {

        Intent intent = new Intent();
        if (AppServerApi.getInstance().getUser() == null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("isPush", true);
            startToActivity(context, LoginActivity.class, map);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("code") && jsonObject.getString("code").equals("ALARM")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", jsonObject.getString("pointid"));
                    startToActivity(context, MonitoringPointsActivity.class, map);
                } else {
                    String url = jsonObject.getString("url");
                    String title = jsonObject.getString("title");
                    Map<String, Object> map = new HashMap<>();
                    map.put("webUrl", MyApplication.getInstance().getIpAddress() + "/IntellSecurity-App" + url);
                    map.put("webTitle", title);
                    startToActivity(context, WebActivity.class, map);
                }
            } catch (JSONException e) {
                // Click data that is malformed or missing a key is only logged, and no screen
                // opens.
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each map entry into an extra. Integers and Booleans keep their type; every other
     * value is stored as its toString text.
     */
    private void startToActivity(Context context, Class aclass, Map<String, Object> mapData) {

        Intent intent = new Intent();
        intent.setClass(context, aclass);
        if (mapData != null) {
            Iterator<String> iterator = mapData.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (mapData.get(key) instanceof Integer) {
                    intent.putExtra(key, Integer.valueOf(mapData.get(key).toString()));
                } else if (mapData.get(key) instanceof Boolean) {
                    intent.putExtra(key, (Boolean) mapData.get(key));
                } else {
                    intent.putExtra(key, mapData.get(key).toString());
                }
            }
        }
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
