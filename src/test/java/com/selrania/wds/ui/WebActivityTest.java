/*
 * Covers WebActivity against a signed-in StandInServer. Pages are opened by intents with webUrl
 * and webTitle extras. The tests then inspect the URL the WebView shadow last loaded, the
 * JavaScript interface the page sees as webForAndroid, and the activities the screen starts. They
 * check the token and cookies handed to the page, the role fetch behind an int extra, checklist
 * handoff, outside links, photo and document uploads, child pages returning data, and PDF download
 * into PdfActivity. Storage permissions are granted before each test so upload and download paths
 * meet no permission prompt.
 */
package com.selrania.wds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrania.wds.Backend;
import com.selrania.wds.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

import org.xutils.http.cookie.DbCookieStore;

import app.api.AppServerApi;
import app.image.PrefUtils;

/** The web container: a page opens signed in, and its bridge uploads, opens child pages and PDFs. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private WebActivity open(String url) {
        WebActivity web = Backend.launch(WebActivity.class, new Intent().putExtra("webUrl", url).putExtra("webTitle", "检查"));
        // Later getNextStartedActivity calls then see only what the test itself triggers.
        shadowOf(web).clearNextStartedActivities(); // the start-up permission request
        return web;
    }

    private static WebView webView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The bridge object as the page sees it. */
    private static WebActivity.JsInterface bridge(WebActivity web) {
        // Fetches the object registered as webForAndroid so its methods can be called directly, as
        // page script would.
        return (WebActivity.JsInterface) shadowOf(webView(web, R.id.onlyWebView)).getJavascriptInterface("webForAndroid");
    }

    private static String lastUrl(WebActivity web) {
        return shadowOf(webView(web, R.id.onlyWebView)).getLastLoadedUrl();
    }

    @Test
    public void opensPageWithTokenAndSessionCookie() {
        String url = backend.server.base() + "/IntellSecurity-App/page/task.html";
        WebActivity web = open(url);
        // The signed-in user's token is appended as a token query parameter.
        assertEquals(url + "?token=" + backend.user.getToken(), lastUrl(web));
        // The client's cookie string starts with the session pair, so only the part before the
        // first semicolon is looked for in the WebView store.
        String session = AppServerApi.getInstance().getCookie().split(";")[0];
        assertTrue(CookieManager.getInstance().getCookie(url).contains(session));
    }

    @Test
    public void everyCookieTheServerSetReachesThePage() throws Exception {
        HttpCookie theme = new HttpCookie("theme", "blue");
        theme.setPath("/");
        // A cookie put in the HTTP library's store for the server, followed by a fresh sign-in,
        // must reach the WebView next to the session cookie.
        DbCookieStore.INSTANCE.add(URI.create(backend.server.base()), theme);
        Backend.signIn("zhangsan", "Aa123456");
        String url = backend.server.base() + "/IntellSecurity-App/page/task.html";
        open(url);
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("theme=blue") && cookies.contains("JSESSIONID="));
    }

    /** With the role flag (the intent's int extra) the role is fetched once, then the page loads. */
    @Test
    public void roleFlagFetchesRoleThenLoadsPage() throws Exception {
        String url = backend.server.base() + "/IntellSecurity-App/page/task.html";
        WebActivity web = Backend.launch(WebActivity.class, new Intent().putExtra("webUrl", url).putExtra("", 1));
        // The page loads only after the role reply, so the test waits for a loaded URL.
        Backend.waitFor(() -> lastUrl(web) != null);
        assertEquals(url + "?token=" + backend.user.getToken(), lastUrl(web));
        // The latest dialog must no longer be showing once the page has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roleRequestFailureIsShown() throws Exception {
        // Stopping the server first makes the role request fail.
        backend.server.stop();
        Backend.launch(WebActivity.class, new Intent().putExtra("webUrl", backend.server.base() + "/IntellSecurity-App/page/task.html").putExtra("", 1));
        // The failure must appear as a showing AlertDialog; waitFor fails the test if none
        // appears.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scannedChecklistIdReachesPageAsOneString() {
        // A stored scan whose id holds a single quote, to check how it is quoted for the page.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "checkList", "scan.jsp?listid=A'7");
        WebActivity web = open(backend.server.base() + "/IntellSecurity-App/page/task.html");
        // Only the listid value reaches the page, inside double quotes, so its single quote cannot
        // end the string.
        assertEquals("javascript:SetChecklist(\"A'7\")", lastUrl(web));
    }

    @Test
    public void linkToAnotherSiteOpensInBrowser() {
        String page = backend.server.base() + "/IntellSecurity-App/page/task.html";
        WebActivity web = open(page);
        WebView view = webView(web, R.id.onlyWebView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A link on the same server stays in the WebView, so the client returns false.
        assertFalse(client.shouldOverrideUrlLoading(view, backend.server.base() + "/IntellSecurity-App/page/list.html"));
        // A link to another host is handed on as an ACTION_VIEW intent, so the client returns
        // true.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.example.org/news.html"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/news.html", browser.getDataString());
    }

    @Test
    public void galleryPhotoUploadsAndCallsPageBack() throws Exception {
        WebActivity web = open(backend.server.base() + "/IntellSecurity-App/page/task.html");
        // Asks for a picture for the given form ids; the bridge answers with a chooser dialog.
        bridge(web).onPic("form1", "img1", "dom1", "0");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Picks the gallery option, which starts an ACTION_PICK for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_log_open_pic_2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(web.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands back a real 40x40 JPEG from the cache directory as the picked picture.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Backend.waitFor(() -> lastUrl(web).startsWith("javascript:showPic("));
        // The page callback gets the uploaded file's server path first and last, with the onPic
        // ids and -1 between.
        assertTrue(lastUrl(web), lastUrl(web).matches("javascript:showPic\\('/files/\\d+\\.jpg',.*'form1','img1','dom1','0','-1','/files/\\d+\\.jpg'\\)"));
    }

    /** Several picked files upload one after another on a phone whose language writes 33,33. */
    @Test
    public void severalFilesUploadUnderACommaDecimalLocale() throws Exception {
        Locale before = Locale.getDefault();
        // Under a German default locale decimals print with a comma, as in 33,33; the upload of
        // several files must still finish.
        Locale.setDefault(Locale.GERMANY);
        try {
            WebActivity web = open(backend.server.base() + "/IntellSecurity-App/page/task.html");
            ArrayList<Uri> picked = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                File doc = new File(web.getCacheDir(), "doc" + i + ".txt");
                try (FileOutputStream out = new FileOutputStream(doc)) {
                    // 64 KiB of zeros in each of three files.
                    out.write(new byte[64 * 1024]);
                }
                picked.add(Uri.fromFile(doc));
            }
            // The picked list is handed straight to onActivityResult under SELECTED_DOCS, skipping
            // any picker.
            web.onActivityResult(40111, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_DOCS", picked));
            // dataList going back to null marks that the last file has been handled.
            Backend.waitFor(() -> web.dataList == null);
        } finally {
            // Restored in finally so later tests keep the original default locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void childPageResultReturnsToOpener() throws Exception {
        WebActivity web = open(backend.server.base() + "/IntellSecurity-App/page/list.html");
        // A relative path; the child page is started for a result.
        bridge(web).jumpNewUrl("/IntellSecurity-App/page/pick.html");
        ShadowActivity.IntentForResult jump = shadowOf(web).getNextStartedActivityForResult();
        // The child is built from the exact intent the opener started, since Robolectric does not
        // start it by itself.
        WebActivity child = Backend.launch(WebActivity.class, jump.intent);
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/pick.html?token=" + backend.user.getToken(), lastUrl(child));
        bridge(child).setWebData("{\"id\":5}");
        // The return button must finish the child with the data from setWebData as its result.
        child.findViewById(R.id.activity_return).performClick();
        assertTrue(child.isFinishing());
        // The child's result is passed back by hand, as the system would do when the child
        // finishes.
        shadowOf(web).receiveResult(jump.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // The opener hands the data to updataToList inside single quotes.
        assertEquals("javascript:updataToList('{\"id\":5}')", lastUrl(web));
    }

    @Test
    public void showPdfDownloadsAndOpensViewer() throws Exception {
        WebActivity web = open(backend.server.base() + "/IntellSecurity-App/page/notice.html");
        // The file name has a space and non-ASCII characters, so the viewer link must encode them.
        bridge(web).showPDF(backend.server.base() + "/IntellSecurity-App/files/guicheng.pdf", "规程 1.pdf");
        Intent viewer = Backend.nextStarted(web);
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        String path = viewer.getStringExtra("file");
        assertTrue(new File(path).isFile());
        PdfActivity pdf = Backend.launch(PdfActivity.class, viewer);
        String url = shadowOf(webView(pdf, R.id.web)).getLastLoadedUrl();
        String prefix = "file:///android_asset/pdfjs/web/viewer.html?file=";
        // The path must be percent-encoded in the viewer URL: no raw space is left, and decoding
        // gives back the exact file path.
        assertTrue(url, url.startsWith(prefix) && !url.contains(" "));
        assertEquals(path, URLDecoder.decode(url.substring(prefix.length()), "UTF-8"));
    }
}
