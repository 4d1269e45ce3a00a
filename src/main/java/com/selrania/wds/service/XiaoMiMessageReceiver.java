package com.selrania.wds.service;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import l.f.h.d.f_2;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    private long mResultCode = -1;
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mReason;
    private String mCommand;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        f_2.a("xiaomi:onReceivePassThroughMessage");
        mMessage = message.d();
        if (!TextUtils.isEmpty(message.m())) {
            mTopic = message.m();
        } else if (!TextUtils.isEmpty(message.b())) {
            mAlias = message.b();
        } else if (!TextUtils.isEmpty(message.n())) {
            mUserAccount = message.n();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        f_2.a("xiaomi:onNotificationMessageClicked");
        mMessage = message.d();
        f_2.a("xiaomi:onNotificationMessageClicked"+mMessage);
        if (!TextUtils.isEmpty(message.m())) {
            mTopic = message.m();
        } else if (!TextUtils.isEmpty(message.b())) {
            mAlias = message.b();
        } else if (!TextUtils.isEmpty(message.n())) {
            mUserAccount = message.n();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        f_2.a("xiaomi:onNotificationMessageArrived");
        mMessage = message.d();
        f_2.a("xiaomi:onNotificationMessageArrived"+mMessage);
        if (!TextUtils.isEmpty(message.m())) {
            mTopic = message.m();
        } else if (!TextUtils.isEmpty(message.b())) {
            mAlias = message.b();
        } else if (!TextUtils.isEmpty(message.n())) {
            mUserAccount = message.n();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        f_2.a("xiaomi:onCommandResult");
        String command = message.c();
        f_2.a("xiaomi:onCommandResult"+command);
        List<String> arguments = message.d();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.f() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.f() == 0L) {
                mAlias = cmdArg1;
                f_2.a("xiaomi:onCommandResultxxx"+mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.f() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.f() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.f() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.f() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        f_2.a("xiaomi:onReceiveRegisterResult");
        String command = message.c();
        f_2.a("xiaomi:onReceiveRegisterResult"+command);
        List<String> arguments = message.d();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.f() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
