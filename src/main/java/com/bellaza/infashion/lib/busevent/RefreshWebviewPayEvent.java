package com.bellaza.infashion.lib.busevent;

import android.content.Context;

import com.bellaza.infashion.lib.webview.InProtocolParameters;

public class RefreshWebviewPayEvent {
    public Context context;
    public String apss;
    public String type;
    public InProtocolParameters mParams;

    /**
     * Argument order puts type before apss; context is kept by reference.
     */
    public RefreshWebviewPayEvent(Context context, String type, String apss) {
        this.context = context;
        this.type = type;
        this.apss = apss;
    }

    /**
     * Posted by the refreshPayParams executant with the whole protocol parameters; type and apss
     * are taken from them as well.
     */
    public RefreshWebviewPayEvent(Context context, InProtocolParameters params) {
        this.context = context;
        this.mParams = params;
        if (params != null && params.params != null) {
            this.type = params.params.type;
            this.apss = params.params.apss;
        }
    }
}
