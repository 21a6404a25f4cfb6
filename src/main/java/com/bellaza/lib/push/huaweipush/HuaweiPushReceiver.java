/*
 * Handles Huawei push agent callbacks for the token, pass-through messages and notification
 * clicks, and forwards each to PushUtil.sOnPushListener with channel code 2. Every listener call
 * is posted through PushUtil.sUIHandler, so when that handler is null nothing is forwarded.
 * Message bodies carry a JSON array of BeanHwPush inside a string field, and only its first
 * element is used. For pass-through messages, the title and content come from the outer BeanHwMsg.
 */
package com.bellaza.lib.push.huaweipush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.bellaza.lib.push.util.PushLogUtil;
import com.bellaza.lib.push.util.PushUtil;

import java.util.List;

public class HuaweiPushReceiver extends PushEventReceiver {

    public static final String TAG = "HuaweiPushReceiver";


    @Override
    public void onToken(final Context context, final String token, Bundle extras) {
        // The belongId value is only logged, and only the token reaches the listener.
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        PushLogUtil.loge(TAG, "onToken content: " + content);
        if (PushUtil.sUIHandler != null) {
            PushUtil.sUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PushUtil.sOnPushListener != null) {
                        PushUtil.sOnPushListener.onClientIdFetched(2, token);
                    }
                }
            });
        }
    }

    @Override
    public boolean onPushMsg(final Context context, byte[] data, Bundle extras) {
        try {
            // Parsing happens on the receiver's thread before anything is posted, so a parse
            // failure is caught by the outer handler and nothing is posted.
            final BeanHwMsg msg = JSON.parseObject(new String(data), BeanHwMsg.class);
            if (PushUtil.sUIHandler != null) {
                PushUtil.sUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // extras is itself a JSON array string, so it is parsed a second time
                            // here.
                            if (msg.extras != null) {
                                List<BeanHwPush> pushList = JSON.parseArray(msg.extras, BeanHwPush.class);
                                if (pushList != null) {
                                    // An empty array throws here and is caught below, so the
                                    // listener is skipped.
                                    BeanHwPush pushBean = pushList.get(0);
                                    // Title and content are copied from the outer message,
                                    // replacing whatever the array element held.
                                    pushBean.title = msg.notification_title;
                                    pushBean.content = msg.notification_content;

                                    if (PushUtil.sOnPushListener != null) {
                                        PushUtil.sOnPushListener.onPushReceive(true, 2, pushBean.request_id, "", pushBean, msg.extras);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false for every message, whether or not parsing succeeded.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, final Bundle extras) {
        // Only notification opens and button clicks are handled here, but every event still
        // reaches super.onEvent at the end.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            if (extras != null) {
                try {
                    final String pushMsg = extras.getString("pushMsg");
                    final int notifyId = extras.getInt("pushNotifyId", 0);
                    final List<BeanHwPush> pushList = JSON.parseArray(pushMsg, BeanHwPush.class);
                    if (pushList != null) {
                        // Zero is the default when pushNotifyId is absent, and it skips the
                        // cancel, so this code only dismisses a notification when the agent
                        // supplies an ID.
                        if (notifyId != 0) {

                            NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.cancel(notifyId);
                        }
                        if (PushUtil.sUIHandler != null) {
                            PushUtil.sUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // This runs on the handler thread, and an empty list
                                        // throws and is caught here after the notification has
                                        // already been cancelled.
                                        BeanHwPush pushBean = pushList.get(0);
                                        if (PushUtil.sOnPushListener != null) {
                                            PushUtil.sOnPushListener.onPushClick(false, 2, pushBean.request_id, "", pushMsg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {

        }
        super.onEvent(context, event, extras);
    }
}
