/*
 * Drives an XListView through made-up touch gestures under Robolectric and records which listener
 * callbacks fire, by name, in order. Each test builds a shown two-row list with load more on via
 * shown(), then replays down-move-up gestures through pull(). A positive distance drags downward,
 * toward the header, and a negative one drags upward, toward the footer. The recorded names are
 * compared as the list's string form, so both order and count matter.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The pull-to-refresh list: a pull past the header's height refreshes, a tap on the footer loads more. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    @Test
    public void pullRefreshesAndFooterTapLoadsMore() {
        List<String> calls = new ArrayList<>();
        XListView list = shown(calls);
        long t = SystemClock.uptimeMillis();
        pull(list, t, 40); // shorter than the header: no refresh
        assertEquals(0, calls.size());
        // The second gesture starts 100 ms later so its event times don't overlap the first; 400
        // px is past the header's height, so exactly one refresh is expected.
        pull(list, t + 100, 400);
        assertEquals("[refresh]", calls.toString());
        ListAdapter rows = list.getAdapter();
        // The last adapter position is taken as the footer row; a click on its view must reach
        // onLoadMore.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        assertEquals("[refresh, more]", calls.toString());
    }

    @Test
    public void aSecondPullWhileRefreshingDoesNotRefreshAgain() {
        List<String> calls = new ArrayList<>();
        XListView list = shown(calls);
        long t = SystemClock.uptimeMillis();
        pull(list, t, 400);
        // Nothing ends the first refresh, so the list is still refreshing and this pull must add
        // no second call.
        pull(list, t + 100, 100);
        assertEquals("[refresh]", calls.toString());
    }

    @Test
    public void aSecondFooterPullWhileLoadingDoesNotLoadAgain() {
        List<String> calls = new ArrayList<>();
        XListView list = shown(calls);
        long t = SystemClock.uptimeMillis();
        // A negative distance drags upward onto the footer; nothing ends the first load, so the
        // repeat must be ignored.
        pull(list, t, -400);
        pull(list, t + 100, -400);
        assertEquals("[more]", calls.toString());
    }

    /** A list of two rows with load more on, shown, reporting its listener's calls. */
    private static XListView shown(List<String> calls) {
        // setup() runs create, start and resume, so the list can be attached to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                calls.add("more");
            }

            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        // Turns the footer's load-more on; without it the footer tap and footer pulls would record
        // nothing.
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(list);
        // Runs pending main-looper work so the list is laid out before any touch arrives.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Replays one gesture with t as the down time: down at (10,10), one move to y = 10 + distance,
     * and up there, 10 ms apart. For distance 400 the finger goes from y=10 to y=410.
     */
    private static void pull(XListView list, long t, int distance) {
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
        // Advances the main looper by a second so work posted on release, such as a scroll back or
        // a callback, runs before the assertions.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
