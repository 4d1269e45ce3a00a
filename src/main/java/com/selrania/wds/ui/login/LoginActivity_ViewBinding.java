package com.selrania.wds.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import b.b.i_2;
import b.b.w0;

import butterknife.Unbinder;

import app.init.g_2;

import com.selrania.wds.R;
import com.selrania.wds.widget.GradientColorTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @w0
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @w0
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.loginPhone = g_2.f(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginPassword = g_2.f(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    target.loginImage = g_2.f(source, R.id.login_image, "field 'loginImage'", ImageView.class);
    target.checkRemberpwd = g_2.f(source, R.id.check_remberpwd, "field 'checkRemberpwd'", CheckBox.class);
    target.checkAutomatic = g_2.f(source, R.id.check_automatic, "field 'checkAutomatic'", CheckBox.class);
    target.loginButton = g_2.f(source, R.id.login_button, "field 'loginButton'", TextView.class);
    target.loginValidation = g_2.f(source, R.id.login_validation, "field 'loginValidation'", EditText.class);
    target.togglePwd = g_2.f(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
    target.homeIpAddress = g_2.f(source, R.id.home_ip_address, "field 'homeIpAddress'", GradientColorTextView.class);
    target.llVerifyCode = g_2.f(source, R.id.ll_VerifyCode, "field 'llVerifyCode'", LinearLayout.class);
    target.loginMsg = g_2.f(source, R.id.login_msg, "field 'loginMsg'", TextView.class);
    target.loginVerifyCodeLine = g_2.f(source, R.id.login_verifyCode_line, "field 'loginVerifyCodeLine'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
