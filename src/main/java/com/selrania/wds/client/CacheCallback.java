/*
 * Base xUtils cache callback that shows a progress dialog while a request runs. The constructors
 * build the dialog and show it at once when isProgress is true, for example tip "正在加载" is
 * displayed as "正在加载…". onCancelled, onError and onFinished each dismiss the dialog only if it is
 * still showing, and subclasses supply the result handling.
 */
package com.selrania.wds.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.selrania.wds.R;

import app.base.LocationActivity;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Describe: 带加载中的回调
 */

public abstract class CacheCallback<T extends Object> implements Callback.CacheCallback<T> {
    private ProgressDialog progress;
    private Context mContext;

    public CacheCallback(Context context) {
        this(context, "正在加载");
    }

    public CacheCallback(Context context, boolean isProgress) {
        this(context, "正在加载", isProgress);
    }

    public CacheCallback(Context context, String tip) {
        this(context, tip, true);
    }

    /**
     * The context is kept for onError, which casts it to LocationActivity, so callers must pass
     * that kind of activity or the cast throws ClassCastException.
     */
    public CacheCallback(Context context, String tip, boolean isProgress) {
        mContext = context;
        progress = new ProgressDialog(mContext, R.style.MyDialog);
        progress.setMessage(String.format("%s…", tip));
        if (isProgress) {
            progress.show();
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A null or empty message is replaced by a fixed text, so LogUtil.d always gets a non-empty
        // string.
        if(TextUtils.isEmpty(ex.getMessage())){
            LogUtil.d("没有错误信息");
        }else {
            LogUtil.d(ex.getMessage());
        }
        if (progress.isShowing()) {
            progress.dismiss();
        }
        ((LocationActivity)mContext).toast("网络请求错误");
    }

    @Override
    public void onFinished() {
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }
}
