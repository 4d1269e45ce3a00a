/*
 * Tests the offline hazard screens. The form template is fetched and split by hazard level into
 * cached lists; a record is created in the editor and uploaded with its photo; and edge cases in
 * the editor are covered: network loss, camera capture, unusable picks and a missing template.
 * Every cache key is a fixed prefix plus the signed-in user's id. open() waits until both the
 * level-c list and the message config are cached, which marks the template and config loads as
 * done. The helpers lay out RecyclerView rows and find form items by name, because the form's
 * order changes with the chosen level.
 */
package com.selrania.wds.ui.offlinenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.Hidden;
import com.selrania.wds.bean.HiddenListBean;
import com.selrania.wds.bean.MessageBean;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.offline.HiddenUpdateListActivity;
import com.yanzhenjie.album.app.camera.CameraActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.HiddenUpdateAdapter;
import app.api.AppServerApi;
import app.image.AppUtils;
import app.image.PrefUtils;

/** Offline hazard records: the form template, the record editor and the upload of a record. */
@RunWith(RobolectricTestRunner.class)
public class OffLineDataktActivityTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();
    /**
     * Id of the signed-in user, appended to every cache key read here.
     */
    private long uid;
    private Application app;

    @Before
    public void setUp() throws Exception {
        uid = backend.user.getId();
        app = RuntimeEnvironment.getApplication();
        // Granted before any test launches a screen that reads or writes the cache files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns only once both awaited keys are present, so each test starts from a fully cached
     * template and config.
     */
    private OffLineDataktActivity open() throws Exception {
        OffLineDataktActivity offline = Backend.launch(OffLineDataktActivity.class, new Intent());
        Backend.waitFor(() -> PrefUtils.getList(app, "hiddenListBeansc" + uid) != null
                && AppUtils.readObjectFromFile(app, "message" + uid) != null);
        return offline;
    }

    @Test
    public void templateSplitsIntoLevelListsAndConfigIsCached() throws Exception {
        open();
        // dict values 9/10/11 pick lists a/b/c; each list carries its own level
        List<HiddenListBean> a = PrefUtils.getList(app, "hiddenListBeansa" + uid);
        List<HiddenListBean> c = PrefUtils.getList(app, "hiddenListBeansc" + uid);
        // The level item in each list carries that list's own preset level.
        assertEquals("一般隐患", find(a, "隐患级别").getContext());
        assertEquals("重大隐患", find(c, "隐患级别").getContext());
        // The location item exists in list a only.
        assertTrue(find(a, "所在位置") != null && find(c, "所在位置") == null);
        // The next-to-last item of list a is the creation time column.
        assertEquals("CREATE_TIME", a.get(a.size() - 2).getColumnname());
        // The base list has no internal-number item.
        assertEquals(null, find(PrefUtils.getList(app, "hiddenListBeans" + uid), "内部编号"));
        // Three levels are cached, the client's default level is b and multilayer is off.
        assertEquals(3, PrefUtils.getList(app, "lvls" + uid).size());
        assertEquals("b", AppServerApi.getInstance().getDefaultLevel());
        assertFalse(AppServerApi.getInstance().isMultilayer());
        // The config is cached as a serialized list; its first entry has the checkcontent column.
        assertEquals("checkcontent", ((List<MessageBean>) AppUtils.readObjectFromFile(app, "message" + uid)).get(0).getColumnname());
    }

    @Test
    public void templateWithTwoLevelsSavesTheirLists() throws Exception {
        // Drops the third dict entry of the level item in the server's form, so only two levels
        // remain.
        for (JsonElement item : backend.server.db.getAsJsonObject("forms").getAsJsonObject("FORM_YHLR_SJ").getAsJsonArray("formItemModels")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("name").getAsString().equals("隐患级别")) o.getAsJsonArray("dicts").remove(2); // 一般, 较大 only
        }
        Backend.launch(OffLineDataktActivity.class, new Intent());
        // Waits on lvls because, with only two levels, list c is never written and open() would
        // wait forever.
        Backend.waitFor(() -> PrefUtils.getList(app, "lvls" + uid) != null);
        assertEquals("较大隐患", find(PrefUtils.getList(app, "hiddenListBeansb" + uid), "隐患级别").getContext());
        assertEquals(null, PrefUtils.getList(app, "hiddenListBeansc" + uid));
    }

    @Test
    public void createdRecordIsSavedAndListed() throws Exception {
        OffLineDataktActivity offline = open();
        createRecord(offline);
        // All records live in one serialized Hidden object under hidden_all; a single save gives
        // one entry.
        Hidden saved = (Hidden) AppUtils.readObjectFromFile(app, "hidden_all" + uid);
        assertEquals(1, saved.getList().size());
        RecyclerView list = offline.findViewById(R.id.hidden_data_list);
        // The first row shows the description with its label prefixed.
        TextView content = row(list, 0).findViewById(R.id.tv_content);
        assertEquals("隐患描述-罐区阀门渗漏", content.getText().toString());
        // The no-data placeholder is hidden once a record exists.
        assertEquals(View.GONE, offline.findViewById(R.id.lin_noData).getVisibility());
    }

    @Test
    public void tapOnlineUploadsPhotoAndOpensReportPage() throws Exception {
        OffLineDataktActivity offline = open();
        createRecord(offline);
        // Tapping a saved record uploads it and opens the report page.
        row(offline.findViewById(R.id.hidden_data_list), 0).performClick();
        Intent page;
        do page = Backend.nextStarted(offline); // after the editor and the gallery pick
        while (!new Intent(app, WebActivity.class).getComponent().equals(page.getComponent()));
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/task/xcList/yhsc.jsp", page.getStringExtra("webUrl"));
        List<HiddenListBean> record = (List<HiddenListBean>) page.getSerializableExtra("data");
        String url = find(record, "隐患图片").getNetpics().get(0).get("url");
        // After the upload, the photo entry holds a server path under /files/ ending in .png.
        assertTrue(url, url.startsWith("/files/") && url.endsWith(".png"));
        // the uploaded state is kept in the cache
        Hidden saved = (Hidden) AppUtils.readObjectFromFile(app, "hidden_all" + uid);
        // The cache is rewritten with the uploaded picture entry.
        assertEquals(1, find(saved.getList().get(0), "隐患图片").getNetpics().size());
    }

    @Test
    public void descriptionBoxStaysMultiLine() throws Exception {
        HiddenUpdateListActivity editor = openEditor(open());
        // The row is found by name because its position depends on the level list in use.
        EditText describe = row(form(editor), indexOf(editor, "隐患部位及描述")).findViewById(R.id.edt_Type);
        assertTrue((describe.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
    }

    @Test
    public void updateButtonIsEnabledAgainWhenNetworkReturns() throws Exception {
        HiddenUpdateListActivity editor = openEditor(open());
        RecyclerView form = form(editor);
        // The update button sits in the form's last row.
        int last = form.getAdapter().getItemCount() - 1;
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        form.setItemAnimator(null); // the row is bound again in the same view, as when it is scrolled back
        // With no active network, the rebound row must show the button disabled.
        shadowOf(net).setActiveNetworkInfo(null);
        form.getAdapter().notifyItemChanged(last);
        assertFalse(row(form, last).findViewById(R.id.btn_update).isEnabled());
        // Restoring the earlier network info and rebinding must enable it again.
        shadowOf(net).setActiveNetworkInfo(online);
        form.getAdapter().notifyItemChanged(last);
        assertTrue(row(form, last).findViewById(R.id.btn_update).isEnabled());
    }

    @Test
    public void cameraPhotoPathListNamesTheSavedCopy() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the editor's camera needs storage
        HiddenUpdateListActivity editor = openEditor(open());
        RecyclerView form = form(editor);
        LinearLayout photos = row(form, indexOf(editor, "隐患图片")).findViewById(R.id.trouble_photo_list_view);
        // The last child of the photo strip is the add tile.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        // The photographic option starts CameraActivity, whose intent is replayed below.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photographic).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // the camera then writes to its cache folder
        // setup runs the camera screen, which immediately starts its capture intent.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, Backend.nextStarted(editor)).setup().get();
        Intent capture = Backend.nextStarted(camera);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8×8 JPEG is written to the camera's cache folder under the file name in the output
        // URI, in place of a real capture.
        try (FileOutputStream out = new FileOutputStream(new File(camera.getCacheDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning OK from the capture lets the camera screen hand the photo back to the editor.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The photo reaches the editor asynchronously, so the test waits for one entry.
        Backend.waitFor(() -> find(data(editor), "隐患图片").getPics().size() == 1);
        String saved = find(data(editor), "隐患图片").getPics().get(0);
        // The saved path preference names the same copy that the form holds.
        assertEquals(saved, PrefUtils.getString(app, "packagesString", ""));
    }

    @Test
    public void unresolvedPicksAreRefused() throws Exception {
        HiddenUpdateListActivity editor = openEditor(open());
        LinearLayout photos = row(form(editor), indexOf(editor, "隐患图片")).findViewById(R.id.trouble_photo_list_view);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_album).performClick();
        Intent pickIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // A file URI like this one is refused with the photo-error toast.
        shadowOf(editor).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:leak.png")));
        assertEquals("您的照片选择出错", ShadowToast.getTextOfLatestToast());
        // a document pick (request 3) whose path has no colon
        editor.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:report.pdf")));
        assertEquals("您的文件选择出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorOpensBeforeTheTemplateIsSaved() throws Exception {
        // Create mode without open(), so no template has been cached when the editor starts.
        Intent create = new Intent(app, HiddenUpdateListActivity.class).putExtra("type", 1).putExtra("updatatype", false);
        HiddenUpdateListActivity editor = Robolectric.buildActivity(HiddenUpdateListActivity.class, create).setup().get();
        // The editor shows an empty form instead of failing.
        assertEquals(0, form(editor).getAdapter().getItemCount());
    }

    @Test
    public void tapOnlineOnRecordWithoutPhotoListOpensReportPage() throws Exception {
        // Builds a cached record whose photo item has a null picture list, followed by an empty
        // bean, and writes it before the screen opens.
        HiddenListBean describe = new HiddenListBean();
        describe.setName("隐患部位及描述");
        describe.setContext("罐区阀门渗漏");
        HiddenListBean photo = new HiddenListBean();
        photo.setName("隐患图片");
        photo.setColumnname("PIC");
        photo.setPics(null);
        Hidden hidden = new Hidden();
        hidden.getList().add(new ArrayList<>(Arrays.asList(describe, photo, new HiddenListBean())));
        // Uses the same key that saves use, so open() lists this record.
        AppUtils.writeObjectToFile(app, hidden, "hidden_all" + uid);
        OffLineDataktActivity offline = open();
        row(offline.findViewById(R.id.hidden_data_list), 0).performClick();
        // The tap still reaches the report page despite the null list.
        assertEquals(WebActivity.class.getName(), Backend.nextStarted(offline).getComponent().getClassName());
    }

    /** "+" opens the editor in create mode. */
    private HiddenUpdateListActivity openEditor(OffLineDataktActivity offline) {
        offline.findViewById(R.id.add_hidden_img).performClick();
        // The intent the offline screen started for result is replayed into an editor built by
        // hand, and setup takes that editor to resumed.
        Intent create = shadowOf(offline).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(HiddenUpdateListActivity.class, create).setup().get();
    }

    private static RecyclerView form(HiddenUpdateListActivity editor) {
        return editor.findViewById(R.id.add_hidden_list);
    }

    /** "+" opens the editor; a type, a description, the first level and a gallery photo, then save. */
    private void createRecord(OffLineDataktActivity offline) throws Exception {
        offline.findViewById(R.id.add_hidden_img).performClick();
        Intent create = shadowOf(offline).getNextStartedActivityForResult().intent;
        HiddenUpdateListActivity editor = Robolectric.buildActivity(HiddenUpdateListActivity.class, create).setup().get();
        RecyclerView form = editor.findViewById(R.id.add_hidden_list);
        EditText describe = row(form, indexOf(editor, "隐患部位及描述")).findViewById(R.id.edt_Type);
        describe.setText("罐区阀门渗漏");
        describe.getOnFocusChangeListener().onFocusChange(describe, false); // the text is taken when focus leaves
        // the level pick switches to list a, keeping the description
        row(form, indexOf(editor, "隐患级别")).findViewById(R.id.edt_selective).performClick();
        // The first level choice, index 0, switches the form to list a.
        pick(0);
        assertTrue(find(data(editor), "所在位置") != null);
        assertEquals("罐区阀门渗漏", find(data(editor), "隐患部位及描述").getContext());
        row(form, indexOf(editor, "隐患类型")).findViewById(R.id.edt_selective).performClick();
        // Picks the second type option.
        pick(1);
        LinearLayout photos = row(form, indexOf(editor, "隐患图片")).findViewById(R.id.trouble_photo_list_view);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_album).performClick();
        Intent pickIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The gallery result carries a file URI to a 4×4 PNG in the cache folder.
        shadowOf(editor).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        // The save button sits in the form's last row.
        row(form, form.getAdapter().getItemCount() - 1).findViewById(R.id.btn_save).performClick();
        Backend.waitFor(editor::isFinishing);
        // The editor finishes with result code 200, which is handed back to the offline screen
        // with the original intent, as on a real return.
        assertEquals(200, shadowOf(editor).getResultCode());
        shadowOf(offline).receiveResult(create, 200, null);
    }

    /**
     * Clicks the item at which in the newest AlertDialog; no row view is passed, only the position
     * and id.
     */
    private static void pick(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    /**
     * The editor adapter's live list, which is replaced when a level is picked, so it is re-read
     * on each call.
     */
    private static List<HiddenListBean> data(HiddenUpdateListActivity editor) {
        return ((HiddenUpdateAdapter) ((RecyclerView) editor.findViewById(R.id.add_hidden_list)).getAdapter()).getData();
    }

    /**
     * Position of the named item, or -1 when no item has that name and the list holds no null.
     */
    private static int indexOf(HiddenUpdateListActivity editor, String name) {
        return data(editor).indexOf(find(data(editor), name));
    }

    /**
     * First bean with that name, or null if none; name.equals tolerates beans whose name is null.
     */
    private static HiddenListBean find(List<HiddenListBean> beans, String name) {
        for (HiddenListBean b : beans) if (name.equals(b.getName())) return b;
        return null;
    }

    /** The row at position, with every row laid out. */
    private static View row(RecyclerView list, int position) {
        // A height of 20000 lets every row be laid out and get a view holder; with a shorter list,
        // off-screen rows would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Writes a 4×4 PNG named leak.png into the cache folder, overwriting any earlier copy, and
     * returns the file.
     */
    private File png() throws Exception {
        File f = new File(app.getCacheDir(), "leak.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
