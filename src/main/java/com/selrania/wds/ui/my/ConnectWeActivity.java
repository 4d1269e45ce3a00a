/*
 * Shows a contact screen in which tapping the my_phone text opens the dialer with that text as the
 * number. A tap first checks CALL_PHONE with hasPermisson; without it, requestCallPermission asks
 * for the permissions array under request code 321. onRequestPermissionsResult checks again for
 * that code, then dials on success or shows a toast on refusal. The number is read from phoneView
 * at each use, so it is whatever text the layout holds.
 */
package com.selrania.wds.ui.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.base.LocationActivity;

import androidx.annotation.NonNull;

import com.selrania.wds.R;

public class ConnectWeActivity extends LocationActivity implements View.OnClickListener{

    private  Context context;
    private TextView phoneView;

    /**
     * Requested together under code 321; CALL_PHONE is the only entry.
     */
    private String[] permissions = {Manifest.permission.CALL_PHONE};

    private void requestCallPermission() {
        // Runtime permission requests exist from Android 6.0 (M) on; below that this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前Android版本号
            for (int i = 0; i < permissions.length; i++) {//循环需要动态申请的权限，未授予就进行动态申请
                String permission = permissions[i];
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {//请求开启权限
                    // The whole array is requested, not just the missing entry; with one entry, at
                    // most one request goes out per call.
                    androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 321);//动态申请权限
                }
            }
        }

    }
    private void dialPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user places the call
        // there.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum));
        // NEW_TASK starts the dialer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_connectwe;
    }

    @Override
    public void initView() {
        context = this;
        setTitle("联系我们");

        phoneView = (TextView) findViewById(R.id.my_phone);
        phoneView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_phone:
                if(hasPermisson(Manifest.permission.CALL_PHONE))
                    dialPhone(phoneView.getText().toString());
               else
                    requestCallPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @org.jetbrains.annotations.NotNull String[] permissions, @NonNull @org.jetbrains.annotations.NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for code 321, sent by requestCallPermission, are handled.
        if(requestCode == 321){
            if(hasPermisson(Manifest.permission.CALL_PHONE))
                dialPhone(phoneView.getText().toString());
            else
                toast("未获得拨打电话权限");
        }
    }


}
