package com.bellaza.protocol;

import android.content.Context;
import android.net.Uri;

/**
 * 协议预处理：runs before every protocol is dispatched and may stop it.
 */
public abstract class AbsPreProcessor {

    private Uri uri;

    void setProtocol(Uri uri) {
        this.uri = uri;
    }

    /**
     * @return true when the protocol was handled here and must not reach its processor
     */
    public abstract boolean preProcess(Context context);

    /**
     * The query parameter key of the protocol, or null when it is absent.
     */
    protected String getParameter(String key) {
        return ProtocolParams.get(uri, key);
    }
}
