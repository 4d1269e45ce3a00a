/*
 * Launch screen opened from a push link. It branches on the size of the application's activity
 * list: it either waits briefly and then logs in, closes itself, or stores the link's
 * Base64-decoded name parameter as the client's push URL and opens WebActivity.
 * checkLoginAndNavigate is the shared login step. It initializes the application and, when a login
 * name is stored, replays the saved credentials through client.autoLogin, then routes to the home
 * activity or LoginActivity by the outcome. The context field must be set in initView before any
 * Intent here is built, because every navigation uses it.
 */
package com.selrania.wds.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.User;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.login.LoginActivity;

import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.Digests;

import org.xutils.common.util.LogUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PushWelcomeActivity extends LocationActivity {

    /**
     * Set to this activity in initView. The dialog, the timer task and the login callbacks all
     * build their Intents and views from it.
     */
    private  Context context;

    @Override
    public int getLayout() {
        return R.layout.activity_welcome;
    }

    private void showPrivacyDialog() {
        // The dialog is made non-cancelable, so back presses and outside touches cannot dismiss it
        // and one of its buttons must be used.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_yinsixieyi, null);
        dialog.setCancelable(false);
        dialog.show();
        // Called after show() so the inflated view replaces the content AlertDialog installs when
        // it is shown.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives 1080 * 0.7 = 756 after the int cast.
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialog.getWindow().setAttributes(p);
        view.findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PushWelcomeActivity.this, WebActivity.class);
                intent.putExtra("webTitle", " ");
                // Both links open the same WebActivity with a blank title. Only the file path
                // under the application's base URL differs.
                intent.putExtra("webUrl", application.getBaseUrl() + "/files/xieyi.html");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_zhengce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PushWelcomeActivity.this, WebActivity.class);
                intent.putExtra("webTitle", " ");
                intent.putExtra("webUrl", application.getBaseUrl() + "/files/zhengce.html");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish alone would leave the process alive. System.exit(0) ends it right after
                // declining.
                finish();
                System.exit(0);
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is stored before navigating, so it is recorded whatever the login
                // outcome.
                client.setXieyi(true);
                checkLoginAndNavigate();
            }
        });
    }


    @Override
    public void initView() {
        // Must run first, since every branch below and the timer callback build Intents from
        // context.
        context = this;
        //开启定时器
        if (application.activityList.size() == 1) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    checkLoginAndNavigate();
                }
            };
            // Runs once, 800 ms later, on the Timer's background thread rather than the main
            // thread. The Timer is not kept, so nothing here can cancel it.
            timer.schedule(task, 800);
        } else if (application.activityList.size() == 2 && !application.isMainAlive()) {
            finish();
        } else {
            // WebActivity is started with no extras. The decoded value is passed only by storing
            // it through client.setPushUrl before the start.
            Intent intent = new Intent(context, WebActivity.class);
            try {
                // 推送链接的 name 参数为 Base64 编码
                String base64 = getIntent().getData().getQueryParameter("name");
                String name = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
                client.setPushUrl(name);
                startActivity(intent);
            } catch (Exception ignored) {
            } finally {
                // The finally block closes this screen whether or not decoding worked. A missing
                // data URI or name parameter throws, is swallowed, and skips startActivity.
                finish();
            }
        }

    }

    private void checkLoginAndNavigate() {
        // application.init runs on every path before any client credentials are read.
        application.init();
        if (!TextUtils.isEmpty(client.getCurrentLoginName())) {
            try {
                // When getData() or the name parameter is null, a NullPointerException is thrown
                // here or on the next line. It is caught and logged below, and the method falls
                // through to the ordinary auto-login check.
                String base64 = getIntent().getData().getQueryParameter("name");
                String name = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
                if (!TextUtils.isEmpty(base64)) {
                    // The saved password goes through Digests encode and digest alternately (three
                    // encodes around two digests) before being sent. On NoSuchAlgorithmException
                    // it stays null, and autoLogin is still called with it.
                    String password = null;
                    try {
                        // 密码经多轮摘要后用于自动登录
                        password = Digests.encode(Digests.digest(Digests.encode(Digests.digest(Digests.encode(client.getCurrentPassword())))));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    String userName = client.getCurrentLoginName();
                    // Asynchronous: navigation happens only inside this callback, and the return
                    // below exits immediately.
                    client.autoLogin(userName, password, new CommonCallback<ApiResponse>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Clears the flag that isAutoLogin reads below, so the plain
                            // auto-login branch is skipped on later calls.
                            client.setAutoLogin(false);
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.isSuccess()) {
                                try {
                                    // A JSON parse failure is only printed. The flow still opens
                                    // the home activity, without saving a user or token.
                                    JSONObject data = new JSONObject(response.getData());
                                    User user = new Gson().fromJson(data.getString("user"), new TypeToken<User>() {
                                    }.getType());
                                    client.saveUser(user);
                                    client.setToken(user.getToken());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(context, getHomeActivity());
                                // The decoded push name is stored before the home activity starts.
                                // The non-push path below never sets it.
                                client.setPushUrl(name);
                                startActivity(intent);
                                finish();
                            } else {
                                client.setAutoLogin(false);
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    // Keeps the plain auto-login path below from firing a second login.
                    return;
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        // Reached when no login name is stored, or when the push parameter is missing, fails to
        // decode, or is empty.
        if (client.isAutoLogin()) {
            String password = null;
            try {
                password = Digests.encode(Digests.digest(Digests.encode(Digests.digest(Digests.encode(client.getCurrentPassword())))));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            String userName = client.getCurrentLoginName();
            // Same outcome handling as the push callback above, except no push URL is stored on
            // success.
            client.autoLogin(userName, password, new CommonCallback<ApiResponse>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    client.setAutoLogin(false);
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.isSuccess()) {
                        try {
                            JSONObject data = new JSONObject(response.getData());
                            User user = new Gson().fromJson(data.getString("user"), new TypeToken<User>() {
                            }.getType());
                            client.saveUser(user);
                            client.setToken(user.getToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, getHomeActivity());
                        startActivity(intent);
                        finish();
                    } else {
                        client.setAutoLogin(false);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            // Without auto-login enabled, the user always lands on LoginActivity.
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        }

    }

    @Override
    public void onPause() {
        // Sets the transition animation (view_in, view_out) before the base onPause runs.
        overridePendingTransition(R.anim.view_in, R.anim.view_out);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
