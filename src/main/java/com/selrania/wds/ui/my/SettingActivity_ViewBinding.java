/*
 * Binds SettingActivity's settingZhengce field to the view with id setting_zhengce, by default
 * looked up in the window's decor view. The lookup throws an exception naming the field if the
 * view is missing or is not a LinearLayout. unbind() nulls the field and the target, and throws
 * IllegalStateException if called a second time.
 */
package com.selrania.wds.ui.my;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.settingZhengce = Utils.findRequiredViewAsType(source, R.id.setting_zhengce, "field 'settingZhengce'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingZhengce = null;
  }
}
