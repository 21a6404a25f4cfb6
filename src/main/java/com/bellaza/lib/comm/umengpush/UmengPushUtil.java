/*
 * Connects the Umeng push agent to the app's PushMessageProvider. initialize registers with Umeng
 * and, on success, forwards the registration id. setListener installs handlers for pass-through
 * messages, displayed notifications and notification clicks. Each handler parses msg.custom as
 * JSON into a BeanUmengPush and hands the result to the provider in
 * UmengPushPlatform.sMessageProvider. Every path drops the event when that provider is null, and
 * each handler catches and prints exceptions rather than throwing them. onAppStart reports an app
 * start to the agent.
 */
package com.bellaza.lib.comm.umengpush;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.lib.comm.pushcore.PushMessage;
import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushUtil {

    public static void initialize(final Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String registrationId) {
                // The no-argument Handler binds to the Looper of the thread running this callback
                // and posts the id onto that queue; it throws if that thread has no Looper.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null or empty ids are skipped, so the provider only receives non-empty
                        // ids.
                        if (!TextUtils.isEmpty(registrationId) && UmengPushPlatform.sMessageProvider != null) {
                            PushLogUtil.loge("UmengPushUtil", "registrationId: " + registrationId);
                            UmengPushPlatform.sMessageProvider.onClientIdFetched("umeng", registrationId);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged; the provider is not told and nothing retries.
                PushLogUtil.loge("UmengPushUtil", s + ";\n" + s1);
            }
        });
    }

    /**
     * 监听通知／消息
     */
    public static void setListener(Context context) {
        // 透传消息
        PushAgent.getInstance(context).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                try {
                    PushLogUtil.loge("UmengPushUtil", "透传: " + msg.custom + " display_type " + msg.display_type);
                    // If the JSON parse fails or yields null, the exception thrown here or in the
                    // next lines is caught below and the message is not forwarded.
                    BeanUmengPush beanUmengPush = JSON.parseObject(msg.custom, BeanUmengPush.class);
                    // Title and text come from the Umeng message itself and overwrite any
                    // same-named keys parsed from the JSON.
                    beanUmengPush.title = msg.title;
                    beanUmengPush.text = msg.text;
                    if (UmengPushPlatform.sMessageProvider != null) {
                        // custom=true marks a pass-through message; the notification path uses the
                        // same action string.
                        PushMessage message = UmengPushPlatform.constructPushMessage(beanUmengPush, true, msg.msg_id, "com.bellaza.infashion.umeng.payload");
                        UmengPushPlatform.sMessageProvider.onPushReceive(message, msg.custom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // 通知
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                PushLogUtil.loge("UmengPushUtil", "通知: " + msg.custom);
                // A parse exception is caught and the message is dropped. A null bean
                // is accepted because constructPushMessage checks for null.
                try {
                    BeanUmengPush beanUmengPush = JSON.parseObject(msg.custom, BeanUmengPush.class);
                    if (UmengPushPlatform.sMessageProvider != null) {
                        // custom=false for displayed notifications. Unlike the pass-through path,
                        // title and text here are only what the JSON contained.
                        PushMessage message = UmengPushPlatform.constructPushMessage(beanUmengPush, false, msg.msg_id, "com.bellaza.infashion.umeng.payload");
                        UmengPushPlatform.sMessageProvider.onPushReceive(message, msg.custom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // 通知形式点击
        PushAgent.getInstance(context).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                try {
                    PushLogUtil.loge("UmengPushUtil", "通知形式点击: " + msg.custom);
                    if (UmengPushPlatform.sMessageProvider != null) {
                        // Parsing happens only once a provider is known to exist.
                        BeanUmengPush beanUmengPush = JSON.parseObject(msg.custom, BeanUmengPush.class);
                        // Built directly rather than through constructPushMessage, so this code
                        // assigns only protocol; title, description and action are not set here.
                        PushMessage message = new PushMessage(beanUmengPush, false, "umeng", msg.msg_id);
                        // A null bean throws here, the exception is caught below, and the click is
                        // not reported.
                        message.protocol = beanUmengPush.payload;
                        UmengPushPlatform.sMessageProvider.onPushClick(message, msg.custom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 上报应用启动事件
     */
    public static void onAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

}
