/*
 * Fills the activity's eight bound view fields by id from a root view, and clears them again on
 * unbind. Each lookup fails with a message naming the field if the view is missing or of the wrong
 * type.
 */
package com.selrania.wds.ui.monitor;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;

public class MonitoringDetails1Activity_ViewBinding implements Unbinder {
    private MonitoringDetails1Activity target;

    @UiThread
    public MonitoringDetails1Activity_ViewBinding(MonitoringDetails1Activity target) {
        // With no view given, the binding uses the window's decor view as its root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonitoringDetails1Activity_ViewBinding(MonitoringDetails1Activity target, View source) {
        this.target = target;

        // The layout must hold every one of these ids with these view types; otherwise binding
        // throws before any field after it is set.
        target.textureView1 = Utils.findRequiredViewAsType(source, R.id.texture_view_1, "field 'textureView1'", TextureView.class);
        target.rvChart = Utils.findRequiredViewAsType(source, R.id.rv_chart, "field 'rvChart'", RecyclerView.class);
        target.lingdan = Utils.findRequiredViewAsType(source, R.id.lingdang, "field 'lingdan'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.rvYujing = Utils.findRequiredViewAsType(source, R.id.rv_yujing, "field 'rvYujing'", RecyclerView.class);
        target.yujingZi = Utils.findRequiredViewAsType(source, R.id.yujing_zi, "field 'yujingZi'", TextView.class);
        target.yujingJiantou = Utils.findRequiredViewAsType(source, R.id.yujing_jiantou, "field 'yujingJiantou'", ImageView.class);
        target.llYujingTitle = Utils.findRequiredViewAsType(source, R.id.ll_yujing_title, "field 'llYujingTitle'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitoringDetails1Activity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped first, which marks this binding as used.
        this.target = null;

        target.textureView1 = null;
        target.rvChart = null;
        target.lingdan = null;
        target.tvName = null;
        target.rvYujing = null;
        target.yujingZi = null;
        target.yujingJiantou = null;
        target.llYujingTitle = null;
    }
}
