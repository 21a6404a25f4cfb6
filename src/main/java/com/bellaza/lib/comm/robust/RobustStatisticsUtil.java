/*
 * Sends named statistics events as GET requests through RobustHttpClient, using any extra
 * ContentValues as parameters. Each post gets the action name from a string resource or takes it
 * directly. It drops the event when the context is null or the name is empty, and moves the send
 * to the main thread through a Handler when called from another thread. init must run before any
 * post from a background thread, because init is the only place the handler is created.
 */
package com.bellaza.lib.comm.robust;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellaza.lib.comm.robust.http.RobustHttpClient;

public final class RobustStatisticsUtil {

    RobustStatisticsUtil() {
    }

    /**
     * Bound to the main looper; it is null until init runs.
     */
    private static Handler handler;

    public static void init() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static void post(Context context, int actionRes) {
        post(context, actionRes, null);
    }


    public static void post(final Context context, int actionRes, final ContentValues values) {
        if (context == null) {
            return;
        }
        // actionRes is a string resource id; if the resolved string is empty, the event is
        // skipped.
        final String action = context.getString(actionRes);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Statistics are always sent from the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    sendStatistics(context, action, values);
                }
            });
        } else {
            sendStatistics(context, action, values);
        }
    }

    private static void sendStatistics(Context context, String action, ContentValues values) {
        // A null map is replaced so the overloads without values still send the action; a map
        // passed in gets the "action" key added in place.
        if (values == null) {
            values = new ContentValues();
        }
        values.put("action", action);
        String host = "http://stats1.analytics.example/";
        RobustHttpClient.get(context, host, "onepiece/router.html", values, null, null);
    }


    public static void post(Context context, String actionRes) {
        post(context, actionRes, null);
    }

    /**
     * Works like the resource-id version, but takes the action name directly with no lookup.
     */
    public static void post(final Context context, final String actionRes, final ContentValues values) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(actionRes)) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendStatistics(context, actionRes, values);
                    }
                });
            } else {
                sendStatistics(context, actionRes, values);
            }
        }
    }
}
