/*
 * Refreshes the resolved IPs in DNSHelper whenever a connectivity-change broadcast arrives, so
 * mapped addresses follow network switches; broadcasts with any other action are ignored.
 */
package com.bellaza.infashion.lib.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class DnsConnectivityChangeReceiver extends BroadcastReceiver {
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
            DNSHelper.getInstance().fetchIP();
        }
    }
}
