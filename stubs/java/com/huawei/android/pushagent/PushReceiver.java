/*
 * Stand-in for the Huawei push agent SDK (com.huawei.android.pushagent), which no registry serves.
 * Base receiver of the push agent: token, pass-through message and event callbacks.
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    static final String EXTRA_TOKEN = "device_token";
    static final String EXTRA_MSG = "msg_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_TOKEN)) {
            Bundle extras = intent.getExtras();
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras != null ? extras : new Bundle());
        }
        if (intent != null && intent.hasExtra(EXTRA_MSG)) {
            Bundle extras = intent.getExtras();
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), extras != null ? extras : new Bundle());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    /**
     * Nothing in this stub calls onEvent, unlike the Huawei push agent, which reports notification
     * opens and button clicks through it.
     */
    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
