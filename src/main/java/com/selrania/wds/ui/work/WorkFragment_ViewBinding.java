/*
 * Connects WorkFragment's view fields to the views of its layout and later clears them. The
 * constructor looks up each view by id with its expected type and stores it in the fragment's
 * public field; unbind drops the fragment and nulls the same fields, and it is what
 * WorkFragment.onDestroyView calls through its Unbinder.
 */
package com.selrania.wds.ui.work;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;
import com.selrania.wds.widget.DragForScrollView;
import com.selrania.wds.widget.DragGridView;

public class WorkFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private WorkFragment target;

  @UiThread
  public WorkFragment_ViewBinding(WorkFragment target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing or wrongly typed view fails with that name in the
    // message.
    target.workCancel = Utils.findRequiredViewAsType(source, R.id.work_cancel, "field 'workCancel'", TextView.class);
    target.workSetting = Utils.findRequiredViewAsType(source, R.id.work_setting, "field 'workSetting'", TextView.class);
    target.workLogo = Utils.findRequiredViewAsType(source, R.id.work_logo, "field 'workLogo'", ImageView.class);
    target.layoutLogo = Utils.findRequiredViewAsType(source, R.id.layout_logo, "field 'layoutLogo'", LinearLayout.class);
    target.tvItemCateName = Utils.findRequiredViewAsType(source, R.id.tv_item_cate_name, "field 'tvItemCateName'", TextView.class);
    target.tvDragTip = Utils.findRequiredViewAsType(source, R.id.tv_drag_tip, "field 'tvDragTip'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", DragGridView.class);
    target.llWorkTop = Utils.findRequiredViewAsType(source, R.id.ll_work_top, "field 'llWorkTop'", LinearLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.svIndex = Utils.findRequiredViewAsType(source, R.id.sv_index, "field 'svIndex'", DragForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFragment target = this.target;
    // Target is cleared before the fields, so any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workCancel = null;
    target.workSetting = null;
    target.workLogo = null;
    target.layoutLogo = null;
    target.tvItemCateName = null;
    target.tvDragTip = null;
    target.gridview = null;
    target.llWorkTop = null;
    target.expandableListView = null;
    target.svIndex = null;
  }
}
