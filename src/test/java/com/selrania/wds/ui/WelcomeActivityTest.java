package com.selrania.wds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.ui.home.HomeActivity;
import com.selrania.wds.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.AppServerApi;
import server.StandInServer;

/** The start path: consent on first run, then login; a saved auto-login goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void firstRunAsksConsentThenOpensLogin() throws Exception {
        WelcomeActivity welcome = Backend.launch(WelcomeActivity.class, new Intent());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_xieyi).performClick();
        Intent page = Backend.nextStarted(welcome);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + "/files/xieyi.html", page.getStringExtra("webUrl"));
        consent.findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), Backend.nextStarted(welcome).getComponent().getClassName());
        assertTrue(AppServerApi.getInstance().isXieyi());
    }

    @Test
    public void savedAutoLoginSignsInAndOpensHome() throws Exception {
        AppServerApi client = AppServerApi.getInstance();
        client.setXieyi(true);
        client.setCurrentLoginName("zhangsan");
        client.setCurrentPassword("Aa123456");
        client.setAutoLogin(true);
        WelcomeActivity welcome = Backend.launch(WelcomeActivity.class, new Intent());
        assertEquals(HomeActivity.class.getName(), Backend.nextStarted(welcome).getComponent().getClassName());
        assertEquals("张三", client.getUser().getName());
    }
}
