/*
 * Opens monitoring point 31, taps its sixth sensor row and follows the captured intent into the
 * sensor detail screen. The test then checks the alarm list and the chart's readings. The
 * Backend.SignedIn rule supplies the signed-in session and the server. The detail activity is
 * built by hand from the captured intent so that its lifecycle can be driven and ended inside the
 * test.
 */
package com.selrania.wds.ui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selrania.wds.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The sensor detail: a tapped sensor row opens it, and it charts the readings the point returns. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringDetails2ActivityTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void chartsTheSensorReadings() throws Exception {
        MonitoringPointsActivity points = Backend.launch(MonitoringPointsActivity.class, new Intent().putExtra("id", "31"));
        // Six rows are expected for point 31; waiting for all of them ensures that position 5
        // exists.
        Backend.waitFor(() -> points.monitorAdapter.getData().size() == 6);
        // Measuring and laying out the list creates its view holders, without which
        // findViewHolderForAdapterPosition returns null.
        points.monitorList.measure(0, 0);
        points.monitorList.layout(0, 0, 1000, 2000);
        points.monitorList.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent intent = Backend.nextStarted(points);
        assertEquals(MonitoringDetails2Activity.class.getName(), intent.getComponent().getClassName());

        // setup() runs create, start and resume, so the screen begins fetching as it would on a
        // real launch.
        ActivityController<MonitoringDetails2Activity> controller = Robolectric.buildActivity(MonitoringDetails2Activity.class, intent).setup();
        MonitoringDetails2Activity sensor = controller.get();
        // the two readings handed over, then each poll appends the two it fetches
        Backend.waitFor(() -> sensor.chart.getData() != null && sensor.chart.getData().getDataSetByIndex(0).getEntryCount() >= 4);
        // One alarm entry is expected next to the chart.
        assertEquals(1, sensor.alarmAdapter.getData().size());
        ILineDataSet line = sensor.chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < line.getEntryCount(); i++) {
            Entry e = line.getEntryForIndex(i);
            // Each entry's X equals its index: 0, 1, 2 and so on.
            assertEquals(i, e.getX(), 0);
            // the stand-in's gas (12.5) or temperature (31.0) reading, stepped by 0.5 with the clock
            float base = e.getY() < 31f ? 12.5f : 31f;
            // A reading must lie in [base, base+2] and be a whole number of 0.5 steps above base;
            // for example, 13.5 gives (13.5−12.5)×2 = 2 and 2 % 1 == 0, so it passes, while 12.7
            // gives 0.4 and fails.
            assertTrue(e.getY() + " at " + i, e.getY() >= base && e.getY() <= base + 2 && (e.getY() - base) * 2 % 1 == 0);
        }
        // Ends the activity's lifecycle so that no live detail screen outlasts the test.
        controller.pause().stop().destroy();
    }
}
