/*
 * Tests the notices tab of HomeActivity. setUp opens home, taps the info tab, finds the
 * InfoFragment and waits for its first page of 15 notices. The tests cover paging and retry, an
 * empty later page, and the search popup with its title, date checks and reset. They also check
 * that cancelled or rejected searches do not leak into the next load, and that a notice is marked
 * read when its page returns. The static helpers search, pickDate and rowView are also used by
 * InfoActivityTest, so a change to them affects both classes.
 */
package com.selrania.wds.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.myWorkBean;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.api.ApiResponse;

/** The notices tab: pages of 15, the search popup, and a notice read on return from its page. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();
    private HomeActivity home;
    private InfoFragment info;

    @Before
    public void setUp() throws Exception {
        home = Backend.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.home_tool_info).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // If more than one InfoFragment is attached, the last one in the manager is kept.
            if (f instanceof InfoFragment) info = (InfoFragment) f;
        }
        Backend.waitFor(() -> info.adapter.getData().size() == 15);
    }

    @After
    public void tearDown() throws Exception {
        home.finish();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        assertEquals("消防检查安排 第1期", info.adapter.getData().get(0).getNoticetitle());
        // Scrolling to the last row loads page 2, bringing the total to the server's 17 notices.
        info.recyclerView.scrollToPosition(info.adapter.getItemCount() - 1);
        Backend.waitFor(() -> info.adapter.getData().size() == 17);
        assertEquals("设备巡检提醒 第17期", info.adapter.getData().get(16).getNoticetitle());
    }

    @Test
    public void aFailedNextPageIsAskedAgainWhenItsFooterIsTapped() throws Exception {
        // The address is saved so the server can be started again on the same port.
        String base = backend.server.base();
        backend.server.stop();
        info.recyclerView.scrollToPosition(info.adapter.getItemCount() - 1);
        Backend.waitFor(() -> info.adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        backend.server.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1))); // the same back end again
        // Tapping the footer row while the status is Fail asks for page 2 again.
        rowView(info.recyclerView, info.adapter.getItemCount() - 1).performClick();
        Backend.waitForReplies();
        assertEquals(17, info.adapter.getData().size());
        assertEquals("消防检查安排 第16期", info.adapter.getData().get(15).getNoticetitle());
    }

    @Test
    public void aLaterPageWithoutRowsEndsTheList() {
        info.currentPage = 2;
        // A later page whose body holds no rows must leave the 15 rows in place and end loading.
        info.callback.onSuccess(new ApiResponse(0, 0, 0, true, "操作成功", "{}"));
        assertEquals(15, info.adapter.getData().size());
        assertEquals(LoadMoreStatus.End, info.adapter.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void searchByTitleAndDatesNarrowsTheList() throws Exception {
        // A title with no dates gives six notices containing 消防. A refresh keeps the search, so
        // the list stays at six.
        View popup = search(info.layoutSearch, "消防");
        popup.findViewById(R.id.btn_ok).performClick();
        Backend.waitFor(() -> info.adapter.getData().size() == 6);
        for (myWorkBean n : info.adapter.getData()) assertTrue(n.getNoticetitle().contains("消防"));
        info.onRefresh(); // a pull keeps the search
        Backend.waitFor(() -> !info.refreshLayout.isRefreshing() && info.adapter.getData().size() == 6);

        popup = search(info.layoutSearch, "消防");
        // A start date without an end date is rejected with a toast and no request. An end date
        // before the start gets the second toast. Only the valid range goes through, and it leaves
        // a single notice.
        pickDate(popup.findViewById(R.id.et_starttime), 2026, 12, 11);
        popup.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择正确起始时间", ShadowToast.getTextOfLatestToast());
        pickDate(popup.findViewById(R.id.et_endtime), 2026, 12, 10);
        popup.findViewById(R.id.btn_ok).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(popup.findViewById(R.id.et_endtime), 2026, 12, 13);
        popup.findViewById(R.id.btn_ok).performClick();
        Backend.waitFor(() -> info.adapter.getData().size() == 1);
        assertEquals("消防检查安排 第10期", info.adapter.getData().get(0).getNoticetitle());

        // Tapping tvNone clears the search and reloads the first unfiltered page.
        info.tvNone.performClick();
        Backend.waitFor(() -> info.adapter.getData().size() == 15);
    }

    @Test
    public void datesPickedThenCancelledDoNotFilterTheNextLoad() throws Exception {
        // The title is empty, so only the dates could filter the list, and cancelling must clear
        // them.
        View popup = search(info.layoutSearch, "");
        pickDate(popup.findViewById(R.id.et_starttime), 2026, 12, 11);
        pickDate(popup.findViewById(R.id.et_endtime), 2026, 12, 13);
        popup.findViewById(R.id.btn_cancel).performClick();
        info.onRefresh();
        Backend.waitForReplies();
        assertEquals(15, info.adapter.getData().size());
    }

    @Test
    public void aTitleWithARejectedRangeDoesNotFilterTheNextLoad() throws Exception {
        View popup = search(info.layoutSearch, "消防");
        pickDate(popup.findViewById(R.id.et_starttime), 2026, 12, 11);
        popup.findViewById(R.id.btn_ok).performClick(); // no end date: rejected
        // Cancelling after the rejected OK must drop the title as well as the start date.
        popup.findViewById(R.id.btn_cancel).performClick();
        info.onRefresh();
        Backend.waitForReplies();
        assertEquals(15, info.adapter.getData().size());
    }

    @Test
    public void aNoticeOpensItsPageAndIsMarkedReadOnReturn() throws Exception {
        View row = rowView(info.recyclerView, 0);
        // The unread marker shows on the first notice before it is opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.info_img).getVisibility());
        row.performClick();
        Intent page = Backend.nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/notice/noticeDetial.jsp?id=1", page.getStringExtra("webUrl"));
        // Returning from the page, even with RESULT_CANCELED and no data, marks the notice read.
        // The row then has ischeck 1 and its marker is gone.
        shadowOf(home).receiveResult(page, Activity.RESULT_CANCELED, null);
        Backend.waitFor(() -> info.adapter.getData().get(0).getIscheck() == 1);
        assertEquals(View.GONE, rowView(info.recyclerView, 0).findViewById(R.id.info_img).getVisibility());
    }

    /** Opens the search popup from its bar and types the title; returns the popup's view. */
    static View search(View bar, String title) {
        bar.performClick();
        // The bar click opens a PopupWindow, and the application shadow hands back the latest one
        // shown.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View popup = window.getContentView();
        ((TextView) popup.findViewById(R.id.et_title)).setText(title);
        return popup;
    }

    /** Taps a date field and turns the pickers of the date dialog to the day, as a user scrolls them, then OK. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // The date field opens an AlertDialog holding three number pickers, for year, month and
        // day.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] ids = {R.id.np_datetime_year, R.id.np_datetime_month, R.id.np_datetime_day};
        int[] values = {year, month, day};
        for (int i = 0; i < 3; i++) {
            // setValueInternal is called with notify set to true so the pickers' change listeners
            // run as they would on a scroll; NumberPicker.setValue does not notify them.
            ReflectionHelpers.callInstanceMethod(dialog.findViewById(ids[i]), "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's OK handling finish before the caller reads the
        // field or taps anything.
        ShadowLooper.idleMainLooper();
    }

    static View rowView(RecyclerView list, int position) throws Exception {
        // Waits until the row is bound, because a position that has not been laid out has no view
        // holder.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
