/*
 * Receives Xiaomi push callbacks and forwards arrivals, clicks and the registration ID to
 * PushUtil.sOnPushListener with channel code 1, calling it directly on the callback thread.
 * toPushBean turns arrivals and pass-through messages into BeanMiPush. The message's extra map is
 * serialized back to JSON and handed to the listener as raw text alongside the bean. The
 * registration ID is kept in mRegId, which both command callbacks write only when the register
 * command succeeds.
 */
package com.bellaza.lib.push.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.lib.push.util.PushLogUtil;
import com.bellaza.lib.push.util.PushUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Written only when a register command reports result code 0, and null before that.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // keepAlive is true only when getPassThrough returns 1, and any other value reports false,
        // the same flag that onNotificationMessageArrived always passes.
        boolean keepAlive = false;
        if (message.getPassThrough() == 1) {
            keepAlive = true;
        } else if (message.getPassThrough() == 0) {
        }
        Map<String, String> map = message.getExtra();
        BeanMiPush pushBean = toPushBean(message);

        // The listener receives the extras map, not the whole message, as raw text.
        String log = JSON.toJSONString(map);
        if (PushUtil.sOnPushListener != null) {
            PushUtil.sOnPushListener.onPushReceive(keepAlive, 1, message.getMessageId(), "", pushBean, log);
        }
        PushLogUtil.loge("MiPushReceiver", "onReceivePassThroughMessage: " + log + " message.getPassThrough(): " + message.getPassThrough());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String msg = null;
        Map<String, String> map = message.getExtra();
        // A click passes no bean, only the extras map as JSON, and always false as the first
        // argument.
        msg = JSON.toJSONString(map);
        PushLogUtil.loge("MiPushReceiver", "onNotificationMessageClicked: " + msg);
        if (PushUtil.sOnPushListener != null) {
            PushUtil.sOnPushListener.onPushClick(false, 1, message.getMessageId(), "", msg);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        BeanMiPush pushBean = toPushBean(message);

        String log = JSON.toJSONString(message.getExtra());
        PushLogUtil.loge("MiPushReceiver", "onNotificationMessageArrived: " + log);
        if (PushUtil.sOnPushListener != null) {
            PushUtil.sOnPushListener.onPushReceive(false, 1, message.getMessageId(), "", pushBean, log);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The size checks keep both reads in range, so a missing argument yields null instead of
        // throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a result code of 0 stores the first argument as the registration ID, and any
            // other code keeps the previous value.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
            }
        } else if ("accept-time".equals(command)) {
            message.getResultCode();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }

        // Reports mRegId whenever it is non-empty, which includes a value stored earlier on this
        // instance when this result failed.
        if (!TextUtils.isEmpty(mRegId)) {

            if (PushUtil.sOnPushListener != null) {
                PushUtil.sOnPushListener.onClientIdFetched(1, mRegId);
            }
        }
        PushLogUtil.loge("MiPushReceiver", "mRegId: " + mRegId);
    }


    /**
     * Builds the bean from the extras keys push_id, show_type, push_type and payload plus the
     * message's text fields, and any key absent from the map gives a null field.
     */
    private static BeanMiPush toPushBean(MiPushMessage message) {
        String pushId = message.getExtra().get("push_id");
        String showType = message.getExtra().get("show_type");
        String pushType = message.getExtra().get("push_type");
        String payload = message.getExtra().get("payload");

        String content = message.getDescription();
        String title = message.getTitle();
        String des = message.getContent();

        BeanMiPush pushBean = new BeanMiPush();
        pushBean.push_id = pushId;
        pushBean.show_type = showType;
        pushBean.push_type = pushType;
        pushBean.title = title;
        // content takes getDescription(), while protocol takes getContent().
        pushBean.content = content;
        pushBean.protocol = des;
        pushBean.payload = payload;

        return pushBean;
    }
}
