/*
 * Base xUtils common callback whose constructors take a tip and a progress flag but store nothing;
 * onCancelled and onFinished do nothing, and subclasses supply onSuccess and onError.
 */
package com.selrania.wds.client;

import org.xutils.common.Callback;

public abstract class CommonCallback<T extends Object> implements Callback.CommonCallback<T> {


    public CommonCallback() {
        this("加载中...",true);
    }

    public CommonCallback(boolean isProgress) {
        this("正在加载",isProgress);
    }

    public CommonCallback(String tip) {
        this(tip,true);
    }

    public CommonCallback(String tip,boolean isProgress) {

    }


    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }


    @Override
    public void onFinished() {
    }
}
