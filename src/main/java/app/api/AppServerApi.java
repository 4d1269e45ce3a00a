/*
 * Wraps the app's server endpoints and its local settings behind one lazily created shared
 * instance. Each endpoint method builds a URL from a fixed context path and an action path with
 * MiscUtilKt.buildAppString, adds form fields, and passes the RequestParams to one of two private
 * senders. requestWithSession sends a POST with a 60 s connect timeout and serves almost every
 * call; requestWithTimeout sends a GET with 30 s and serves two. Both senders attach the stored
 * cookie string and the saved user's token, then parse the server's JSON envelope into an
 * ApiResponse for the caller's callback. After every successful POST the stored cookie is
 * rewritten, so cookies set at login ride on later requests, while the getters and setters either
 * persist values through PrefUtils/AppUtils or keep them in plain fields that last only as long as
 * the process.
 */
package app.api;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.selrania.wds.MyApplication;
import com.selrania.wds.bean.User;
import com.selrania.wds.client.CommonCallback;

import app.image.AppUtils;
import app.image.PrefUtils;
import app.image.SslHelper;

import app.util.misc.MiscUtilKt;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

/**
 * Holds both network entry points and app settings; values kept in plain fields are lost when the
 * process ends, while the PrefUtils/AppUtils-backed ones survive restarts.
 */
public class AppServerApi {
    /**
     * Set by the first getInstance call; the per-user preference methods read the user through
     * this static field rather than through this, so getInstance must have run before they are
     * used.
     */
    private static AppServerApi instance = null;
    private String defaultValue = "";
    /**
     * Single xUtils HTTP manager taken when the instance is built; both senders issue their
     * asynchronous requests through it.
     */
    private HttpManager httpClient = x.http();
    /**
     * Application object whose context opens the bundled assets and backs every PrefUtils and
     * AppUtils call.
     */
    private MyApplication application = MyApplication.getInstance();
    /**
     * Overwritten with the persisted user at the start of each request; getUser itself always
     * rereads storage and never returns this field.
     */
    private User user;
    /**
     * Kept only in memory through getValidationValue/setValidation; nothing here sends it to the
     * server.
     */
    private String validation;  //验证码
    /**
     * In-memory flag read by hasAutographSet and hasAutograph; callers must set it, since no
     * response handler here updates it.
     */
    private boolean hasAutograph;  //是否有签字
    private boolean isUpdated; //我的功能是否更新
    /**
     * In-memory flag behind hasSecondaryPasswordSet and hasSecondaryPassword, filled only by
     * setHasSecondaryPassword.
     */
    private boolean hasSecondaryPassword;     //是否有二次密码
    private boolean isOnline;
    private String secondaryPassword; //二次密码
    /**
     * Bitmap held only in memory; the String overload of setAutograph writes autographText
     * instead, so the two setAutograph overloads fill different fields.
     */
    private Bitmap autograph;   //手写签名
    private String autographText; //签名
    private String pushUrl;
    private boolean isFlagged;
    /**
     * Written only by setMessageCount.
     */
    private int count;
    private String pageTitle;
    private boolean isHidden;
    private boolean isEnabled;
    private String currentCode;
    private String placeholder;

    /**
     * synchronized makes concurrent first calls share one instance instead of each creating its
     * own.
     */
    public static synchronized AppServerApi getInstance() {
        if (instance == null) {
            instance = new AppServerApi();
        }
        return instance;
    }

    /**
     * GET sender: adds cookie and token headers, a 30 s connect timeout and hostname handling,
     * then turns the raw body into an ApiResponse whose three status codes are always 0.
     */
    private void requestWithTimeout(RequestParams params, final Callback.CommonCallback<ApiResponse> callback) {
        //设置Cookie
        String cookie = this.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            params.addHeader("Cookie", cookie);
        }

        //设置用户标识
        user = getUser();
        if (user != null) {
            params.addHeader("AC_TOKEN", user.getToken());
        }
        //设置超时时间
        params.setConnectTimeout(30000);

        SSLSocketFactory factory = null;
        // Builds a client-certificate socket factory from two bundled assets; an IOException while
        // opening them is only printed and the request still goes ahead with factory left null.
        try {
            factory = SslHelper.createSocketFactoryWithClientCert(new InputStream[]{application.getBaseContext().getAssets().open("dtest.cer")}, application
                .getBaseContext().getAssets().open("xiaodou.bks"), "KEYSTORE_PASSWORD");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Replaces xUtils' process-wide default hostname verifier with one that delegates to the
        // platform default, so the outcome is the same as HttpsURLConnection's own check; it is
        // set again on every request.
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {

                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        });
        // The log line only runs when the factory was built, so a failed asset load cannot cause a
        // NullPointerException here.
        if (factory != null) {
            LogUtil.d("123123:::::::" + factory.getSupportedCipherSuites());
        }
        // Sends as GET and adapts the String callback into the caller's ApiResponse callback.
        httpClient.get(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                // A null or empty body is reported as an error with isOnCallback true, so the
                // caller never receives an ApiResponse without content.
                if (TextUtils.isEmpty(result)) {
                    callback.onError(new Throwable("没有结果集"), true);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        LogUtil.d("原结果:" + jsonObject.toString());
                        // This envelope carries no status codes, so all three are 0, and
                        // "success", "msg" and "data" must all be present or a JSONException goes
                        // to onError; for example {"success":true,"msg":"ok","data":"x"} becomes
                        // ApiResponse(0, 0, 0, true, "ok", "x").
                        ApiResponse ar = new ApiResponse(0, 0, 0,
                            jsonObject.getBoolean("success"), jsonObject.getString("msg"), jsonObject.getString("data"));
                        callback.onSuccess(ar);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(e, true);
                    }
                }

            }

            // Cancel, error and finish pass straight through, so the caller's onFinished follows
            // whichever outcome xUtils reports.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /**
     * POST sender used by nearly every endpoint: same headers as requestWithTimeout but a 60 s
     * timeout, and on success it first refreshes the stored cookie string and then parses an
     * envelope that includes three status codes.
     */
    private void requestWithSession(RequestParams params, final Callback.CommonCallback<ApiResponse> callback) {
        //设置Cookie
        String cookie = this.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            params.addHeader("Cookie", cookie);
        }

        //设置用户标识
        user = getUser();
        if (user != null) {
            params.addHeader("AC_TOKEN", user.getToken());
        }
        //设置超时时间
        params.setConnectTimeout(60000);
        // Opens the same two assets as requestWithTimeout; an IOException is printed and does not
        // stop the request.
        try {
            SslHelper.createSocketFactoryWithClientCert(new InputStream[]{application.getBaseContext().getAssets().open("dtest.cer")}, application
                .getBaseContext().getAssets().open("xiaodou.bks"), "KEYSTORE_PASSWORD");
        } catch (IOException e) {
            e.printStackTrace();
        }
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {

                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        });

        // Every endpoint method that calls this sender therefore sends its form fields as a POST
        // body.
        httpClient.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Rebuilds the stored cookie string from every cookie in xUtils' persistent cookie
                // store, not only this response's headers, and does so before the body is checked,
                // so it happens even when the body is empty or malformed.
                List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
                HttpCookie c;
                String name;
                String value;
                StringBuilder all = new StringBuilder();
                for (int i = 0; i < cookies.size(); i++) {
                    c = cookies.get(i);
                    name = c.getName();
                    value = c.getValue();
                    // The loop stops at the first cookie without a name, so any cookies after it
                    // are left out of the saved string.
                    if (TextUtils.isEmpty(name)) {
                        break;
                    }
                    //每个Cookie都保存，以"; "相连
                    all.append(all.length() > 0 ? "; " : "").append(name + "=" + value + "; Path=" + c.getPath() + "; HttpOnly");
                }
                // With no usable cookies the previously stored value is kept rather than cleared.
                if (all.length() > 0) {
                    setCookie(all.toString());
                }

                if (TextUtils.isEmpty(result)) {
                    callback.onError(new Throwable("没有结果集"), true);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        LogUtil.d("原结果:" + jsonObject.toString());
                        // Unlike the GET sender, a missing "data" key is allowed and becomes an
                        // empty string.
                        String data = jsonObject.has("data") ? jsonObject.getString("data") : "";
                        // STS_NORMAL, STS_ERROR and STS_EXCEPTION must be present as ints, along
                        // with success and msg; if any is missing the JSONException reaches the
                        // caller through onError instead of onSuccess.
                        ApiResponse ar = new ApiResponse(jsonObject.getInt("STS_NORMAL"), jsonObject.getInt("STS_ERROR")
                            , jsonObject.getInt("STS_EXCEPTION"), jsonObject.getBoolean("success"), jsonObject.getString("msg")
                            , data);
                        callback.onSuccess(ar);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(e, true);
                    }
                }
            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Logs the throwable's text before forwarding it unchanged to the caller.
                LogUtil.e("异常:" + ex.toString());
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /**
     * 保存东西
     *
     * @param key
     * @param value
     */
    public void saveString(String key, String value) {
        // Persists through PrefUtils with the application context, so the value outlives the
        // activity and the process.
        PrefUtils.putString(application.getApplicationContext(), key, value);
    }

    /**
     * 获取保存的东西
     *
     * @param key
     * @return
     */
    public String getStringValue(String key) {
        // An absent key reads back as an empty string, never null.
        return PrefUtils.getString(application.getApplicationContext(), key, "");
    }

    //region

    /**
     * 获取验证码
     */
    public void getVerifyCode(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // Every endpoint builds its URL this way: the application, a fresh builder, the shared
        // context path and the action path go to MiscUtilKt.buildAppString.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/login/getVerifyCode.do");
        RequestParams params = new RequestParams(url);
        // Sends no form fields; the response's cookies are saved by requestWithSession like any
        // other POST.
        requestWithSession(params, callback);
    }

    /**
     * 由用户名和验证码登录
     *
     * @param name
     * @param password
     * @param verifycode
     * @param callback
     */
    public void loginWithVerifyCode(String name, String password, String verifycode, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // Sends login code, password and verification code as form fields; the cookie saved by the
        // earlier getVerifyCode call goes with it as a header.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/login/newlogin.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("logincode", name);
        params.addBodyParameter("password", password);
        params.addBodyParameter("verifyCode", verifycode);
        requestWithSession(params, callback);
    }

    /**
     * 由用户名登录
     *
     * @param logincode
     * @param callback
     */
    public void loginByUserName(String logincode, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/login/loginByUserName.do");
        RequestParams params = new RequestParams(url);
        // Only the login code is sent, with no password field.
        params.addBodyParameter("logincode", logincode);
        requestWithSession(params, callback);
    }

    //endregion

    //region

    /**
     * 获取当前用户的细节信息
     *
     * @param callback
     */
    public void getUserById(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // No parameters: the server identifies the user from the cookie and AC_TOKEN headers the
        // sender adds.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/user/getUserById.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    /**
     * 通过unionId获取绑定用户
     *
     * @param wxunionid
     * @param callback
     */
    public void getUserByWxUnionId(String wxunionid, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/user/getUserByWxUnionId.do");
        RequestParams params = new RequestParams(url);
        // The union id is sent as the form field "wxunionid".
        params.addBodyParameter("wxunionid", wxunionid);
        requestWithSession(params, callback);
    }

    /**
     * 绑定微信用户
     *
     * @param wxUnionId
     * @param callback
     */
    public void updateWxBindUser(String wxUnionId, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/user/updateWxBindUser.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("wxunionid", wxUnionId);
        requestWithSession(params, callback);
    }

    //当前登录名绑定微信
    public void appBind(String wxunionid, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/user/appBind.do");
        RequestParams params = new RequestParams(url);
        // Login code comes from the stored currentLoginName, which is an empty string if
        // setCurrentLoginName was never called.
        params.addBodyParameter("logincode", getCurrentLoginName());
        params.addBodyParameter("wxunionid", wxunionid);
        requestWithSession(params, callback);
    }

    /**
     * Also reached through the login alias; phone and pwd are sent as logincode and password.
     */
    public void autoLogin(String phone, String pwd, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/login/autoLogin.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("logincode", phone);
        params.addBodyParameter("password", pwd);
        requestWithSession(params, callback);

    }

    /**
     * 获取二次密码设置状态
     */
    public void getSecondaryPasswordStatus(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // Status request with no fields; the result arrives only through the callback and does not
        // update hasSecondaryPassword.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/user/secondaryPassword/get.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    /**
     * 保存二次密码
     *
     * @param secondaryPassword 二次密码
     * @param callback
     */
    public void saveSecondaryPassword(String secondaryPassword, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/user/secondaryPassword/save.do");
        RequestParams params = new RequestParams(url);
        // Sent as the form field "secondaryPassword"; it is not copied into the in-memory
        // secondaryPassword field.
        params.addBodyParameter("secondaryPassword", secondaryPassword);
        requestWithSession(params, callback);
    }

    /**
     * Persisted under the key "Wxunionid"; getWxUnionId returns an empty string until this is
     * called.
     */
    public void setWxUnionId(String Wxunionid) {
        saveString("Wxunionid", Wxunionid);
    }

    public String getWxUnionId() {
        return getStringValue("Wxunionid");
    }

    /**
     * Stored under "token" in preferences; the AC_TOKEN request header is taken from the saved
     * User, not from this value.
     */
    public void setToken(String value) {
        saveString("token", value);
    }

    public String getToken() {
        return getStringValue("token");
    }


    /**
     * 获取当前登录名
     */
    public String getCurrentLoginName() {
        // Reads the same preference key that setCurrentLoginName writes and that appBind sends as
        // logincode.
        return getStringValue("currentLoginName");
    }

    public void setCurrentLoginName(String name) {
        saveString("currentLoginName", name);
    }

    /**
     * 获取验证码
     */
    public String getValidationValue() {
        // Returns only what setValidation last stored in memory, or null if it was never set in
        // this process.
        return validation;
    }

    /**
     * 设置验证码
     */
    public void setValidation(String code) {
        this.validation = code;
    }

    /**
     *获取手写签名
     * @return
     */
    public Bitmap getAutograph() {
        // Null until setAutograph, setAutographBitmap or setSignature has stored a bitmap in this
        // process.
        return autograph;
    }

    public void setAutograph(Bitmap autograph) {
        this.autograph = autograph;
    }

    /**
     * getAutographBitmap, setAutographBitmap and setSignature all read or write the same autograph
     * field.
     */
    public Bitmap getAutographBitmap() { return getAutograph(); }

    public void setAutographBitmap(Bitmap autograph) { setAutograph(autograph); }

    public void setSignature(Bitmap autograph) { setAutograph(autograph); }

    /**
     * 服务器返回的签名(Base64)是文字，存入autographText
     */
    public void setAutograph(String autographText) { setAutographText(autographText); }

    /**
     * 获取输入的签名
     */
    public String getAutographText() {
        // Set by setAutographText or by the String overload of setAutograph; memory only.
        return autographText;
    }

    public void setAutographText(String autographText) {
        this.autographText = autographText;
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @param callback
     */
    public void changePassword(String oldPwd, String newPwd, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/AndroidApi/changePwd.do");
        RequestParams params = new RequestParams(url);
        // Needs a saved user, since getUser().getId() is read without a null check; the id is sent
        // as text.
        params.addBodyParameter("id", String.valueOf(getUser().getId()));
        params.addBodyParameter("oldPwd", oldPwd);
        params.addBodyParameter("newPwd", newPwd);
        requestWithSession(params, callback);
    }

    //endregion

    //region
    public String getWorkId() {
        // Key is "work_id" followed by the saved user's id, for example "work_id42" for id 42, so
        // each account keeps its own value; the default is an empty string.
        return PrefUtils.getString(application.getApplicationContext(), "work_id" + instance.getUser().getId(), "");
    }

    public String getIndexTime() {
        // Defaults to "0" when nothing is stored for this user; getMainInfo sends it as
        // updatetime.
        return PrefUtils.getString(application.getApplicationContext(), "index_time" + instance.getUser().getId(), "0");
    }

    public void setIndexTime(String indextime) {
        // Same per-user key scheme as getIndexTime; setMenuUpdatetime is an alias for this method.
        PrefUtils.putString(application.getApplicationContext(), "index_time" + instance.getUser().getId(), indextime);
    }

    public void setWorkId(String work_id) {
        PrefUtils.putString(application.getApplicationContext(), "work_id" + instance.getUser().getId(), work_id);
    }

    public void saveUser(User user) {
        // Serialized by AppUtils under "Usersdata", the key getUser reads back; setUser is an
        // alias.
        AppUtils.saveObject(application.getApplicationContext(), user, "Usersdata");
    }

    public User getUser() {
        // Reads storage on each call, so a User saved by saveUser is seen at once; the result is
        // cast to User and may be null when nothing was saved.
        return (User) AppUtils.readObject(application.getApplicationContext(), "Usersdata");
    }

    public int getProcessNode() {
        // Defaults to 0 when nothing is stored.
        return PrefUtils.getInt(application.getApplicationContext(), "processNode", 0);
    }

    public void setProcessNode(int node) {
        PrefUtils.putInt(application.getApplicationContext(), "processNode", node);
    }

    public void setCookie(String value) {
        // Also written by requestWithSession after every successful POST, which replaces whatever
        // was stored before.
        PrefUtils.putString(application.getApplicationContext(), "cookie", value);
    }

    public String getCookie() {
        // Uses readString rather than getString; both senders treat an empty result as "no
        // cookie".
        return PrefUtils.readString(application.getApplicationContext(), "cookie");
    }

    /**
     * 是否有二次密码
     */
    public boolean hasSecondaryPasswordSet() {
        // Returns only the in-memory flag set through setHasSecondaryPassword, false by default.
        return hasSecondaryPassword;
    }

    public void setHasSecondaryPassword(boolean hasSecondaryPassword) {
        this.hasSecondaryPassword = hasSecondaryPassword;
    }

    /**
     * 是否有手写签名
     */
    public boolean hasAutographSet() {
        // Returns only the in-memory flag set through setHasAutograph, false by default.
        return hasAutograph;
    }

    public void setHasAutograph(boolean hasAutograph) {
        this.hasAutograph = hasAutograph;
    }

    public void setAutoLogin(boolean flag) {
        // Persisted under "autologin"; isAutoLogin reads false until it is set.
        PrefUtils.putBoolean(application.getApplicationContext(), "autologin", flag);
    }

    public boolean isAutoLogin() {
        return PrefUtils.getBoolean(application.getApplicationContext(), "autologin", false);
    }

    public void setCurrentPassword(String password) {
        // Persisted under "currentPassWord"; getCurrentPassword returns an empty string until it
        // is set.
        PrefUtils.putString(application.getApplicationContext(), "currentPassWord", password);
    }

    public String getCurrentPassword() {
        return PrefUtils.getString(application.getApplicationContext(), "currentPassWord", "");
    }

    public void setMultilayer(boolean multilayer) {
        // Persisted under "ismultilayer"; setHasRisk and setSimpleLevels both write this same key.
        PrefUtils.putBoolean(application.getApplicationContext(), "ismultilayer", multilayer);
    }

    public boolean isMultilayer() {
        return PrefUtils.getBoolean(application.getApplicationContext(), "ismultilayer", false);
    }

    public void setHold(boolean hold) {
        // Persisted under "ishold" and read back by isHold, false by default.
        PrefUtils.putBoolean(application.getApplicationContext(), "ishold", hold);
    }

    public void setDefaultLevel(String defaultlvl) {
        // Per-user key "defaultlvl" plus the user id, read through the static instance;
        // markDefault calls this.
        PrefUtils.putString(application.getApplicationContext(), "defaultlvl" + instance.getUser().getId(), defaultlvl);
    }

    public String getDefaultLevel() {
        // Defaults to "c" when this user has no stored level.
        return PrefUtils.getString(application.getApplicationContext(), "defaultlvl" + instance.getUser().getId(), "c");
    }

    public boolean isHold() {
        return PrefUtils.getBoolean(application.getApplicationContext(), "ishold", false);
    }

    /**
     * 将检查表设为激活
     */
    public void checkListAsActive(long checkId, int location_pic, final CommonCallback<ApiResponse> callback) {
        // Both numbers are turned into text with String.valueOf and sent under "id" and
        // "location_pic".
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/task/CheckListAsActive.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", String.valueOf(checkId));
        params.addBodyParameter("location_pic", String.valueOf(location_pic));
        requestWithSession(params, callback);
    }

    public void addTaskBatchItemPic(long id, long itemId, int type, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/task/addTaskBatchItemPic.do");
        RequestParams params = new RequestParams(url);
        // Parameter names differ from the field names: id goes as ckitemid, itemId as itemid and
        // type as pic.
        params.addBodyParameter("ckitemid", String.valueOf(id));
        params.addBodyParameter("itemid", String.valueOf(itemId));
        params.addBodyParameter("pic", String.valueOf(type));
        requestWithSession(params, callback);
    }

    public void setIsupdata(boolean myFunIsupdata) {
        // In-memory flag also written by setUpdated and setLoggedIn, which both route through this
        // method.
        this.isUpdated = myFunIsupdata;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setPushUrl(String url) {
        // Memory only; setLastUrl writes it and getPathSuffix reads it.
        this.pushUrl = url;
    }

    public String getPushUrl() {
        return this.pushUrl;
    }

    public void setTwoPwd(String pwd) {
        // Memory only; setSecondaryPassword writes the same field, while saveSecondaryPassword
        // does not touch it.
        this.secondaryPassword = pwd;
    }

    public String getTwoPwd() {
        return this.secondaryPassword;
    }

    public boolean isXieyi() {
        // Persisted under "xieyi" and false until setXieyi stores true.
        return PrefUtils.getBoolean(application.getApplicationContext(), "xieyi", false);
    }

    public void setXieyi(boolean hold) {
        PrefUtils.putBoolean(application.getApplicationContext(), "xieyi", hold);
    }

    public void setPersonalized(String Personalized) {
        PrefUtils.putString(application.getApplicationContext(), "Personalized", Personalized);
    }

    public String getPersonalized() {
        // Defaults to "1" when nothing is stored.
        return PrefUtils.getString(application.getApplicationContext(), "Personalized", "1");
    }

    public void setReviewId(String ReviewId) {
        // Per-user key "ReviewId" plus the id; it reads through getUser() directly, so a saved
        // user is required.
        PrefUtils.putString(application.getApplicationContext(), "ReviewId" + getUser().getId(), ReviewId);
    }

    public String getReviewId() {
        return PrefUtils.getString(application.getApplicationContext(), "ReviewId" + getUser().getId(), "");
    }

    public void setShowShareDialogTime(long Time) {
        // Per-user key "ShowSharDialogTime" plus the id; the key text must stay exactly as it is
        // or times saved earlier will no longer be found.
        PrefUtils.putLong(application.getApplicationContext(), "ShowSharDialogTime" + instance.getUser().getId(), Time);
    }

    public long getShowShareDialogTime() {
        // Returns 0 when this user has no stored time.
        return PrefUtils.getLong(application.getApplicationContext(), "ShowSharDialogTime" + instance.getUser().getId(), 0);
    }

    public boolean isOpenPush() {
        // Defaults to true, so push stays on for a user until setOpenPush(false) is stored under
        // that user's key.
        return PrefUtils.getBoolean(application.getApplicationContext(), "isOpenPush" + getUser().getId(), true);
    }

    public void setOpenPush(boolean isOpenPush) {
        PrefUtils.putBoolean(application.getApplicationContext(), "isOpenPush" + getUser().getId(), isOpenPush);
    }

    //endregion

    //region new
    public void getMainInfo(final CommonCallback<ApiResponse> callback) {
        // Sends the stored index time and work id along with a fixed typeid of "1"; both reads
        // need a saved user.
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/workbench/WorkBench/getMainInfo.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("updatetime", getIndexTime());
        params.addBodyParameter("typeid", "1");
        params.addBodyParameter("id", getWorkId());
        requestWithSession(params, callback);
    }

    //更新我的功能页面
    public void updateWorkBench(String wordchile, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/workbench/WorkBench/UpdateWorkBenchInfo.do");
        RequestParams params = new RequestParams(url);
        // Updates the work-bench record whose id is the stored work id, sending the caller's
        // wordchile text as is.
        params.addBodyParameter("id", getWorkId());
        params.addBodyParameter("typeid", "1");
        params.addBodyParameter("wordchile", wordchile);
        requestWithSession(params, callback);
    }

    /**
     * 获取基础页面
     */
    public void getWorkBenchInfo(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/workbench/WorkBench/getWorkBenchInfo.do");
        RequestParams params = new RequestParams(url);
        // Same fixed typeid "1" used by getMainInfo and updateWorkBench.
        params.addBodyParameter("typeid", "1");
        requestWithSession(params, callback);
    }


    public void getFlowNodeDefine(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/flow/getFlowNodeDefineByCode.do");
        RequestParams params = new RequestParams(url);
        // The flow code is fixed, so callers cannot choose which flow definition to request.
        params.addBodyParameter("flow_code", "YHPC");
        requestWithSession(params, callback);
    }

    //获取评价信息
    public void getReviewById(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/userReview/getReviewById.do");
        RequestParams params = new RequestParams(url);
        // One of only two calls on the GET sender, so its ApiResponse status codes are always 0
        // and "data" must be present.
        requestWithTimeout(params, callback);
    }

    //评论用户
    public void addReview(String featureStar, String afterSaleStar, String commentText,
                          String contactWay, String isMonthOff, String isReviewAnonymous, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/userReview/addReview.do");
        RequestParams params = new RequestParams(url);
        // All six values are sent as strings exactly as given; submitEvaluation forwards to this
        // method.
        params.addBodyParameter("featureStar", featureStar);
        params.addBodyParameter("afterSaleStar", afterSaleStar);
        params.addBodyParameter("commentText", commentText);
        params.addBodyParameter("contactWay", contactWay);
        params.addBodyParameter("isMonthOff", isMonthOff);
        params.addBodyParameter("isReviewAnonymous", isReviewAnonymous);
        requestWithSession(params, callback);
    }

    public void getTodosInfo(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/TodosInfo/getTodosInfo.do");
        RequestParams params = new RequestParams(url);
        // No fields; the server works from the session headers alone.
        requestWithSession(params, callback);
    }

    //获取收到的公告
    public void getRevNotice(final CommonCallback<ApiResponse> callback) {
        // Same endpoint as getNoticeList and getNoticeByTitle, called here with no paging or
        // filter fields.
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/notice/getRevNoticeByUserId.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //获取消息列表
    public void getNoticeList(String pageSize, String pageNum, String noticetitle, String beginTime, String endTime, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/notice/getRevNoticeByUserId.do");
        RequestParams params = new RequestParams(url);
        // Paging values are passed through as strings with no checks, along with the date range
        // and title filter.
        params.addBodyParameter("pageSize", pageSize);
        params.addBodyParameter("pageNum", pageNum);
        params.addBodyParameter("beginTime", beginTime);
        params.addBodyParameter("endTime", endTime);
        params.addBodyParameter("noticetitle", noticetitle);
        requestWithSession(params, callback);
    }


    //获取企业图标
    public void getEntLogo(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/EntLogo/getEntLogo.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }


    //获取企业风采
    public void getEnterpriseImage(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/enterPrise/getEntImg.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }


    //公告列表(根据标题和日期范围)
    public void getNoticeByTitle(String title, String beginTime, String endTime, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // Same endpoint with the title and date filters only, and no paging fields.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/notice/getRevNoticeByUserId.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("beginTime", beginTime);
        params.addBodyParameter("endTime", endTime);
        params.addBodyParameter("noticetitle", title);
        requestWithSession(params, callback);
    }

    //获取推送消息列表
    public void getPushMessageList(String pagesize, String pagenum, String title, String beginTime, String endTime, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // The title filter is sent as "title" here, not as "noticetitle" as in the notice calls.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/pushMessage/getAppPushMessageList.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("pageSize", pagesize);
        params.addBodyParameter("pageNum", pagenum);
        params.addBodyParameter("beginTime", beginTime);
        params.addBodyParameter("endTime", endTime);
        params.addBodyParameter("title", title);
        requestWithSession(params, callback);
    }

    //设置推送消息已读
    public void markMessageRead(int id, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/pushMessage/setMessageRead.do");
        RequestParams params = new RequestParams(url);
        // The int id is sent as its decimal text.
        params.addBodyParameter("id", String.valueOf(id));
        requestWithSession(params, callback);
    }

    //获取系统隐藏的检测项
    public void getHiddenConfigItems(String type, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/flow/checklist/getHiddenConfigItemByOrgId.do");
        RequestParams params = new RequestParams(url);
        // The type string is sent unchanged as the only field.
        params.addBodyParameter("type", type);
        requestWithSession(params, callback);
    }


    //根据ID获取企业设备监测点信息
    public void getMonitorPointInfo(String id, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/monit/getMonitorPointInfo.do");
        RequestParams params = new RequestParams(url);
        // Also reached through getMonitoringDetails and getMonitoringInfo.
        params.addBodyParameter("id", id);
        requestWithSession(params, callback);
    }

    //获取待办工作状态列表
    public void getPendingWorkStatus(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/pendingWork/getStatusList.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //根据账号获取人员档案
    public void getPersonnelFile(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/personnelfile/getPersonnelFileByUserId.do");
        RequestParams params = new RequestParams(url);
        // The saved user's id is sent as associatedaccount, so a saved user is required.
        params.addBodyParameter("associatedaccount", String.valueOf(getUser().getId()));
        requestWithSession(params, callback);
    }

    //获取用户角色
    public void getUserRole(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/AndroidApi/getUserRole.do");
        RequestParams params = new RequestParams(url);
        // Builds the id text by concatenating it to an empty string, which gives the same result
        // as String.valueOf.
        params.addBodyParameter("id", "" + getUser().getId());
        requestWithSession(params, callback);
    }

    public void getDialogData(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/dialog/getData.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //获取FORM
    public void getFormByCode(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // The query string is part of the action path, so code stays in the URL even though the
        // request is a POST; loadHiddenForm forwards here.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/form/getFormAndItemByCodeOrg.do?code=FORM_YHLR_SJ");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //消息推送，获取未推送消息
    public void getUnsentJpushMessages(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/pushMessage/JpushNoSendMessage.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //消息推送，推送已读
    public void markJpushRead(String ids, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/pushMessage/JpushSendRead.do");
        RequestParams params = new RequestParams(url);
        // ids goes as a single msg_id field, so any joining of several ids is up to the caller.
        params.addBodyParameter("msg_id", ids);
        requestWithSession(params, callback);
    }

    //添加设施类型
    public void addFacilityType(String facilityId, String facilityType, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/appFacilityType/addAppFacilityTypeModel.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("facilityId", facilityId);
        params.addBodyParameter("facilityType", facilityType);
        requestWithSession(params, callback);
    }

    //批量提交任务
    public void uploadOfflineTasks(String jsonData, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/task/uploadOfflineTaskBatchList.do");
        RequestParams params = new RequestParams(url);
        // The whole batch goes as one JSON string field; submitPatrolSelections forwards here.
        params.addBodyParameter("jsonData", jsonData);
        requestWithSession(params, callback);
    }

    //离线下载
    public void getOfflineTaskBatches(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/task/getOfflineTaskBatchList.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    public void uploadRecord(String record, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // Sends the record text as one field.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/ac/record.do");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("record", record);
        requestWithSession(params, callback);
    }

    //获取手写签名
    public void getSignature(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/user/signature/get.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //获取曝光列表
    public void getExposureList(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/exposure/list.do");
        RequestParams params = new RequestParams(url);
        // Fixed to the first page of 3 items and sent through the GET sender, so "data" must be
        // present in the reply.
        params.addBodyParameter("pageNum", String.valueOf(1));
        params.addBodyParameter("pageSize", String.valueOf(3));
        requestWithTimeout(params, callback);
    }

    //获取最新动态信息
    public void getNewsList(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/system/enterprisenews/getEnterpriseNewsList.do");
        RequestParams params = new RequestParams(url);
        // Same fixed first page of 3, but through the POST sender with its status codes and cookie
        // refresh.
        params.addBodyParameter("pageNum", String.valueOf(1));
        params.addBodyParameter("pageSize", String.valueOf(3));
        requestWithSession(params, callback);
    }

    //获取IP地址
    public void getIpAddress(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/ipaddress/getIpAddress.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //检查应用更新
    public void updateApp(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        // Reached directly and through both requestAppVersion and getAppVersion.
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/AndroidApi/updateApp.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //保存用户手写签名
    public void saveSignature(String signature, final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/user/signature/save.do");
        RequestParams params = new RequestParams(url);
        // The signature string is sent as is; the in-memory autograph fields are not changed.
        params.addBodyParameter("signature", signature);
        requestWithSession(params, callback);
    }

    public void checkSignatureExists(final CommonCallback<ApiResponse> callback) {
        StringBuilder sb = new StringBuilder();
        String url = MiscUtilKt.buildAppString(application, sb, "/IntellSecurity-App", "/user/signature/exists.do");
        RequestParams params = new RequestParams(url);
        requestWithSession(params, callback);
    }

    //endregion

    //region aliases
    public User getAccount() { return getUser(); }

    /**
     * Returns the whole User, the same as getUser, not just an id; getUserInfo, getUserName and
     * getInfo do the same.
     */
    public User getUserId() { return getUser(); }

    public User getUserInfo() { return getUser(); }

    public User getUserName() { return getUser(); }

    public User getInfo() { return getUser(); }

    /**
     * Persists through saveUser, so later getUser calls and request headers use this user.
     */
    public void setUser(User user) { saveUser(user); }

    public void requestAutograph(final CommonCallback<ApiResponse> callback) { getSignature(callback); }

    public void requestAutographStatus(final CommonCallback<ApiResponse> callback) { checkSignatureExists(callback); }

    public void requestSecondaryPasswordStatus(final CommonCallback<ApiResponse> callback) { getSecondaryPasswordStatus(callback); }

    public void saveAutograph(String signature, final CommonCallback<ApiResponse> callback) { saveSignature(signature, callback); }

    public void requestAppVersion(final CommonCallback<ApiResponse> callback) { updateApp(callback); }

    /**
     * Same request as requestAppVersion; both forward to updateApp.
     */
    public void getAppVersion(final CommonCallback<ApiResponse> callback) { updateApp(callback); }

    public void requestUserRole(final CommonCallback<ApiResponse> callback) { getUserRole(callback); }

    public void getMonitoringDetails(String id, final CommonCallback<ApiResponse> callback) { getMonitorPointInfo(id, callback); }

    public void getMonitoringInfo(String id, final CommonCallback<ApiResponse> callback) { getMonitorPointInfo(id, callback); }

    public void getPendingStatus(final CommonCallback<ApiResponse> callback) { getPendingWorkStatus(callback); }

    public void loadHiddenForm(final CommonCallback<ApiResponse> callback) { getFormByCode(callback); }

    public void getPatrolTasks(final CommonCallback<ApiResponse> callback) { getOfflineTaskBatches(callback); }

    public void submitPatrolSelections(String jsonData, final CommonCallback<ApiResponse> callback) { uploadOfflineTasks(jsonData, callback); }

    public void submitEvaluation(String featureStar, String afterSaleStar, String commentText, String contactWay,
                                 String isMonthOff, String isReviewAnonymous, final CommonCallback<ApiResponse> callback) {
        addReview(featureStar, afterSaleStar, commentText, contactWay, isMonthOff, isReviewAnonymous, callback);
    }

    public void getMonthOff(final CommonCallback<ApiResponse> callback) { getReviewById(callback); }

    public void getPendingList(final CommonCallback<ApiResponse> callback) { getTodosInfo(callback); }

    public void getPendData(final CommonCallback<ApiResponse> callback) { getTodosInfo(callback); }

    public void getSystemNotice(final CommonCallback<ApiResponse> callback) { getDialogData(callback); }

    //未推送的消息列表(data为数组)
    public void getMessageList(final CommonCallback<ApiResponse> callback) { getUnsentJpushMessages(callback); }

    /**
     * Stores the count in memory only.
     */
    public void setMessageCount(int count) { this.count = count; }

    //会话检测: 以当前会话取用户信息
    public void ping(final CommonCallback<ApiResponse> callback) { getUserById(callback); }

    /**
     * Sends through autoLogin, so the code and password become logincode and password on
     * /login/autoLogin.do.
     */
    public void login(String logincode, String password, final CommonCallback<ApiResponse> callback) { autoLogin(logincode, password, callback); }

    /**
     * Writes the same isUpdated flag as setIsupdata.
     */
    public void setUpdated(boolean updated) { setIsupdata(updated); }

    //我的功能已保存
    public void setLoggedIn(boolean updated) { setIsupdata(updated); }

    /**
     * Unlike setLoggedIn, which writes isUpdated, this passes the state on to the application
     * object.
     */
    public void setLoginState(boolean loggedIn) { application.setLoggedIn(loggedIn); }

    public void markDefault(String defaultlvl) { setDefaultLevel(defaultlvl); }

    /**
     * setHasRisk and setSimpleLevels both store into the same "ismultilayer" preference.
     */
    public void setHasRisk(boolean hasRisk) { setMultilayer(hasRisk); }

    public void setSimpleLevels(boolean simpleLevels) { setMultilayer(simpleLevels); }

    public void setSecondaryPassword(String pwd) { setTwoPwd(pwd); }

    public boolean hasSecondaryPassword() { return hasSecondaryPasswordSet(); }

    public boolean hasAutograph() { return hasAutographSet(); }

    public String getPathSuffix() { return getPushUrl(); }

    public void setLastUrl(String url) { setPushUrl(url); }

    /**
     * Alias for setWorkId, so it writes the per-user "work_id" key.
     */
    public void setMenuId(String work_id) { setWorkId(work_id); }

    public void setMenuUpdatetime(String indextime) { setIndexTime(indextime); }

    /**
     * 用户类型(platformtype)，未设置为0
     */
    public int getUserType() {
        User u = getUser();
        // A missing user or a null platformtype both give 0; for example, a user with platformtype
        // 2 returns 2 after unboxing.
        return (u == null || u.getPlatformtype() == null) ? 0 : u.getPlatformtype();
    }

    /**
     * Same value as getUserType, including 0 when no user is saved.
     */
    public int getRole() { return getUserType(); }

    //6.0以上需运行时申请权限
    public boolean isPermissionRequired() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; }
    //endregion

}
