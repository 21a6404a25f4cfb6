/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves.
 * There is no push server behind it. Registering succeeds locally: the registration id is
 * derived from the device (ANDROID_ID, or a random id kept for the install) and the app id, kept
 * in the app's preferences, and the "register" result is handed to every PushMessageReceiver the
 * app's manifest declares, on the main thread. A message from the push server
 * (deliverMessage: the stand-in's way in for what the server would send) is handed to those
 * receivers the same way, on the calling thread.
 */
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_INSTALL_ID = "install_id";

    public static void registerPush(Context context, String appId, String appKey) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String regId = md5(deviceId(app, prefs) + "|" + app.getPackageName() + "|" + appId);
        prefs.edit().putString(KEY_REG_ID, regId).apply();
        Logger.log("registerPush: regId=" + regId);

        List<String> args = new ArrayList<String>();
        args.add(regId);
        final MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, 0L, null, args);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(app, result);
            }
        });
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, null);
    }

    /** A message arrives from the push server: handed to the app's PushMessageReceivers, as the SDK does. */
    public static void deliverMessage(Context context, MiPushMessage message) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        deliver(app, PushMessageReceiver.EXTRA_MESSAGE, message);
    }

    private static void deliver(Context context, MiPushCommandMessage result) {
        deliver(context, PushMessageReceiver.EXTRA_COMMAND, result);
    }

    private static void deliver(Context context, String key, java.io.Serializable value) {
        ActivityInfo[] receivers = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS);
            receivers = info.receivers;
        } catch (Exception e) {
            Logger.log("no receivers: " + e);
        }
        if (receivers == null) {
            return;
        }
        for (ActivityInfo receiver : receivers) {
            try {
                Class<?> cls = Class.forName(receiver.name, true, context.getClassLoader());
                if (!PushMessageReceiver.class.isAssignableFrom(cls)) {
                    continue;
                }
                PushMessageReceiver instance = (PushMessageReceiver) cls.newInstance();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(), receiver.name));
                intent.putExtra(key, value);
                instance.onReceive(context, intent);
            } catch (Throwable t) {
                Logger.log("deliver to " + receiver.name + " failed: " + t);
            }
        }
    }

    private static String deviceId(Context context, SharedPreferences prefs) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            id = prefs.getString(KEY_INSTALL_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_INSTALL_ID, id).apply();
            }
        }
        return id;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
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
