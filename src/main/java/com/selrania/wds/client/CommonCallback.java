package com.selrania.wds.client;

import l.f.h.a_2;

/**
 * Neither tip nor isProgress is stored, so this callback never shows a dialog. onCancelled and
 * onFinished do nothing; subclasses supply the rest.
 */
public abstract class CommonCallback<T extends Object> implements a_2.e_2<T> {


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
    public void onCancelled(a_2.d_2 cex) {

    }


    @Override
    public void onFinished() {
    }
}
