/*
 * Opens monitoring point 31 and checks its header, its six-row list, and how its cameras are split
 * into pager pages of four. A camera tile starts the camera detail screen with the point id and
 * the tapped camera. A result from that screen makes the point reload, which the test observes by
 * editing the server's in-memory JSON first. The second test creates and destroys the camera
 * detail at once, then pumps the main looper for about a second; it passes if nothing is thrown.
 */
package com.selrania.wds.ui.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.Monitorresourcesmodellist;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.adapter.TabPagerAdapter;
import app.monitor.ui.MonitoringItemFragment;

/** The monitoring point screen: header, events-first list, cameras four per page, reload on return. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringPointsActivityTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void showsThePointPagesItsCamerasAndReloadsOnReturn() throws Exception {
        MonitoringPointsActivity points = Backend.launch(MonitoringPointsActivity.class, new Intent().putExtra("id", "31"));
        // pagerAdapter is assigned only after the point's data has arrived, so a non-null value
        // marks the end of loading.
        Backend.waitFor(() -> points.pagerAdapter != null);
        assertEquals("一号罐区监测点", points.monitorName.getText().toString());
        assertEquals("罐区", points.monitorWorkplacename.getText().toString());
        assertEquals(6, points.monitorAdapter.getData().size());
        TabPagerAdapter pages = points.pagerAdapter;
        // At four cameras per page this gives two pages, and camera 5 opens the second one.
        assertEquals(2, pages.getCount());
        assertEquals(4, ((MonitoringItemFragment) pages.getItem(0)).getItems().size());
        assertEquals("罐区摄像头5", ((MonitoringItemFragment) pages.getItem(1)).getItems().get(0).getName());

        // a camera tile opens the camera detail; returning from it reloads the point
        MonitoringItemFragment page = (MonitoringItemFragment) pages.getItem(0);
        // The fragment's view exists only once the pager has attached it, which happens after the
        // adapter is set.
        Backend.waitFor(() -> page.getView() != null);
        assertEquals("罐区摄像头1", page.nameText1.getText().toString());
        page.getView().findViewById(R.id.shipin1).performClick();
        Intent detail = Backend.nextStarted(points);
        assertEquals(MonitoringDetails1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("id"));
        // The data extra carries the tapped camera's record, id 41 for the first tile.
        assertEquals(41, ((Monitorresourcesmodellist) detail.getSerializableExtra("data")).getId());
        // The server's data is edited in place so the reload returns something different: one list
        // entry is removed and the name is changed.
        JsonObject point = backend.server.db.getAsJsonArray("monitoring").get(0).getAsJsonObject();
        point.getAsJsonArray("monitorResourcesModelList").remove(5);
        point.addProperty("name", "一号罐区监测点(改)");
        // Delivering RESULT_OK for the detail intent triggers the reload, and the list then drops
        // from six rows to five.
        shadowOf(points).receiveResult(detail, Activity.RESULT_OK, null);
        Backend.waitFor(() -> points.monitorAdapter.getData().size() == 5);
        // The name view is looked up by id to check that the header was redrawn from the reloaded
        // data.
        assertEquals("一号罐区监测点(改)", ((TextView) points.findViewById(R.id.monitor_name)).getText().toString());
    }

    @Test
    public void aCameraDetailLeftBeforeItsDelayedPlayDoesNotCrash() throws Exception {
        MonitoringPointsActivity points = Backend.launch(MonitoringPointsActivity.class, new Intent().putExtra("id", "31"));
        Backend.waitFor(() -> points.pagerAdapter != null);
        // The first camera on the first page is handed to the detail screen as its data extra.
        Monitorresourcesmodellist camera = ((MonitoringItemFragment) points.pagerAdapter.getItem(0)).getItems().get(0);
        // left at once, well within the 500 ms wait: the screen's surface is gone when the play would start
        Robolectric.buildActivity(MonitoringDetails1Activity.class, new Intent().putExtra("id", "31").putExtra("data", camera))
                .create().destroy();
        // Fifty 20 ms sleeps, about one second of wall time, each followed by draining the main
        // looper, so any task the screen delayed during create runs after destroy; an exception
        // there fails the test.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
