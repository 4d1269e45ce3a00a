/*
 * Tests the push-message screen, InfoActivity, against the signed-in server data; setUp launches
 * it and waits until the first page of 15 messages is in. The tests load a second page by
 * scrolling, retry a failed page from its footer, and feed an empty later page straight into the
 * callback. They also search by title and dates, recover from a failed load through the error
 * view, and open a message. Date picking, searching and row lookup reuse InfoFragmentTest's static
 * helpers, which drive the popup and rows by view id.
 */
package com.selrania.wds.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonObject;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.myWorkBean;
import com.selrania.wds.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiResponse;

/** The push-message list: pages of 15, the search popup, a message opened and marked read. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();
    private InfoActivity messages;

    @Before
    public void setUp() throws Exception {
        messages = Backend.launch(InfoActivity.class, new Intent());
        // the screen asks for page 1 twice on start (initView and onResume): let both replies land
        Backend.waitForReplies();
        // The paging tests below rely on a full first page of 15.
        assertEquals(15, messages.adapter.getData().size());
    }

    @After
    public void tearDown() throws Exception {
        messages.finish();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Scrolling to the last row triggers the adapter's load-more; the server holds 17
        // messages, so page 2 adds two.
        messages.recyclerView.scrollToPosition(messages.adapter.getItemCount() - 1);
        Backend.waitFor(() -> messages.adapter.getData().size() == 17);
        assertEquals("巡检超时提醒17", messages.adapter.getData().get(16).getTitle());
    }

    @Test
    public void aFailedNextPageIsAskedAgainWhenItsFooterIsTapped() throws Exception {
        // The address is saved first because its port is needed to start the server again at the
        // same address.
        String base = backend.server.base();
        backend.server.stop();
        messages.recyclerView.scrollToPosition(messages.adapter.getItemCount() - 1);
        // With the server stopped, the page-2 request fails and the load-more footer switches to
        // Fail.
        Backend.waitFor(() -> messages.adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        backend.server.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1))); // the same back end again
        // The footer is the last adapter position; tapping it while the status is Fail asks for
        // page 2 again.
        InfoFragmentTest.rowView(messages.recyclerView, messages.adapter.getItemCount() - 1).performClick();
        Backend.waitForReplies();
        assertEquals(17, messages.adapter.getData().size());
        assertEquals("隐患整改通知16", messages.adapter.getData().get(15).getTitle());
    }

    @Test
    public void aLaterPageWithoutRowsEndsTheList() {
        // With currentPage at 2, a reply whose body "{}" holds no rows leaves the 15 rows
        // untouched and marks loading as ended.
        messages.currentPage = 2;
        messages.callback.onSuccess(new ApiResponse(0, 0, 0, true, "操作成功", "{}"));
        assertEquals(15, messages.adapter.getData().size());
        assertEquals(LoadMoreStatus.End, messages.adapter.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void searchByTitleAndDatesNarrowsTheList() throws Exception {
        // In the server data only two messages titled 隐患整改通知 fall inside the chosen range.
        View popup = InfoFragmentTest.search(messages.layoutSearch, "隐患");
        InfoFragmentTest.pickDate(popup.findViewById(R.id.et_starttime), 2026, 12, 1);
        InfoFragmentTest.pickDate(popup.findViewById(R.id.et_endtime), 2026, 12, 5);
        popup.findViewById(R.id.btn_ok).performClick();
        Backend.waitFor(() -> messages.adapter.getData().size() == 2);
        for (myWorkBean m : messages.adapter.getData()) assertTrue(m.getTitle().startsWith("隐患整改通知"));

        // Tapping tvNone brings back the unfiltered first page of 15.
        messages.tvNone.performClick();
        Backend.waitFor(() -> messages.adapter.getData().size() == 15);
    }

    @Test
    public void aTitleAndDatesFilledThenCancelledDoNotFilterTheNextLoad() throws Exception {
        View popup = InfoFragmentTest.search(messages.layoutSearch, "隐患");
        InfoFragmentTest.pickDate(popup.findViewById(R.id.et_starttime), 2026, 12, 1);
        InfoFragmentTest.pickDate(popup.findViewById(R.id.et_endtime), 2026, 12, 5);
        // Cancelling drops the typed title and dates, so the refresh below loads the full first
        // page.
        popup.findViewById(R.id.btn_cancel).performClick();
        messages.onRefresh();
        Backend.waitForReplies();
        assertEquals(15, messages.adapter.getData().size());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewWhoseTapRetries() throws Exception {
        // The server is stopped, so the reload fails and the list shows errorView.
        backend.server.stop();
        messages.tvNone.performClick();
        Backend.waitFor(() -> messages.errorView.isAttachedToWindow());
        backend.server = Backend.start(); // a new back end that does not know the session: the retry is refused
        messages.errorView.performClick();
        // The refused retry leaves no rows, so the empty view takes the error view's place.
        Backend.waitFor(() -> messages.emptyView.isAttachedToWindow());
        assertTrue(messages.adapter.getData().isEmpty());
    }

    @Test
    public void aMessageOpensItsPageAndIsMarkedRead() throws Exception {
        InfoFragmentTest.rowView(messages.recyclerView, 0).performClick();
        Intent page = Backend.nextStarted(messages);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/message/detail.jsp?id=1", page.getStringExtra("webUrl"));
        // The row is read from the server's messages map under key "1", so the wait watches the
        // server itself set ischeck to 1 after the open.
        JsonObject held = backend.server.db.getAsJsonObject("messages").getAsJsonArray("1").get(0).getAsJsonObject();
        Backend.waitFor(() -> held.get("ischeck").getAsInt() == 1);
    }
}
