/*
 * Binds the views of WebActivity's layout to the activity's fields and releases them again,
 * following the ButterKnife Unbinder pattern. The constructor looks up each id under a source view
 * and assigns the typed result straight to the matching field. unbind nulls the same fields and
 * can succeed only once.
 */
package com.selrania.wds.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.selrania.wds.R;
import com.selrania.wds.widget.GradientColorTextView1;

public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the bindings as cleared.
   */
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is not found under source or the view is not of the
    // given class, and the quoted field name appears in that error. A layout that drops any of
    // these ids therefore fails at bind time, not later.
    target.activityReturnImg = Utils.findRequiredViewAsType(source, R.id.activity_return_img, "field 'activityReturnImg'", ImageView.class);
    target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tvReturn'", GradientColorTextView1.class);
    target.activityReturn = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activityReturn'", LinearLayout.class);
    target.activityFinish = Utils.findRequiredViewAsType(source, R.id.activity_finish, "field 'activityFinish'", LinearLayout.class);
    target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
    target.activity_text = Utils.findRequiredViewAsType(source, R.id.activity_text, "field 'activity_text'", TextView.class);
    target.addaddress = Utils.findRequiredViewAsType(source, R.id.addaddress, "field 'addaddress'", LinearLayout.class);
    target.linAdviceEdi = Utils.findRequiredViewAsType(source, R.id.lin_advice_edi, "field 'linAdviceEdi'", LinearLayout.class);
    target.codelamp = Utils.findRequiredViewAsType(source, R.id.codelamp, "field 'codelamp'", TextView.class);
    target.linCodelamp = Utils.findRequiredViewAsType(source, R.id.lin_codelamp, "field 'linCodelamp'", LinearLayout.class);
    target.linCode = Utils.findRequiredViewAsType(source, R.id.lin_code, "field 'linCode'", LinearLayout.class);
    target.linSeach = Utils.findRequiredViewAsType(source, R.id.lin_seach, "field 'linSeach'", LinearLayout.class);
    target.tvUserinfo = Utils.findRequiredViewAsType(source, R.id.tv_userinfo, "field 'tvUserinfo'", TextView.class);
    target.linUserinfoview = Utils.findRequiredViewAsType(source, R.id.lin_userinfoview, "field 'linUserinfoview'", LinearLayout.class);
    target.myProgressBarUp = Utils.findRequiredViewAsType(source, R.id.myProgressBar_up, "field 'myProgressBarUp'", TextView.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    // The field and id names differ: webView is bound from onlyWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.onlyWebView, "field 'webView'", WebView.class);
    target.activityWeb = Utils.findRequiredViewAsType(source, R.id.activity_web, "field 'activityWeb'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second call lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released from this point on. @CallSuper
    // requires overriding methods to call this one.
    this.target = null;

    // Drops the activity's references to its views so they are not held after unbinding.
    target.activityReturnImg = null;
    target.tvReturn = null;
    target.activityReturn = null;
    target.activityFinish = null;
    target.activity_title = null;
    target.activity_text = null;
    target.addaddress = null;
    target.linAdviceEdi = null;
    target.codelamp = null;
    target.linCodelamp = null;
    target.linCode = null;
    target.linSeach = null;
    target.tvUserinfo = null;
    target.linUserinfoview = null;
    target.myProgressBarUp = null;
    target.myProgressBar = null;
    target.webView = null;
    target.activityWeb = null;
  }
}
