/*
 * Reads social-sharing settings from the app's manifest meta-data: the client app name, the Sina
 * Weibo key and redirect URL, the QQ Zone id and key, the WeChat id and key, and an "in" key. Each
 * getter passes one fixed SOCIAL_* name to ManifestUtil.getMetaDataValue and returns its answer
 * unchanged. Before that, each runs the same PatchProxy check that lets a Robust patch replace the
 * method. No state is kept between calls, and the getters do not depend on each other, so they can
 * be called in any order.
 */
package com.bellaza.infashion.lib.share.util;

import android.content.Context;

import com.bellaza.lib.comm.util.ManifestUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SdkParamUtils {
    /**
     * Robust patch holder; while null, every getter runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取应用名称<br>
     * @param context
     */
    public static String getClientName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11609, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11609, new Class[]{Context.class}, String.class);
        }
        // The string passed here is a manifest meta-data name; renaming it on only one side, here
        // or in the manifest, breaks the lookup.
        return ManifestUtil.getMetaDataValue(context, "SOCIAL_CLIENT_APP_NAME");
    }

    /**
     * 获取新浪微博appkey<br>
     * @param context
     */
    public static String getSinaAppKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11610, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11610, new Class[]{Context.class}, String.class);
        }
        // The Sina Weibo key and the redirect URL below are separate meta-data entries, so both
        // have to be declared for the Weibo settings to be complete.
        return ManifestUtil.getMetaDataValue(context, "SOCIAL_SINA_APP_KEY");
    }
    /**
     * 获取新浪微博回调链接<br>
     * @param context
     */
    public static String getSinaAppRedirectUrl(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11611, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11611, new Class[]{Context.class}, String.class);
        }
        // The redirect URL is read as a plain string, with no parsing or checking here.
        return ManifestUtil.getMetaDataValue(context, "SOCIAL_SINA_APP_REDIRECT_URL");
    }
    /**
     * 获取QQ Zone的appid<br>
     * @param context
     */
    public static String getQQZoneAppId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11612, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11612, new Class[]{Context.class}, String.class);
        }
        // The QQ Zone id and the key below come from two distinct meta-data names, so each must be
        // declared on its own.
        return ManifestUtil.getMetaDataValue(context, "SOCIAL_QQ_ZONE_APP_ID");
    }
    /**
     * 获取QQ Zone的appkey<br>
     * @param context
     */
    public static String getQQZoneAppKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11613, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11613, new Class[]{Context.class}, String.class);
        }
        // Reads the key paired with the QQ Zone id above, through the same Context lookup.
        return ManifestUtil.getMetaDataValue(context, "SOCIAL_QQ_ZONE_APP_KEY");
    }

    /**
     * 获取微信的appid<br>
     * @param context
     */
    public static String getWechatAppId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11614, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11614, new Class[]{Context.class}, String.class);
        }
        // The WeChat id and the key below are read from two separate meta-data names, like the QQ
        // Zone pair.
        return ManifestUtil.getMetaDataValue(context, "SOCIAL_WECHAT_APP_ID");
    }
    /**
     * 获取微信的appkey<br>
     * @param context
     */
    public static String getWechatAppKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11615, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11615, new Class[]{Context.class}, String.class);
        }
        // Completes the WeChat pair; the value is passed through unchanged.
        return ManifestUtil.getMetaDataValue(context, "SOCIAL_WECHAT_APP_KEY");
    }
    /**
     * Follows the same PatchProxy-then-meta-data pattern as the getters above; only the meta-data
     * name differs.
     */
    public static String getInAppKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11616, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11616, new Class[]{Context.class}, String.class);
        }
        return ManifestUtil.getMetaDataValue(context, "SOCIAL_IN_APP_KEY");
    }
}
