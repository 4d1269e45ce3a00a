/*
 * Fills 25 view fields of a HomeActivity with views looked up by id, and nulls all 25 again on
 * unbind. The lookup root is either a given view or, with the one-argument constructor, the
 * activity window's decor view. Every lookup requires the id to be present and the view to be of
 * the stated type, so a layout missing any of these ids stops binding with an exception. The
 * instance keeps the activity in target until unbind, which can succeed only once.
 */
package com.selrania.wds.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.selrania.wds.R;
import com.selrania.wds.widget.CustomScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private HomeActivity target;

  /**
   * Searches the whole window, so the activity's layout must already be set or the first lookup
   * fails.
   */
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or has another
    // type.
    target.myquestionanswertabline = Utils.findRequiredViewAsType(source, R.id.myquestionanswertabline, "field 'myquestionanswertabline'", ImageView.class);
    // The view under this id must be a CustomScrollViewPager or a subclass of it, or the type
    // check throws.
    target.myquestionanswerviewpager = Utils.findRequiredViewAsType(source, R.id.myquestionanswerviewpager, "field 'myquestionanswerviewpager'", CustomScrollViewPager.class);
    target.homeToolMainImg = Utils.findRequiredViewAsType(source, R.id.home_tool_main_img, "field 'homeToolMainImg'", ImageView.class);
    target.homeToolMainText = Utils.findRequiredViewAsType(source, R.id.home_tool_main_text, "field 'homeToolMainText'", TextView.class);
    target.homeToolMain = Utils.findRequiredViewAsType(source, R.id.home_tool_main, "field 'homeToolMain'", LinearLayout.class);
    target.homeToolInfoImg = Utils.findRequiredViewAsType(source, R.id.home_tool_info_img, "field 'homeToolInfoImg'", ImageView.class);
    target.homeToolInfoText = Utils.findRequiredViewAsType(source, R.id.home_tool_info_text, "field 'homeToolInfoText'", TextView.class);
    target.homeToolInfo = Utils.findRequiredViewAsType(source, R.id.home_tool_info, "field 'homeToolInfo'", LinearLayout.class);
    // The pending entry binds a second TextView here, not an ImageView, alongside
    // homeToolPendText.
    target.homeToolPendNum = Utils.findRequiredViewAsType(source, R.id.home_tool_pend_num, "field 'homeToolPendNum'", TextView.class);
    target.homeToolPendText = Utils.findRequiredViewAsType(source, R.id.home_tool_pend_text, "field 'homeToolPendText'", TextView.class);
    target.homeToolPend = Utils.findRequiredViewAsType(source, R.id.home_tool_pend, "field 'homeToolPend'", LinearLayout.class);
    target.homeToolWorkImg = Utils.findRequiredViewAsType(source, R.id.home_tool_work_img, "field 'homeToolWorkImg'", ImageView.class);
    target.homeToolWorkText = Utils.findRequiredViewAsType(source, R.id.home_tool_work_text, "field 'homeToolWorkText'", TextView.class);
    target.homeToolWork = Utils.findRequiredViewAsType(source, R.id.home_tool_work, "field 'homeToolWork'", LinearLayout.class);
    target.homeToolSettingImg = Utils.findRequiredViewAsType(source, R.id.home_tool_setting_img, "field 'homeToolSettingImg'", ImageView.class);
    target.homeToolSettingText = Utils.findRequiredViewAsType(source, R.id.home_tool_setting_text, "field 'homeToolSettingText'", TextView.class);
    target.homeToolSetting = Utils.findRequiredViewAsType(source, R.id.home_tool_setting, "field 'homeToolSetting'", LinearLayout.class);
    target.taskView = Utils.findRequiredViewAsType(source, R.id.taskView, "field 'taskView'", TextView.class);
    target.homeToolCamera = Utils.findRequiredViewAsType(source, R.id.home_tool_camera, "field 'homeToolCamera'", ImageView.class);
    target.suishou = Utils.findRequiredViewAsType(source, R.id.suishou, "field 'suishou'", LinearLayout.class);
    target.llCapture = Utils.findRequiredViewAsType(source, R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
    target.llNodevelop = Utils.findRequiredViewAsType(source, R.id.ll_nodevelop, "field 'llNodevelop'", LinearLayout.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.indexAllLay = Utils.findRequiredViewAsType(source, R.id.index_all_lay, "field 'indexAllLay'", RelativeLayout.class);
    // This is the last lookup; getting past it means all 25 fields are set.
    target.idSwitchTabLl = Utils.findRequiredViewAsType(source, R.id.id_switch_tab_ll, "field 'idSwitchTabLl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first because the field is cleared next, while the view fields still have
    // to be reset through it.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here every bound field is null, so activity code that touches these views after unbind
    // gets a NullPointerException instead of a stale view.
    target.myquestionanswertabline = null;
    target.myquestionanswerviewpager = null;
    target.homeToolMainImg = null;
    target.homeToolMainText = null;
    target.homeToolMain = null;
    target.homeToolInfoImg = null;
    target.homeToolInfoText = null;
    target.homeToolInfo = null;
    target.homeToolPendNum = null;
    target.homeToolPendText = null;
    target.homeToolPend = null;
    target.homeToolWorkImg = null;
    target.homeToolWorkText = null;
    target.homeToolWork = null;
    target.homeToolSettingImg = null;
    target.homeToolSettingText = null;
    target.homeToolSetting = null;
    target.taskView = null;
    target.homeToolCamera = null;
    target.suishou = null;
    target.llCapture = null;
    target.llNodevelop = null;
    target.addLayout = null;
    target.indexAllLay = null;
    // Clears the same 25 fields the constructor set, in the same order.
    target.idSwitchTabLl = null;
  }
}
