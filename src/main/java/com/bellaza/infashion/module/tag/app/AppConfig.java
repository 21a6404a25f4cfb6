/*
 * Holds app-wide static settings. When the class is first loaded, it builds three picture folders
 * under external storage: INFile inside the Pictures directory, and its hidden .Full and .Cache
 * subfolders. The other static fields are mutable globals with start values that any code may
 * overwrite.
 */
package com.bellaza.infashion.module.tag.app;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    public static String FOLDER_IN;
    public static String FOLDER_IN_FULL;
    public static String FOLDER_IN_CACHE;
    public static String topicTagId;
    public static String topicTagName;
    public static String private_key = "YOUR_PRIVATE_KEY";
    public static String id = "12655968";
    public static String in_verified;
    public static boolean isFirstLike = true;
    public static String avatar_large = "";
    public static String level = "5";
    public static boolean showInNumber = true;
    public static boolean showPrinter = true;

    static {
        // The paths are computed once; for example, a storage root of /sdcard gives
        // /sdcard/Pictures/INFile/.Cache. Each folder is made with mkdirs, which also creates
        // missing parents, and only when it does not exist yet.
        String mInRootDir = Environment.getExternalStorageDirectory().getPath();

        FOLDER_IN = mInRootDir + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "INFile";
        File fRoot = new File(FOLDER_IN);
        if (!fRoot.exists()) {
            fRoot.mkdirs();
        }

        FOLDER_IN_FULL = mInRootDir + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "INFile" + File.separator
                + ".Full";
        File f = new File(FOLDER_IN_FULL);
        if (!f.exists()) {
            f.mkdirs();
        }
        FOLDER_IN_CACHE = mInRootDir + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "INFile" + File.separator
                + ".Cache";
        File fCache = new File(FOLDER_IN_CACHE);
        if (!fCache.exists()) {
            fCache.mkdirs();
        }
    }
}
