package com.bellaza.infashion.lib.busevent;

import android.content.Context;

public class RefreshWebviewPayEvent {
    public Context context;
    public String apss;
    public String type;

    /**
     * Argument order puts type before apss; context is kept by reference.
     */
    public RefreshWebviewPayEvent(Context context, String type, String apss) {
        this.context = context;
        this.type = type;
        this.apss = apss;
    }
}
