/*
 * Drives the login screen: it fetches a captcha image, the server address list and app update
 * info, restores remembered credentials, and submits a login with a digested password. Each
 * network method calls AppServerApi with a callback that reports back through LoginView.
 * detachView clears the view, and every callback returns early when it is null, so responses
 * arriving after the screen is gone are dropped. loadCaptcha, login and loadAppDate touch the view
 * before sending, so they must be called while a view is attached.
 */
package app.mvp.presenter.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.bean.AppDate;
import com.selrania.wds.bean.IPAddressModel;
import com.selrania.wds.bean.User;
import com.selrania.wds.client.CommonCallback;

import app.api.ApiResponse;
import app.api.AppServerApi;
import app.image.Digests;
import app.mvp.view.LoginView;
import lib.util.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录中间层
 */
public class LoginPresenter  {
    private LoginView view;
    public AppServerApi apiManager;

    public LoginPresenter(LoginView loginInteractor) {
        this.view=loginInteractor;
        apiManager=AppServerApi.getInstance();
    }


    public void loadCaptcha() {
        view.showProgress();
        apiManager.getVerifyCode(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (view == null) return;
                //验证码
                view.hideProgress();
            }
            @Override
            public void onSuccess(ApiResponse result) {
                if (view == null) return;
                if(result.isSuccess()){
                    // The data field carries the captcha as Base64 text; it is decoded to bytes
                    // and then to a Bitmap for the view.
                    byte[] bytes = Base64.decode(result.getData(), Base64.DEFAULT);
                    Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    view.showCaptcha(bm);
                    view.hideProgress();
                }else{
                    view.showTosat(result.getMessage());
                    view.hideProgress();

                }
            }
        });
    }


    /**
     * 恢复登录界面
     * */
    public void restoreLoginState(){
        // Remembered credentials are prefilled only when isHold is set, and auto-login jumps to
        // the main screen only inside that branch, so auto-login without hold never skips the
        // form.
        if (apiManager.isHold()) {
            //保存密码，预填账号密码
            view.setRememberChecked(true);
            view.fillAccount(apiManager.getCurrentLoginName(), apiManager.getCurrentPassword());
            if (apiManager.isAutoLogin()) {
                view.goToMain();
            }
        } else {
            //不保存密码
            view.setRememberChecked(false);
        }
    }

    /**
     * 获取当前ip信息列表
     * */
    public void loadIpList(){

        apiManager.getIpAddress(new CommonCallback<ApiResponse>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (view == null) return;
                // When the address list cannot be fetched, the flow goes on to load the captcha
                // instead; a successful list does not call loadCaptcha here.
                loadCaptcha();
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }
            @Override
            public void onSuccess(ApiResponse result) {
                if (view == null) return;
                if(result.isSuccess()){
                    List<IPAddressModel> lst=new Gson().fromJson(result.getData(),new TypeToken<List<IPAddressModel>>(){}.getType());
                    for (int i=0;i<lst.size();i++){
                        IPAddressModel ip=lst.get(i);
                        // Each entry's selection is set from its default flag, so the view starts
                        // with the server's default addresses selected and all others unselected.
                        if (ip.isDefaultIP()) {
                            ip.setSelected(true);
                        }else{
                            ip.setSelected(false);
                        }
                    }
                    view.showIpList(lst);
                }
            }
        });

    }
    /**
     * 发起登录
     * */
    public void login(final String account, final String password, String code,int failure_num){
        //判空
        if (TextUtils.isEmpty(account)) {
            view.hideProgress();
            view.showAccountEmpty();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            view.hideProgress();
            view.showPasswordEmpty();
            return;
        }

        // The captcha becomes mandatory from the third recorded failure: with failure_num 2 an
        // empty code passes, with 3 it stops here.
        if (failure_num>=3&&TextUtils.isEmpty(code)) {
            view.hideProgress();
            view.showCaptchaRequired();
            return;
        }
        //密码加密
        String finalText = "";
        try {
            // The password is hex-encoded, digested, hex-encoded, digested again and hex-encoded
            // once more; only this result goes into the login request.
            finalText = Digests.toHexString(Digests.digest(Digests.toHexString(Digests.digest(Digests.toHexString(password)))));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        view.showProgress();
        //发起网络登录请求
        apiManager.loginWithVerifyCode(account, finalText,code, new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (view == null) return;
                view.hideProgress();
                if (result.isSuccess()) {
                    try {
                        JSONObject jsonObject=new JSONObject(result.getData());
                        // The user object is read as a string from the data's "user" key and bound
                        // with Gson, then its token and union id are stored on the api singleton.
                        String userString=jsonObject.getString("user");
                        User user=new Gson().fromJson(userString,new TypeToken<User>(){}.getType());
                        //保存
                        apiManager.saveUser(user);
                        apiManager.setWxUnionId(user.getWxunionid());
                        apiManager.setToken(user.getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The entered account and password are saved only when remember is on, after
                    // which the screen moves to main.
                    if (apiManager.isHold()) {
                        //保存最新登录数据
                        apiManager.saveString(account, password);
                    }
                    view.hideProgress();
                    view.goToMain();
                    return;
                }
                view.hideProgress();
                view.showTosat(result.getMessage());
                // On a rejected login the button is re-enabled so the user can try again, with the
                // server's message shown.
                view.resetLoginButton();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (view == null) return;
                view.hideProgress();
                view.resetLoginButton();
                view.showTosat("登录失败");
            }

        });
    }

    public void detachView() {
        this.view=null;
    }

    public void loadAppDate() {
        view.showProgress();
        apiManager.updateApp(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (view == null) return;
                view.hideProgress();
                // The failure's text is split on commas into fields and each field on colons; e.g.
                // "errorCode:502,msg:x" first gives ["errorCode","502"], which is logged. A field
                // with a leading space, such as " errorCode:503", fails the equals test.
                String[] fields=ex.toString().split(",");
                for(int i=0;i<fields.length;i++){
                    String[] msg=fields[i].split(":");
                    if(msg.length>=2){
                        if(msg[0].equals("errorCode")){
                            if(msg[1].contains("504")||msg[1].contains("501")||msg[1].contains("502")||msg[1].contains("503")){
                                Logger.log("1111111111就是这个:"+msg[1]);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse result) {
                if (view == null) return;
                if(result.isSuccess()){
                    AppDate appDate=new Gson().fromJson(result.getData(),new TypeToken<AppDate>(){}.getType());
                    // The app name is fixed on the bean before it reaches the view.
                    appDate.setAppName("wds");
                    view.showAppInfo(appDate);
                    view.hideProgress();

                }else
                {
                    view.showTosat(result.getMessage());
                    view.hideProgress();
                }
            }
        });
    }
}
