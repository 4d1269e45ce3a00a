/*
 * Entry screen that gates the app on a one-time privacy consent and then logs in. onCreate shows a
 * non-cancelable consent dialog while client.isXieyi is false; otherwise it waits 1800 ms and
 * calls checkLoginAndNavigate. The dialog's OK button records consent and calls the same method.
 * That method initializes the application and, when a login name is stored, replays the saved
 * credentials through client.autoLogin, carrying a url taken from a JSON name parameter in the
 * launch link when one is present. Every outcome ends by starting the home activity or
 * LoginActivity and finishing this one.
 */
package com.selrania.wds.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.User;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.login.LoginActivity;

import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.Digests;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends LocationActivity {

    /**
     * Assigned at the start of onCreate. The dialog and navigation code rely on it being set
     * before they run.
     */
    private Context context;

    @Override
    public int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {

    }

    private void showPrivacyDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The body text is built at run time so both mentions of the product use the app_name
        // string resource.
        View view = View.inflate(context, R.layout.dialog_yinsixieyi, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(new StringBuilder("欢迎使用“")
                .append(getResources().getString(R.string.app_name))
                .append("”，我们非常重视您的个人信息和隐私保护。在您使用“")
                .append(getResources().getString(R.string.app_name))
                .append("”服务之前，请仔细阅读《隐私政策》和《用户协议》，我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。如您同意此政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。")
                .toString());
        // The dialog cannot be dismissed by back or an outside touch, so the user must agree or
        // decline.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1000-pixel-wide display gives 1000 * 0.7 = 700 after the int cast.
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialog.getWindow().setAttributes(p);
        view.findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, WebActivity.class);
                intent.putExtra("webTitle", " ");
                // The agreement and policy pages open in WebActivity from fixed paths under the
                // application's base URL, and the dialog stays open beneath them.
                intent.putExtra("webUrl", application.getBaseUrl() + "/files/xieyi.html");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_zhengce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, WebActivity.class);
                intent.putExtra("webTitle", " ");
                intent.putExtra("webUrl", application.getBaseUrl() + "/files/zhengce.html");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process rather than just closing the screen, and no
                // consent is recorded.
                finish();
                System.exit(0);
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before the login attempt, whatever that attempt's outcome.
                client.setXieyi(true);
                checkLoginAndNavigate();
            }
        });
    }

    private void checkLoginAndNavigate() {
        application.init();
        if (!TextUtils.isEmpty(client.getCurrentLoginName())) {
            // Any failure here is thrown, silently caught, and falls through to the plain
            // auto-login path below: no data URI, no name parameter, text that is not JSON, or
            // JSON without a url key. For example, a name of {"url":"page"} gives name = "page".
            try {
                // 推送链接的 name 参数为 JSON，取其中的 url
                String base64 = getIntent().getData().getQueryParameter("name");
                if (!TextUtils.isEmpty(base64)) {
                    JSONObject jsonObject = new JSONObject(base64);
                    String name = jsonObject.getString("url");
                    // Same Digests chain as the plain path: three encodes around two digests. On
                    // NoSuchAlgorithmException the password stays null and is still sent.
                    String password = null;
                    try {
                        // 密码经多轮摘要后用于自动登录
                        password = Digests.encode(Digests.digest(Digests.encode(Digests.digest(Digests.encode(client.getCurrentPassword())))));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    String userName = client.getCurrentLoginName();
                    // Asynchronous: navigation happens only in the callback. The return below
                    // keeps the plain path from starting a second login.
                    client.autoLogin(userName, password, new CommonCallback<ApiResponse>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Clears the auto-login flag, so the isAutoLogin branch is skipped on
                            // later calls.
                            client.setAutoLogin(false);
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.isSuccess()) {
                                try {
                                    // A malformed response only prints the exception. The home
                                    // screen still opens, without a saved user or token.
                                    JSONObject data = new JSONObject(response.getData());
                                    User user = new Gson().fromJson(data.getString("user"), new TypeToken<User>() {
                                    }.getType());
                                    client.saveUser(user);
                                    client.setToken(user.getToken());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(context, getHomeActivity());
                                // The push url is stored on the client before the home activity is
                                // started.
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
                    return;
                }
            } catch (Exception ignored) {
            }
        }

        // Reached with no stored login name, or when the launch link has no usable name parameter.
        if (client.isAutoLogin()) {
            String password = null;
            try {
                password = Digests.encode(Digests.digest(Digests.encode(Digests.digest(Digests.encode(client.getCurrentPassword())))));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            String userName = client.getCurrentLoginName();
            // Same outcome handling as the push callback, minus storing a push URL.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The dialog path waits for the OK tap before proceeding, while the consented path
        // continues on its own after the delay.
        if (!client.isXieyi()) {
            showPrivacyDialog();
        } else {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    checkLoginAndNavigate();
                }
            };
            // Runs once after 1800 ms on the Timer's background thread, not the main thread.
            timer.schedule(task, 1800);
        }
    }

    @Override
    public void onPause() {
        // Sets the transition animation ahead of the base onPause.
        overridePendingTransition(R.anim.view_in, R.anim.view_out);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
