/*
 * Finds the distribution channel name for the running app. It tries the channel the Walle library
 * reads from the installed APK, then the UMENG_CHANNEL meta-data entry in the manifest. Otherwise
 * it returns a default, which is also the answer for a null context or any exception.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String defaultChannel="itugo";

    public static String getChannelInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11980, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11980, new Class[]{Context.class}, String.class);
        } else if (context == null) {
            return defaultChannel;
        } else {
            try {
                // An empty or missing Walle channel falls through to the manifest lookup.
                String channal = WalleChannelReader.getChannel(context);
                if (!TextUtils.isEmpty(channal)) {
                    return channal;
                }
                // If the application has no meta-data, the resulting exception is caught below and
                // the default is returned.
                channal = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
                if (!TextUtils.isEmpty(channal)) {
                    return channal;
                }
                return defaultChannel;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return defaultChannel;
            } catch (Exception e2) {
                e2.printStackTrace();
                return defaultChannel;
            }
        }
    }

    /**
     * Although an instance method, it changes the static default shared by every later
     * getChannelInfo call.
     */
    public void setDefaultChannel(String str) {
        defaultChannel = str;
    }
}
