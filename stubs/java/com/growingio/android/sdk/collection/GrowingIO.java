/*
 * Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.collection.GrowingIO),
 * which no registry serves. Custom events are logged locally; nothing is sent anywhere.
 */
package com.growingio.android.sdk.collection;

import android.util.Log;

import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO track(String eventName, JSONObject properties) {
        Log.d("GrowingIO", "track " + eventName + " " + properties);
        return this;
    }
}
