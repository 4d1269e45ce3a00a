/*
 * Application subclass that keeps a static reference to itself, an in-memory cookie, login and
 * home-screen flags, and a server address stored through PrefUtils under one key. onCreate stores
 * the instance, gives each non-main process its own WebView data directory on Android P and later,
 * and initializes ImageManager. The third-party SDK setup in initSdks runs only when init or
 * initSdks is called from elsewhere.
 */
package com.selrania.wds;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;

import cn.jpush.android.api.JPushInterface;

import app.api.AppServerApi;
import app.base.LocationActivity;
import core.common.module.image.ImageManager;
import app.image.PrefUtils;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class MyApplication extends Application {
    public List<LocationActivity> activityList = new ArrayList<>();
    private String cookie;
    private static MyApplication instance;
    private boolean loggedIn = false;
    private boolean homeOpened = false;

    /**
     * Maps both null and empty to "", so callers never receive null.
     */
    public String getCookie() {
        if (!TextUtils.isEmpty(cookie)) {
            return cookie;
        }
        return "";
    }

    public void setCookie(String ck) {
        cookie = ck;
    }

    /**
     * Read from PrefUtils on every call, so a setIpAddress or setBaseUrl takes effect at once;
     * when the key is unset, the built-in default address is returned.
     */
    public String getIpAddress() {
        return PrefUtils.getString(this, "ipAddress", "https://www.service.example");
    }

    public void setIpAddress(String ipaddr) {
        PrefUtils.putString(this, "ipAddress", ipaddr);
    }

    /**
     * getBaseUrl, getServerUrl and setBaseUrl all go through the same ipAddress key, so they
     * always agree.
     */
    public String getBaseUrl() {
        return getIpAddress();
    }

    public String getServerUrl() {
        return getIpAddress();
    }

    public void setBaseUrl(String ipaddr) {
        setIpAddress(ipaddr);
    }

    public boolean isMainAlive() {
        return homeOpened;
    }

    public void setHomeOpened(boolean opened) {
        homeOpened = opened;
    }


    /**
     * Returns the object stored by onCreate; if called before that, it builds one with new, which
     * onCreate later replaces.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }



    public boolean isLoggedIn() {
        return loggedIn;
    }
    public void setLoggedIn(boolean b) {
        loggedIn = b;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Secondary processes get their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!"com.selrania.wds".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        ImageManager.getInstance().init(this);
    }

    public HashMap<String, Integer> stringIntMap;

    public void init() {
        initSdks();
    }

    /**
     * 初始化SDK
     */
    public void initSdks() {
        // Not called from onCreate: WelcomeActivity runs it through init().
        x.Ext.init(this);
        x.Ext.setDebug(false);
        // Uses the platform's host name verification
        x.Ext.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Passes 30 as the JPush latest-notification limit.
        JPushInterface.setLatestNotificationNumber(this, 30);
        // The returned instance is not kept.
        AppServerApi.getInstance();

        HikVideoPlayerFactory.initLib(null,true);

    }

    /**
     * Scans the running processes for the one whose pid equals this process's pid and returns its
     * name; returns null for a null context or when no entry matches.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }


}
