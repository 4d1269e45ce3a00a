/*
 * Drives the app's start screens under Robolectric against a local back end that is started before
 * each test and stopped after it. The first test shows the consent dialog on a first run. It
 * follows the dialog's agreement link to a web page, then its OK button to login, and checks that
 * the consent flag is then set. The other two tests preset the saved login on the shared
 * AppServerApi client, so that launching either start screen signs in and opens home; one of them
 * also carries a pushed page in a deep link.
 */
package com.selrania.wds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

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
        // A new server is started for every test and stopped in tearDown, so no test sees another
        // test's server.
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
        // The agreement link inside the dialog opens a web page for the terms file on this server,
        // and it does so before any consent is given.
        consent.findViewById(R.id.tv_xieyi).performClick();
        Intent page = Backend.nextStarted(welcome);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + "/files/xieyi.html", page.getStringExtra("webUrl"));
        // Only OK stores consent and moves on to login; the last assertion checks that the
        // singleton client kept the flag.
        consent.findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), Backend.nextStarted(welcome).getComponent().getClassName());
        assertTrue(AppServerApi.getInstance().isXieyi());
    }

    @Test
    public void savedAutoLoginSignsInAndOpensHome() throws Exception {
        AppServerApi client = AppServerApi.getInstance();
        // Consent is already set and auto-login is on, so the test expects home to be the next
        // screen started. The user name read back afterwards comes from the server's sign-in
        // reply.
        client.setXieyi(true);
        client.setCurrentLoginName("zhangsan");
        client.setCurrentPassword("Aa123456");
        client.setAutoLogin(true);
        WelcomeActivity welcome = Backend.launch(WelcomeActivity.class, new Intent());
        assertEquals(HomeActivity.class.getName(), Backend.nextStarted(welcome).getComponent().getClassName());
        assertEquals("张三", client.getUser().getName());
    }

    @Test
    public void pushLinkSignsInAndOpensHomeWithThePushedPage() throws Exception {
        AppServerApi client = AppServerApi.getInstance();
        // Neither consent nor auto-login is set here: the push screen signs in with the saved name
        // and password alone.
        client.setCurrentLoginName("zhangsan");
        client.setCurrentPassword("Aa123456");
        String page = "/page/notice/list.jsp";
        // The page path is Base64-encoded with NO_WRAP so it stays on one line inside the query.
        // getPushUrl must return exactly the original path, which shows that the screen decodes
        // it.
        Uri link = Uri.parse("com.selrania.wds://open?name=" + Base64.encodeToString(page.getBytes(), Base64.NO_WRAP));
        PushWelcomeActivity push = Backend.launch(PushWelcomeActivity.class, new Intent(Intent.ACTION_VIEW, link));
        assertEquals(HomeActivity.class.getName(), Backend.nextStarted(push).getComponent().getClassName());
        assertEquals(page, client.getPushUrl());
        assertEquals("张三", client.getUser().getName());
    }
}
