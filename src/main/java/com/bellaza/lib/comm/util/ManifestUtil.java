package com.bellaza.lib.comm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads meta-data values declared on the application element of the manifest.
 */
public class ManifestUtil {

    /**
     * @return the value of the meta-data named key as a string, or "" when it is absent or the
     * lookup fails
     */
    public static String getMetaDataValue(Context context, String key) {
        String value = "";
        if (context == null || key == null) {
            return value;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info != null ? info.metaData : null;
            if (metaData != null && metaData.containsKey(key)) {
                Object obj = metaData.get(key);
                if (obj != null) {
                    value = String.valueOf(obj);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
