/*
 * Lets the user change their password. As the new password is typed, three labels are colored to
 * show its strength. The confirm button validates the three fields and sends the old and new
 * values, each passed through Digests, to client.changePassword. The result is handled in the
 * request callback, and a broadcast receiver registered in initView also accepts a result for this
 * action until onDestroy unregisters it. initView must run before any click or text change,
 * because it looks up the fields and creates the loading dialog they use.
 */
package com.selrania.wds.ui.my;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.Digests;
import app.ui.widget.loading.LoadingDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrania.wds.R;
import com.selrania.wds.client.CommonCallback;

import java.security.NoSuchAlgorithmException;

import org.xutils.common.util.LogUtil;

public class UserPasswordActivity extends LocationActivity {
    @BindView(R.id.ruo)
    public TextView ruo;
    @BindView(R.id.zhong)
    public TextView zhong;
    @BindView(R.id.qiang)
    public TextView qiang;

    /**
     * Created in initView and shown just before the request. It is dismissed by the request
     * callbacks or by the broadcast receiver.
     */
    private LoadingDialog loadingDialog;
    /**
     * 旧密码
     */
    private EditText currentPassword;
    /**
     * 新密码
     */
    private EditText newPassword;
    /**
     * 确认密码
     */
    private EditText confirmPassword;
    /**
     * 修改密码结果广播的 action
     */
    public final static String USERPW_ACTION = "com.safesupervision.ui.USERPW_RECEIVED_ACTION";
    private PasswordResultReceiver receiver;
    /**
     * Set to this activity in initView and used for the network check.
     */
    private Context context;
    private Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        registerPasswordReceiver();
        // 初始化数据
        context = this;
        loadingDialog = new LoadingDialog.Builder(this).setMessage("加载中...").create();
        setTitle("修改密码");
        // 确认按钮事件
        confirmButton = (Button) findViewById(R.id.btn_ok);
        // The strength computed on the next line is not kept; only validateAndSubmit decides
        // whether a request is sent.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.checkPasswordStrength(newPassword.getText().toString());
                validateAndSubmit(newPassword.getText().toString());
            }
        });
        currentPassword = (EditText) findViewById(R.id.password_current);
        newPassword = (EditText) findViewById(R.id.password_new);
        confirmPassword = (EditText) findViewById(R.id.password_again);
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("强度" + AppUtils.checkPasswordStrength(newPassword.getText().toString()));
                int power = AppUtils.checkPasswordStrength(s.toString());
                // 0 强，1 中，2 弱
                switch (power) {
                    case 0:
                        ruo.setBackgroundResource(R.drawable.bg_ca_r3);
                        zhong.setBackgroundResource(R.drawable.bg_ca_r3);
                        qiang.setBackgroundResource(R.drawable.bg_green_r3);
                        break;
                    case 1:
                        ruo.setBackgroundResource(R.drawable.bg_ca_r3);
                        zhong.setBackgroundResource(R.drawable.bg_org_r3);
                        qiang.setBackgroundResource(R.drawable.bg_ca_r3);
                        break;
                    case 2:
                        ruo.setBackgroundResource(R.drawable.bg_red_r3);
                        zhong.setBackgroundResource(R.drawable.bg_ca_r3);
                        qiang.setBackgroundResource(R.drawable.bg_ca_r3);
                        break;
                    default:
                        break;
                }
            }

        });
        newPassword.setHint("请输入新密码");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView registered the receiver.
        // Unregistering here keeps the registration from outliving the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 注册广播，用于接收修改密码的结果
     */
    public void registerPasswordReceiver() {
        // The field keeps the registration that onDestroy undoes. A priority of 1000 only affects
        // ordering when the action is sent as an ordered broadcast.
        receiver = new PasswordResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(USERPW_ACTION);
        registerReceiver(receiver, filter);
    }

    /**
     * 接收广播，用于接收修改密码的结果
     */
    public class PasswordResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is dismissed first, whatever the status. Status 1 closes the screen and
            // -1 shows the msg extra. Any other value, including a missing extra read as 0, only
            // hides the dialog.
            loadingDialog.dismiss();
            int status = intent.getIntExtra("status", 0);
            if (status == 1) {
                toast("修改成功");
                UserPasswordActivity.this.finish();
            } else if (status == -1) {
                String msg = intent.getStringExtra("msg");
                toast(msg);
            }
        }
    }


    /**
     * 验证输入并提交修改密码请求
     *
     * @param password 新密码
     */
    private void validateAndSubmit(String password) {
        String regex1 = "^\\d+$"; // 全部是数字
        String regex2 = "^[a-zA-Z]+$"; // 全部是字母
        password.matches(regex1);
        password.matches(regex2);
        // Checks run in the order old, new, confirm. The first empty field gets its own toast and
        // stops the submit, so an empty old password is reported even when the others are empty
        // too.
        if (TextUtils.isEmpty(currentPassword.getText().toString())) {
            toast("旧密码不能为空");
            return;
        } else if (TextUtils.isEmpty(newPassword.getText().toString())) {
            toast("新密码不能为空");
            return;
        } else if (TextUtils.isEmpty(confirmPassword.getText().toString())) {
            toast("确认密码不能为空");
            return;
        }
        newPassword.getText().toString().length();
        // The two values are compared as raw text before any digest. For example, "abc1" and "abc1
        // " differ, so no request is sent.
        if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
            toast("两次输入密码不一致");
            return;
        }
        // Without a network the method returns before the loading dialog is shown.
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        loadingDialog.show();
        try {
            // The nested calls run innermost first: encode on the typed text, then decode, encode,
            // decode and a final encode. The output of the last encode is what the server
            // receives. Only the old and new values are passed to changePassword.
            String oldPassword = Digests.encode(Digests.decode(Digests.encode(Digests.decode(Digests.encode(currentPassword.getText().toString())))));
            String newPw = Digests.encode(Digests.decode(Digests.encode(Digests.decode(Digests.encode(newPassword.getText().toString())))));
            String confirmPw = Digests.encode(Digests.decode(Digests.encode(Digests.decode(Digests.encode(confirmPassword.getText().toString())))));

            client.changePassword(oldPassword, newPw, new CommonCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse result) {
                    loadingDialog.dismiss();
                    if (result.isSuccess()) {
                        // On success, the stored login entry and the client's current password get
                        // the typed new password text, not the digest sent to the server.
                        // saveString runs only when isHold returns true.
                        if (client.isHold()) {
                            client.saveString(client.getCurrentLoginName(), newPassword.getText().toString());
                        }
                        client.setCurrentPassword(newPassword.getText().toString());
                        toast(getString(R.string.xiugaichenggong));
                        UserPasswordActivity.this.finish();
                    } else {
                        // An unsuccessful response keeps the screen open and shows the server's
                        // message.
                        toast(result.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A transport failure dismisses the dialog, as onSuccess does, and shows a
                    // fixed failure string.
                    loadingDialog.dismiss();
                    toast(getString(R.string.xiugaishibai));
                }
            });
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }


    }

    @Override
    public int getLayout() {
        return R.layout.activity_userpasswordview;
    }

    /**
     * 提示弱密码对话框
     */
    private void showWeakPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("密码过于简单").setMessage("是否修改当前密码，您是否允许？").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }


}
