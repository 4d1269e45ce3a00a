/*
 * Runs the base location screen through a minimal subclass, with GPS enabled and permission
 * granted, then feeds it simulated GPS fixes. sample starts a request, pushes five fixes on a
 * clock that only moves forward across calls, and returns the first result the listener got.
 * Another case checks that the progress dialog does not stack.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selrania.wds.Backend;
import com.selrania.wds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.patrol.tasklist.GpsListener;

/** The base screen: GPS sampling of a device standing still, and its loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    /**
     * Only supplies a layout and an empty initView, so the base screen can be built without any
     * real page.
     */
    public static class Screen extends LocationActivity {
        @Override
        public int getLayout() {
            return R.layout.view_empty;
        }

        @Override
        public void initView() {
        }
    }

    private Screen screen;
    private final List<String> results = new ArrayList<>();
    private long clock;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.timePeriod = 1;
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void fixesOfADeviceStandingStillGiveTheGpsPosition() throws Exception {
        // The fifth fix is at 30 + 4 x 0.000005 = 30.00002, which is the expected value; the fixes
        // span about 2.2 m, as a degree of latitude is about 111 km.
        assertEquals("30.00002,120.0", sample(30.0));
    }

    @Test
    public void aSecondRequestReportsTheNewPlaceNotTheOldOne() throws Exception {
        sample(30.0);
        // The first sample's fixes must not leak into the second request, which should end on
        // 31.00002.
        assertEquals("31.00002,120.0", sample(31.0));
    }

    @Test
    public void showingProgressTwiceThenHidingLeavesNoDialog() {
        screen.showProgress();
        screen.showProgress();
        screen.hideProgress();
        // Every dialog ever shown must be hidden, so two showProgress calls must not leave behind
        // a second dialog that hideProgress misses.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    /** Starts sampling, feeds five GPS fixes a second apart within 3 m of lat, and returns what is reported. */
    private String sample(double lat) throws Exception {
        results.clear();
        screen.startGps(new GpsListener() {
            @Override
            public void onLocationResult(double lng, double la) {
                // The listener gets longitude first; the string is written latitude first, as in
                // the expected values.
                results.add(la + "," + lng);
            }

            @Override
            public void onLocationFailed() {
                results.add("failed");
            }
        });
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 5; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat + i * 0.000005);
            fix.setLongitude(120.0);
            fix.setTime(System.currentTimeMillis());
            // clock is a field, so elapsed time keeps rising across samples and the second
            // request's fixes are always newer than the first's.
            fix.setElapsedRealtimeNanos(++clock * 1_000_000_000L);
            shadowOf(manager).simulateLocation(fix);
            // Runs main-thread work posted by the location update before the next fix arrives.
            ShadowLooper.idleMainLooper();
        }
        Backend.waitFor(() -> !results.isEmpty());
        // Only the first reported result counts; later ones are ignored.
        return results.get(0);
    }
}
