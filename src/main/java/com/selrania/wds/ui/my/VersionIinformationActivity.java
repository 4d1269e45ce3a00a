/*
 * Shows the installed version and offers an update. initView displays the app name with the
 * version name and asks the server for the latest release, which onSuccess stores in appDate.
 * updata compares that release's number with the installed version code; when the release is
 * newer, it opens a dialog whose confirm button starts UpdateService. Until the reply has arrived,
 * updata does nothing.
 */
package com.selrania.wds.ui.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.LocationActivity;
import app.image.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.AppDate;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.service.UpdateService;

import app.api.ApiResponse;

public class VersionIinformationActivity extends LocationActivity {
    public TextView versionText;
    /**
     * Stays null until loadAppInfo succeeds; a failed or unsuccessful reply leaves it null.
     */
    public AppDate appDate;

    private void showUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LinearLayout.inflate(this, R.layout.dialog_app_update_view, null);
        dialog.setCancelable(false);
        // The dialog is shown before setContentView because an AlertDialog builds its own content
        // when it is first shown, and that would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is 90% of the display width, truncated; for example, a 1080-pixel display
        // gives 972.
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        dialogView.findViewById(R.id.app_log_del_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialogView.findViewById(R.id.app_log_com_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.hasSdCard()) {
                    // A path containing "http" is used as given. Otherwise it is joined to the
                    // base URL: "apk/a.apk" becomes the base URL plus "/apk/a.apk". The intent
                    // carries only app_name, so the download location is handed over through the
                    // static AppUtils.tempPath.
                    if (appDate.getAppPath().contains("http")) {
                        AppUtils.tempPath = appDate.getAppPath();
                    } else {
                        AppUtils.tempPath = application.getBaseUrl() + "/" + appDate.getAppPath();
                    }
                    Intent intent = new Intent(VersionIinformationActivity.this, UpdateService.class);
                    intent.putExtra("app_name", appDate.getAppName());
                    startService(intent);
                    dialog.dismiss();
                } else {
                    toast("无存储卡");
                }
            }
        });
        TextView update_content = (TextView) dialogView.findViewById(R.id.dialog_app_view_mage);

        update_content.setText(appDate.getAppContent());

    }

    private void loadAppInfo() {
        client.updateApp(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("获取app版本信息失败");
            }

            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    String data = result.getData();
                    Gson gson = new Gson();
                    appDate = gson.fromJson(data, new TypeToken<AppDate>() {
                    }.getType());
                } else {
                    toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void initView() {
        setTitle("设置");
        versionText = (TextView) findViewById(R.id.setting_version);
        versionText.setText(getResources().getString(R.string.app_name) + AppUtils.getVersionName(this));
        loadAppInfo();
    }

    public void updata(View view) {
        // Requires a loaded release with non-empty content. For example, installed code 5 with
        // appNum 6 opens the dialog, while 6 with 6 only shows a toast that no update is needed.
        if (appDate != null && appDate.getAppContent().length() >0){
            if (AppUtils.getVersionCode(this) < appDate.getAppNum()) {
                showUpdateDialog();
            } else {
                toast("已是最新版本，无需更新");
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_version;
    }
}
