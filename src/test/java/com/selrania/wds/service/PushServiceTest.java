/*
 * Checks the socket push path end to end against StandInServer with a signed-in user. The first
 * test starts PushService for user 1, queues an alarm on the server, and expects both an
 * acknowledgement by message id and a notification on NotificationUtil's channel. Firing that
 * notification's content intent must open the monitoring point and clear the notification. The
 * second test builds notifications straight through NotificationUtil to check where a tap goes: a
 * url payload opens WebActivity on the server page, and with no saved user the tap goes to login
 * marked as push.
 */
package com.selrania.wds.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.selrania.wds.Backend;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.login.LoginActivity;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.api.AppServerApi;

/** The socket push: a queued message is acknowledged and shown; a tap routes by user and message. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Before
    public void setUp() throws Exception {
        // Without clearing it, notifications would go to a manager this test's shadow cannot see.
        NotificationUtil.mNotificationManager = null; // the manager of an earlier test's application
    }

    @Test
    public void queuedAlarmIsAcknowledgedShownAndOpensThePoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as HomeActivity starts it
        Robolectric.buildService(PushService.class, new Intent(app, PushService.class).putExtra("userId", "1")).create().startCommand(0, 1);
        JsonObject message = new JsonObject();
        message.addProperty("id", "501");
        message.addProperty("title", "报警");
        message.addProperty("context", "可燃气体浓度超限");
        // send_data is itself a JSON string; its code and pointid decide where a tap goes.
        message.addProperty("send_data", "{\"code\":\"ALARM\",\"pointid\":\"31\"}");
        backend.server.queuePush("1", message);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        // Both the shown notification and the server's ack must appear; either alone means the
        // message was only half handled.
        Backend.waitFor(() -> notifications.size() == 1 && backend.server.log.containsKey("ack"));
        assertTrue(backend.server.log.get("ack").get(0).contains("\"msg_id\":\"501\""));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(NotificationUtil.CHANNEL_ID, shown.getChannelId());
        assertEquals("报警", shown.extras.getString(Notification.EXTRA_TITLE));

        shown.contentIntent.send();
        // An always-true condition makes waitFor a single main-looper run, letting the tap's
        // posted work finish.
        Backend.waitFor(() -> true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MonitoringPointsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("31", opened.getStringExtra("id"));
        // Opening the notification must also cancel it.
        assertEquals(0, notifications.size());
    }

    @Test
    public void tapOpensTheServerPageOrLoginWithoutAUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Created but not started, so no message comes over the socket; the notifications below
        // are built by hand.
        Robolectric.buildService(PushService.class, new Intent(app, PushService.class).putExtra("userId", "1")).create();
        NotificationUtil.getDefaultNotify(app, "通知", "内容", "{\"url\":\"/page/a.html\",\"title\":\"公告\"}", "7").contentIntent.send();
        Backend.waitFor(() -> true);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // A relative url is prefixed with the server base and /IntellSecurity-App.
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/a.html", page.getStringExtra("webUrl"));
        assertEquals("公告", page.getStringExtra("webTitle"));

        // Clearing the saved user makes the next tap take the signed-out path.
        AppServerApi.getInstance().saveUser(null);
        NotificationUtil.getDefaultNotify(app, "报警", "内容", "{\"code\":\"ALARM\",\"pointid\":\"31\"}", "8").contentIntent.send();
        Backend.waitFor(() -> true);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isPush", false));
    }
}
