/*
 * Tests the index tab inside HomeActivity. The open helper launches home, finds the IndexFragment
 * among its fragments and waits for the menu adapter to fill. The tests then read the greeting,
 * unit, menus, notice flipper, news list and exposure block, tap menu cells, and relaunch against
 * an unreachable address to get menus from the cache. One test builds the screen through an
 * ActivityController instead, so it can destroy the screen and check that the notice timer task
 * was cancelled.
 */
package com.selrania.wds.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrania.wds.Backend;
import com.selrania.wds.MyApplication;
import com.selrania.wds.R;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.home.HomeActivity;
import com.selrania.wds.ui.offlinenew.OffLineDataktActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/** The index tab: its blocks filled from the server, menu taps, the cached menus when the server fails. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    /** zhangsan's menus in data.json (ids 101, 102, 201, 24), then the added "更多". */
    private static final String MENUS = "[隐患上报, 隐患整改, 巡检任务, 离线数据, 更多]";
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();
    private HomeActivity home;

    @After
    public void tearDown() throws Exception {
        if (home != null) home.finish();
    }

    private IndexFragment open() throws Exception {
        // Kept in the field so that tearDown finishes the screen and the tests can read starts
        // from it.
        home = Backend.launch(HomeActivity.class, new Intent());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                IndexFragment index = (IndexFragment) f;
                // Returns only once the menu list is non-empty, so every caller works with filled
                // menus.
                Backend.waitFor(() -> index.menuAdapter.getData().size() > 0);
                return index;
            }
        }
        // Reached only when home holds no IndexFragment after launch.
        throw new AssertionError("no index page");
    }

    @Test
    public void theNoticeTimerStopsWithTheView() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        IndexFragment index = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) index = (IndexFragment) f;
        }
        IndexFragment shown = index;
        // The task is set asynchronously, so the test waits for it before keeping a reference.
        Backend.waitFor(() -> shown.noticeTimerTask != null);
        TimerTask ticks = shown.noticeTimerTask;
        // Destroying the screen must cancel the task. TimerTask.cancel returns false when the task
        // was already cancelled, so the false below shows that teardown cancelled it.
        screen.pause().stop().destroy();
        assertFalse(ticks.cancel()); // already cancelled
    }

    private static String titles(IndexFragment index) {
        List<String> t = new ArrayList<>();
        // Titles are taken in adapter order; List.toString gives the "[a, b]" shape used by MENUS.
        for (MenuEntity m : index.menuAdapter.getData()) t.add(m.getTitle());
        return t.toString();
    }

    @Test
    public void showsMenusNoticesNewsAndExposuresFromTheServer() throws Exception {
        IndexFragment index = open();
        assertEquals("欢迎您，张三", index.activityTitle.getText().toString());
        assertEquals("第一车间", index.indexTitleTv.getText().toString());
        assertEquals(MENUS, titles(index));
        Backend.waitFor(() -> index.homepageNoticeVf.getChildCount() > 0);
        View page = index.homepageNoticeVf.getChildAt(0);
        assertEquals("消防检查安排 第1期", ((TextView) page.findViewById(R.id.notice_tv)).getText().toString());
        assertEquals("设备巡检提醒 第2期", ((TextView) page.findViewById(R.id.notice_tv2)).getText().toString());
        assertEquals(View.VISIBLE, index.noticWarn.getVisibility());
        // The news list uses a plain Adapter with getCount, and three rows are expected from the
        // server data.
        Backend.waitFor(() -> index.indexList.getAdapter() != null && index.indexList.getAdapter().getCount() == 3);
        assertEquals("企业新闻1", ((TextView) index.indexList.getAdapter().getView(0, null, index.indexList)
                .findViewById(R.id.detail_tv)).getText().toString());
        Backend.waitFor(() -> index.llindex_baoguang.getVisibility() == View.VISIBLE);
    }

    @Test
    public void menuTapsOpenTheirPages() throws Exception {
        IndexFragment index = open();
        // Position 0 is a web-page menu and position 3 is the offline-data screen. Position 4 is
        // the appended 更多 entry, which switches home to page 3 instead of starting anything.
        tap(index, 0);
        Intent page = Backend.nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/hidden/report.jsp", page.getStringExtra("webUrl"));
        tap(index, 3);
        assertEquals(OffLineDataktActivity.class.getName(), Backend.nextStarted(home).getComponent().getClassName());
        tap(index, 4);
        assertEquals(3, home.myquestionanswerviewpager.getCurrentItem());
    }

    private static void tap(IndexFragment index, int position) {
        // The grid is measured at a fixed width with a bounded height and laid out before tapping;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        index.gvLanuchStart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        index.gvLanuchStart.layout(0, 0, 1080, index.gvLanuchStart.getMeasuredHeight());
        index.gvLanuchStart.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void cachedMenusShownWhenTheServerFails() throws Exception {
        open();
        // The first screen is finished and the app is pointed at a closed local port, so every
        // request fails. The second open can then only show the menus kept from the first load.
        home.finish();
        MyApplication.getInstance().setIpAddress("http://127.0.0.1:1");
        assertEquals(MENUS, titles(open()));
    }
}
