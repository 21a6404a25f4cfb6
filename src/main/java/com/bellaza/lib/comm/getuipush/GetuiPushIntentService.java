/*
 * Receives Getui SDK callbacks in this service and turns pass-through payloads into PushMessage
 * objects for the provider held statically in GetuiPushPlatform.sPushMessageProvide. Payload bytes
 * become text, are parsed into BeanGePush, and are delivered through onPushReceive. Text that
 * fails to parse is delivered raw through onPushClick instead. The client id is forwarded through
 * onClientIdFetched, and the pid, online-state and command-result callbacks are only logged. Each
 * override first asks PatchProxy whether to dispatch elsewhere, and runs its own body only when
 * isSupport returns false.
 */
package com.bellaza.lib.comm.getuipush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bellaza.lib.comm.pushcore.PushMessage;
import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 个推消息处理类
 */
public class GetuiPushIntentService extends GTIntentService {
    /**
     * Static field handed to every PatchProxy check in this class; the methods read it and never
     * assign it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if(PatchProxy.isSupport(new Object[]{context, new Integer(pid)}, this, changeQuickRedirect, false, 23118, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(pid)}, this, changeQuickRedirect, false, 23118, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            PushLogUtil.loge("GetuiPushIntentService", "onReceiveServicePid -> " + pid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if(PatchProxy.isSupport(new Object[]{context, msg}, this, changeQuickRedirect, false, 23119, new Class[]{Context.class, GTTransmitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg}, this, changeQuickRedirect, false, 23119, new Class[]{Context.class, GTTransmitMessage.class}, Void.TYPE);
        } else {
            PushLogUtil.loge("GetuiPushIntentService", "onReceiveMessageData");
            if(msg != null) {
                String taskId = msg.getTaskId();
                // A null message or a null payload ends the call with nothing delivered.
                byte[] payload = msg.getPayload();
                if(payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    PushLogUtil.loge("GetuiPushIntentService", "Got Payload:" + data);

                    try {
                        // A payload that fastjson cannot map to BeanGePush throws here and jumps
                        // to the fallback catch below.
                        BeanGePush e = JSON.parseObject(data, BeanGePush.class);
                        // When no provider is registered, a parsed message is dropped without any
                        // fallback.
                        if(GetuiPushPlatform.sPushMessageProvide != null) {
                            // The receive path passes the parsed bean and true, while the fallback
                            // below passes null and false; the Getui task id is carried along as
                            // the message id.
                            PushMessage message = new PushMessage(e, true, "getui", taskId);
                            message.title = e.title;
                            message.protocol = e.payload;
                            message.description = e.description;
                            message.action = "com.bellaza.infashion.getui.payload";

                            // The inner try keeps provider exceptions away from the outer catch,
                            // so a failing onPushReceive is only logged and never re-sent as a
                            // click.
                            try {
                                GetuiPushPlatform.sPushMessageProvide.onPushReceive(message, data);
                            } catch (Exception e1) {
                                PushLogUtil.loge("GetuiPushIntentService", "onPushReceiveError:" + e1.getMessage());
                            }
                        }
                    } catch (Exception e3) {
                        // Fallback for unparseable text: the whole string becomes the protocol, so
                        // a payload such as abc arrives at onPushClick with protocol abc and no
                        // title or description.
                        if(GetuiPushPlatform.sPushMessageProvide != null) {
                            PushMessage message = new PushMessage(null, false, "getui", taskId);
                            message.protocol = data;
                            GetuiPushPlatform.sPushMessageProvide.onPushClick(message, data);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        if(PatchProxy.isSupport(new Object[]{context, s}, this, changeQuickRedirect, false, 23120, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, s}, this, changeQuickRedirect, false, 23120, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            PushLogUtil.loge("GetuiPushIntentService", "onReceiveClientId -> clientid = " + s);

            try {
                PushLogUtil.loge("GetuiPushIntentService", "PushConsts.GET_CLIENTID: " + s);
                // A null or empty client id is not forwarded; any exception from the provider call
                // is caught and printed.
                if(!TextUtils.isEmpty(s)) {
                    GetuiPushPlatform.sPushMessageProvide.onClientIdFetched("getui", s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // The boolean goes into the argument array as a Byte, 1 for online and 0 for offline,
        // while the type array declares Boolean.TYPE.
        if(PatchProxy.isSupport(new Object[]{context, new Byte(online ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23121, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(online ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23121, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else {
            PushLogUtil.loge("GetuiPushIntentService", "onReceiveOnlineState -> " + (online?"online":"offline"));
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        if(PatchProxy.isSupport(new Object[]{context, cmdMessage}, this, changeQuickRedirect, false, 23122, new Class[]{Context.class, GTCmdMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cmdMessage}, this, changeQuickRedirect, false, 23122, new Class[]{Context.class, GTCmdMessage.class}, Void.TYPE);
        } else {
            PushLogUtil.loge("GetuiPushIntentService", "onReceiveCommandResult -> " + cmdMessage);
        }
    }
}
