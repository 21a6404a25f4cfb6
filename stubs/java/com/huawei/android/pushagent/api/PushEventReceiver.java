/*
 * Stand-in for the Huawei push agent SDK (com.huawei.android.pushagent), which no registry serves.
 * The receiver class apps extend to get the push token, messages and notification events.
 */
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}
