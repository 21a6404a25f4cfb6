/*
 * Handles Huawei push agent callbacks and forwards them to the provider held in
 * HuaweiPushPlatform.sPushMessageProvide, always by posting work to mainHandler. A token becomes
 * onClientIdFetched with channel huawei. A pass-through message is parsed into BeanHwMsg, whose
 * extras text is parsed again as a BeanHwPush array; the first element takes the notification
 * title and content and goes to onPushReceive. A notification open or button click reads the
 * pushMsg array from the event extras, cancels that notification and sends the first element to
 * onPushClick. Parsing of the raw bytes and event extras happens on the caller's thread; only
 * provider delivery runs later on the main looper.
 */
package com.bellaza.lib.comm.huaweipush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.bellaza.lib.comm.pushcore.PushMessage;
import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 华为推送接收器
 */
public class HuaweiPushReceiver extends PushEventReceiver {

    public static final String TAG = "HuaweiPushReceiver";
    /**
     * Shared by the three callback overrides; each anonymous Runnable declares its own field of
     * the same name, so its run method has a separate PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 回调统一投递到主线程处理
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 返回token
     */
    @Override
    public void onToken(final Context context, String token, Bundle extras) {
        if(PatchProxy.isSupport(new Object[]{context, token, extras}, this, changeQuickRedirect, false, 23135, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, token, extras}, this, changeQuickRedirect, false, 23135, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE);
        } else {
            // belongId is read only for the log line.
            String belongId = extras.getString("belongId");
            final String content = "\u83b7\u53d6token\u548cbelongId\u6210\u529f\uff0ctoken = " + token + ",belongId = " + belongId;
            PushLogUtil.loge(TAG, "onToken content: " + content);
            // The provider is looked up inside run, so a provider registered after this callback
            // but before the post runs still receives the token.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23138, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23138, new Class[0], Void.TYPE);
                    } else if (HuaweiPushPlatform.sPushMessageProvide != null) {
                        HuaweiPushPlatform.sPushMessageProvide.onClientIdFetched("huawei", token);
                    }
                }
            });
        }
    }

    /**
     * 透传消息和push通道状态的回调
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Stays false unless the PatchProxy path supplies a value; the normal path always returns
        // false.
        boolean result = false;
        if(PatchProxy.isSupport(new Object[]{context, msg, bundle}, this, changeQuickRedirect, false, 23136, new Class[]{Context.class, byte[].class, Bundle.class}, Boolean.TYPE)) {
            result = ((Boolean)PatchProxy.accessDispatch(new Object[]{context, msg, bundle}, this, changeQuickRedirect, false, 23136, new Class[]{Context.class, byte[].class, Bundle.class}, Boolean.TYPE)).booleanValue();
        } else {
            try {
                // Default-charset decoding; a null array or malformed JSON throws, and the outer
                // catch prints it.
                String e = new String(msg);
                final BeanHwMsg hwMsg = JSON.parseObject(e, BeanHwMsg.class);
                if(mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23139, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23139, new Class[0], Void.TYPE);
                            } else if (hwMsg.extras != null) {
                                try {
                                // extras is itself JSON text, so it is parsed a second time as an
                                // array of BeanHwPush.
                                List msgsList = JSON.parseArray(hwMsg.extras, BeanHwPush.class);
                                if (msgsList != null) {
                                    // Only the first element is used; an empty array makes get(0)
                                    // throw, which the catch below prints.
                                    BeanHwPush hwPush = (BeanHwPush) msgsList.get(0);
                                    // Title and content come from the outer notification fields,
                                    // replacing whatever the array element held.
                                    hwPush.title = hwMsg.notification_title;
                                    hwPush.content = hwMsg.notification_content;
                                    if (HuaweiPushPlatform.sPushMessageProvide != null) {
                                        // request_id becomes the message id, and the true flag
                                        // matches the Getui receive path.
                                        PushMessage message = new PushMessage(hwPush, true, "huawei", hwPush.request_id);
                                        message.title = hwPush.title;
                                        message.protocol = hwPush.payload;
                                        message.description = hwPush.content;
                                        message.action = "com.bellaza.infashion.huawei.payload";
                                        // The raw extras text, not the whole decoded message, is
                                        // passed alongside.
                                        HuaweiPushPlatform.sPushMessageProvide.onPushReceive(message, hwMsg.extras);
                                    }
                                }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 此方法用于接收通知栏消息的点击事件和其它事件状态的回调。
     */
    @Override
    public void onEvent(final Context context, PushReceiver.Event event, Bundle extras) {
        if(PatchProxy.isSupport(new Object[]{context, event, extras}, this, changeQuickRedirect, false, 23137, new Class[]{Context.class, PushReceiver.Event.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, event, extras}, this, changeQuickRedirect, false, 23137, new Class[]{Context.class, PushReceiver.Event.class, Bundle.class}, Void.TYPE);
        } else {
            // Opening a notification and clicking one of its buttons are handled identically.
            if(PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
                if(extras != null) {
                    try {
                        String e = extras.getString("pushMsg");
                        // 0 is both the default when the key is absent and the signal to skip
                        // cancelling.
                        int notifyId = extras.getInt("pushNotifyId", 0);
                        final List msgList = JSON.parseArray(e, BeanHwPush.class);
                        // run below declares its own local e, which shadows this one, so the raw
                        // string is captured under the name msg.
                        final String msg = e;
                        if(msgList != null) {
                            if(notifyId != 0) {
                                // The notification is cancelled before the click is delivered, and
                                // only when parseArray returned a list.
                                NotificationManager manager = (NotificationManager)context.getApplicationContext().getSystemService("notification");
                                manager.cancel(notifyId);
                            }

                            if(mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23140, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23140, new Class[0], Void.TYPE);
                                        } else {
                                            try {
                                                // Click delivery sets only the protocol, leaving
                                                // title and description unset, and passes false as
                                                // the flag.
                                                BeanHwPush e = (BeanHwPush) msgList.get(0);
                                                if (HuaweiPushPlatform.sPushMessageProvide != null) {
                                                    PushMessage message = new PushMessage(e, false, "huawei", e.request_id);
                                                    message.protocol = e.payload;
                                                    HuaweiPushPlatform.sPushMessageProvide.onPushClick(message, msg);
                                                }
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            else if(PushReceiver.Event.PLUGINRSP.equals(event)) {
                ;
            }

            // Reached for every event on the normal path, including clicks whose delivery is still
            // queued on the main thread.
            super.onEvent(context, event, extras);
        }
    }
}
