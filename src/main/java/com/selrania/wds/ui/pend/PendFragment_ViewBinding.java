/*
 * ButterKnife binding for PendFragment: the constructor finds the GridView with id pend_type in
 * the given view and stores it on the fragment, and unbind clears that field.
 */
package com.selrania.wds.ui.pend;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;

public class PendFragment_ViewBinding implements Unbinder {
  private PendFragment target;

  @UiThread
  public PendFragment_ViewBinding(PendFragment target, View source) {
    this.target = target;

    target.pendType = Utils.findRequiredViewAsType(source, R.id.pend_type, "field 'pendType'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendFragment target = this.target;
    // A second unbind call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pendType = null;
  }
}
