/*
 * Receives callbacks from the Xiaomi push SDK and turns them into PushMessage objects for the
 * provider held in MiPushPlatform.sPushMessageProvider. Arrived and pass-through messages are
 * built from the SDK message by buildPushBean and go to onPushReceive. Clicked notifications are
 * parsed from their extras JSON and go to onPushClick. Register results store the id in regId, and
 * onReceiveRegisterResult reports it through onClientIdFetched. Each handler first lets PatchProxy
 * run a patch installed in changeQuickRedirect. When the provider is null, messages are only
 * logged.
 */
package com.bellaza.lib.comm.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.lib.comm.pushcore.PushMessage;
import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Description: 需要注意如果是使用混淆的需要额外的去配置 来防止混淆掉
 */
public class MiPushReceiver extends PushMessageReceiver {
    /**
     * Patch slot that PatchProxy checks at the start of each method; a method runs its own body
     * whenever no patch here handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String logTag = "MiPushReceiver";

    /**
     * Registration id from the last successful register command seen by this receiver instance;
     * both register callbacks write it, and only onReceiveRegisterResult reads it.
     */
    private String regId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (PatchProxy.isSupport(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 23145, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 23145, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE);
        } else {
            // A pass-through flag of 1 marks the push as a notify push and 0 clears it; any other
            // value keeps the default false.
            boolean isNotify = false;
            if (miPushMessage.getPassThrough() == 1) {
                isNotify = true;
            } else if (miPushMessage.getPassThrough() == 0) {
                isNotify = false;
            }
            // The provider gets both the built bean and the raw extras as JSON, e.g. extras
            // {payload=x} become the string {"payload":"x"}.
            BeanMiPush beanMiPush = buildPushBean(miPushMessage);
            String pushMessage = JSON.toJSONString(miPushMessage.getExtra());
            PushLogUtil.loge(logTag, "onReceivePassThroughMessage: " + pushMessage + " message.getPassThrough(): " + miPushMessage.getPassThrough());
            if (MiPushPlatform.sPushMessageProvider != null) {
                // Protocol comes from the SDK message content and description from the SDK
                // description, as buildPushBean maps them; the action string is fixed and is the
                // same one used on arrival.
                PushMessage push = new PushMessage(beanMiPush, isNotify, "xiaomi", miPushMessage.getMessageId());
                push.protocol = beanMiPush.protocol;
                push.title = beanMiPush.title;
                push.description = beanMiPush.content;
                push.action = "com.bellaza.infashion.mipush.payload";
                MiPushPlatform.sPushMessageProvider.onPushReceive(push, pushMessage);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (PatchProxy.isSupport(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 23146, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 23146, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE);
        } else {
            // Here the bean is parsed from the extras JSON, so fields are filled only from extras
            // keys whose names match them, and the SDK title and description are not used.
            String content = JSON.toJSONString(miPushMessage.getExtra());
            PushLogUtil.loge(logTag, "onNotificationMessageClicked: " + content);
            if (MiPushPlatform.sPushMessageProvider != null) {
                try {
                    BeanMiPush beanMiPush = JSON.parseObject(content, BeanMiPush.class);
                    PushMessage push = new PushMessage(beanMiPush, false, "xiaomi", miPushMessage.getMessageId());
                    // Protocol is taken from the extras payload entry, not from the SDK message
                    // content used on arrival; title, description and action are not set here.
                    push.protocol = beanMiPush.payload;
                    MiPushPlatform.sPushMessageProvider.onPushClick(push, content);
                } catch (Exception e) {
                    PushLogUtil.loge(logTag, e.getMessage());
                }

            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (PatchProxy.isSupport(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 23147, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, miPushMessage}, this, changeQuickRedirect, false, 23147, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE);
        } else {
            BeanMiPush beanMiPush = buildPushBean(miPushMessage);
            String message = JSON.toJSONString(miPushMessage.getExtra());
            PushLogUtil.loge(logTag, "onNotificationMessageArrived: " + message);
            if (MiPushPlatform.sPushMessageProvider != null) {
                // Arrived notifications always report isNotify false, while pass-through messages
                // take the flag from getPassThrough.
                PushMessage push = new PushMessage(beanMiPush, false, "xiaomi", miPushMessage.getMessageId());
                push.protocol = beanMiPush.protocol;
                push.title = beanMiPush.title;
                push.description = beanMiPush.content;
                push.action = "com.bellaza.infashion.mipush.payload";
                MiPushPlatform.sPushMessageProvider.onPushReceive(push, message);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (PatchProxy.isSupport(new Object[]{context, miPushCommandMessage}, this, changeQuickRedirect, false, 23148, new Class[]{Context.class, MiPushCommandMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, miPushCommandMessage}, this, changeQuickRedirect, false, 23148, new Class[]{Context.class, MiPushCommandMessage.class}, Void.TYPE);
        } else {
            // Arguments are read by position; a null list or one that is too short gives null
            // instead of an index error.
            String command = miPushCommandMessage.getCommand();
            List<String> arguments = miPushCommandMessage.getCommandArguments();
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
            if ("register".equals(command)) {
                // Only a result code of 0 stores the first argument as the id, so a failed
                // register keeps any earlier id.
                if (miPushCommandMessage.getResultCode() == 0L) {
                    regId = cmdArg1;
                }
            } else if ("set-alias".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {

                }

            } else if ("unset-alias".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {

                }

            } else if ("set-account".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {

                }
            } else if ("unset-account".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {

                }
            } else if ("subscribe-topic".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {

                }

            } else if ("unsubscibe-topic".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {

                }

            } else if ("accept-time".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {

                }
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (PatchProxy.isSupport(new Object[]{context, miPushCommandMessage}, this, changeQuickRedirect, false, 23149, new Class[]{Context.class, MiPushCommandMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, miPushCommandMessage}, this, changeQuickRedirect, false, 23149, new Class[]{Context.class, MiPushCommandMessage.class}, Void.TYPE);
        } else {
            String command = miPushCommandMessage.getCommand();
            List<String> arguments = miPushCommandMessage.getCommandArguments();
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            // The register handling is the same as in onCommandResult, so either callback may have
            // set the id.
            if ("register".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    regId = cmdArg1;
                }
            }
            // The check reads the field, not this call's outcome, so an id stored earlier is still
            // reported after a failed or non-register result; a null or empty id is never
            // reported.
            if (!TextUtils.isEmpty(regId)) {
                if (MiPushPlatform.sPushMessageProvider != null) {
                    MiPushPlatform.sPushMessageProvider.onClientIdFetched("xiaomi", regId);
                }
            }
            PushLogUtil.loge(logTag, "mRegId: " + regId);
        }
    }


    /**
     * Copies push_id, show_type, push_type and payload from the extras map, then maps the title to
     * title, the description to content and the message content to protocol; missing extras keys
     * leave their fields null.
     */
    private BeanMiPush buildPushBean(MiPushMessage miPushMessage) {
        if (PatchProxy.isSupport(new Object[]{miPushMessage}, this, changeQuickRedirect, false, 23150, new Class[]{MiPushMessage.class}, BeanMiPush.class)) {
            return (BeanMiPush) PatchProxy.accessDispatch(new Object[]{miPushMessage}, this, changeQuickRedirect, false, 23150, new Class[]{MiPushMessage.class}, BeanMiPush.class);
        } else {
            String pushId = miPushMessage.getExtra().get("push_id");
            String showType = miPushMessage.getExtra().get("show_type");
            String pushType = miPushMessage.getExtra().get("push_type");
            String payload = miPushMessage.getExtra().get("payload");
            String title = miPushMessage.getTitle();
            String content = miPushMessage.getDescription();
            String protocol = miPushMessage.getContent();
            BeanMiPush beanMiPush = new BeanMiPush();
            beanMiPush.push_id = pushId;
            beanMiPush.show_type = showType;
            beanMiPush.push_type = pushType;
            beanMiPush.title = title;
            beanMiPush.content = content;
            beanMiPush.protocol = protocol;
            beanMiPush.payload = payload;

            return beanMiPush;
        }
    }

}
