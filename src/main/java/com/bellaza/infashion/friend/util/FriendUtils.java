/*
 * Static helpers for the friend screens: storing a server timestamp together with the device
 * clock, taking the directory part of a path, rotating a bitmap, and deleting folder contents
 * recursively. delAllFile and delFolder depend on each other. delFolder empties a folder through
 * delAllFile and then deletes it, while delAllFile calls both methods on each subdirectory it
 * finds. The helpers keep no state of their own; saveTimeStamp writes through FriendInfo.
 */
package com.bellaza.infashion.friend.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FriendUtils {

    /**
     * Robust patch hook, checked at the start of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 保存时间戳
     */
    public static void saveTimeStamp(Context context, String timestamp) {
        if (PatchProxy.isSupport(new Object[]{context, timestamp}, null, changeQuickRedirect, true, 8993, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, timestamp}, null, changeQuickRedirect, true, 8993, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // A null or empty timestamp is ignored. Otherwise the given timestamp and the current
        // device time in milliseconds are stored as a pair, both read during the same call.
        if (!TextUtils.isEmpty(timestamp)) {
            String localtime = String.valueOf(System.currentTimeMillis());
            FriendInfo.get(context).saveTimestamp(timestamp);
            FriendInfo.get(context).saveLocaltime(localtime);
        }
    }

    /**
     * 取路径字串中的目录路径部分
     *
     * @param path 文件路径
     * @return 文件所在的目录路径
     */
    public static String getFilePathBaseDir(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 8994, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 8994, new Class[]{String.class}, String.class);
        }
        if (path != null && path.length() > 0) {
            int pos = path.lastIndexOf("/");
            // pos > 0 needs a slash after the first character. "/a/b.jpg" gives "/a", but "/b.jpg"
            // (slash at index 0) and "b.jpg" (no slash, -1) both give null.
            if (pos > 0) {
                try {
                    return path.substring(0, pos);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }
        // Returns null for a null or empty path, or when there is no usable slash.
        return null;
    }


    /*
     * 旋转
     */
    public static Bitmap rotate(Bitmap bitmap, float degree) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Float(degree)}, null, changeQuickRedirect, true, 8995, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Float(degree)}, null, changeQuickRedirect, true, 8995, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class);
        }
        // bitmap must not be null; its size is read before any work is done.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap bmp;
        Matrix matrix = new Matrix();
        // Each branch leaves a matrix that rotates by degree; at 0 the matrix stays the identity.
        if (degree < 0) {
            matrix.setRotate(degree);
        }
        if (degree > 0) {
            matrix.setRotate(degree);
        }
        if (degree == 0) {
            matrix.postRotate((float) 0.0);
        }
        try {
            // Rotates about the origin with filtering, and the output takes the rotated bounds;
            // for example, a 400 x 300 bitmap rotated 90 degrees comes back 300 x 400.
            bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the unrotated input is returned, so the caller always gets a
            // bitmap but cannot tell whether it was rotated.
            bmp = bitmap;
        }
        return bmp;
    }

    /**
     * 删除指定文件夹下所有文件
     * param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 8996, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 8996, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean flag = false;
        File file = new File(path);
        // Returns false for a missing path or for a path that is a plain file.
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        // list() returns bare names, so each one is joined back onto path below.
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Skips adding a separator when path already ends with one, so names are not joined
            // with a doubled separator.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // Subdirectories are emptied recursively and then removed. flag becomes true only when
            // a subdirectory is found, so a folder that holds only files returns false even after
            // those files are deleted.
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;

    }

    /**
     * 删除文件夹
     */
    public static void delFolder(String folderPath) {
        if (PatchProxy.isSupport(new Object[]{folderPath}, null, changeQuickRedirect, true, 8997, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folderPath}, null, changeQuickRedirect, true, 8997, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            // Empties the folder first, because File.delete removes a directory only when it is
            // empty; the result of delete is not checked.
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
