/*
 * Runs the login screen as the view half of a presenter pair: LoginPresenter loads the server
 * list, captcha and app version info, then calls back into showIpList, showCaptcha and
 * showAppInfo. When the account field loses focus, the server is asked how many failed logins the
 * account has, and that count decides whether the captcha row and lock warnings appear. The same
 * count is passed back to the presenter with every login attempt. A successful login stores the
 * remember-password, auto-login and current-credential settings on the shared client and then
 * opens the home screen.
 */
package com.selrania.wds.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.selrania.wds.R;
import com.selrania.wds.bean.AppDate;
import com.selrania.wds.bean.IPAddressModel;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.service.UpdateService;
import com.selrania.wds.widget.GradientColorTextView;

import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.PrefUtils;
import app.mvp.presenter.login.LoginPresenter;
import app.mvp.view.LoginView;

import org.xutils.common.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks for the login button, captcha image and server label through the single onClick
 * below, since all three register this activity as their listener.
 */
public class LoginActivity extends LocationActivity implements LoginView {

    @BindView(R.id.login_phone)
    public EditText loginPhone;
    @BindView(R.id.login_password)
    public EditText loginPassword;
    @BindView(R.id.login_image)
    public ImageView loginImage;
    @BindView(R.id.check_remberpwd)
    public CheckBox checkRemberpwd;
    @BindView(R.id.check_automatic)
    public CheckBox checkAutomatic;
    @BindView(R.id.login_button)
    public TextView loginButton;
    @BindView(R.id.login_validation)
    public EditText loginValidation;
    @BindView(R.id.togglePwd)
    public ToggleButton togglePwd;
    @BindView(R.id.home_ip_address)
    public GradientColorTextView homeIpAddress;
    @BindView(R.id.ll_VerifyCode)
    public LinearLayout llVerifyCode;
    @BindView(R.id.login_msg)
    public TextView loginMsg;
    @BindView(R.id.login_verifyCode_line)
    public TextView loginVerifyCodeLine;
    public AlertDialog dialog;
    private LoginPresenter presenter;
    /**
     * Latest server list shown; onClick only reopens the picker while this holds two or more
     * entries.
     */
    public List<IPAddressModel> ipAddresses;
    /**
     * Failed-login count from the last queryFailureNum reply, 0 until one arrives; read by onClick
     * when logging in.
     */
    private int failureNum = 0;
    /**
     * Hours left on an account lock, from the same reply; only shown once failureNum reaches 5.
     */
    private int hourLater = 0;

    /**
     * Shows the captcha row and its divider and requests a fresh image, so a newly shown row never
     * keeps an old captcha.
     */
    private void showVerifyCode() {
        llVerifyCode.setVisibility(View.VISIBLE);
        presenter.loadCaptcha();
        loginVerifyCodeLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showCaptcha(Bitmap decodedByte) {
        loginImage.setImageBitmap(decodedByte);
    }

    @Override
    public void showProgress() {
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    @Override
    public void showTosat(String message) {
        toast(message);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        presenter = new LoginPresenter(this);
        // Saved login state is restored before any network request, so fillAccount and
        // setRememberChecked can fill the fields first.
        presenter.restoreLoginState();
        if (!isFinishing()) {
            presenter.loadIpList();
            presenter.loadAppDate();
        }

        loginButton.setOnClickListener(this);
        loginImage.setOnClickListener(this);
        homeIpAddress.setOnClickListener(this);

        // Checked shows the password as plain text; unchecked masks it again.
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 切换显示密码方式
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为普通tv
                    loginPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 显示为密码形式
                    loginPassword
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        loginPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            // Each edit to the account looks up a password stored for exactly that account text;
            // goToMain stores it only when remember-password is ticked, and stores an empty string
            // otherwise, so a mismatch or partial entry clears the password field.
            @Override
            public void afterTextChanged(Editable arg0) {
                String account = loginPhone.getText().toString();
                String password = client.getStringValue(account);
                if (!TextUtils.isEmpty(password)) {
                    loginPassword.setText(password);
                } else {
                    loginPassword.setText("");
                }
            }
        });
        loginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Queries only when focus leaves a non-empty account field; an empty field sends
                // nothing and keeps the current captcha state.
                if (!hasFocus) {
                    if (loginPhone.getText().toString().length() > 0) {
                        queryFailureNum();
                    }
                }
            }
        });
        // Its boolean result is ignored here, and it always returns true anyway.
        checkNotificationPermission();
        hideVerifyCodeView();
    }

    /**
     * 查询失败次数 决定是否显示验证码,显示验证码时登陆校验失败次数
     */
    private void queryFailureNum() {
        // failureNum is reset to 0 before parsing, so a reply without failure_num leaves 0 and the
        // captcha row is hidden. hourlater is read with optInt and becomes 0 when absent.
        // Thresholds: 0 to 2 hide the captcha and blank the message; 3 shows the captcha only; 4
        // also warns that one more error locks the account; 5 or more shows the lock text with
        // hourLater, e.g. 5 and 2 give "retry in 2 hours". A failed request changes nothing.
        client.loginByUserName(loginPhone.getText().toString(), new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                failureNum = 0;
                try {
                    JSONObject json = new JSONObject(result.getData());
                    failureNum = json.getInt("failure_num");
                    hourLater = json.optInt("hourlater");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.d("failure_num:" + failureNum);
                if (failureNum >= 3) {
                    showVerifyCode();
                    if (failureNum == 4) {
                        loginMsg.setText("您已累计4次输入密码错误，再次错误账号将被锁定");
                    } else {
                        if (failureNum >= 5) {
                            loginMsg.setText("您的账号已被锁定，请于" + hourLater + "小时后重试");
                        }
                    }
                } else {
                    loginMsg.setText(" ");
                    hideVerifyCodeView();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }


    @Override
    public void resetLoginButton() {
        hideProgress();
        presenter.loadCaptcha();
        queryFailureNum();
    }

    @Override
    public void showIpList(final List<IPAddressModel> addresses) {
        // A null list (for example no saved JSON read in onClick) is ignored.
        if (addresses == null) {
            return;
        }
        this.ipAddresses = addresses;
        // With no or one server there is nothing to choose: only the captcha loads, and a single
        // entry's non-empty URL becomes the base URL without a dialog.
        if (addresses.size() < 2) {
            presenter.loadCaptcha();
            if (addresses.size() == 1 && !TextUtils.isEmpty(addresses.get(0).getUrl())) {
                application.setBaseUrl(addresses.get(0).getUrl());
            }
            return;
        }
        // Every entry marked selected is applied and saved in turn; if several are marked, the
        // last one wins, because saveSelectedIp clears the others each time.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).isSelected() == true) {
                saveSelectedIp(addresses, i);
                if (!TextUtils.isEmpty(addresses.get(i).getUrl())) {
                    application.setBaseUrl(addresses.get(i).getUrl());
                } else {
                    application.setBaseUrl("");
                }
            }
        }

        // The picker shows only entries 0 and 1, whatever the list size. The content view is set
        // after show(), so this layout replaces the dialog's default body.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View noticeView = LinearLayout.inflate(this, R.layout.dialog_ipaddress_chage, null);
        dialog.show();
        dialog.getWindow().setContentView(noticeView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Width is 90% of the display width, truncated: a 1080-pixel screen gives 972.
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        IPAddressModel iPAddressModel1 = addresses.get(0);
        ((TextView) noticeView.findViewById(R.id.ll_ipaddress_1_text)).setText(iPAddressModel1.getName());
        ((ImageView) noticeView.findViewById(R.id.ll_ipaddress_1_img)).setImageResource(iconForAddress(iPAddressModel1));
        if (iPAddressModel1.isSelected() == true) {
            ((LinearLayout) noticeView.findViewById(R.id.ll_ipaddress_1_bg)).setBackgroundResource(R.drawable.bg_radius40_blue);
        }
        ((LinearLayout) noticeView.findViewById(R.id.ll_ipaddress_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(addresses.get(0).getUrl())) {
                    // An entry with an empty URL sets the base URL to an empty string rather than
                    // keeping the previous one.
                    application.setBaseUrl(addresses.get(0).getUrl());
                } else {
                    application.setBaseUrl("");
                }
                saveSelectedIp(addresses, 0);
                dialog.dismiss();
            }
        });
        IPAddressModel iPAddressModel2 = addresses.get(1);
        ((TextView) noticeView.findViewById(R.id.ll_ipaddress_2_text)).setText(iPAddressModel2.getName());
        ((ImageView) noticeView.findViewById(R.id.ll_ipaddress_2_img)).setImageResource(iconForAddress(iPAddressModel2));
        if (iPAddressModel2.isSelected() == true) {
            ((LinearLayout) noticeView.findViewById(R.id.ll_ipaddress_2_bg)).setBackgroundResource(R.drawable.bg_radius40_blue);
        }
        LinearLayout ll2 = (LinearLayout) noticeView.findViewById(R.id.ll_ipaddress_2);
        ll2.setTag(1);
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(addresses.get(1).getUrl())) {
                    application.setBaseUrl(addresses.get(1).getUrl());
                } else {
                    application.setBaseUrl("");
                }
                saveSelectedIp(addresses, 1);
                dialog.dismiss();
            }
        });
        // Every way of closing the picker, either tap or back, loads a captcha again, so it comes
        // from the server that is now selected.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.loadCaptcha();
            }
        });
    }

    /**
     * Internet entries get the internet icon; any other entry gets the Wi-Fi icon.
     */
    private int iconForAddress(IPAddressModel address) {
        if (address.isInternet()) {
            return R.mipmap.ipaddress_internet;
        } else {
            return R.mipmap.ipaddress_wifi;
        }
    }

    private void hideVerifyCodeView() {
        llVerifyCode.setVisibility(View.GONE);
        loginVerifyCodeLine.setVisibility(View.GONE);
    }

    /**
     * Prompts only when notifications are off, and always returns true whatever the user picks.
     */
    private boolean checkNotificationPermission() {
        //判断手机是否允许通知
        boolean notify = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!notify) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            // Android 8.0 and later read the package from the standard extra;
                            // older releases read app_package and app_uid from the same settings
                            // action.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                //判断是否是8.0以上系统
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            } else {
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                            }
                            startActivity(intent);
                        }
                    }).create();
            dialog.show();
            // The buttons are read after show(), once the dialog has built them.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * Keeps exactly one entry selected: all flags are cleared, then only index id is set. The
     * label is updated and the whole list is saved as JSON under listipAddress, which onClick
     * reads back for the picker.
     */
    private void saveSelectedIp(List<IPAddressModel> addresses, int id) {
        IPAddressModel iPAddressModel = addresses.get(id);
        homeIpAddress.setText(new StringBuilder().append("当前网络:").append(iPAddressModel.getName()).toString());
        for (int i = 0; i < addresses.size(); i++) {
            IPAddressModel ip = addresses.get(i);
            ip.setSelected(false);
            addresses.set(i, ip);
        }
        iPAddressModel.setSelected(true);
        addresses.set(id, iPAddressModel);
        PrefUtils.saveString(this, "listipAddress", new Gson().toJson(addresses, new TypeToken<List<IPAddressModel>>() {
        }.getType()));
    }

    @Override
    public void showAccountEmpty() {
        toast(getString(R.string.qtx_zhanghao));
    }

    @Override
    public void showCaptchaRequired() {
        toast(getString(R.string.qtx_yanzhengma));
    }

    @Override
    public void showPasswordEmpty() {
        toast(getString(R.string.qtx_mima));
    }

    @Override
    public void fillAccount(String username, String password) {
        loginPhone.setText(username);
        loginPassword.setText(password);
    }

    @Override
    public void setRememberChecked(boolean ishold) {
        checkRemberpwd.setChecked(ishold);
    }


    @Override
    public void showAppInfo(AppDate appDate) {
        // The dialog opens only when the installed version code is below the server's latest code;
        // an equal or newer build shows nothing.
        if (AppUtils.getVersionCode(this) < appDate.getLatestVersionCode()) {
            showUpdateDialog(appDate);
        }
    }

    /**
     * Update type 0 makes the dialog non-cancelable, clears the close image's background and lets
     * that image dismiss it. Any other type makes the dialog cancelable and shows the image with
     * no click handler.
     */
    private void showUpdateDialog(final AppDate appDate) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View noticeView = LinearLayout.inflate(this, R.layout.dialog_app_update_view, null);
        ImageView view = (ImageView) noticeView.findViewById(R.id.app_log_del_text);
        if (appDate.getUpdateType() == 0) {
            dialog.setCancelable(false);
            view.setBackground(null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setCancelable(true);
            noticeView.findViewById(R.id.app_log_del_text).setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
        }
        dialog.show();
        dialog.getWindow().setContentView(noticeView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        final TextView completeButton = (TextView) noticeView.findViewById(R.id.app_log_com_text);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (AppUtils.isExternalStorageMounted()) {// 判断有无内存卡
                    // A download URL that contains "http" is used as given. Any other value is
                    // treated as relative and joined as base URL, a slash, then the value.
                    if (appDate.getDownloadUrl().contains("http")) {
                        AppUtils.tempPath = appDate.getDownloadUrl();
                    } else {
                        AppUtils.tempPath = application.getBaseUrl() + "/" + appDate.getDownloadUrl();
                    }
                    LogUtil.d("下载地址:" + AppUtils.tempPath);
                    Intent intent1 = new Intent(LoginActivity.this, UpdateService.class);
                    if (!TextUtils.isEmpty(appDate.getAppName())) {
                        intent1.putExtra("app_name", appDate.getAppName());
                    } else {
                        intent1.putExtra("app_name", "wds");
                    }
                    startService(intent1);
                    // For type 1 the dialog stays open and the button reads "downloading". Every
                    // other type closes it once the service has started.
                    if (appDate.getUpdateType() == 1) {
                        completeButton.setText("正在下载");
                    } else {
                        dialog.dismiss();
                    }

                } else {
                    toast("无存储卡");
                }
            }
        });
        ((TextView) noticeView.findViewById(R.id.dialog_app_view_mage)).setText(appDate.getMessage());
    }

    /**
     * Saves preferences only after the presenter reports success: the remember flag first, because
     * isHold decides whether the real password or an empty string is kept for this account. The
     * current name and password are stored on the client either way, then the activity finishes so
     * the login screen drops out of the back stack.
     */
    @Override
    public void goToMain() {
        dismissDialog();
        client.setHold(checkRemberpwd.isChecked());
        if (client.isHold()) {
            client.saveString(loginPhone.getText().toString(), loginPassword.getText().toString());
        } else {
            client.saveString(loginPhone.getText().toString(), "");
        }
        client.setAutoLogin(checkAutomatic.isChecked());
        client.setCurrentLoginName(loginPhone.getText().toString());
        client.setCurrentPassword(loginPassword.getText().toString());
        hideProgress();
        startActivity(new Intent(this, getHomeActivity()));
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // Sends the failure count from the last query, so the presenter has it together
                // with the captcha text.
                presenter.login(loginPhone.getText().toString(), loginPassword.getText().toString(), loginValidation.getText().toString(), failureNum);
                break;
            case R.id.login_image:
                presenter.loadCaptcha();
                break;
            case R.id.home_ip_address:
                // The picker is rebuilt from the saved JSON rather than ipAddresses, so it shows
                // the selection stored by saveSelectedIp; it opens only when the list held in
                // memory has at least two entries.
                String currentAddress = PrefUtils.getString(this, "listipAddress");
                if (ipAddresses != null && ipAddresses.size() >= 2) {
                    List<IPAddressModel> addressList = new Gson().fromJson(currentAddress, new TypeToken<List<IPAddressModel>>() {
                    }.getType());
                    showIpList(addressList);
                }
                break;
            default:
                break;
        }
    }
}
