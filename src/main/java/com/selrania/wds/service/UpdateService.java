/*
 * Downloads an update package in the background while showing its progress in a notification, then
 * opens the system installer for it. onStartCommand fixes the target path, creates its parent
 * directories and file, builds the notification and then starts a worker thread. That order
 * matters because the download loop writes through the notification manager, builder and
 * RemoteViews that createNotification sets up. The worker calls downloadUpdateFile and reports the
 * outcome with one Message to a Handler. The Handler either launches the install screen and stops
 * the service, or marks the notification as failed. The HTTPS settings applied to the connection
 * check certificates and host names the way the platform defaults do.
 */
package com.selrania.wds.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import androidx.core.content.ContextCompat;

import com.selrania.wds.R;
import com.selrania.wds.ui.login.LoginActivity;

import app.image.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.xutils.common.util.LogUtil;

public class UpdateService extends Service {
    /**
     * 通知栏
     */
    private NotificationManager notificationManager;

    /**
     * Shared by createNotification, the download loop and the failure branch of the handler; every
     * progress update builds a fresh notification from it under notification_id.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * A fixed ID, so each notify call replaces the same notification instead of adding another
     * one.
     */
    private int notification_id = 1;

    /**
     * 通知栏跳转Intent
     */
    private Intent updateIntent;
    private PendingIntent pendingIntent;
    /**
     * The Intent this service was started with, kept so the handler can pass it to stopService
     * when the download ends.
     */
    private Intent localIntent;

    /**
     * The custom layout whose percent text and progress bar are changed in place during the
     * download; it is created in createNotification, so that method must run before the download
     * starts.
     */
    public RemoteViews contentView;

    /**
     * Sets up the notification manager, builder and custom view, registers the channel on Android
     * 8.0 and later, and posts the first notification at 0%.
     */
    public void createNotification() {
        // 获取系统服务来初始化对象
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this,NotificationUtil.CHANNEL_ID);
        // 设置PendingIntent
        updateIntent = new Intent(this, LoginActivity.class);
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);

        // 设置RemoteViews
        // 设置显示的内容
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, "正在下载");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // The cast holds only if this mipmap resolves to a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.mipmap.appicon);
        Bitmap bitmap = bd.getBitmap();
            notificationBuilder
                    .setContentTitle(app_name)
                    .setContentTitle("开始下载")
                    .setContentText("下载:0%")
                    .setSmallIcon(R.mipmap.app_loginicon)
                    .setContent(contentView)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[0])
                    .setSound(null)
                    .setLargeIcon(bitmap)
                    .build();
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);
        // 下面需兼容Android 8.0，需要NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose ID already exists does not reset settings the user
                // changed, so repeating this on every start is harmless; lights, vibration and
                // sound are off so progress updates stay silent.
                NotificationChannel channel = new NotificationChannel(NotificationUtil.CHANNEL_ID, NotificationUtil.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                channel.setDescription("接收智慧安全生产管理平台发送的通知消息");
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
        // Posted before the worker thread starts, so the user sees 0% until the first chunk
        // arrives.
        notificationManager.notify(notification_id, notificationBuilder.build());
    }

    /**
     * Starts the download on a new thread and turns its result into a UI action through a Handler
     * bound to the calling thread, which is the main thread when called from onStartCommand.
     */
    public void createThread() {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 下载完成
                    case DOWN_OK:
                        // 下载完成，点击安装
                        File file = new File(updateFile);
                        Intent intentApk = new Intent(Intent.ACTION_VIEW);
                        intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        new File(getApplicationContext().getFilesDir(),"");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File apkFile = new File(updateFile);
                            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(),
                                    "com.selrania.wds.fileprovider", apkFile);
                            intentApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentApk.setDataAndType(apkUri,
                                    "application/vnd.android.package-archive");
                        } else {
                            Uri uriFromFile = Uri.fromFile(new File(updateFile));
                            intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // 执行动作
                            intentApk.setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive");

                            intentApk.setDataAndType(uriFromFile,
                                    "application/vnd.android.package-archive");
                        }
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // Service context.
                        startActivity(intentApk);
                        // 结束服务
                        stopService(localIntent);
                        // Removes the progress notification once the installer has been launched.
                        notificationManager.cancelAll();
                        break;
                    case DOWN_ERROR:
                        // Only the text changes; the custom view keeps the last percent it
                        // reached.
                        notificationBuilder.setContentText("下载失败");
                        notificationManager.notify(notification_id, notificationBuilder.build());
                        break;
                    // Any other what value only stops the service.
                    default:
                        stopService(localIntent);
                }
            }
        };

        // A single Message is enough because each run sends at most once, either after success or
        // from the catch block.
        final Message message = new Message();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The source is AppUtils.tempPath and the destination is the path fixed in
                    // onStartCommand.
                    long downloadSize = downloadUpdateFile(AppUtils.tempPath, updateFile);

                    // A zero-byte download sends nothing, so the notification stays in its last
                    // state and the service keeps running.
                    if (downloadSize > 0) {
                        // 下载成功
                        message.what = DOWN_OK;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                }
            }
        });
        // 开始线程
        thread.start();
    }

    /**
     * 地址下载
     *
     * @param down_url    下载路径
     * @param file_path   安装路径
     * @throws Exception
     */
    public long downloadUpdateFile(String down_url, String file_path) throws Exception {
        // Progress is shown in steps of five percent, and updateCount holds the last percent
        // displayed.
        int down_step = 5;// 提示step
        int totalSize;// 文件总大小
        int downloadCount = 0;// 已经下载好的大小
        int updateCount = 0;// 已经提示的进度
        InputStream inputStream;
        OutputStream outputStream;

        LogUtil.d("下载地址:" + AppUtils.tempPath);
        // Only a URL beginning with https gets the TLS settings below; any failure while applying
        // them is ignored and the connection keeps its defaults.
        final boolean isHttps = down_url.startsWith("https");
        URL url = new URL(down_url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setRequestProperty("Referer", "http://www.vendor.example");
        if(isHttps){
            try{
                HttpsURLConnection httpsConnection = (HttpsURLConnection)httpURLConnection;
                trustAllHosts(httpsConnection);
                httpsConnection.setHostnameVerifier(DO_NOT_VERIFY);
            }catch (Exception ex){
            }
        }

        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
        // getContentLength returns -1 when the server sends no length; in that case only the first
        // 5% step is ever shown.
        totalSize = httpURLConnection.getContentLength();
        // Only a 404 is turned into an exception here; it ends the worker's try block and the
        // handler reports failure.
        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        }
        LogUtil.d("code:" + httpURLConnection.getResponseCode());
        LogUtil.d("msg:" + httpURLConnection.getResponseMessage());
        inputStream = httpURLConnection.getInputStream();
        // Passing false truncates the file created in onStartCommand instead of appending to it.
        outputStream = new FileOutputStream(file_path, false);// 文件存在则覆盖掉
        byte buffer[] = new byte[1024];
        int readsize = 0;
        while ((readsize = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readsize);
            downloadCount += readsize;// 时时获取下载到的大小

            // 下载进度
            if (updateCount == 0 || (totalSize > 0 && (downloadCount * 100 / totalSize - down_step) >= updateCount)) {
                updateCount += down_step;
                notificationBuilder.setContentTitle("正在下载...");
                notificationBuilder.setContentText(updateCount + "%");
                contentView.setTextViewText(R.id.notificationPercent, updateCount + "%");
                contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
                // show_view
                notificationManager.notify(notification_id, notificationBuilder.build());
            }
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        inputStream.close();
        outputStream.close();
        // The caller tests this byte count, not the size of the file on disk, to decide success.
        return downloadCount;
    }

    /**
     * Message codes read by the handler in createThread.
     */
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;

    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 10 * 1000;//超时;

    /**
     * Delegates to the default hostname verifier, so host names are checked exactly as they would
     * be without this object.
     */
    private static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Installs a socket factory built from trustAllCerts on the connection and returns the factory
     * it replaced, a value the caller ignores. If building the context fails, the error is printed
     * and the connection keeps its previous factory.
     */
    private static SSLSocketFactory trustAllHosts(HttpsURLConnection httpsURLConnection) {
        SSLSocketFactory oldFactory = httpsURLConnection.getSSLSocketFactory();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
            SSLSocketFactory newFactory = sslContext.getSocketFactory();
            httpsURLConnection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldFactory;
    }

    // 系统默认的证书校验
    private static X509TrustManager platformTrustManager() {
        // A null KeyStore makes the factory use the system CA store, and the first trust manager
        // it returns is taken as the X509 one. A new factory is built on every call.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each method forwards to platformTrustManager, so certificate chains are accepted or rejected
     * just as the system default would decide.
     */
    private static final TrustManager[] trustAllCerts = new TrustManager[]{
            new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrustManager().getAcceptedIssuers();
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    platformTrustManager().checkServerTrusted(chain, authType);
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    platformTrustManager().checkClientTrusted(chain, authType);
                }
            }
    };

    /**
     * Both are set in onStartCommand; updateFile is read by the worker thread and the handler, and
     * app_name only in the builder chain.
     */
    private String updateFile, app_name;

    /**
     * 开始服务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app_name = intent.getStringExtra("app_name");
        // The name is the same every time, so a new download overwrites the previous package.
        updateFile = AppUtils.apkDirectory + "wds" + ".apk";

        localIntent = intent;

        // The directory and the file must exist before the worker opens its output stream.
        AppUtils.createParentDirs(updateFile);
        AppUtils.createFileIfNotExists(updateFile);

        // 创建通知
        createNotification();
        // 开始下载
        createThread();
        // The download runs on its own thread, so this returns at once.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
