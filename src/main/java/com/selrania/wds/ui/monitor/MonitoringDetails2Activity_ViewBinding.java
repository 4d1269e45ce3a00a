/*
 * Wires MonitoringDetails2Activity's three view fields to views looked up by id and clears them
 * again. The one-argument constructor searches the activity's decor view, and each lookup throws
 * if the id is absent or the view has another type. unbind may run once: it nulls the target and
 * the fields, and a second call throws IllegalStateException.
 */
package com.selrania.wds.ui.monitor;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.selrania.wds.R;

public class MonitoringDetails2Activity_ViewBinding implements Unbinder {
    private MonitoringDetails2Activity target;

    @UiThread
    public MonitoringDetails2Activity_ViewBinding(MonitoringDetails2Activity target) {
        // The window's decor view is the root holding the whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonitoringDetails2Activity_ViewBinding(MonitoringDetails2Activity target, View source) {
        this.target = target;

        target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", LineChart.class);
        target.rvYujing = Utils.findRequiredViewAsType(source, R.id.rv_yujing, "field 'rvYujing'", RecyclerView.class);
        target.lingdang = Utils.findRequiredViewAsType(source, R.id.lingdang, "field 'lingdang'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitoringDetails2Activity target = this.target;
        // A cleared target marks an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart = null;
        target.rvYujing = null;
        target.lingdang = null;
    }
}
