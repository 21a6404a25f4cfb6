/*
 * Static helpers that test bits of an integer flag word, open the system uninstall screen for a
 * package and return the app's own package name. Every method except isSystemApp and
 * isSystemUpdateApp first asks the Robust PatchProxy whether a loaded patch handles it. If so, the
 * patch's result is returned and the body below is skipped. isUserApp is the plain negation of
 * isSystemApp, so both read the same bit.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PackageUtil {

    /**
     * Robust patch hook shared by the methods of this class. Each PatchProxy check passes it with
     * that method's own id, so a patch can replace one method at a time.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否系统应用
     *
     * @param flag
     * @return 是否系统应用
     */
    public static final boolean isSystemApp(int flag) {
        // Tests only bit 0 (value 1) and ignores all other bits, so 3 and 129 both count as system
        // while 0 and 128 do not.
        if ((flag & 1) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否用户应用
     *
     * @param flag
     * @return 是否用户应用
     */
    public static final boolean isUserApp(int flag) {

        if (PatchProxy.isSupport(new Object[]{flag},null,changeQuickRedirect,true,12140, new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{flag},null, changeQuickRedirect,true,12140, new Class[]{int.class}, boolean.class);
        }

        // Flag 0 gives true here, since bit 0 is clear.
        if (isSystemApp(flag)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否是系统更新应用
     *
     * @param flag
     * @return 是否是系统更新应用
     */
    public static final boolean isSystemUpdateApp(int flag) {
        // Tests bit 7 (value 128) on its own, independent of bit 0. Flag 128 is therefore an
        // update app here but not a system app under isSystemApp.
        if ((flag & 128) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 卸载一个包
     */
    public static final void uninstallApplication(Context context, String packageName) {

        if (PatchProxy.isSupport(new Object[]{context,packageName},null,changeQuickRedirect,true,12141,new Class[]{Context.class,String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context,packageName},null,changeQuickRedirect,true,12141,new Class[]{Context.class,String.class},void.class);
            return;
        }
        // The uninstall screen is addressed by a package: URI such as package:com.example.app;
        // nothing checks that the package exists.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as the application context.
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * 获得软件包名
     *
     * @param context
     * @return 软件包名
     */
    public static final String getPackageNameOfMe(Context context) {

        if (PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,12142,new Class[]{Context.class},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,12142,new Class[]{Context.class},String.class);
        }
        return context.getPackageName();
    }
}
