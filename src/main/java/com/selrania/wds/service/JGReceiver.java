/*
 * Receives JPush broadcasts and branches on the intent action, logging each one with an extras
 * dump built by printBundle. A received notification is rebroadcast as ACTION_UPDATE_NEWS. An
 * opened notification is marked read on the server and then routed to a screen: the EXTRA JSON's
 * messsage field is parsed as a second JSON object, and it opens MonitoringPointsActivity for code
 * ALARM, or otherwise WebActivity with a URL built from the app's IP address. startToActivity
 * turns the route map into intent extras, and any exception thrown in onReceive is swallowed by
 * the outer catch.
 */
package com.selrania.wds.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrania.wds.MyApplication;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;

import app.api.ApiResponse;
import app.api.AppServerApi;
import android.util.Log;
import org.xutils.common.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JGReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Set to the AppServerApi singleton only when a notification is opened; before that it stays
     * null.
     */
    public  AppServerApi client;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // The registration id is only logged here; this receiver neither stores nor sends it.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                String extrasJSONString = intent.getExtras().getString("cn.jpush.android.EXTRA");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                Log.d(TAG, "[MyReceiver] 接收到推送附带消息: " + bundle.getString("cn.jpush.android.EXTRA"));
                // 发送自定义广播
                Intent mIntent = new Intent();
                // Any receiver registered for ACTION_UPDATE_NEWS learns that a notification
                // arrived; the updata extra is the fixed text 123, not the notification content.
                mIntent.setAction("ACTION_UPDATE_NEWS");
                mIntent.putExtra("updata", "123");
                context.sendBroadcast(mIntent);


            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                String stringExtra = intent.getExtras().getString("cn.jpush.android.EXTRA");
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知:::::" + stringExtra);
                // If EXTRA is absent, is not JSON or lacks msg_id, this throws and the outer catch
                // ends the branch, so neither the read mark nor the navigation happens.
                String msgId = new JSONObject(stringExtra).getString("msg_id");
                client= AppServerApi.getInstance();
                // The read mark is sent asynchronously and its outcome is only logged; the
                // navigation below does not wait for it.
                client.markJpushRead(msgId, new CommonCallback<ApiResponse>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                      LogUtil.d("123123123");
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        LogUtil.d(result.getData());
                    }
                });
                // If the messsage key is missing, this value stays empty, the parse below throws
                // JSONException and only prints it, and no screen opens.
                String messsage="";
                try {
                     messsage = new JSONObject(stringExtra).getString("messsage");
                }catch (JSONException e){

                }
                try {
                    JSONObject messageJson = new JSONObject(messsage);
                    // 如果是报警数据数据
                    if(messageJson.has("code")&&messageJson.getString("code").equals("ALARM")){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", messageJson.getString("pointid"));
                        startToActivity(context, MonitoringPointsActivity.class,map);
                    }else {
                        String url = messageJson.getString("url");
                        String title = messageJson.getString("title");
                        HashMap<String, Object> map = new HashMap<>();
                        // The message url is appended to the IP address and the
                        // /IntellSecurity-App path; for example, a url of /page.html gives
                        // ipAddress/IntellSecurity-App/page.html.
                        map.put("webUrl", MyApplication.getInstance().getIpAddress()+"/IntellSecurity-App"+url);
                        map.put("webTitle",  title);
                        startToActivity(context, WebActivity.class,map);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one newline-prefixed line per key, reading the notification id as an int, the
        // connection flag as a boolean, and all other keys through bundle.get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing to the dump and only logs an info line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Each JSON key becomes its own line; for example, EXTRA {"msg_id":"7"} adds
                    // "key:cn.jpush.android.EXTRA, value: [msg_id - 7]".
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA is logged and skipped, so the dump still covers the
                    // remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }
    /**
     * Copies each map entry into an intent extra by runtime type: Integer and Boolean values keep
     * their type, and everything else is stored via toString, so a null value throws
     * NullPointerException.
     */
    private void startToActivity(Context currentActivity, Class activity, Map<String, Object> mapData) {
        Intent intntToH5 = new Intent();
        intntToH5.setClass(currentActivity, activity);
        if (null != mapData){
            Iterator iter = mapData.keySet().iterator();
            while (iter.hasNext()){
                String key = iter.next().toString();
                if (mapData.get(key) instanceof Integer){
                    intntToH5.putExtra(key, Integer.valueOf(mapData.get(key).toString()));
                }else if (mapData.get(key) instanceof Boolean){
                    intntToH5.putExtra(key, (boolean)mapData.get(key));
                }
                else {
                    intntToH5.putExtra(key, mapData.get(key).toString());
                }
            }
        }
        // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP closes
        // the activities above an existing instance of the target in its task.
        intntToH5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intntToH5);

    }
}
