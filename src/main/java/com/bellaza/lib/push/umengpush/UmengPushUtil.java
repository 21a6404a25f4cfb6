/*
 * Connects the Umeng push SDK to the shared listener held in PushUtil. initialize registers the
 * device and reports the registration ID once it is known. setListener installs handlers for
 * pass-through messages, displayed notifications and notification clicks. Each handler parses the
 * message's custom JSON where needed and forwards it to PushUtil.sOnPushListener, tagged with
 * UMENG_PUSH. Every forward is skipped when no listener has been set, so
 * PushUtil.setOnPushListener has to run first for any event to arrive.
 */
package com.bellaza.lib.push.umengpush;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellaza.lib.push.util.PushLogUtil;
import com.bellaza.lib.push.util.PushUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟
 */
public class UmengPushUtil {

    /**
     * 初始化
     */
    public static void initialize(Context context) {
        // Registration finishes asynchronously, and only a successful, non-empty ID reaches the
        // listener; a failure is only logged.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String registrationId) {
                // A no-argument Handler binds to the Looper of whichever thread runs onSuccess, so
                // the listener call runs later on that same thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(registrationId)) {
                            if (PushUtil.sOnPushListener != null) {
                                PushLogUtil.loge("UmengPushUtil", "registrationId: " + registrationId);
                                PushUtil.sOnPushListener.onClientIdFetched(PushUtil.UMENG_PUSH, registrationId);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("UmengPushUtil", s + ";\n" + s1);
            }
        });
    }

    /**
     * 设置监听器
     */
    public static void setListener(Context context) {
        PushAgent.getInstance(context).setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(Context context, UMessage message) {
                // The super call is kept so the SDK's default handling still runs before the
                // payload is forwarded.
                super.dealWithCustomMessage(context, message);
                try {
                    //透传
                    PushLogUtil.logd("UmengPushUtil", "透传: " + message.custom + " display_type " + message.display_type);
                    // The custom field holds JSON that is mapped onto BeanUmengPush. Any exception
                    // from parsing or from the field writes below is caught, and the message is
                    // dropped without a listener call.
                    BeanUmengPush beanUmengPush = JSON.parseObject(message.custom, BeanUmengPush.class);
                    beanUmengPush.title = message.title;
                    beanUmengPush.text = message.text;
                    if (PushUtil.sOnPushListener != null) {
                        // The first argument is true on this pass-through path and false on the
                        // notification and click paths. The empty string fills a slot this SDK has
                        // no value for, and the raw JSON is passed along with the parsed bean.
                        PushUtil.sOnPushListener.onPushReceive(true, PushUtil.UMENG_PUSH, message.msg_id, "", beanUmengPush, message.custom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage message) {
                //通知
                super.dealWithNotificationMessage(context, message);
                PushLogUtil.logd("UmengPushUtil", "通知: " + message.custom);
                // As on the pass-through path, a parse exception is caught and the message is
                // dropped; title and text are not copied in.
                try {
                    BeanUmengPush beanUmengPush = JSON.parseObject(message.custom, BeanUmengPush.class);
                    if (PushUtil.sOnPushListener != null) {
                        PushUtil.sOnPushListener.onPushReceive(false, PushUtil.UMENG_PUSH, message.msg_id, "", beanUmengPush, message.custom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //处理通知事件
        PushAgent.getInstance(context).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Runs when the user taps a notification whose action is custom. Only the raw
                // custom string and message ID are forwarded, with no parsing.
                super.dealWithCustomAction(context, uMessage);
                //通知栏
                try {
                    PushLogUtil.logd("UmengPushUtil", "通知形式点击: " + uMessage.custom);
                    if (PushUtil.sOnPushListener != null) {
                        PushUtil.sOnPushListener.onPushClick(false, PushUtil.UMENG_PUSH, uMessage.msg_id, "", uMessage.custom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 统计应用启动数据
     */
    public static void onAppStart(Context context) {
        // Forwards the app-launch event to the Umeng SDK.
        PushAgent.getInstance(context).onAppStart();
    }
}
