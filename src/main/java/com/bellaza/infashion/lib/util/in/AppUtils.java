/*
 * Builds multi-line text describing the signed-in user, the app and the device: the version code
 * and name, API version, user name, real name, member number, login token and device model.
 */
package com.bellaza.infashion.lib.util.in;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUserAndDeviceInfoString(Context context) {
        // When PatchProxy.isSupport reports a redirect, the dispatched string is returned instead.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12261, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12261, new Class[]{Context.class}, String.class);
        }
        // getLoginData is fetched again for each field, and null fields are appended as the text
        // null.
        String token = LoginPrefs.getInstance(context).getLoginData()._token; //- Token
        String memberId = LoginPrefs.getInstance(context).getLoginData().number;
        String memberName = LoginPrefs.getInstance(context).getLoginData().name;
        String memberRealName = LoginPrefs.getInstance(context).getLoginData().real_name;
        String deviceModel = android.os.Build.MODEL; // - Device_model

        String apiVersion = Constants.API_VERSION;// - apiVersion

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup failed, versionCode stays 0 and versionName stays empty, so the
        // first line reads AppVersion: 0-.
        int versionCode = 0;
        int packageVersionCode = 0;
        String versionName = "";
        String packageVersionName = "";

        if (packageInfo != null) {
            packageVersionCode = packageInfo.versionCode;// - 应用版本号
            packageVersionName = packageInfo.versionName;// - 应用版本名称
        }

        versionName = packageVersionName;
        versionCode = packageVersionCode;


        // For example, version code 12 and name 1.2.0 give 12-1.2.0. Each line ends with a
        // newline, and fields on the same line are separated by two spaces.
        String v = versionCode + "-" + versionName;
        StringBuilder sb = new StringBuilder();
        sb.append("AppVersion: ");
        sb.append(v);
        sb.append("  ");
        sb.append("ApiVersion: ");
        sb.append(apiVersion);
        sb.append("\n");
        sb.append("name: ");
        sb.append(memberName);
        sb.append("  ");
        sb.append("realName: ");
        sb.append(memberRealName);
        sb.append("  ");
        sb.append("inNumber: ");
        sb.append(memberId);
        sb.append("\n");
        sb.append("Token: ");
        sb.append(token);
        sb.append("\n");
        sb.append("Device_model: ");
        sb.append(deviceModel);

        return sb.toString();
    }

}
