/*
 * Builds two chart rows that share the same four alerts, shows them in a laid-out list and taps
 * the second row's alert title. Afterwards the untapped row still shows three alert views and the
 * tapped one shows all four, so the expanded state has to be kept per row rather than once for the
 * whole adapter.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.Backend;
import com.selrania.wds.R;
import com.selrania.wds.bean.Monitorresourcesmodellist;
import com.selrania.wds.ui.monitor.MonitoringDetails1Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The camera detail's chart rows: tapping a row's alert title lists all of that row's alerts. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringChartAdapterTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    /**
     * Four alerts per row, one more than a collapsed row shows, so expanding is visible in the
     * child count.
     */
    private static final String EVENTS = "\"monitorEventsList\":["
            + "{\"eventtypename\":\"浓度超限\",\"happentime\":\"2026-12-14 06:10:00\"},"
            + "{\"eventtypename\":\"浓度超限\",\"happentime\":\"2026-12-14 06:20:00\"},"
            + "{\"eventtypename\":\"浓度超限\",\"happentime\":\"2026-12-14 06:30:00\"},"
            + "{\"eventtypename\":\"浓度超限\",\"happentime\":\"2026-12-14 06:40:00\"}],\"circulationList\":[]";

    @Test
    public void onlyTheTappedRowExpands() throws Exception {
        List<Monitorresourcesmodellist> rows = new Gson().fromJson("[{\"id\":46,\"name\":\"可燃气体探测器\",\"resourcetype\":\"sensor\"," + EVENTS
                + "},{\"id\":47,\"name\":\"温度探测器\",\"resourcetype\":\"sensor\"," + EVENTS + "}]", new TypeToken<List<Monitorresourcesmodellist>>() {
        }.getType());
        // The adapter is built on a real details screen, launched with id 31 and row 0 as its
        // data.
        MonitoringDetails1Activity details = Backend.launch(MonitoringDetails1Activity.class,
                new Intent().putExtra("id", "31").putExtra("data", rows.get(0)));
        MonitoringChartAdapter adapter = new MonitoringChartAdapter(details);
        RecyclerView list = new RecyclerView(details);
        list.setLayoutManager(new LinearLayoutManager(details));
        list.setAdapter(adapter);
        adapter.setList(rows);
        // Measuring and laying out within a tall 1000 x 4000 box creates view holders for both
        // rows; findViewHolderForAdapterPosition returns null for a row that has none.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_yujing_title).performClick();
        // Laid out again so that the rebind caused by the click has reached the row views before
        // they are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(3, alerts(list, 0));
        assertEquals(4, alerts(list, 1));
    }

    private static int alerts(RecyclerView list, int row) {
        // Counts the alert views actually added to a row's list_yujing container.
        return ((LinearLayout) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.list_yujing)).getChildCount();
    }
}
