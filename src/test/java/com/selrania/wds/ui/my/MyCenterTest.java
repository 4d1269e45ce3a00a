/*
 * Exercises the "My" tab on the home screen and the settings screens with a signed-in user. The
 * tests cover the profile fields and menu links, a password change, saving a drawn signature,
 * logout and the update download. Results are read from intents the activities started, from
 * toasts, from the server's in-memory database, or from the AppServerApi singleton. Two tests need
 * extra setup: logout runs under a security manager that turns the process exit into an exception,
 * and the update test mounts external storage and points the download folder at that test's own
 * directory.
 */
package com.selrania.wds.ui.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.service.UpdateService;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.home.HomeActivity;
import com.selrania.wds.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicReference;

import app.api.AppServerApi;

/** The "My" tab and the settings screens against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void myTabShowsTheUserAndOpensItsPages() throws Exception {
        HomeActivity home = Backend.launch(HomeActivity.class, new Intent());
        // Switches to the My tab, which fills the user fields from the signed-in user.
        home.homeToolSetting.performClick();
        assertEquals("张三", ((TextView) home.findViewById(R.id.tv_usercenter_userName)).getText().toString());
        assertEquals("A001", ((TextView) home.findViewById(R.id.tv_usercenter_loverNum)).getText().toString());
        assertEquals("示例化工有限公司", ((TextView) home.findViewById(R.id.tv_usercenter_address)).getText().toString());
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) ;
        GridView grid = home.findViewById(R.id.gridview_more);
        // Grid position 2 opens a web page for the certificates link.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent page = Backend.nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The URL is the server base, then the page path, then the signed-in user's id, 11.
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/ohandppe/oh/certificateHolding.jsp?userid=11",
                page.getStringExtra("webUrl"));
        home.findViewById(R.id.layout_setting).performClick();
        assertEquals(SettingActivity.class.getName(), Backend.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        UserPasswordActivity screen = Backend.launch(UserPasswordActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.password_current)).setText("Wrong123");
        ((EditText) screen.findViewById(R.id.password_new)).setText("Cc987654");
        ((EditText) screen.findViewById(R.id.password_again)).setText("Cc987654");
        // The server refuses the wrong current password with a toast, so the waitFor below is the
        // only sign of the reply.
        screen.findViewById(R.id.btn_ok).performClick();
        Backend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.password_current)).setText("Aa123456");
        screen.findViewById(R.id.btn_ok).performClick();
        // A successful change finishes the screen, so waiting for that covers the server round
        // trip.
        Backend.waitFor(screen::isFinishing);
        assertEquals("Cc987654", AppServerApi.getInstance().getCurrentPassword()); // what auto-login sends next
        // A fresh sign-in with the new password shows the server stored it.
        assertEquals("张三", Backend.signIn("zhangsan", "Cc987654").getName());
    }

    @Test
    public void drawnSignatureIsSaved() throws Exception {
        SetAutographActivity screen = Backend.launch(SetAutographActivity.class, new Intent());
        screen.findViewById(R.id.tv_autograph).performClick();
        // The dialog's full-screen option starts the drawing pad, whose intent is then launched by
        // hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_autograph_full).performClick();
        Intent full = Shadows.shadowOf(screen).getNextStartedActivity();
        AutographViewActivity pad = Backend.launch(AutographViewActivity.class, full);
        View sign = pad.findViewById(R.id.sv_context);
        long t = SystemClock.uptimeMillis();
        // Down, move and up events at one timestamp draw a single stroke from (10,10) through
        // (60,40) to (90,80).
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 80, 0));
        ViewGroup buttons = (ViewGroup) pad.findViewById(R.id.ic_clean).getParent();
        // The third child of the button row confirms the drawing and sets the pad's result code.
        buttons.getChildAt(2).performClick(); // "ok"
        // The pad's result code is delivered to the signature screen, as the system would do on
        // return.
        Shadows.shadowOf(screen).receiveResult(full, Shadows.shadowOf(pad).getResultCode(), null);
        screen.findViewById(R.id.btn_ok).performClick();
        Backend.waitFor(screen::isFinishing);
        // The saved signature is read as Base64 from the first user in the server's database and
        // decoded into PNG bytes.
        byte[] png = Base64.decode(backend.server.db.getAsJsonArray("users").get(0).getAsJsonObject()
                .get("signature").getAsString(), Base64.DEFAULT);
        // The stored image is as wide as the pad view, which shows the whole view was captured.
        assertEquals(sign.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        // Settings reads it back as text; the signature screen then shows it.
        Backend.launch(SettingActivity.class, new Intent());
        // Settings fetches the signature text into the client, and the signature screen launched
        // next renders from that cached value.
        Backend.waitFor(() -> AppServerApi.getInstance().getAutographText() != null);
        SetAutographActivity again = Backend.launch(SetAutographActivity.class, new Intent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.fl_has).getVisibility());
        assertNotNull(again.autographBitmap);
    }

    @Test
    public void logoutReturnsToLoginWithTheUserCleared() throws Exception {
        SettingActivity screen = Backend.launch(SettingActivity.class, new Intent());
        // The previous manager is kept and restored in finally; otherwise later tests would run
        // with exits blocked.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that unwinds out of performClick, so the JVM
                // running the tests keeps going.
                throw new SecurityException("exit");
            }
        });
        try {
            screen.findViewById(R.id.cleanUser).performClick();
        } catch (SecurityException exited) {
            // logout ends the process after starting the login screen
        } finally {
            System.setSecurityManager(none);
        }
        Intent login = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with CLEAR_TASK tests that flag alone, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Logout clears the singleton's user fields and turns auto-login off.
        assertEquals(null, AppServerApi.getInstance().getUser().getName());
        assertEquals(false, AppServerApi.getInstance().isAutoLogin());
    }

    @Test
    public void updateDownloadReachesTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // set once per process in the app; each test here has its own storage folder
        app.image.AppUtils.apkDirectory = Environment.getExternalStorageDirectory().getPath() + "/Download/";
        VersionIinformationActivity screen = Backend.launch(VersionIinformationActivity.class, new Intent());
        Backend.waitFor(() -> screen.appDate != null);
        // The update row is the last child of the page, two levels above the version label.
        ViewGroup page = (ViewGroup) screen.findViewById(R.id.setting_version).getParent().getParent();
        page.getChildAt(page.getChildCount() - 1).performClick();
        // Confirming the dialog starts the update service instead of an activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_log_com_text).performClick();
        Intent start = Shadows.shadowOf(screen).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric records startService without running it, so the service is built and started
        // by hand with the captured intent.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity removes what it returns, so the reference keeps the first
        // non-null intent; otherwise a later poll would return null and the wait would never end.
        Backend.waitFor(() -> started.updateAndGet(i -> i != null ? i : Shadows.shadowOf(service).getNextStartedActivity()) != null);
        Intent install = started.get();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.selrania.wds.fileprovider", install.getData().getAuthority());
        // The downloaded file must match, byte for byte, the apk that the server serves from the
        // stubs folder.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/wds-2.0.23.apk")),
                Files.readAllBytes(Paths.get(app.image.AppUtils.apkDirectory + "wds.apk")));
    }
}
