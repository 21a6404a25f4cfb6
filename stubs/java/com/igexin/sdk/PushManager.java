/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves.
 * There is no push server behind it. Initializing registers locally: the client id is derived
 * from the device (ANDROID_ID, or a random id kept for the install) and the package, and once the
 * app has named its GTIntentService, that service is started with the client id. A pass-through
 * message from the push server (deliver: the stand-in's way in for what the server would send) is
 * handed to that service the same way, with its task id and payload, while push is on.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.UUID;

public class PushManager {
    private static final String TAG = "GetuiStandIn";
    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> mIntentService;
    private boolean mInitialized;
    private boolean mPushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        Context app = appContext(context);
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = md5(deviceId(app, prefs) + "|" + app.getPackageName());
        prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        mInitialized = true;
        mPushOn = true;
        notifyClientId(app);
    }

    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        initialize(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        mIntentService = serviceClass;
        notifyClientId(appContext(context));
    }

    public synchronized void turnOffPush(Context context) {
        mPushOn = false;
    }

    /**
     * A pass-through message arrives: starts the app's GTIntentService with it, as the SDK does.
     * False when push was not initialized, is turned off or no service is named.
     */
    public synchronized boolean deliver(Context context, String taskId, byte[] payload) {
        if (!mInitialized || !mPushOn || mIntentService == null) {
            return false;
        }
        Context app = appContext(context);
        Intent intent = new Intent(app, mIntentService);
        intent.putExtra(GTIntentService.EXTRA_TASK_ID, taskId);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        app.startService(intent);
        return true;
    }

    public String getClientid(Context context) {
        return appContext(context).getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    private void notifyClientId(Context context) {
        if (!mInitialized || mIntentService == null) {
            return;
        }
        String clientId = getClientid(context);
        try {
            Intent intent = new Intent(context, mIntentService);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
            context.startService(intent);
        } catch (Exception e) {
            Log.w(TAG, "could not start " + mIntentService.getName() + ": " + e);
        }
    }

    private static Context appContext(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
