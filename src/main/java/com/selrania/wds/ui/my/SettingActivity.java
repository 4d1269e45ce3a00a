/*
 * Runs the settings screen. setupViews wires every row, most of them to the shared onClick switch,
 * and initView then asks the server for the latest app version to show update status. Each
 * onResume refreshes values cached on the client: whether a signature exists, the signature text,
 * and whether a secondary password exists. SetAutographActivity and the secondary-password and
 * signature rows read these cached values. Logout resets stored login state, opens the login
 * screen in a new task and terminates the process.
 */
package com.selrania.wds.ui.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.AppDate;
import com.selrania.wds.bean.User;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.service.UpdateService;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.login.LoginActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.NotificationUtils;
import app.ui.widget.PayPasswordFragment;

import lib.data.store.local.LocalStore;

/**
 * 个人中心选项页面 Activity
 * <p/>
 * 实现个人中心界面功能的控制
 */
public class SettingActivity extends LocationActivity implements OnClickListener {
    /**
     * Latest version info parsed from the server in checkAppUpdate; it stays null until that call
     * succeeds.
     */
    private AppDate latestApp;
    private Context context;
    private ImageView returnImage;
    private TextView statusText;
    private TextView typeText;
    private LinearLayout headLayout;
    private LinearLayout upversionLayout;
    private LinearLayout problemLayout;
    private LinearLayout copyrightLayout;
    private LinearLayout cleanUserLayout;
    public Intent launchIntent;
    public IWXAPI wxApi;
    /**
     * Counts taps on the user-info row and wraps back to zero at seven.
     */
    private int clickCount = 0;

    /**
     * Second step of the signature refresh, called only from checkAutographStatus's success path.
     * It stores the server's data string on the client, where SetAutographActivity later decodes
     * it as Base64 image data.
     */
    private void fetchAutographText() {
        client.requestAutograph(new CommonCallback<ApiResponse>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
            }

            @Override
            public void onSuccess(ApiResponse result) {
                dismissDialog();
                client.setAutograph(result.getData());
            }
        });

    }

    /**
     * Runs on every resume. Whatever the answer, it records isSuccess() as the has-signature flag
     * and then always fetches the text, so the flag and the text are refreshed together. It does
     * not dismiss the dialog on success; fetchAutographText does that.
     */
    private void checkAutographStatus() {
        client.requestAutographStatus(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                client.setHasAutograph(response.isSuccess());
                fetchAutographText();

            }
        });
    }

    /**
     * Opens the progress dialog that is dismissed by the callbacks here and in the signature
     * chain. isSuccess() becomes the has-secondary-password flag, and the data string is cached as
     * the secondary password.
     */
    private void checkSecondaryPasswordStatus() {
        showProgress();
        client.requestSecondaryPasswordStatus(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                dismissDialog();
                client.setHasSecondaryPassword(response.isSuccess());
                client.setSecondaryPassword(response.getData());

            }
        });
    }

    private void setupViews() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //设置title的背景颜色  
        setTitle("");

        headLayout = (LinearLayout) findViewById(R.id.activity_head);
        headLayout.setBackgroundResource(R.color.white);

        //返回图标  
        returnImage = (ImageView) findViewById(R.id.activity_return_img);
        setTitle("设置");

        statusText = (TextView) findViewById(R.id.tv_setting_status);
        typeText = (TextView) findViewById(R.id.tv_setting_type);

        //版本更新  
        upversionLayout = (LinearLayout) findViewById(R.id.setting_upversion);
        upversionLayout.setOnClickListener(this);



        //问题反馈  
        problemLayout = (LinearLayout) findViewById(R.id.setting_problem);
        problemLayout.setOnClickListener(this);

        //版权信息  
        copyrightLayout = (LinearLayout) findViewById(R.id.setting_copyright);
        copyrightLayout.setOnClickListener(this);

        //退出登录  
        cleanUserLayout = (LinearLayout) findViewById(R.id.cleanUser);
        cleanUserLayout.setOnClickListener(this);

        //修改密码  
        findViewById(R.id.setting_updatapassworld).setOnClickListener(this);
        //二级密码设置  
        findViewById(R.id.setting_updatapassworld2).setOnClickListener(this);
        //签名设置  
        findViewById(R.id.setting_autograph).setOnClickListener(this);
        //个性化  
        findViewById(R.id.setting_personalized).setOnClickListener(this);
        //用户协议  
        findViewById(R.id.setting_xieyi).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                // Both policy pages are built from the application's base URL plus a fixed path,
                // so they follow whichever server the application is set to use.
                intent.putExtra("webUrl", application.getBaseUrl() + "/files/xieyi.html");
                intent.putExtra("webTitle", "用户协议");
                startActivity(intent);
            }
        });
        //隐私政策  
        findViewById(R.id.setting_zhengce).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                intent.putExtra("webUrl", application.getBaseUrl() + "/files/zhengce.html");
                intent.putExtra("webTitle", "隐私政策");
                startActivity(intent);
            }
        });

        // The info row is made visible but holds only blank text.
        findViewById(R.id.lin_userinfoview).setVisibility(View.VISIBLE);
        TextView tv = findViewById(R.id.tv_userinfo);
        tv.setText("      ");
        //点击7次弹出网址  
        findViewById(R.id.lin_userinfoview).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCount++;
                // Example: taps one to six only increment the counter; the seventh shows the toast
                // and resets it, so the fourteenth shows the toast again.
                if (clickCount == 7) {
                    clickCount = 0;
                    toast("https://www.vendor.example");
                }
            }
        });

    }

    @Override
    public void initView() {
        context = this;


        // Views must be wired before checkAppUpdate, because its callback writes statusText and
        // typeText.
        setupViews();

        checkAppUpdate();

    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        //判断  
        switch (v.getId()) {
            case R.id.setting_upversion:
                //点击了版本更新，跳转到新activity  
                launchIntent = new Intent(context, VersionIinformationActivity.class);
                startActivity(launchIntent);
                AppUtils.saveStatistic(this, "个人中心", "版本更新", client.getAccount());
                break;
            case R.id.setting_copyright:
                //点击了版权信息，跳转到新activity  
                launchIntent = new Intent(context, ConnectWeActivity.class);
                startActivity(launchIntent);
                break;
            case R.id.setting_updatapassworld:
                launchIntent = new Intent();
                launchIntent.setClass(this, UserPasswordActivity.class);
                startActivity(launchIntent);
                AppUtils.saveStatistic(this, "个人中心", "修改密码", client.getAccount());
                break;
            case R.id.setting_updatapassworld2:
                AppUtils.saveStatistic(this, "个人中心", "二级密码设置", client.getAccount());
                // Without a secondary password the user goes straight to setting one; otherwise
                // the password fragment is shown, with argument 1 here and 2 for the signature
                // row.
                if (!client.hasSecondaryPassword()) {
                    launchIntent = new Intent(context, SecondaryPasswordActivity.class);

                    startActivity(launchIntent);
                } else {
                    new PayPasswordFragment(1).show(getSupportFragmentManager(), "payFragment");
                }

                break;
            case R.id.cleanUser:
                //退出登录，跳转到登录页面  
                AppUtils.saveStatistic(this, "个人中心", "退出登录", client.getAccount());
                // Clears notifications, the login and auto-login flags in the application and the
                // client, the user object and the token, then wipes LocalStore before opening the
                // login screen.
                NotificationUtils.clearAll(this);
                application.setLoggedIn(false);
                client.setLoggedIn(false);
                client.setUser(new User());
                client.setAutoLogin(false);
                client.setToken("");

                launchIntent = new Intent(context, LoginActivity.class);
                LocalStore.setStatus(context, 1);
                LocalStore.clear(this);
                application.activityList.clear();
                // NEW_TASK with CLEAR_TASK makes the login screen the only activity in a fresh
                // task, so Back cannot return to the logged-in screens.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);

                finish();
                // Ends the process right after starting the login activity, so nothing this
                // process holds in memory carries over.
                System.exit(0);
                //执行此命令后已退出程序，以下代码不执行
                break;
            case R.id.setting_autograph:
                AppUtils.saveStatistic(this, "个人中心", "签名设置", client.getAccount());
                // Same gate as the secondary-password row: when a secondary password is set, the
                // password fragment is shown instead of opening SetAutographActivity directly.
                if (!client.hasSecondaryPassword()) {
                    launchIntent = new Intent(this, SetAutographActivity.class);
                    startActivity(launchIntent);
                } else {
                    new PayPasswordFragment(2).show(getSupportFragmentManager(), "payFragment");
                }

                break;
            case R.id.setting_personalized:
                AppUtils.saveStatistic(this, "个人中心", "个性化设置", client.getAccount());
                launchIntent = new Intent(this, PersonalizedPageActivity.class);
                startActivity(launchIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        // Refreshing here rather than once in initView rereads the cached flags from the server
        // each time this screen returns to the front.
        super.onResume();
        checkAutographStatus();
        checkSecondaryPasswordStatus();

    }

    @BindView(R.id.setting_zhengce)
    public LinearLayout settingZhengce;

    private void showUpdateDialog(final AppDate appDate) {


        // 自定义Dialog
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View main = LinearLayout.inflate(context, R.layout.dialog_app_update_view, null);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(main);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(attributes);
        // 取消
        main.findViewById(R.id.app_log_del_text).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
        // 确认更新
        TextView remarkButton = (TextView) main.findViewById(R.id.app_log_com_text);
        remarkButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (AppUtils.isExternalStorageMounted()) {
                    // 下载地址为完整路径时直接使用，否则拼接服务器地址
                    if (appDate.getDownloadUrl().contains("http")) {
                        AppUtils.tempPath = appDate.getDownloadUrl();
                    } else {
                        AppUtils.tempPath = application.getBaseUrl() + "/" + appDate.getDownloadUrl();
                    }
                    Intent updateIntent = new Intent(context, UpdateService.class);
                    updateIntent.putExtra("app_name", appDate.getAppName());
                    startService(updateIntent);
                    dialog.dismiss();
                } else {
                    toast("无存储卡");
                }
            }
        });
        TextView mageTextView = (TextView) main.findViewById(R.id.dialog_app_view_mage);
        mageTextView.setText(appDate.getDescription());


    }

    /**
     * Called once from initView; the server's data string is parsed as JSON into AppDate.
     */
    private void checkAppUpdate() {
        client.requestAppVersion(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("获取app版本信息失败");
            }

            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    String data = result.getData();
                    Gson gson = new Gson();
                    latestApp = gson.fromJson(data, new TypeToken<AppDate>() {
                    }.getType());
                    // Example: an installed version code of 5 against a server value of 6 shows
                    // the update text and reveals typeText; 6 against 6 shows the up-to-date text
                    // and hides it.
                    if (AppUtils.getVersionCode(context) < latestApp.getVersionCode()) {
                        statusText.setText("有新版本更新");
                        typeText.setVisibility(View.VISIBLE);
                    } else {
                        statusText.setText("已是最新版本");
                        typeText.setVisibility(View.GONE);
                    }
                } else {
                    toast(result.getMessage());
                }
            }
        });
    }

}
