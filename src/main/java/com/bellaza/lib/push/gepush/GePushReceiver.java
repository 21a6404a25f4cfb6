/*
 * Handles push broadcasts by reading an integer "action" extra and forwarding the results to the
 * static listener held in PushUtil. If that listener is unset, each event is dropped. A payload
 * action turns the byte array into text, parses it as JSON into BeanGePush and reports it through
 * onPushReceive. A client-id action reports a non-empty id through onClientIdFetched.
 */
package com.bellaza.lib.push.gepush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellaza.lib.push.util.PushLogUtil;
import com.bellaza.lib.push.util.PushUtil;

/**
 * 个推
 */
public class GePushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        PushLogUtil.loge("GetuiReceiver", "onReceive action: " + intent.getAction());

        switch (bundle.getInt("action")) {
            // 收到透传消息
            case 10001: {
                String taskid = bundle.getString("taskid");
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The bytes are decoded with the platform default charset. A null payload
                    // skips this case without any callback.
                    String data = new String(payload);
                    Log.e("GetuiReceiver", "Got Payload:" + data);
                    // 透传
                    try {
                        BeanGePush bean = JSON.parseObject(data, BeanGePush.class);
                        if (PushUtil.sOnPushListener != null) {
                            PushUtil.sOnPushListener.onPushReceive(true, 0, taskid, "", bean, data);
                        }
                    } catch (Exception e) {
                        // A parse failure is reported through onPushClick with false and the raw
                        // text instead of onPushReceive, so the listener still receives the
                        // message.
                        if (PushUtil.sOnPushListener != null) {
                            PushUtil.sOnPushListener.onPushClick(false, 0, taskid, "", data);
                        }
                    }
                }
            }
            break;

            case 10002: {
                // 获取ClientID(CID)
                try {
                    String cid = bundle.getString("clientid");
                    Log.e("GetuiReceiver", "PushConsts.GET_CLIENTID: " + cid);
                    // Null or empty ids are ignored.
                    if (!TextUtils.isEmpty(cid)) {
                        if (PushUtil.sOnPushListener != null) {
                            PushUtil.sOnPushListener.onClientIdFetched(0, cid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }
}
