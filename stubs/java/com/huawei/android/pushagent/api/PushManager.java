/*
 * Stand-in for the Huawei push agent SDK (com.huawei.android.pushagent), which no registry serves.
 * There is no push server behind it. Requesting a token succeeds locally: the token is derived
 * from the device (ANDROID_ID, or a random id kept for the install) and the package, and is handed
 * to every PushEventReceiver the app's manifest declares through onToken, on the main thread.
 * A pass-through message from the push server (deliverMessage: the stand-in's way in for what
 * the server would send) is handed to those receivers through onPushMsg, on the calling thread.
 */
package com.huawei.android.pushagent.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.UUID;

public class PushManager {
    private static final String TAG = "HwPushStandIn";
    private static final String PREFS = "hwpush_stand_in";
    private static final String KEY_INSTALL_ID = "install_id";

    public static void requestToken(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String token = sha256(deviceId(app) + "|" + app.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverToken(app, token);
            }
        });
    }

    /** A pass-through message arrives from the push server: handed to the app's PushEventReceivers. */
    public static void deliverMessage(Context context, byte[] msg) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent();
        intent.putExtra("msg_data", msg);
        deliver(app, intent);
    }

    private static void deliverToken(Context context, String token) {
        Intent intent = new Intent();
        intent.putExtra("device_token", token);
        intent.putExtra("belongId", "0");
        deliver(context, intent);
    }

    private static void deliver(Context context, Intent extras) {
        ActivityInfo[] receivers = null;
        try {
            receivers = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS).receivers;
        } catch (Exception e) {
            Log.w(TAG, "no receivers: " + e);
        }
        if (receivers == null) {
            return;
        }
        for (ActivityInfo receiver : receivers) {
            try {
                Class<?> cls = Class.forName(receiver.name, true, context.getClassLoader());
                if (!PushEventReceiver.class.isAssignableFrom(cls)) {
                    continue;
                }
                PushEventReceiver instance = (PushEventReceiver) cls.newInstance();
                Intent intent = new Intent(extras);
                intent.setComponent(new ComponentName(context.getPackageName(), receiver.name));
                instance.onReceive(context, intent);
            } catch (Throwable t) {
                Log.w(TAG, "deliver to " + receiver.name + " failed: " + t);
            }
        }
    }

    private static String deviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_INSTALL_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_INSTALL_ID, id).apply();
            }
        }
        return id;
    }

    private static String sha256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
