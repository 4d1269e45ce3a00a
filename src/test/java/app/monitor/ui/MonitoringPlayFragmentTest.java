/*
 * Opens a monitoring point's camera grid and follows its first tile. One case gives each tile's
 * TextureView a surface as soon as its view is made and waits until the tile keeps the screen on.
 * The other removes the first tile right after its view is made and checks that no thread throws
 * once its delayed start would have run. Both register fragment callbacks before setup so every
 * nested tile is seen.
 */
package app.monitor.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;


/** A camera tile of the point's grid plays its stream through HikVideoPlayerImpl up to SUCCESS. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringPlayFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void cameraTileReachesSuccess() throws Exception {
        ActivityController<MonitoringPointsActivity> controller =
                Robolectric.buildActivity(MonitoringPointsActivity.class, new Intent().putExtra("id", "31"));
        // A device's renderer hands each TextureView its surface as soon as it is shown, well before the
        // tile's delayed start: the same is done here when a tile's view is made, whatever the machine's speed.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle saved) {
                // Registered with true, the callback also fires for fragments in child managers,
                // which is where the tiles sit; views without texture_view_1 are skipped.
                TextureView texture = v.findViewById(R.id.texture_view_1);
                // A texture that is already available keeps its own surface.
                if (texture != null && !texture.isAvailable()) texture.setSurfaceTexture(new SurfaceTexture(0));
            }
        }, true);
        MonitoringPointsActivity points = controller.setup().get();
        // The pager adapter appears only after the point's data arrives, so it is polled.
        Backend.waitFor(() -> points.pagerAdapter != null);
        MonitoringItemFragment page = (MonitoringItemFragment) points.pagerAdapter.getItem(0);
        // The tile is looked up by its tag 1 in the page's child fragment manager, which fills
        // asynchronously.
        Backend.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("1") != null);
        MonitoringPlayFragment tile = (MonitoringPlayFragment) page.getChildFragmentManager().findFragmentByTag("1");
        Backend.waitFor(() -> tile.textureView != null && tile.textureView.getKeepScreenOn()); // SUCCESS keeps the screen on
    }

    @Test
    public void leavingBeforeTheDelayedStartDoesNotCrash() throws Exception {
        // Collects uncaught exceptions from any thread; a copy-on-write list takes adds coming
        // from other threads.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            ActivityController<MonitoringPointsActivity> controller =
                    Robolectric.buildActivity(MonitoringPointsActivity.class, new Intent().putExtra("id", "31"));
            // the first tile leaves as soon as its view is made, well within its 500 ms wait
            AtomicReference<Fragment> tile = new AtomicReference<>();
            controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle saved) {
                    // compareAndSet lets only the first tile be removed, while later tiles load
                    // normally; commit schedules the removal instead of running it inside the
                    // callback.
                    if (f instanceof MonitoringPlayFragment && tile.compareAndSet(null, f)) f.getParentFragmentManager().beginTransaction().remove(f).commit();
                }
            }, true);
            controller.setup();
            // getActivity becomes null once the removed tile is detached.
            Backend.waitFor(() -> tile.get() != null && tile.get().getActivity() == null);
            // Sleeps past the tile's 500 ms wait, so a delayed start has had time to run on the
            // detached fragment.
            Thread.sleep(1000);
            assertEquals(new ArrayList<Throwable>(), uncaught);
        } finally {
            // Restores the previous handler even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
