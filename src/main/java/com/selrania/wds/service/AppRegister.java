/*
 * For every intent it receives, creates a WXAPI through WXAPIFactory and registers the given app
 * id string with it.
 */
package com.selrania.wds.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context,null,false).registerApp("YOUR_APP_ID");
    }
}
