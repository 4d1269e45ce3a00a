/*
 * Looks up each of SetAutographActivity's bound views by id and assigns it to the matching public
 * field. findRequiredViewAsType throws an exception naming the field if a view is missing or has
 * another type. unbind() nulls those fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.selrania.wds.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;

public class SetAutographActivity_ViewBinding implements Unbinder {
  private SetAutographActivity target;

  @UiThread
  public SetAutographActivity_ViewBinding(SetAutographActivity target) {
    // The one-argument form searches the whole window, so it must run after the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAutographActivity_ViewBinding(SetAutographActivity target, View source) {
    this.target = target;

    target.tvAutograph = Utils.findRequiredViewAsType(source, R.id.tv_autograph, "field 'tvAutograph'", TextView.class);
    target.ivContextClean = Utils.findRequiredViewAsType(source, R.id.iv_context_clean, "field 'ivContextClean'", ImageView.class);
    target.ivContext = Utils.findRequiredViewAsType(source, R.id.iv_context, "field 'ivContext'", ImageView.class);
    target.flHas = Utils.findRequiredViewAsType(source, R.id.fl_has, "field 'flHas'", FrameLayout.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  /**
   * Overrides in subclasses must call super so that these fields are released too.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetAutographActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAutograph = null;
    target.ivContextClean = null;
    target.ivContext = null;
    target.flHas = null;
    target.btnOk = null;
  }
}
