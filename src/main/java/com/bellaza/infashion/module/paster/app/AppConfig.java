/*
 * Holds process-wide settings as mutable static fields. When the class is first loaded, it builds
 * and creates three nested folders under external storage: INFile inside Pictures, with hidden
 * .Full and .Cache folders inside INFile. Any first access to a folder field therefore runs that
 * folder setup before the value is read.
 */
package com.bellaza.infashion.module.paster.app;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    public static String private_key = "YOUR_PRIVATE_KEY";
    public static String id = "YOUR_APP_ID";

    // 验证码
    public static int captchaLeftCount = 20;
    public static boolean isAuthedPhoto = true;

    public static int task2_paster_bonus = 50; //贴纸首次使用任务奖励积分
    public static String level = "5"; // 用于换贴纸下载地址

    public static String FOLDER_IN;
    public static String FOLDER_IN_FULL;
    public static String FOLDER_IN_CACHE;

    static {
        // Runs once per class load. All three paths are built from this same root, so
        // FOLDER_IN_FULL and FOLDER_IN_CACHE sit inside FOLDER_IN, and each folder is created only
        // if it is absent.
        String path = Environment.getExternalStorageDirectory().getPath();
        FOLDER_IN = path + File.separator + "Pictures" + File.separator + "INFile";
        File file = new File(FOLDER_IN);
        if (!file.exists()) {
            file.mkdirs();
        }

        FOLDER_IN_FULL = path + File.separator + "Pictures" + File.separator + "INFile" + File.separator + ".Full";
        File fileFull = new File(FOLDER_IN_FULL);
        if (!fileFull.exists()) {
            fileFull.mkdirs();
        }

        FOLDER_IN_CACHE = path + File.separator + "Pictures" + File.separator + "INFile" + File.separator + ".Cache";
        File fileCache = new File(FOLDER_IN_CACHE);
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }
    }


}
