/*
 * Picks the folder into which a recorded video is inserted by testing candidate directories on
 * external storage in a fixed order and returning the first one that exists. The custom camera
 * folder is tried only on the two device brands DeviceUtil checks. After that come DCIM/Camera and
 * then the DCIM root. Last is InFolder.FOLDER_IN_VIDEO, which is returned without any existence
 * check.
 */
package com.bellaza.camera2.util;

import android.os.Environment;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.lib.comm.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class VideoPathUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All four paths are fixed once, when the class loads, so later storage changes are not
     * reflected in them; only whether each one exists is checked at call time.
     */
    public static final String mPath1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "相机"; //用户自定义相机路径
    public static final String mPath2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera"; // 相机默认路径
    public static final String mPath3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    public static final String mLastPath = InFolder.FOLDER_IN_VIDEO;

    public static String getRootFolderForInsertVideo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3868, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3868, new Class[0], String.class);
        }
        File path1 = new File(mPath1);
        if ((DeviceUtil.isOppo() || DeviceUtil.isVivo()) && path1.exists()) {
            return mPath1; // Oppo/Vivo 有自定义相机路径，插入相机路径
        }

        File path2 = new File(mPath2);
        if (path2.exists()) {
            return mPath2; // 与 Camera App 放在同一路径下
        }

        File path3 = new File(mPath3);
        if (path3.exists()) {
            return mPath3; // DCIM 根目录
        }

        // 兜底使用应用自己的视频目录
        return mLastPath;
    }
}
