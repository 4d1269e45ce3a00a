/*
 * Tests the workbench tab of HomeActivity on the server's data. setUp opens the tab, finds the
 * WorkFragment among the fragments and waits for its catalogue adapter and the "Users1" cache
 * file. The tests check the logo and catalogue, a cell's height across rebinding, and edit mode,
 * where workSetting toggles between "完成" and "设置首页功能". Saving sends the edited menu ids to the
 * server and rewrites "Users1". catalogueGrid scrolls a catalogue group into view and returns its
 * grid, and drag imitates a long press followed by a move.
 */
package com.selrania.wds.ui.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.ui.home.HomeActivity;
import com.selrania.wds.ui.offlinenew.OffLineDataktActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MenuAdapter;
import app.image.AppUtils;

/** The workbench tab: logo and catalogue from the server, editing and saving the home menu. */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();
    /**
     * Set in setUp, and the tests then work through these references.
     */
    private HomeActivity home;
    private WorkFragment work;

    @Before
    public void setUp() throws Exception {
        home = Backend.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.home_tool_work).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Picks the WorkFragment out of all the activity's fragments, whatever their order.
            if (f instanceof WorkFragment) work = (WorkFragment) f;
        }
        // Waits for both the catalogue adapter and the "Users1" file, which the menu assertions
        // read later.
        Backend.waitFor(() -> work.expandableAdapter != null && AppUtils.readObjectFromFile(home, "Users1") != null);
    }

    @After
    public void tearDown() throws Exception {
        home.finish();
    }

    @Test
    public void aLongTitledCellKeepsItsHeightWhenBoundAgain() {
        MenuEntity entry = new MenuEntity();
        entry.setId("1");
        entry.setTitle("安全生产检查记录表");
        List<MenuEntity> items = new ArrayList<>();
        items.add(entry);
        // The adapter is built here on one entry with a long title, separate from the tab's own
        // grids.
        MenuAdapter adapter = new MenuAdapter(work, items, false, new ArrayList<>());
        GridView grid = new GridView(home);
        View cell = adapter.getView(0, null, grid);
        int[] heights = new int[3];
        // Each pass measures at 300 px wide with free height, lays the cell out, rebinds it and
        // records item_container's height.
        for (int i = 0; i < 3; i++) {
            cell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cell.layout(0, 0, 300, cell.getMeasuredHeight());
            adapter.getView(0, cell, grid); // bound again, as on a scroll or a refresh
            heights[i] = cell.findViewById(R.id.item_container).getLayoutParams().height;
        }
        assertEquals(heights[1], heights[2]); // (the first layout clips the name by a pixel)
    }

    @Test
    public void catalogueAndLogoComeFromTheServer() throws Exception {
        assertEquals(View.VISIBLE, work.layoutLogo.getVisibility());
        Backend.waitFor(() -> work.workLogo.getDrawable() != null);
        assertEquals(2, work.expandableListView.getExpandableListAdapter().getGroupCount());
        GridView group2 = catalogueGrid(1);
        assertEquals(3, group2.getCount());
        assertEquals("巡检记录", ((TextView) group2.getChildAt(1).findViewById(R.id.tv_item_cate_child_name)).getText().toString());
        // taps: a page, the offline screen (id 24), an entry without a page
        group2.getChildAt(0).findViewById(R.id.item_container).performClick();
        Intent page = Backend.nextStarted(home);
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/task/taskList.jsp", page.getStringExtra("webUrl"));
        group2.getChildAt(2).findViewById(R.id.item_container).performClick();
        assertEquals("待开发...", ShadowToast.getTextOfLatestToast());
        catalogueGrid(0).getChildAt(2).findViewById(R.id.item_container).performClick();
        assertEquals(OffLineDataktActivity.class.getName(), Backend.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void editedHomeMenuIsSavedAtTheServerAndInTheIndex() throws Exception {
        work.workSetting.performClick();
        assertEquals("完成", work.workSetting.getText().toString());
        // Pending main-looper work runs, and edit mode's grid then holds 4 entries.
        ShadowLooper.idleMainLooper();
        assertEquals(4, work.gridview.getCount());
        // add 巡检记录 from the catalogue, delete 隐患整改 from the grid, drag the first to the third place
        catalogueGrid(1).getChildAt(1).findViewById(R.id.delete_img).performClick();
        ShadowLooper.idleMainLooper();
        work.gridview.getChildAt(1).findViewById(R.id.delete_img).performClick();
        ShadowLooper.idleMainLooper();
        // Moves the first entry to the third place before saving.
        drag(work.gridview, 0, 2);
        work.workSetting.performClick();
        assertEquals("设置首页功能", work.workSetting.getText().toString());
        Backend.waitForReplies(); // the saved list has as many entries as the old one
        JsonArray held = backend.server.db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("menus");
        // 4 entries, plus 1 and minus 1, leave 4 ids, which the server holds in the new order.
        assertEquals("[\"201\",\"24\",\"101\",\"202\"]", held.toString());
        List<String> index = new ArrayList<>();
        // "Users1" holds MenuEntity objects, and their titles must follow the same order as the
        // server's ids.
        for (Object m : (List<?>) AppUtils.readObjectFromFile(home, "Users1")) index.add(((MenuEntity) m).getTitle());
        assertEquals("[巡检任务, 离线数据, 隐患上报, 巡检记录]", index.toString());
    }

    @Test
    public void afterFinishTheGridShowsTheSavedMenu() throws Exception {
        work.workSetting.performClick();
        ShadowLooper.idleMainLooper();
        work.gridview.getChildAt(1).findViewById(R.id.delete_img).performClick(); // 4 entries, one deleted
        ShadowLooper.idleMainLooper();
        work.workSetting.performClick();
        Backend.waitForReplies();
        // 4 entries minus the one deleted leave 3 in the grid after saving.
        assertEquals(3, work.gridview.getCount());
    }

    private GridView catalogueGrid(int group) {
        // Selecting the group's first child scrolls its row into view, and idling the looper lays
        // it out.
        work.expandableListView.setSelectedChild(group, 0, true); // scrolled into view
        ShadowLooper.idleMainLooper();
        int flat = work.expandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        // A flat list position becomes a child index by subtracting the first visible position,
        // and the child is null if its row is not laid out.
        View child = work.expandableListView.getChildAt(flat - work.expandableListView.getFirstVisiblePosition());
        assertNotNull("catalogue row " + flat + " not laid out", child);
        return child.findViewById(R.id.gv_toolbar);
    }

    /** A long press on one cell, a move onto another, and the release, as a finger does. */
    private static void drag(GridView grid, int from, int to) {
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5, 0));
        // Idling past the long-press and tap timeouts, plus 10 ms, lets the long press fire before
        // the move.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 10, TimeUnit.MILLISECONDS);
        // Each point is 5 px inside the target cell's top-left corner, so it lands on that cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, b.getLeft() + 5, b.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, b.getLeft() + 5, b.getTop() + 5, 0));
        ShadowLooper.idleMainLooper();
    }
}
