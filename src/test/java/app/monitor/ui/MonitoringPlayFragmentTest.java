package app.monitor.ui;

import android.content.Intent;
import android.graphics.SurfaceTexture;

import com.selrania.wds.Backend;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** A camera tile of the point's grid plays its stream through HikVideoPlayerImpl up to SUCCESS. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringPlayFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void cameraTileReachesSuccess() throws Exception {
        MonitoringPointsActivity points = Backend.launch(MonitoringPointsActivity.class, new Intent().putExtra("id", "31"));
        Backend.waitFor(() -> points.pagerAdapter != null);
        MonitoringItemFragment page = (MonitoringItemFragment) points.pagerAdapter.getItem(0);
        Backend.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("1") != null);
        MonitoringPlayFragment tile = (MonitoringPlayFragment) page.getChildFragmentManager().findFragmentByTag("1");
        Backend.waitFor(() -> tile.textureView != null);
        // the surface a device's renderer would hand the TextureView before the delayed start
        if (!tile.textureView.isAvailable()) tile.textureView.setSurfaceTexture(new SurfaceTexture(0));
        Backend.waitFor(() -> tile.textureView.getKeepScreenOn()); // SUCCESS keeps the screen on
    }
}
