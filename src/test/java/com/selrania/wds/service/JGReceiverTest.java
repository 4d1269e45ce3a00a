package com.selrania.wds.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selrania.wds.Backend;
import com.selrania.wds.MyApplication;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** JPush's notifications: a received one tells home to reload; an opened one is marked read and routed. */
@RunWith(RobolectricTestRunner.class)
public class JGReceiverTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        MyApplication.getInstance().init(); // as WelcomeActivity does on every start
        Backend.signIn("zhangsan", "Aa123456");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void receivedOneUpdatesTheBadgeOpenedOneIsMarkedReadAndRouted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 5));
        Backend.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ACTION_UPDATE_NEWS".equals(i.getAction())));

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"msg_id\":\"77\",\"messsage\":\"{\\\"code\\\":\\\"ALARM\\\",\\\"pointid\\\":\\\"31\\\"}\"}"));
        Backend.waitFor(() -> server.log.containsKey("jpushRead"));
        assertEquals("77", server.log.get("jpushRead").get(0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MonitoringPointsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("31", opened.getStringExtra("id"));
    }
}
