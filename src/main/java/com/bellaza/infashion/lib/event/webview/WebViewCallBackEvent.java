/*
 * Result of a web view protocol call: protocol and callback identify the call, status holds one of
 * the STATUS_* codes, and callbackValue is optional.
 */
package com.bellaza.infashion.lib.event.webview;

public class WebViewCallBackEvent {
    public static final int STATUS_CANCEL = 0;
    public static final int STATUS_SUCC = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * Neither constructor sets this field; callers assign it after construction.
     */
    public String errorMsg = "";
    public String callback;
    public String protocol;
    public int status;
    public String callbackValue;

    /**
     * Leaves callbackValue null; use the four-argument form to supply a value.
     */
    public WebViewCallBackEvent(String protocol, int status, String callback) {
        this.protocol = protocol;
        this.status = status;
        this.callback = callback;
    }

    public WebViewCallBackEvent(String protocol, int status, String callback, String callbackValue) {
        this.protocol = protocol;
        this.status = status;
        this.callback = callback;
        this.callbackValue = callbackValue;
    }


}
