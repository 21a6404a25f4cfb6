/*
 * Builds, caches and shares the HTTP user agent across processes. In the main process, init()
 * reads the WebView user agent, appends the app token with the API version, escapes it and stores
 * it under "userAgent"/"key_user_agent". Other processes read that stored value back in
 * getUserAgent(). init() must run first so that appContext is set.
 */
package com.bellaza.lib.in.http.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.http.Http;

public class UserAgentManager {

    /**
     * The application context, not the caller's, so no activity is held statically.
     */
    private static Context appContext;

    private static String defaultUserAgent =
            "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 6 Build/MMB29X; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/44.0.2403.119 Mobile Safari/537.36";

    /**
     * The cached result. Once it is non-empty, getUserAgent() returns it without rebuilding.
     */
    private static String userAgent;

    /**
     * In the main process, a missing cache is rebuilt from the default string without escaping.
     * Other processes first try the stored value.
     */
    public static String getUserAgent() {
        if(ProcessUtil.isMainProcess(appContext)) {
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = defaultUserAgent + " InFashion/" + Http.sDataProvider.getApiVersion();
            }
        } else {
            if (TextUtils.isEmpty(userAgent)) {
                SpStore spStore = new SpStore(appContext, "userAgent");
                userAgent = spStore.get("key_user_agent", "");
                if(TextUtils.isEmpty(userAgent)) {
                    userAgent = defaultUserAgent + " InFashion/" + Http.sDataProvider.getApiVersion();
                }
            }
        }
        return userAgent;
    }

    // Escapes every character outside printable ASCII as \\uXXXX
    private static String encodeParams(String userAgent) {
        StringBuffer sb = new StringBuffer();
        int length = userAgent.length();
        for(int i=0;i<length;i++) {
            char chr1 = userAgent.charAt(i);
            if(chr1 > 0x1f && chr1 < 0x7f) {
                sb.append(chr1);
            }else{
                sb.append(String.format("\\u%04x", (int) chr1));
            }
        }
        return sb.toString();
    }

    public static void init(Context context) {
        if(context == null)
            return;

        appContext = context.getApplicationContext();

        if(ProcessUtil.isMainProcess(appContext)) {
            String _userAgent = defaultUserAgent;

            // Any failure while reading the WebView user agent keeps the default string.
            try {
                _userAgent = getWebViewUserAgent(context);
            }catch (Exception | Error e){
            }

            if(TextUtils.isEmpty(_userAgent)) {
                // The JVM's own http.agent property is the fallback when the WebView returns an
                // empty string.
                _userAgent = System.getProperty("http.agent");
            }
            userAgent = encodeParams(_userAgent + " InFashion/" + Http.sDataProvider.getApiVersion());
            // Stored so that non-main processes can read the same value in getUserAgent().
            saveUserAgent(context, userAgent);
        }
    }

    private static void saveUserAgent(Context context, String userAgent) {
        SpStore spStore = new SpStore(context, "userAgent");
        spStore.put("key_user_agent", userAgent);
    }

    private static String getWebViewUserAgent(Context context){
        String userAgent = "";
        // Below API 19 a temporary WebView is created just to read its settings and is then
        // destroyed. From 19 on, the static WebSettings call is used.
        if(Build.VERSION.SDK_INT < 19) {
            WebView web = new WebView(context);
            WebSettings ws = web.getSettings();
            userAgent = ws.getUserAgentString();
            web.destroy();
        }else {
            userAgent = WebSettings.getDefaultUserAgent(context);
        }
        return userAgent;
    }
}
