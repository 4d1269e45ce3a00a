package com.selrania.wds.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.ui.CaptureActivity;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.widget.SwitchButton;
import com.yanzhenjie.album.app.camera.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

/** The home shell: tab bar, pending badge, scan results, the snapshot photo. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = Backend.launch(HomeActivity.class, new Intent());
    }

    @After
    public void tearDown() throws Exception {
        if (home != null) home.finish();
    }

    @Test
    public void tabsSwitchPagesAndRecolourTheBar() {
        // Tabs and page indexes pair by position, so the info tab is page 1. The list ends on the
        // main tab at page 0, so the colour checks below see the main tab selected.
        View[] tabs = {home.homeToolInfo, home.homeToolPend, home.homeToolWork, home.homeToolSetting, home.homeToolMain};
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            assertEquals(pages[i], home.myquestionanswerviewpager.getCurrentItem());
        }
        // After the last click the main tab's label is blue, and the other labels, such as the
        // work tab's, are back to gray_9.
        int blue = home.getResources().getColor(R.color.newblue);
        assertEquals(blue, home.homeToolMainText.getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.gray_9), home.homeToolWorkText.getCurrentTextColor());
    }

    @Test
    public void pendingBadgeShowsTheServersTodoCount() throws Exception {
        int held = 0;
        for (JsonElement t : backend.server.db.getAsJsonArray("todos")) held += t.getAsJsonObject().get("num").getAsInt();
        String expected = String.valueOf(held);
        Backend.waitFor(() -> expected.equals(home.homeToolPendNum.getText().toString()));
        // More than 99 shows "99+" once a news broadcast reloads it.
        backend.server.db.getAsJsonArray("todos").get(0).getAsJsonObject().addProperty("num", 120);
        // The broadcast makes the screen fetch the count again. Raising one entry to 120 pushes
        // the total past 99, so the badge caps at "99+".
        home.sendBroadcast(new Intent(HomeActivity.ACTION_UPDATE_NEWS));
        Backend.waitFor(() -> "99+".equals(home.homeToolPendNum.getText().toString()));
    }

    @Test
    public void scanResultsOpenTheirPages() throws Exception {
        // Granted up front so that no permission request stands between the scan tap in the helper
        // and the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String app = backend.server.base() + "/IntellSecurity-App";
        // Three scan forms are covered. A JSON object has its relative url joined to the app root.
        // A full address under the app root passes through unchanged. A PCQDQR: prefix has its
        // number become the listid of the scan page, so 77 gives scan.jsp?listid=77.
        assertEquals(app + "/page/a/b.jsp?id=3", scan("{\"url\":\"page/a/b.jsp?id=3\",\"type\":\"1\",\"canForJump\":1}"));
        assertEquals(app + "/page/x.jsp", scan(app + "/page/x.jsp"));
        assertEquals(app + "/page/scan/scan.jsp?listid=77", scan("PCQDQR:77"));
    }

    @Test
    public void snapshotPhotoUploadsAndOpensSnapshotPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.ll_nodevelop).performClick(); // "+" → 随手拍
        ShadowDialog.getLatestDialog().findViewById(R.id.app_log_open_pic_1).performClick(); // 拍照
        Intent open = Backend.nextStarted(home);
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());
        // The camera intent is only recorded, not followed, so the test builds CameraActivity from
        // it by hand to reach the capture intent that the camera screen starts.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        Intent capture = Backend.nextStarted(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri goes through the app's FileProvider authority. Its last segment names the
        // file, which the test writes as a small JPEG into the camera's cache directory so that
        // the returned photo exists.
        assertEquals("com.selrania.wds.app.file.provider", output.getAuthority());
        try (FileOutputStream out = new FileOutputStream(new File(camera.getCacheDir(), output.getLastPathSegment()))) { // cache_path/NAME
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK to the camera screen plays the part of the user taking the shot;
        // home then opens the snapshot page.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent page = Backend.nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/snapshot/handPicture.jsp", page.getStringExtra("webUrl"));
    }

    @Test
    public void theNewsReceiverIsReleasedWithTheScreen() {
        // This second screen is built alongside the one from setUp, so the count taken here
        // includes the receivers of both. Destroying only the second screen must lower the count
        // by exactly one.
        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        int registered = newsReceivers();
        second.pause().stop().destroy();
        assertEquals(registered - 1, newsReceivers());
    }

    @Test
    public void anUnreadableSystemNoticeStillLeadsToTheVersionCheck() throws Exception {
        // Lets the first screen's startup requests finish so the dialog count is stable before the
        // second launch.
        Backend.waitForReplies();
        int shown = updateDialogs();
        // A systemNotice of "-" cannot be read as a notice, yet the second screen must still go on
        // to show one more update dialog.
        backend.server.db.addProperty("systemNotice", "-");
        HomeActivity second = Backend.launch(HomeActivity.class, new Intent());
        Backend.waitForReplies();
        assertEquals(shown + 1, updateDialogs());
        second.finish();
    }

    @Test
    public void anAnonymousRatingIsSentAsTheNoRatingChoiceSendsIt() throws Exception {
        Backend.waitForReplies();
        // The rating dialog is picked out of all shown dialogs by its OK button; if several match,
        // the last one wins.
        android.app.Dialog rating = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.evaluate_ok) != null) rating = d;
        }
        // setRating is called reflectively because the test never names the rating view's type.
        ReflectionHelpers.callInstanceMethod(rating.findViewById(R.id.evaluate_experience), "setRating", ClassParameter.from(float.class, 4f));
        ((SwitchButton) rating.findViewById(R.id.evaluate_anonymous)).setChecked(true);
        rating.findViewById(R.id.evaluate_ok).performClick();
        // The server log is keyed by "review" plus the user's id and holds the request bodies as
        // JSON strings; the first one is parsed below.
        String key = "review" + backend.user.getId();
        Backend.waitFor(() -> backend.server.log.containsKey(key));
        // 暂不评价 sends "1" for a switched-on anonymous flag
        assertEquals("1", JsonParser.parseString(backend.server.log.get(key).get(0)).getAsJsonObject().get("isReviewAnonymous").getAsString());
    }

    /**
     * Counts only HomeActivity.NewsReceiver instances among the receivers for the news action, so
     * other receivers for that action are ignored.
     */
    private static int newsReceivers() {
        int n = 0;
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(HomeActivity.ACTION_UPDATE_NEWS))) {
            if (r instanceof HomeActivity.NewsReceiver) n++;
        }
        return n;
    }

    /** The app-update dialogs shown so far. */
    private static int updateDialogs() {
        // An update dialog is recognised by its app_log_del_text view.
        int n = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.app_log_del_text) != null) n++;
        }
        return n;
    }

    /** Taps scan in the "+" menu and returns the scanner's text as CaptureActivity does; the page opened. */
    private String scan(String text) throws Exception {
        // Each call starts again from the "+" menu's scan entry, so the helper can run several
        // times in one test. The text goes back under the "data" extra, and the opened page's
        // webUrl is returned.
        home.llCapture.performClick();
        Intent capture = Backend.nextStarted(home);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", text));
        Intent page = Backend.nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("webUrl");
    }
}
