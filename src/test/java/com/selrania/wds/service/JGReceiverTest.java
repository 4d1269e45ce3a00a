/*
 * Drives the app's push receiver with the two broadcasts the push SDK sends, on a signed-in
 * session from Backend.SignedIn. A received notification must make the app broadcast
 * ACTION_UPDATE_NEWS. An opened one carries a message id and an inner JSON string; the app must
 * report the id to the server's jpushRead call and start the monitoring point screen for the point
 * id.
 */
package com.selrania.wds.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selrania.wds.Backend;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** JPush's notifications: a received one tells home to reload; an opened one is marked read and routed. */
@RunWith(RobolectricTestRunner.class)
public class JGReceiverTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void receivedOneUpdatesTheBadgeOpenedOneIsMarkedReadAndRouted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 5));
        // Polls the application's sent broadcasts until the reload broadcast shows up.
        Backend.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ACTION_UPDATE_NEWS".equals(i.getAction())));

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"msg_id\":\"77\",\"messsage\":\"{\\\"code\\\":\\\"ALARM\\\",\\\"pointid\\\":\\\"31\\\"}\"}"));
        Backend.waitFor(() -> backend.server.log.containsKey("jpushRead"));
        // The server log keeps each call's arguments by call name; the first jpushRead entry must
        // be the opened message's id.
        assertEquals("77", backend.server.log.get("jpushRead").get(0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MonitoringPointsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("31", opened.getStringExtra("id"));
    }
}
