/*
 * Reads feature switches and an AI model URL from the initial data held by LoginPrefs. Callers use
 * these values to decide which features to show. Each method looks the data up again on every
 * call, and nothing is cached here.
 */
package com.bellaza.lib.in.delegate.util;

import android.content.Context;

import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GrayTestUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean checkDiscoverPageGray(Context context){
       if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24449, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24449, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // A non-short-circuit OR. The discover page counts as gray when the server flag is set or
        // the app runs in lite mode; for example, false | true gives true.
        return LoginPrefs.getInstance(context).getInitialData().discover_gray | BigObject.sIsLiteMode;
    }

    public static boolean checkAIPaintingGray(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24450, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24450, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // The server flag is returned as stored, with no local override.
        return LoginPrefs.getInstance(context).getInitialData().ai_retouch_gray;
    }

    public static boolean checkPasterGray(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24451, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24451, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return LoginPrefs.getInstance(context).getInitialData().paster_mall_gray;
    }

    public static String getAIModelUrl(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24452, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24452, new Class[]{Context.class}, String.class);
        }
        // The URL string is passed through as stored, with no checks here.
        return LoginPrefs.getInstance(context).getInitialData().ai_module_url;
    }

    /** http dns 开关 */
    public static boolean checkHttpDnsSwitch(Context context) {
        // The server switch that turns HTTP DNS on or off for callers.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24453, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24453, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return LoginPrefs.getInstance(context).getInitialData().switch_http_dns;
    }

    /** 推荐修图显隐 true:显示 false:隐藏   默认显示 */
    public static boolean checkRecommendPhotoGray(Context context) {
        // Starts as shown. Only a missing ai_config flips it to hidden.
        boolean isShown = true;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24454, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24454, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Only the presence of ai_config is tested. Any non-null value, whatever its content,
        // keeps the result true.
        if (LoginPrefs.getInstance(context).getInitialData().ai_config == null) {
            isShown = false;
        }
        return isShown;
    }
}
