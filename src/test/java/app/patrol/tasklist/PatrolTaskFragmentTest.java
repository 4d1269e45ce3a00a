/*
 * Opens the offline task screen and reads its tabs' task lists by fragment type. One case checks
 * which tab each task lands in and what the screen writes to the per-user cache files. The other
 * stops the server, retries through the empty-state view, and checks that a toast reports the
 * failure while the list keeps its task.
 */
package app.patrol.tasklist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.PatroTaskBean;
import com.selrania.wds.ui.offlinenew.OffLineDataktActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.adapter.PatrolTaskAdapter;
import app.image.AppUtils;

/** The offline screen's task tabs: finished and overdue tasks from the stand-in, cached per user. */
@RunWith(RobolectricTestRunner.class)
public class PatrolTaskFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();
    @Test
    public void tasksFromStandInAreListedByTabAndCached() throws Exception {
        OffLineDataktActivity offline = Backend.launch(OffLineDataktActivity.class, new Intent());
        ((ViewPager) offline.findViewById(R.id.offlineviewpager)).setCurrentItem(2);
        Backend.waitFor(() -> tasks(offline, 2).getItemCount() == 1 && tasks(offline, 1).getItemCount() == 1);
        // 501 (every checklist to be checked) is finished, 502 ended a week ago
        assertEquals(501, tasks(offline, 1).getItem(0).getId());
        assertEquals(502, tasks(offline, 2).getItem(0).getId());
        // patrol_all holds both tasks, while patrol holds only today's task, 501.
        assertEquals(2, ((List<PatroTaskBean>) AppUtils.readObjectFromFile(offline, "patrol_all" + backend.user.getId())).size());
        List<PatroTaskBean> today = (List<PatroTaskBean>) AppUtils.readObjectFromFile(offline, "patrol" + backend.user.getId());
        assertEquals(1, today.size());
        assertEquals(501, today.get(0).getId());
        assertEquals(2, tasks(offline, 2).getItem(0).getState());
    }

    @Test
    public void failedRefreshIsReported() throws Exception {
        OffLineDataktActivity offline = Backend.launch(OffLineDataktActivity.class, new Intent());
        Backend.waitFor(() -> tasks(offline, 1).getItemCount() == 1);
        // Lets the first load's replies finish, so none lands after the server is stopped.
        Backend.waitForReplies();
        backend.server.stop();
        // Clears earlier toasts so the wait below only sees one raised by the retry.
        ShadowToast.reset();
        for (Fragment f : offline.getSupportFragmentManager().getFragments()) {
            if (f instanceof PatrolTaskFragment && ((PatrolTaskFragment) f).getType() == 1) {
                f.getView().findViewById(R.id.lin_noData).performClick(); // the empty-state view retries the load
            }
        }
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The failed refresh leaves the earlier task in the list.
        assertEquals(1, tasks(offline, 1).getItemCount());
    }

    private static PatrolTaskAdapter tasks(OffLineDataktActivity offline, int tab) {
        for (Fragment f : offline.getSupportFragmentManager().getFragments()) {
            // A fragment without a view is skipped, as its list does not exist.
            if (f instanceof PatrolTaskFragment && ((PatrolTaskFragment) f).getType() == tab && f.getView() != null) {
                return (PatrolTaskAdapter) ((RecyclerView) f.getView().findViewById(R.id.patro_list)).getAdapter();
            }
        }
        // An empty adapter makes the waits above read a count of 0 until the tab is ready, instead
        // of failing on null.
        return new PatrolTaskAdapter();
    }
}
