/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves.
 * Base class of the app's service that receives the SDK's callbacks. The SDK starts it with
 * the client id (extra "clientid") once registration is done; onHandleIntent hands that to
 * onReceiveClientId, together with the process id and the online state. A pass-through message
 * (extras "taskid" and "payload") goes to onReceiveMessageData.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_TASK_ID = "taskid";
    static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(getApplicationContext(), new GTTransmitMessage(
                    intent.getStringExtra(EXTRA_TASK_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
            return;
        }
        if (intent == null || !intent.hasExtra(EXTRA_CLIENT_ID)) {
            return;
        }
        Context context = getApplicationContext();
        onReceiveServicePid(context, android.os.Process.myPid());
        onReceiveClientId(context, intent.getStringExtra(EXTRA_CLIENT_ID));
        onReceiveOnlineState(context, true);
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
