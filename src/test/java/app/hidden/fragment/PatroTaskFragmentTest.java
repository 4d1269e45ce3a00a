/*
 * Opens the offline screen, finds the task tab among its fragments, waits until its list holds the
 * one task the server returns, and checks that the empty-state layout is hidden.
 */
package app.hidden.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.ui.offline.OffLineDataActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task tab of the two-tab offline screen: today's tasks from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatroTaskFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void fetchedTasksHideTheNoDataLayout() throws Exception {
        OffLineDataActivity offline = Backend.launch(OffLineDataActivity.class, new Intent());
        View tab = null;
        for (Fragment f : offline.getSupportFragmentManager().getFragments()) {
            if (f instanceof PatroTaskFragment) tab = f.getView();
        }
        RecyclerView tasks = tab.findViewById(R.id.patro_list);
        // Polled because the tasks arrive asynchronously after launch; a count of 1 shows that the
        // fetched result has been bound.
        Backend.waitFor(() -> tasks.getAdapter().getItemCount() == 1); // the cache was empty: task 501 comes from the stand-in
        // Once data is bound, the no-data layout must go, not only the list fill.
        assertEquals(View.GONE, tab.findViewById(R.id.lin_noData).getVisibility());
    }
}
