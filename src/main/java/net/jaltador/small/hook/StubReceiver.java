/*
 * A placeholder broadcast receiver whose only action is to log that a broadcast arrived.
 */
package net.jaltador.small.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.jaltador.small.util.FormatLog;

public class StubReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        FormatLog.e("StubReceiver received!");
    }
}
