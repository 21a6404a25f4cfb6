/*
 * Stand-in for the Robust hot-fix library (com.meituan.robust), which no registry serves.
 * Reads the build hash that the Robust build step stores in the app's assets as "robust.apkhash".
 * A build without that asset has no hash: the empty string is returned and hot-fix stays off.
 */
package com.meituan.robust;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RobustApkHashUtils {
    private static String sApkHash;

    public static String readRobustApkHash(Context context) {
        if (sApkHash != null) {
            return sApkHash;
        }
        String hash = "";
        InputStream in = null;
        try {
            in = context.getAssets().open("robust.apkhash");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            hash = new String(out.toByteArray(), "UTF-8").trim();
        } catch (Exception e) {
            hash = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        sApkHash = hash;
        return hash;
    }
}
