/*
 * Fills LoginActivity's annotated view fields from the inflated layout and clears them again on
 * unbind. Construction looks up each view by id and checks its type; unbind nulls the target
 * first, so a second call fails.
 */
package com.selrania.wds.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.selrania.wds.R;
import com.selrania.wds.widget.GradientColorTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the lookup starts from the window's decor view, which holds the whole
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails at once here instead of leaving a null field, and
    // the quoted field name appears in that error.
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    target.loginImage = Utils.findRequiredViewAsType(source, R.id.login_image, "field 'loginImage'", ImageView.class);
    target.checkRemberpwd = Utils.findRequiredViewAsType(source, R.id.check_remberpwd, "field 'checkRemberpwd'", CheckBox.class);
    target.checkAutomatic = Utils.findRequiredViewAsType(source, R.id.check_automatic, "field 'checkAutomatic'", CheckBox.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", TextView.class);
    target.loginValidation = Utils.findRequiredViewAsType(source, R.id.login_validation, "field 'loginValidation'", EditText.class);
    target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
    target.homeIpAddress = Utils.findRequiredViewAsType(source, R.id.home_ip_address, "field 'homeIpAddress'", GradientColorTextView.class);
    target.llVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_VerifyCode, "field 'llVerifyCode'", LinearLayout.class);
    target.loginMsg = Utils.findRequiredViewAsType(source, R.id.login_msg, "field 'loginMsg'", TextView.class);
    target.loginVerifyCodeLine = Utils.findRequiredViewAsType(source, R.id.login_verifyCode_line, "field 'loginVerifyCodeLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are released so the activity no longer holds them once the bindings are cleared.
    target.loginPhone = null;
    target.loginPassword = null;
    target.loginImage = null;
    target.checkRemberpwd = null;
    target.checkAutomatic = null;
    target.loginButton = null;
    target.loginValidation = null;
    target.togglePwd = null;
    target.homeIpAddress = null;
    target.llVerifyCode = null;
    target.loginMsg = null;
    target.loginVerifyCodeLine = null;
  }
}
