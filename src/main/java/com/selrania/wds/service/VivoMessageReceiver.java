/*
 * Receives the push registration ID from the vivo push SDK, lets the base receiver handle it
 * first, then writes it to the debug log.
 */
package com.selrania.wds.service;

import android.content.Context;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.xutils.common.util.LogUtil;

public class VivoMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
        LogUtil.d("vivo:getToken::::::regId::::" + regId);
    }
}
