/*
 * Guesses whether the app runs on an emulator from three independent checks joined by a
 * short-circuit OR: the telephony device id compared to a fixed value, several Build fields
 * compared to fixed strings, and whether known device files exist. One match is enough, and the
 * checks after it are skipped.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

public final class EmulatorUtil {

    public static boolean isEmulator(Context context) {
        // Evaluation order is device id, then Build fields, then files, so the file system is
        // touched only when both earlier checks return false.
        return checkDeviceId(context) || checkBuild() || checkPipes();
    }

    // IMEI/MEID： In the emulator, it is all 0
    private static boolean checkDeviceId(Context context) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    // Calling equals on the constant makes a null id from the manager give false
                    // instead of throwing; a missing phone-state permission also gives false
                    // through the catch.
                    return sDefaultDeviceId.equals(telephonyManager.getDeviceId());
                } catch (SecurityException e) {
                    return false;
                }
            }
        }
        return false;
    }

    private static String sDefaultDeviceId = "000000000000000";
    private static String[] sKnownPipes = { "/dev/socket/qemud", "/dev/qemu_pipe" };

    private static boolean checkPipes() {
        boolean result = false;
        // Stops at the first path that exists, so one of the two files is enough.
        for (int i = 0; i < sKnownPipes.length; i++) {
            String pipe = sKnownPipes[i];
            File qemu_socket = new File(pipe);
            if (qemu_socket.exists()) {
                result = true;
                break;
            }
        }
        return result;
    }


    private static boolean checkBuild() {
        String BOARD = Build.BOARD;
        String BOOTLOADER = Build.BOOTLOADER;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        // Any single matching field makes the whole check true.
        return "unknown".equals(BOARD) || "unknown".equals(BOOTLOADER) || "generic".equals(BRAND) || "generic".equals(DEVICE)
                || "sdk".equals(MODEL) || "sdk".equals(PRODUCT) || "goldfish".equals(HARDWARE);
    }
}
