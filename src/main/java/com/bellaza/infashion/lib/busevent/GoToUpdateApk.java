/*
 * Event carrying the download URL of an APK, set by the constructor.
 */
package com.bellaza.infashion.lib.busevent;

public class GoToUpdateApk {
    public String apkUrl;

    public GoToUpdateApk(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
