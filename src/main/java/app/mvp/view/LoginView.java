/*
 * Callbacks LoginPresenter drives: captcha bitmap, remember-me state, prefilled credentials,
 * navigation, address list, app info, per-field validation errors and re-enabling the login
 * button.
 */
package app.mvp.view;

import android.graphics.Bitmap;

import com.selrania.wds.bean.AppDate;
import com.selrania.wds.bean.IPAddressModel;

import app.base.ProgressView;

import java.util.List;

/**
 * 登录页面视图接口
 */
public interface LoginView  extends ProgressView{

    void showCaptcha(Bitmap captcha);
    void setRememberChecked(boolean isCheck);
    void fillAccount(String account, String password);
    void goToMain();
    void showIpList(List<IPAddressModel> list);
    void showAppInfo(AppDate appDate);
    void showAccountEmpty();
    void showPasswordEmpty();
    void showCaptchaRequired();
    void resetLoginButton();
}
