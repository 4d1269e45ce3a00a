package com.selrania.wds.ui.pend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.PendModel;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;


/** The pending tab of HomeActivity: the grid the home presenter fills from the stand-in's todos. */
@RunWith(RobolectricTestRunner.class)
public class PendFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void pendingGridFromTheServerOpensItsPages() throws Exception {
        HomeActivity home = Backend.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.home_tool_pend).performClick();
        GridView grid = home.findViewById(R.id.pend_type);
        // The grid fills asynchronously, so the test waits for all three cells.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 3);
        // Passing a null convertView makes the adapter build a fresh cell bound to item 0.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("待整改隐患", ((TextView) first.findViewById(R.id.gridview_text)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.gridview_num)).getText().toString());
        grid.performItemClick(first, 0, 0);
        Intent page = Backend.nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/hidden/rectify.jsp", page.getStringExtra("webUrl"));
        assertEquals("待整改隐患", page.getStringExtra("webTitle"));
        // back from the page the grid is reloaded
        Backend.waitForReplies(); // every reply of the first loads is shown before the data change
        backend.server.db.getAsJsonArray("todos").get(0).getAsJsonObject().addProperty("num", 7);
        Shadows.shadowOf(home).receiveResult(page, Activity.RESULT_OK, null);
        Backend.waitFor(() -> ((PendModel) grid.getAdapter().getItem(0)).getNum() == 7);
        // Position 2 has no page and only shows "待开发...".
        grid.performItemClick(null, 2, 2);
        assertEquals("待开发...", ShadowToast.getTextOfLatestToast());
    }
}
