/*
 * Receives callbacks from the Xiaomi push SDK, records their latest values in instance fields and
 * logs most of them. Message callbacks store the content, then only the first non-empty value of
 * topic, alias or user account, checked in that order. Command results store the registration ID,
 * alias, topic or accepted time window, and only when the result code is 0.
 */
package com.selrania.wds.service;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.xutils.common.util.LogUtil;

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
        LogUtil.d("xiaomi:onReceivePassThroughMessage");
        mMessage = message.getContent();
        // Only the first non-empty of topic, alias and user account is stored; the other two
        // fields keep whatever they held before.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtil.d("xiaomi:onNotificationMessageClicked");
        mMessage = message.getContent();
        LogUtil.d("xiaomi:onNotificationMessageClicked"+mMessage);
        // Uses the same topic, alias, user account order as the pass-through callback.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.d("xiaomi:onNotificationMessageArrived");
        mMessage = message.getContent();
        LogUtil.d("xiaomi:onNotificationMessageArrived"+mMessage);
        // Uses the same topic, alias, user account order as the pass-through callback.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtil.d("xiaomi:onCommandResult");
        String command = message.getCommand();
        LogUtil.d("xiaomi:onCommandResult"+command);
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list gives null instead of an exception: with one argument,
        // cmdArg1 is set and cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Command names are compared exactly, so only these spellings match; any other command is
        // ignored.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                LogUtil.d("xiaomi:onCommandResultxxx"+mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            // Unsetting still stores the argument, so mAlias then holds the alias named in this
            // command.
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            // As with unset-alias, the argument is stored in mTopic.
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // The first argument goes to mStartTime and the second to mEndTime.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtil.d("xiaomi:onReceiveRegisterResult");
        String command = message.getCommand();
        LogUtil.d("xiaomi:onReceiveRegisterResult"+command);
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Handles only register; any other command name is logged and otherwise ignored.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
