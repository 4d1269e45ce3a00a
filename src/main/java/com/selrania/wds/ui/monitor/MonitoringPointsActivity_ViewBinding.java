/*
 * Wires MonitoringPointsActivity's six view fields to views looked up by id and clears them again.
 * The one-argument constructor uses the activity's decor view as the root; any other root must
 * contain all six ids. Each lookup throws if its id is absent or the view is not of the field's
 * type, so a layout without one of these views fails at binding. unbind may run once: it nulls the
 * target first, then each field, and a second call throws IllegalStateException.
 */
package com.selrania.wds.ui.monitor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;

public class MonitoringPointsActivity_ViewBinding implements Unbinder {
    private MonitoringPointsActivity target;

    @UiThread
    public MonitoringPointsActivity_ViewBinding(MonitoringPointsActivity target) {
        // The window's decor view holds the whole layout, so every id is searched across the full
        // screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonitoringPointsActivity_ViewBinding(MonitoringPointsActivity target, View source) {
        this.target = target;

        target.monitorList = Utils.findRequiredViewAsType(source, R.id.monitor_list, "field 'monitorList'", RecyclerView.class);
        target.monitorName = Utils.findRequiredViewAsType(source, R.id.monitor_name, "field 'monitorName'", TextView.class);
        target.monitorOrg = Utils.findRequiredViewAsType(source, R.id.monitor_org, "field 'monitorOrg'", TextView.class);
        target.monitorWorkplacename = Utils.findRequiredViewAsType(source, R.id.monitor_workplacename, "field 'monitorWorkplacename'", TextView.class);
        target.monitorTime = Utils.findRequiredViewAsType(source, R.id.monitor_time, "field 'monitorTime'", TextView.class);
        target.monitorVp = Utils.findRequiredViewAsType(source, R.id.monitor_vp, "field 'monitorVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitoringPointsActivity target = this.target;
        // A null target means unbind already ran; clearing again is treated as a misuse.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.monitorList = null;
        target.monitorName = null;
        target.monitorOrg = null;
        target.monitorWorkplacename = null;
        target.monitorTime = null;
        target.monitorVp = null;
    }
}
