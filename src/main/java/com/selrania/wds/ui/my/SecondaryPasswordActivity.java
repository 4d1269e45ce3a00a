/*
 * Reads a new password twice from the form and checks that it is not empty and that both entries
 * match. It then sends the password through client.saveSecondaryPassword while a progress
 * indicator shows. Only a response whose isSuccess is true records locally that a password now
 * exists, stores the password and closes the screen. A failed response shows the server's message,
 * and a transport error shows a generic failure toast; both leave the form open for another try.
 */
package com.selrania.wds.ui.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrania.wds.R;
import com.selrania.wds.client.CommonCallback;

import app.api.ApiResponse;
import app.base.LocationActivity;

/**
 * Sets the secondary password when the user has none yet (SettingActivity); changing an existing
 * one goes through PayPasswordFragment(1).
 */
public class SecondaryPasswordActivity extends LocationActivity implements View.OnClickListener {
    private EditText passwordNew;
    private EditText passwordAgain;

    @Override
    public int getLayout() {
        return R.layout.activity_secondary_password;
    }

    @Override
    public void initView() {
        setTitle("二级密码设置");
        passwordNew = findViewById(R.id.password_new);
        passwordAgain = findViewById(R.id.password_again);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the first field is checked for emptiness; an empty second field fails the equality
        // test below instead.
        final String password = passwordNew.getText().toString();
        if (TextUtils.isEmpty(password)) {
            toast("请输入二级密码");
            return;
        }
        if (!password.equals(passwordAgain.getText().toString())) {
            toast("两次输入的密码不一致");
            return;
        }
        showProgress();
        // password is final so that the callback stores exactly the value that was sent.
        client.saveSecondaryPassword(password, new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideProgress();
                toast("设置失败");
            }

            @Override
            public void onSuccess(ApiResponse result) {
                hideProgress();
                if (result.isSuccess()) {
                    client.setHasSecondaryPassword(true);
                    client.setSecondaryPassword(password);
                    toast("设置成功");
                    finish();
                } else {
                    toast(result.getMessage());
                }
            }
        });
    }
}
