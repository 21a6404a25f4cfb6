/*
 * Receives Getui SDK callbacks and passes client IDs and message payloads to the shared
 * PushUtil.sOnPushListener, tagging each call with channel code 0. Payload bytes are parsed as
 * JSON into BeanGePush. The listener is called directly on the callback's thread, not posted
 * through PushUtil.sUIHandler as the Huawei receiver does. Callbacks with nothing to forward are
 * only logged.
 */
package com.bellaza.lib.push.gepush;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.push.util.PushUtil;

/**
 * 该类继承自GTIntentService，来接收个推消息以及其他服务的回调代理
 */
public class GetuiPushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.d("GetuiPushIntentService", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (msg != null) {
            String taskId = msg.getTaskId();
            byte[] payload = msg.getPayload();
            // A message without a payload is dropped and the listener is not called.
            if (payload != null) {
                // No charset is given, so the bytes are decoded with the platform default charset.
                String data = new String(payload);
                LogUtil.e("GetuiPushIntentService", "Got Payload:" + data);
                try {
                    // fastjson maps JSON keys to the public fields of BeanGePush by name and
                    // ignores keys it does not know.
                    BeanGePush pushBean = JSON.parseObject(data, BeanGePush.class);
                    if (PushUtil.sOnPushListener != null) {
                        PushUtil.sOnPushListener.onPushReceive(true, 0, taskId, "", pushBean, data);
                    }
                } catch (Exception e) {
                    if (PushUtil.sOnPushListener != null) {
                        PushUtil.sOnPushListener.onPushClick(false, 0, taskId, "", data);
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.e("GetuiPushIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

        try {
            LogUtil.e("GetuiPushIntentService", "PushConsts.GET_CLIENTID: " + clientid);
            // A null or empty ID is not forwarded, so the listener only ever receives a non-empty
            // client ID.
            if (!TextUtils.isEmpty(clientid)) {
                if (PushUtil.sOnPushListener != null) {
                    PushUtil.sOnPushListener.onClientIdFetched(0, clientid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.d("GetuiPushIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtil.d("GetuiPushIntentService", "onReceiveCommandResult -> " + cmdMessage);
    }

}
