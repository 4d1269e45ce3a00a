package com.selrania.wds.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import e.m.a.a.h.f_2;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Makes the same call for every broadcast delivered here; the intent's action is not
        // checked.
        f_2.b(context,null,false).k("YOUR_APP_ID");
    }
}
