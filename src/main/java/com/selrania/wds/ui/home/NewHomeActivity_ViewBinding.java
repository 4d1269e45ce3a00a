/*
 * Fills 26 view fields of a NewHomeActivity, including a WebView, with views looked up by id, and
 * nulls all 26 again on unbind. The root searched is a given view or, through the one-argument
 * constructor, the activity window's decor view. Each lookup requires its id to exist with the
 * stated type, so binding against a layout missing any of them ends in an exception. target holds
 * the activity until unbind, which works only once.
 */
package com.selrania.wds.ui.home;

import android.view.View;
import android.webkit.WebView;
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

public class NewHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private NewHomeActivity target;

  /**
   * Looks through the entire window, so it must run after the activity has set its layout.
   */
  @UiThread
  public NewHomeActivity_ViewBinding(NewHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHomeActivity_ViewBinding(NewHomeActivity target, View source) {
    this.target = target;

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
    // The pending entry binds an ImageView here, matching the image-plus-text pattern of the other
    // tool entries.
    target.homeToolPendImg = Utils.findRequiredViewAsType(source, R.id.home_tool_pend_img, "field 'homeToolPendImg'", ImageView.class);
    target.homeToolPendText = Utils.findRequiredViewAsType(source, R.id.home_tool_pend_text, "field 'homeToolPendText'", TextView.class);
    target.homeToolPend = Utils.findRequiredViewAsType(source, R.id.home_tool_pend, "field 'homeToolPend'", LinearLayout.class);
    target.homeToolWorkImg = Utils.findRequiredViewAsType(source, R.id.home_tool_work_img, "field 'homeToolWorkImg'", ImageView.class);
    target.homeToolWorkText = Utils.findRequiredViewAsType(source, R.id.home_tool_work_text, "field 'homeToolWorkText'", TextView.class);
    target.homeToolWork = Utils.findRequiredViewAsType(source, R.id.home_tool_work, "field 'homeToolWork'", LinearLayout.class);
    target.homeToolSettingImg = Utils.findRequiredViewAsType(source, R.id.home_tool_setting_img, "field 'homeToolSettingImg'", ImageView.class);
    target.homeToolSettingText = Utils.findRequiredViewAsType(source, R.id.home_tool_setting_text, "field 'homeToolSettingText'", TextView.class);
    target.homeToolSetting = Utils.findRequiredViewAsType(source, R.id.home_tool_setting, "field 'homeToolSetting'", LinearLayout.class);
    // The string argument only feeds the error message; it does not select the view.
    target.taskView = Utils.findRequiredViewAsType(source, R.id.taskView, "field 'taskView'", TextView.class);
    target.homeToolCamera = Utils.findRequiredViewAsType(source, R.id.home_tool_camera, "field 'homeToolCamera'", ImageView.class);
    target.suishou = Utils.findRequiredViewAsType(source, R.id.suishou, "field 'suishou'", LinearLayout.class);
    target.llCapture = Utils.findRequiredViewAsType(source, R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
    target.llNodevelop = Utils.findRequiredViewAsType(source, R.id.ll_nodevelop, "field 'llNodevelop'", LinearLayout.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.indexAllLay = Utils.findRequiredViewAsType(source, R.id.index_all_lay, "field 'indexAllLay'", RelativeLayout.class);
    target.idSwitchTabLl = Utils.findRequiredViewAsType(source, R.id.id_switch_tab_ll, "field 'idSwitchTabLl'", FrameLayout.class);
    // Requires a WebView with id webview in the layout; binding never leaves this field null.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local because this.target is cleared before the fields are reset through it.
    NewHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call trips the check above.
    this.target = null;

    // Drops every reference to the bound views; activity code that uses them after unbind will
    // find null.
    target.myquestionanswertabline = null;
    target.myquestionanswerviewpager = null;
    target.homeToolMainImg = null;
    target.homeToolMainText = null;
    target.homeToolMain = null;
    target.homeToolInfoImg = null;
    target.homeToolInfoText = null;
    target.homeToolInfo = null;
    target.homeToolPendImg = null;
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
    target.idSwitchTabLl = null;
    // The WebView reference is dropped like the others; unbind does not stop or destroy the
    // WebView itself.
    target.webview = null;
  }
}
