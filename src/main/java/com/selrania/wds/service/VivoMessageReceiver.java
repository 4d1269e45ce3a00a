package com.selrania.wds.service;

import android.content.Context;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import l.f.h.d.f_2;

public class VivoMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
        f_2.a("vivo:getToken::::::regId::::" + regId);
    }
}
