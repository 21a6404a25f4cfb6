/*
 * Decides once per process whether the app seems to run in an emulator, and caches the answer in
 * static fields. Both public methods share one lazy path. While sEmulator is empty, they run the
 * device-id, build-property and pipe-file checks in that order, stopping at the first hit, then
 * store the boolean and its "true"/"false" text. After that first call the cached value is
 * returned without rechecking, even for a different Context.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class EmulatorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Device paths whose presence alone marks an emulator in checkPipes.
     */
    private static String[] sKnownPipes = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static String sDefaultDeviceId = "000000000000000";
    /**
     * Empty means not yet computed. Once set, it is "true" or "false" and never empty again, which
     * is what makes the cache stick.
     */
    private static String sEmulator = "";
    private static boolean sIsEmulator = false;

    public static boolean isEmulator(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12011, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12011, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(sEmulator)) {
            // Short-circuit order matters: checkBuild and checkPipes run only when the device-id
            // check is false. The statics are unsynchronized, so concurrent first calls may each
            // run the checks, with the same outcome.
            sIsEmulator = checkDeviceId(context) || checkBuild() || checkPipes();
            sEmulator = String.valueOf(sIsEmulator);
        }
        return sIsEmulator;
    }

    public static String getEmulatorStringValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12012, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12012, new Class[]{Context.class}, String.class);
        }
        // Same lazy fill as isEmulator, so whichever of the two runs first fills the cache for
        // both. This one returns the text form.
        if (TextUtils.isEmpty(sEmulator)) {
            sIsEmulator = checkDeviceId(context) || checkBuild() || checkPipes();
            sEmulator = String.valueOf(sIsEmulator);
        }
        return sEmulator;
    }

    private static boolean checkDeviceId(Context context) {
        boolean isDefaultDeviceId = false;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12013, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12013, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // A null context, or no telephony service, counts as not an emulator.
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
            if (telephonyManager != null) {
                // Matches only when getDeviceId returns exactly sDefaultDeviceId. A null id gives
                // false, because equals is called on the constant.
                isDefaultDeviceId = sDefaultDeviceId.equals(telephonyManager.getDeviceId());
            }
        }
        return isDefaultDeviceId;
    }

    private static boolean checkPipes() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12014, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12014, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns true as soon as any listed path exists, whether as a file or a directory.
        for (String pipe : sKnownPipes) {
            if (new File(pipe).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // A single match among these Build fields is enough. For example, BRAND "generic" alone
        // returns true even if every other field looks like real hardware.
        if ("unknown".equals(board) || "unknown".equals(bootloader) || "generic".equals(brand) || "generic".equals(device) || "sdk".equals(model) || "sdk".equals(product) || "goldfish".equals(hardware)) {
            return true;
        }
        return false;
    }
}
