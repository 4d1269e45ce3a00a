/*
 * Drives patrol task 501 from the offline screen through activation, checklist editing and submit,
 * checking the screens, the per-user cache files and the server. openTask501 opens the offline
 * screen, taps the only task and builds PatroTaskDetailActivity from the intent that tap started.
 * scan fakes a CaptureActivity result carrying the given text. row forces a layout so view holders
 * exist. Cache files are named by a prefix ("patrol", "patrol_all", "patrol_isactive") plus
 * backend.user.getId(), and the tests read them straight back with AppUtils.readObjectFromFile.
 */
package com.selrania.wds.ui.offlinenew.patroTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.BatchChecklist;
import com.selrania.wds.bean.PatroSelection;
import com.selrania.wds.bean.PatroTaskBean;
import com.selrania.wds.ui.CaptureActivity;
import com.selrania.wds.ui.offlinenew.OffLineDataktActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.image.AppUtils;
import app.patrol.tasklist.PatrolTaskFragment;

/** Task 501 from the offline screen: activation of its key checklist by QR, then the submit. */
@RunWith(RobolectricTestRunner.class)
public class PatroTaskDetailActivityTest {
    /**
     * Supplies the signed-in user, whose id names the cache files, and the server whose log and db
     * the submit test inspects.
     */
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();
    @Test
    public void qrTextActivatesTheKeyChecklist() throws Exception {
        PatroTaskDetailActivity detail = openTask501();
        RecyclerView lists = detail.findViewById(R.id.batch_list);
        // Before activation, tapping the checklist row only shows a toast, and the next assert
        // proves that no activity was started.
        row(lists, 0).performClick();
        assertEquals("任务未激活", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        // A code that matches no checklist leaves task 501 inactive and only shows a toast.
        scan(detail, "PCQDQR:999");
        assertEquals("未匹配到巡查任务", ShadowToast.getTextOfLatestToast());
        // Code 701 activates the task: one PatroSelection for 501 with checklist 601 is written,
        // and the checklist's isactive flag becomes 1 in the full task cache.
        scan(detail, "PCQDQR:701");
        List<PatroSelection> active = (List<PatroSelection>) AppUtils.readObjectFromFile(detail, "patrol_isactive" + backend.user.getId());
        assertEquals(1, active.size());
        assertEquals(501, active.get(0).getId());
        assertEquals(601, active.get(0).getChecklist().get(0).getId());
        PatroTaskBean cached = ((List<PatroTaskBean>) AppUtils.readObjectFromFile(detail, "patrol_all" + backend.user.getId())).get(0);
        assertEquals(1, cached.getBatch_checklist().get(0).getIsactive());
        // Once active, the same tap opens CheckItemSonListActivity for result.
        row(lists, 0).performClick();
        assertEquals(CheckItemSonListActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void submittedTaskLeavesCacheAndReachesStandIn() throws Exception {
        PatroTaskDetailActivity detail = openTask501();
        scan(detail, "PCQDQR:701");
        RecyclerView lists = detail.findViewById(R.id.batch_list);
        row(lists, 0).performClick();
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CheckItemSonListActivity.class.getName(), open.getComponent().getClassName());
        // The item screen is built from the exact intent the detail started, so it receives the
        // same extras.
        CheckItemSonListActivity items = Robolectric.buildActivity(CheckItemSonListActivity.class, open).setup().get();
        RecyclerView checks = items.findViewById(R.id.check_list);
        // 正常, 更多, then a photo from the gallery into the row's strip; then 异常
        row(checks, 0).findViewById(R.id.select_button).performClick();
        row(checks, 0).findViewById(R.id.item_check_more).performClick();
        ViewGroup strip = row(checks, 0).findViewById(R.id.trouble_photo_list_view);
        // Storage permissions are granted before the photo strip is tapped.
        shadowOf(items.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The strip's first child opens a dialog, and its app_log_open_pic_2 button starts the
        // gallery pick for result.
        strip.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_log_open_pic_2).performClick();
        Intent pick = shadowOf(items).getNextStartedActivityForResult().intent;
        // A real 8x8 JPEG is written so the returned file URI points at image data.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(items).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The row is fetched again after the result, and the strip grows from 1 to 2 children.
        assertEquals(2, ((ViewGroup) row(checks, 0).findViewById(R.id.trouble_photo_list_view)).getChildCount());
        row(checks, 0).findViewById(R.id.select_abnormal).performClick();
        row(checks, 0).findViewById(R.id.message).performClick(); // 相关信息
        assertEquals(View.VISIBLE, items.findViewById(R.id.xiangguan_layout).getVisibility());
        // The edited task is kept in the "patrol" cache, with the picked file's path as the first
        // picture of the first son item of the first checklist item.
        PatroTaskBean kept = ((List<PatroTaskBean>) AppUtils.readObjectFromFile(items, "patrol" + backend.user.getId())).get(0);
        assertEquals(photo.getPath(), kept.getBatch_checklist().get(0).getBatchChecklistItem().get(0).getCheckitemsonlist().get(0).getPics().get(0));
        // The canceled result returns control to the detail, and row(lists, 0) lays the list out
        // again before submitting.
        shadowOf(detail).receiveResult(open, Activity.RESULT_CANCELED, null);
        row(lists, 0);
        // tv_ok opens a confirm dialog, and only its positive button starts the submit.
        detail.findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_confirm_positive).performClick();
        // Waits until the detail is finishing, which this test takes as the end of the submit.
        Backend.waitFor(detail::isFinishing);
        String submitted = backend.server.log.get("taskSubmitted").get(0);
        // The body must name task 501 and item 901 with checkstatus 2, the row marked 异常 last.
        assertTrue(submitted, submitted.contains("\"id\":501") && submitted.contains("{\"checkstatus\":2,\"id\":901,"));
        // The server's task list for key "1" may hold only task 502 after the submit.
        for (JsonElement t : backend.server.db.getAsJsonObject("tasks").getAsJsonArray("1")) {
            assertEquals(502, t.getAsJsonObject().get("id").getAsInt());
        }
        // Both local caches drop task 501: the full list keeps only 502 and the active list is
        // empty.
        List<PatroTaskBean> all = (List<PatroTaskBean>) AppUtils.readObjectFromFile(detail, "patrol_all" + backend.user.getId());
        assertEquals(1, all.size());
        assertEquals(502, all.get(0).getId());
        assertEquals(0, ((List<?>) AppUtils.readObjectFromFile(detail, "patrol_isactive" + backend.user.getId())).size());
    }

    @Test
    public void submitWithoutOwnRecordSendsNothing() throws Exception {
        PatroTaskDetailActivity detail = openTask501();
        // The active list is overwritten with a record for task 502 only, so 501 has no record of
        // its own.
        PatroSelection other = new PatroSelection(); // task 502 was activated earlier, 501 never
        other.setId(502);
        AppUtils.writeObjectToFile(detail, new ArrayList<>(Collections.singletonList(other)), "patrol_isactive" + backend.user.getId());
        RecyclerView lists = detail.findViewById(R.id.batch_list);
        // Every checklist is marked finished directly in the adapter's data, without any scan.
        for (BatchChecklist c : ((BaseQuickAdapter<BatchChecklist, ?>) lists.getAdapter()).getData()) c.setIsfinish(1); // every checklist done
        detail.findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_confirm_positive).performClick();
        // The submit stops with a toast, the screen stays open and no taskSubmitted entry is
        // logged.
        assertEquals("暂无可上传的任务", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertNull(backend.server.log.get("taskSubmitted"));
    }

    /** The finished tab of the offline screen, once the stand-in's tasks are in, and a tap on 501. */
    private PatroTaskDetailActivity openTask501() throws Exception {
        // The offline screen's fragment at index 1 must be the PatrolTaskFragment list.
        OffLineDataktActivity offline = Backend.launch(OffLineDataktActivity.class, new Intent());
        Fragment tab = offline.getSupportFragmentManager().getFragments().get(1);
        assertTrue(tab instanceof PatrolTaskFragment);
        RecyclerView tasks = tab.getView().findViewById(R.id.patro_list);
        // The list loads asynchronously, so the test waits for exactly one task before tapping it.
        Backend.waitFor(() -> tasks.getAdapter().getItemCount() == 1);
        row(tasks, 0).performClick();
        Intent detail = shadowOf(offline).getNextStartedActivityForResult().intent;
        // The detail intent carries the task id as the long extra "PatroTaskBeanid".
        assertEquals(501, detail.getLongExtra("PatroTaskBeanid", 0));
        return Robolectric.buildActivity(PatroTaskDetailActivity.class, detail).setup().get();
    }

    /**
     * Taps lin_code, checks that CaptureActivity was started, and answers it with RESULT_OK and
     * the text under the "data" extra.
     */
    private static void scan(PatroTaskDetailActivity detail, String text) {
        detail.findViewById(R.id.lin_code).performClick();
        Intent capture = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", text));
    }

    /** The row at position, with every row laid out. */
    private static View row(RecyclerView list, int position) {
        // An exact 1080x20000 measure and layout binds every row, because
        // findViewHolderForAdapterPosition returns null for positions without a laid-out holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
