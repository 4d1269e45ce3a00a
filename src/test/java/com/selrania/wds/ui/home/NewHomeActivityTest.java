/*
 * Checks the second home shell, NewHomeActivity, under the same signed-in rule. The tests cover
 * its tab clicks, its find page and "+" menu, whether its update dialog can be dismissed, and
 * which scanned addresses it opens. Each test launches its own screen from a plain intent.
 */
package com.selrania.wds.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrania.wds.Backend;
import com.selrania.wds.MyApplication;
import com.selrania.wds.R;
import com.selrania.wds.bean.AppDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The second home shell: it starts from an intent and its tabs switch the pages. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void startsAndSwitchesItsTabs() throws Exception {
        NewHomeActivity home = Backend.launch(NewHomeActivity.class, new Intent());
        int[] tabs = {R.id.home_tool_main, R.id.home_tool_pend, R.id.home_tool_work, R.id.home_tool_info, R.id.home_tool_setting};
        int blue = home.getResources().getColor(R.color.newblue);
        // In this shell the tab array order equals the page index. Clicking from the last tab back
        // to the first ends on the main tab, so the main tab's label is blue.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, home.myquestionanswerviewpager.getCurrentItem());
        }
        assertEquals(blue, home.homeToolMainText.getCurrentTextColor());
        home.homeToolInfo.performClick();
        assertEquals(blue, home.homeToolInfoText.getCurrentTextColor());
        // page 3 is FindFragment: four fixed entries, each says it is not ready yet
        RecyclerView find = home.findViewById(R.id.find_list);
        assertEquals(4, find.getAdapter().getItemCount());
        // The list has to be measured and laid out by hand before getChildAt can return a row to
        // click.
        find.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        find.layout(0, 0, 480, 800);
        find.getChildAt(2).performClick();
        assertEquals("开发中，敬请期待。", ShadowToast.getTextOfLatestToast());
        // the index tab's "+" opens this shell's own menu
        home.homeToolMain.performClick();
        home.findViewById(R.id.index_title_iv).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_layout).getVisibility());
    }

    @Test
    public void mandatoryUpdateCannotBeCancelled() {
        NewHomeActivity home = Backend.launch(NewHomeActivity.class, new Intent());
        AppDate date = new AppDate();
        // The largest possible version number makes the offered version newer, so a dialog appears
        // in both calls; only ismandatory differs between them.
        date.setAppNum(Integer.MAX_VALUE);
        date.setIsmandatory(1);
        home.showAppDate(date);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        date.setIsmandatory(0);
        home.showAppDate(date);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    /** A scanned address opens in the web page only on the trusted host, not on a longer host name. */
    @Test
    public void scannedAddressOpensOnlyOnTrustedHost() {
        NewHomeActivity home = Backend.launch(NewHomeActivity.class, new Intent());
        // Earlier starts are cleared so the two reads at the end see only what these two results
        // start.
        shadowOf(home).clearNextStartedActivities();
        MyApplication.getInstance().setIpAddress("https://www.server.example");
        // The first address merely begins with the configured host text but has a longer host
        // name. The second address lies under that host.
        home.onActivityResult(40001, Activity.RESULT_OK, new Intent().putExtra("data", "https://www.server.example.org/index.html"));
        home.onActivityResult(40001, Activity.RESULT_OK, new Intent().putExtra("data", "https://www.server.example/IntellSecurity-App/page/a.jsp"));
        // The address is put back before the assertions, so it is restored even when they fail.
        MyApplication.getInstance().setIpAddress(backend.server.base());
        assertEquals("https://www.server.example/IntellSecurity-App/page/a.jsp", shadowOf(home).getNextStartedActivity().getStringExtra("webUrl"));
        // Null here shows that the longer host name started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
