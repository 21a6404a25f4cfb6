/*
 * Picks the folder used when inserting recorded videos into the system media database, trying
 * camera folders on external storage in a fixed order and falling back to the app's own video
 * folder.
 */
package com.bellaza.infashion.inpet.util;

import android.os.Environment;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.lib.comm.util.DeviceUtil;

import java.io.File;

public class VideoPathUtil {
    public static final String mPath1 = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "相机";
    public static final String mPath2 = Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
    public static final String mPath3 = Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_DCIM).getAbsolutePath();
    public static final String mLastPath = InFolder.FOLDER_IN_VIDEO;

    /**
     * 获取视频插入手机系统数据库所需要用到的拍摄视频文件夹路径
     */
    public static String getRootFolderForInsertVideo() {
        File path1 = new File(mPath1);

        boolean isOppo = DeviceUtil.isOppo();
        boolean isVivo = DeviceUtil.isVivo();

        // On Oppo and Vivo devices the root-level 相机 folder is preferred when it exists; other
        // devices skip it entirely.
        if (isOppo || isVivo) {
            if (path1.exists()) {
                return mPath1;
            }
        }

        File path2 = new File(mPath2);
        if (path2.exists()) {
            return mPath2;
        }
        File path3 = new File(mPath3);
        if (path3.exists()) {
            return mPath3;
        }

        // Reached only when none of the three folders exists, so some path is always returned.
        return mLastPath;
    }

}
