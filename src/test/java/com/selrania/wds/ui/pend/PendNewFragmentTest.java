package com.selrania.wds.ui.pend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.home.NewHomeActivity;
import com.selrania.wds.ui.info.InfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** PendNewFragment (page 1 of NewHomeActivity): status dots and counts from /pendingWork/getStatusList.do. */
@RunWith(RobolectricTestRunner.class)
public class PendNewFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void dotsAndCountsFollowTheServer() throws Exception {
        NewHomeActivity home = Backend.launch(NewHomeActivity.class, new Intent());
        // homeToolPend is a field of the activity, and each tap loads the block again.
        home.homeToolPend.performClick();
        View root = home.findViewById(R.id.pend_worke);
        // Waiting on the count text makes the first load visible before any assert.
        Backend.waitFor(() -> "4".equals(text(home, R.id.pend_worke_num)));
        Backend.waitForReplies(); // every reply of the first loads is shown before the data change
        assertEquals(View.VISIBLE, home.findViewById(R.id.pend_msg_status).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pend_worke_status).getVisibility());
        assertEquals("您有未读消息", text(home, R.id.pend_msg_sud));
        assertEquals(backend.server.db.get("today").getAsString(), text(home, R.id.pend_worke_time));
        // The messages are read and the todos grow past 99: the tab tap reloads.
        for (JsonElement m : backend.server.db.getAsJsonObject("messages").getAsJsonArray("1")) m.getAsJsonObject().addProperty("ischeck", 1);
        backend.server.db.getAsJsonArray("todos").get(0).getAsJsonObject().addProperty("num", 150);
        home.homeToolPend.performClick();
        // A count above 99, here 150, is shown as "99+".
        Backend.waitFor(() -> "99+".equals(text(home, R.id.pend_worke_num)));
        assertEquals(View.GONE, home.findViewById(R.id.pend_msg_status).getVisibility());
        assertEquals("", text(home, R.id.pend_msg_sud));
        // The block's root view opens WebActivity at the server base URL plus the myWork.jsp path.
        root.performClick();
        Intent work = Backend.nextStarted(home);
        assertEquals(WebActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(backend.server.base() + "/IntellSecurity-App/page/mywork/myWork.jsp", work.getStringExtra("webUrl"));
        home.findViewById(R.id.pend_msg).performClick();
        assertEquals(InfoActivity.class.getName(), Backend.nextStarted(home).getComponent().getClassName());
    }

    /**
     * Reads the current text of a TextView found by id in the activity.
     */
    private static String text(NewHomeActivity home, int id) {
        return ((android.widget.TextView) home.findViewById(id)).getText().toString();
    }
}
