/*
 * Each call makes one xUtils GET and saves the file straight to its final path. The dialog passed
 * in at construction is shown before the request and dismissed in onFinished. The result is then
 * routed by the pdf flag set by the public method. Both fields are shared by every download, so
 * overlapping downloads show and dismiss the same dialog.
 */
package app.image;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selrania.wds.ui.PdfActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads a web page's attachment into AppUtils.apkDirectory under its file name, with the
 * loading dialog up meanwhile, then opens it: a PDF in PdfActivity, anything else in an app
 * that views its type.
 */
public class FileDownloader {

    private final Context context;
    private final Dialog progressDialog;

    public FileDownloader(Context context, Dialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    public void download(String url, String fileName) {
        fetch(url, fileName, false);
    }

    public void downloadPdf(String url, String fileName) {
        fetch(url, fileName, true);
    }

    private void fetch(String url, String fileName, final boolean pdf) {
        RequestParams params = new RequestParams(url);
        // apkDirectory already ends in a slash, so the name is appended directly.
        params.setSaveFilePath(AppUtils.apkDirectory + fileName);
        params.setAutoRename(false);
        // The web page calls in on its own thread; the dialog is shown on the main one.
        x.task().autoPost(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                if (pdf) {
                    Intent intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("file", file.getAbsolutePath());
                    context.startActivity(intent);
                } else {
                    open(file);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    private void open(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when context is not an Activity. The read grant lets the viewer open
        // the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, MimeUtil.getMimeType(file.getPath()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this type.
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
