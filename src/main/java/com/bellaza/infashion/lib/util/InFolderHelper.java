/*
 * Picks the folder where camera photos are stored, based on the device maker, and caches it in
 * CAMERA_FOLDER once that folder exists as a directory.
 */
package com.bellaza.infashion.lib.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.bellaza.lib.comm.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 相机拍照存放路径
 */
public class InFolderHelper {
    /**
     * Cached camera folder. Any non-empty value, including one a caller assigns directly, is
     * returned by getCameraFolder without checks.
     */
    public static String CAMERA_FOLDER;
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean isMeiZu() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12078, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12078, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String s = Build.MANUFACTURER;
        // Case-insensitive substring match on Build.MANUFACTURER. An empty or null value gives
        // false.
        return !TextUtils.isEmpty(s) && s.toLowerCase().contains("meizu");
    }

    public static String getCameraFolder(String defaultFolder) {
        if (PatchProxy.isSupport(new Object[]{defaultFolder}, null, changeQuickRedirect, true, 12079, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{defaultFolder}, null, changeQuickRedirect, true, 12079, new Class[]{String.class}, String.class);
        }
        if (!TextUtils.isEmpty(CAMERA_FOLDER)) {
            return CAMERA_FOLDER;
        }
        String dcimFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String cameraFolder = dcimFolder + File.separator + "Camera";
        // When DeviceUtil.isVivo() is true, the folder sits beside DCIM under the name used here.
        // When isMeiZu() is true, DCIM itself is used. Otherwise the folder is DCIM/Camera.
        if (DeviceUtil.isVivo()) {
            cameraFolder = new File(dcimFolder).getParentFile().getAbsolutePath() + File.separator + "相机";
        } else if (isMeiZu()) {
            cameraFolder = dcimFolder;
        }
        File tmp = new File(cameraFolder);
        // The mkdirs result is not used; the existence and directory check below decides instead.
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        if (tmp.exists() && tmp.isDirectory()) {
            CAMERA_FOLDER = cameraFolder;
        } else {
            // defaultFolder is returned without caching, so the next call tries the device folder
            // again.
            cameraFolder = defaultFolder;
        }
        return cameraFolder;
    }
}
