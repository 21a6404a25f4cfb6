/*
 * Bridges JavaScript in a WebView to native code through @JavascriptInterface methods. A protocol
 * string from the page is parsed to set a refresh flag on the callback and is then opened as a
 * native page. A redirect string is handed straight to the callback. Each exposed method first
 * asks PatchProxy whether its call should be forwarded through accessDispatch, and if so it skips
 * its own body.
 */
package com.bellaza.camera2.camerawebview;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.infashion.lib.webview.InProtocolUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsOperationFuck {
    /**
     * Static hook that each PatchProxy check in this class receives.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    public JsCallback mJsCallback;

    /**
     * The callback must be non-null before JavaScript calls either string method, because both
     * dereference it without a check.
     */
    public JsOperationFuck(Activity activity, JsCallback jsCallback) {
            this.activity = activity;
        this.mJsCallback = jsCallback;
    }

    @JavascriptInterface
    public void getprotocol() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3640, new Class[0], Void.TYPE);
        } else {
            Log.e("gotoprotocol", "fuck");
        }
    }

    /**
     * 协议 跳转原生
     * @param url 协议
     */
    @JavascriptInterface
    public void getprotocol(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3641, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3641, new Class[]{String.class}, Void.TYPE);
        } else {
            Log.e("gotoprotocol", "protocol: " + url);
            InProtocolUtil inProtocolUtil = new InProtocolUtil(this.activity);
            InProtocolParameters inProtocolParameters = inProtocolUtil.parseAll(url);
            // Refresh becomes true only for the exact strings "1" or "true". "TRUE", "yes" or a
            // missing value give false, since equals with a null argument returns false. The flag
            // is set before navigation starts.
            mJsCallback.setRefresh("1".equals(inProtocolParameters.params.refresh) || "true".equals(inProtocolParameters.params.refresh));

            // Navigation gets the raw url, not the parsed parameters, tagged with "from_html".
            H5AnalyzeUtils.gotoPage(this.activity, url,"from_html");
        }
    }

    @JavascriptInterface
    public void getRedirect(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3642, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3642, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The url is passed on unchanged, and any parsing or navigation is left to the callback.
        mJsCallback.getRedirect(url);

    }

    public interface JsCallback {
        void getRedirect(String url);
        void setRefresh(boolean refresh);
    }

}
