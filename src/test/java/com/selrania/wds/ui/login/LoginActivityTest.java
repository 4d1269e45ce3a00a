/*
 * Drives LoginActivity against a local server that Backend starts fresh for every test. The tests
 * cover a successful sign-in, the server's refusal messages, the captcha row that appears after
 * repeated failures, and the server picker dialog. setUp launches the screen and waits until its
 * address list has loaded, because both sign-in and the picker read that list. tearDown stops the
 * server so no captcha or failure state carries into the next test. Asynchronous replies are
 * awaited with Backend.waitFor, either on a view's state or on a rise in the toast count.
 */
package com.selrania.wds.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.ui.home.HomeActivity;
import com.selrania.wds.ui.home.NewHomeActivity;
import com.selrania.wds.ui.my.PersonalizedPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppServerApi;
import app.image.PrefUtils;
import server.StandInServer;

/** Login through the stand-in back end: sign-in, the server's refusal, the captcha row, the server picker. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Started in setUp and stopped in tearDown; tests read its captcha map and base URL directly.
     */
    private StandInServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        login = Backend.launch(LoginActivity.class, new Intent());
        // The address list is filled asynchronously after launch, so tapping login or the picker
        // before this point would race with that load.
        Backend.waitFor(() -> login.ipAddresses != null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Fills both fields, taps login and blocks until at least one new toast appears, so each
     * attempt's reply has arrived before the next call; a reply that shows no toast would leave
     * waitFor running.
     */
    private void tapLogin(String account, String password) throws InterruptedException {
        // The count is taken before the tap so that a toast left over from an earlier attempt
        // cannot satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        login.loginPhone.setText(account);
        login.loginPassword.setText(password);
        login.loginButton.performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void signInOpensHomeWithTheUserSaved() throws Exception {
        // With this box checked, the client is expected to keep the password under the account
        // name, as the last asserts read back.
        login.checkRemberpwd.setChecked(true);
        login.loginPhone.setText("zhangsan");
        login.loginPassword.setText("Aa123456");
        login.loginButton.performClick();
        // nextStarted waits for the started intent itself, so no separate wait is needed after the
        // click.
        assertEquals(HomeActivity.class.getName(), Backend.nextStarted(login).getComponent().getClassName());
        AppServerApi client = AppServerApi.getInstance();
        assertEquals("张三", client.getUser().getName());
        assertEquals("zhangsan", client.getCurrentLoginName());
        assertTrue(client.isHold());
        assertEquals("Aa123456", client.getStringValue("zhangsan"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInOpensTheHomeChosenInPersonalization() throws Exception {
        // The personalization choice is stored in the same application, where LoginActivity reads
        // it when picking the home screen.
        PersonalizedPageActivity page = Backend.launch(PersonalizedPageActivity.class, new Intent());
        RecyclerView choices = page.findViewById(R.id.personalized_list);
        // Giving the list an exact 480×800 size and laying it out creates its row children;
        // without this, getChildAt(1) would return null.
        choices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 480, 800);
        choices.getChildAt(1).performClick(); // 新版
        login.loginPhone.setText("zhangsan");
        login.loginPassword.setText("Aa123456");
        login.loginButton.performClick();
        assertEquals(NewHomeActivity.class.getName(), Backend.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowPrompts() throws Exception {
        // An empty account is refused locally, so its toast is already shown when performClick
        // returns and no wait is needed.
        login.loginPhone.setText("");
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.qtx_zhanghao), ShadowToast.getTextOfLatestToast());
        tapLogin("zhangsan", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start another screen.
        assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void captchaRowShowsAfterThreeFailuresAndIsChecked() throws Exception {
        // Three refused attempts on the same account, each awaited by tapLogin, so the server
        // counts them in order.
        for (int i = 0; i < 3; i++) tapLogin("lisi", "wrong");
        Backend.waitFor(() -> login.llVerifyCode.getVisibility() == View.VISIBLE);
        tapLogin("lisi", "Bb654321");
        // The password is right but the captcha field is empty, so the screen refuses with the
        // captcha prompt instead of signing in.
        assertEquals(login.getString(R.string.qtx_yanzhengma), ShadowToast.getTextOfLatestToast());
        // After the map is emptied, the captcha issued by the image tap is its only entry and can
        // be found without knowing its key.
        server.captchas().clear();
        login.loginImage.performClick();
        Backend.waitFor(() -> server.captchas().size() == 1);
        // The single stored value is the expected answer, typed into the captcha field.
        login.loginValidation.setText(server.captchas().values().iterator().next());
        login.loginButton.performClick();
        assertEquals(HomeActivity.class.getName(), Backend.nextStarted(login).getComponent().getClassName());
        assertEquals("lisi", AppServerApi.getInstance().getUser().getLogincode());
    }

    @Test
    public void serverChosenFromTheListOfTwo() throws Exception {
        // The picker is expected to be showing already after launch; picker() finds it by its
        // second-address row.
        Dialog picker = picker();
        assertTrue(picker.isShowing());
        // Choosing the second entry closes the dialog and applies that address.
        picker.findViewById(R.id.ll_ipaddress_2).performClick();
        assertFalse(picker.isShowing());
        assertEquals("当前网络:备用服务器", login.homeIpAddress.getText().toString());
        // The selection is saved as JSON in preferences; the substring checks the name, the
        // address and the selected flag together, in that field order.
        assertTrue(PrefUtils.getString(login, "listipAddress").contains("\"name\":\"备用服务器\",\"ipAddress\":\"" + server.base() + "\",\"selected\":true"));
        // The application's base URL follows the choice and points at the same local server.
        assertEquals(server.base(), login.application.getBaseUrl());
        login.homeIpAddress.performClick();
        // Tapping the address label opens a new dialog; picker() now returns that newer one, which
        // must differ from the first and be showing.
        assertTrue(picker() != picker && picker().isShowing());
    }

    /**
     * Scans every dialog shown so far and keeps the last one containing the second-address row, so
     * repeated openings yield the newest; returns null when none matches.
     */
    private static Dialog picker() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.ll_ipaddress_2) != null) last = d;
        return last;
    }
}
