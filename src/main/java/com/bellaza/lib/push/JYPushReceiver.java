/*
 * Turns notification-click broadcasts from five push channels into a single callback. Each channel
 * has its own action string; a matching Intent's push_extras, task_id and message_id extras are
 * passed to the static listener in PushUtil, along with the channel code from 0 to 4 listed in
 * OnPushListener. The receiver keeps no state. A click that arrives while no listener is set, or
 * whose push_extras is empty, is dropped.
 */
package com.bellaza.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.lib.push.util.PushLogUtil;
import com.bellaza.lib.push.util.PushUtil;

/**
 * PushReceiver
 */
public class JYPushReceiver extends BroadcastReceiver {

    /**
     * An Intent whose action equals none of these five strings is logged and otherwise ignored.
     */
    public static final String ACTION_GETUIPUSH_PAYLOAD = "com.bellaza.infashion.getui.payload";
    public static final String ACTION_UMENG_PAYLOAD = "com.bellaza.infashion.umeng.payload";
    public static final String ACTION_JIGUANG_PAYLOAD = "com.bellaza.infashion.jiguang.payload";
    public static final String ACTION_MIPUSH_PAYLOAD = "com.bellaza.infashion.mipush.payload";
    public static final String ACTION_HUAWEIPUSH_PAYLOAD = "com.bellaza.infashion.huawei.payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushLogUtil.loge("JYPushReceiver", "onReceive action: " + action);
        if (ACTION_JIGUANG_PAYLOAD.equals(action)) { // 极光 点击通知打开相应页面
            String push_extras = intent.getStringExtra("push_extras");
            String task_id = intent.getStringExtra("task_id");
            String message_id = intent.getStringExtra("message_id");

            // Both checks gate the call: with no listener registered or empty extras, the click is
            // lost because nothing here queues it for later.
            if (PushUtil.sOnPushListener != null && !TextUtils.isEmpty(push_extras)) {
                // isForegrounded is passed as a literal true on every branch; 3 is this channel's
                // code in OnPushListener's type list.
                PushUtil.sOnPushListener.onPushClick(true, 3, task_id, message_id, push_extras);
            }
        } else if (ACTION_MIPUSH_PAYLOAD.equals(action)) { // 小米 点击通知打开相应页面
            String push_extras = intent.getStringExtra("push_extras");
            String task_id = intent.getStringExtra("task_id");
            String message_id = intent.getStringExtra("message_id");

            if (PushUtil.sOnPushListener != null && !TextUtils.isEmpty(push_extras)) {
                // Same forwarding as above, with channel code 1.
                PushUtil.sOnPushListener.onPushClick(true, 1, task_id, message_id, push_extras);
            }
        } else if (ACTION_HUAWEIPUSH_PAYLOAD.equals(action)) { // 华为 点击通知打开相应页面
            String push_extras = intent.getStringExtra("push_extras");
            String task_id = intent.getStringExtra("task_id");
            String message_id = intent.getStringExtra("message_id");

            if (PushUtil.sOnPushListener != null && !TextUtils.isEmpty(push_extras)) {
                PushUtil.sOnPushListener.onPushClick(true, 2, task_id, message_id, push_extras);
            }

        } else if (ACTION_GETUIPUSH_PAYLOAD.equals(action)) { // 个推 点击通知打开相应页面
            String push_extras = intent.getStringExtra("push_extras");
            String task_id = intent.getStringExtra("task_id");
            String message_id = intent.getStringExtra("message_id");
            if (PushUtil.sOnPushListener != null && !TextUtils.isEmpty(push_extras)) {
                // Channel code 0 here; the codes follow OnPushListener's type list, not the order
                // of the branches.
                PushUtil.sOnPushListener.onPushClick(true, 0, task_id, message_id, push_extras);
            }
        } else if (ACTION_UMENG_PAYLOAD.equals(action)) { // U-push 点击通知打开相应页面
            String push_extras = intent.getStringExtra("push_extras");
            String task_id = intent.getStringExtra("task_id");
            String message_id = intent.getStringExtra("message_id");
            if (PushUtil.sOnPushListener != null && !TextUtils.isEmpty(push_extras)) {
                PushUtil.sOnPushListener.onPushClick(true, 4, task_id, message_id, push_extras);
            }
        }
    }
}
