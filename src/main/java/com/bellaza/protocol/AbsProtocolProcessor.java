package com.bellaza.protocol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 协议处理器的基类。Protocol creates one processor per protocol call, fills protocol and path,
 * calls parseParameters and then process.
 */
public abstract class AbsProtocolProcessor {

    private static final String TAG = "Protocol";

    /** The whole protocol string, e.g. "in://main/discover?refresh=1". */
    protected String protocol;

    /** The path of the protocol uri, e.g. "/discover"; empty or null for a bare host. */
    protected String path;

    private Uri uri;

    void setProtocol(String protocol, Uri uri) {
        this.protocol = protocol;
        this.uri = uri;
        this.path = uri != null ? uri.getPath() : null;
    }

    /**
     * 执行协议
     */
    public abstract void process(Context context);

    /**
     * 解析协议参数，在 process 之前调用
     */
    public abstract void parseParameters();

    /**
     * The query parameter key of the protocol, or null when it is absent.
     */
    protected String getParameter(String key) {
        return ProtocolParams.get(uri, key);
    }

    /**
     * Starts the intent and swallows a failure. An intent naming neither a component nor an
     * action has nothing to start and is dropped.
     */
    protected void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (intent.getComponent() == null && intent.getAction() == null) {
            Log.w(TAG, "nothing to start for protocol: " + protocol);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "can't start activity for protocol: " + protocol, e);
        }
    }
}
