/*
 * Builds file paths for cached publish images and reads the system status bar height. The image
 * path builders join a cache folder, a caller prefix, the current time in milliseconds and an
 * optional user id, and add a dot-jpg extension only when the boolean flag is set. The share
 * variant just joins two parts. Every method first asks PatchProxy whether a patch held in
 * changeQuickRedirect takes over the call, and runs its own body only when it does not. No state
 * is shared between calls except that patch field.
 */
package com.bellaza.infashion.publish.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class PublishUtil {

    /**
     * Separator placed before the file extension in the generated paths.
     */
    public static final String POINT = ".";
    /**
     * Patch hook read by every PatchProxy check in this class; when a check reports a patch for a
     * method, the patch's result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 生成缓存路径
     */
    public static String generatePath(String path, String userId, boolean isPng) {
        // The boolean is handed to the patch boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{path, userId, new Byte(isPng ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17956, new Class[]{String.class, String.class, boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, userId, new Byte(isPng ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17956, new Class[]{String.class, String.class, boolean.class}, String.class);
        } else {
            StringBuilder builder = new StringBuilder();
            // The prefix is appended straight before the timestamp with no separator, so path
            // 'crop_', user '42' and the flag set give <cache>/crop_<millis>42.jpg; the folder
            // itself is not created here.
            builder.append(InFolder.FOLDER_IN_CACHE)
                    .append(File.separator)
                    .append(path)
                    .append(System.currentTimeMillis());
            // TextUtils.isEmpty is true for null as well as for length zero, so a missing user id
            // just leaves no suffix.
            if (!TextUtils.isEmpty(userId)) {
                builder.append(userId);
            }
            // Without the flag the result has no extension at all.
            if (isPng) {
                builder.append(POINT).append("jpg");
            }
            return builder.toString();
        }
    }

    public static String generatePath(String path, String userId, boolean isPng, int userPos) {
        if (PatchProxy.isSupport(new Object[]{path, userId, new Byte(isPng ? (byte) 1 : (byte) 0), new Integer(userPos)}, null, changeQuickRedirect, true, 17957, new Class[]{String.class, String.class, boolean.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, userId, new Byte(isPng ? (byte) 1 : (byte) 0), new Integer(userPos)}, null, changeQuickRedirect, true, 17957, new Class[]{String.class, String.class, boolean.class, Integer.TYPE}, String.class);
        } else {
            StringBuilder builder = new StringBuilder();
            // Unlike the three-argument overload, this one creates the cache folder and any
            // missing parent folders before building the path.
            File file = new File(InFolder.FOLDER_IN_CACHE);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The position comes before an underscore and the timestamp, so path 'crop_', position
            // 2, user '42' and the flag set give <cache>/crop_2_<millis>42.jpg.
            builder.append(InFolder.FOLDER_IN_CACHE)
                    .append(File.separator)
                    .append(path)
                    .append(userPos + "_" + System.currentTimeMillis());

            if (!TextUtils.isEmpty(userId)) {
                builder.append(userId);
            }
            if (isPng) {
                builder.append(POINT).append("jpg");
            }
            return builder.toString();
        }
    }

    public static String generatePathShare(String fileName, String extra) {
        if (PatchProxy.isSupport(new Object[]{fileName, extra}, null, changeQuickRedirect, true, 17958, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName, extra}, null, changeQuickRedirect, true, 17958, new Class[]{String.class, String.class}, String.class);
        } else {
            StringBuilder builder = new StringBuilder();
            // Only joins the two arguments with the platform separator, so ('share', 'a.jpg')
            // gives share/a.jpg; nothing is checked or created, and a null argument is appended as
            // the text null.
            builder.append(fileName)
                    .append(File.separator)
                    .append(extra);
            return builder.toString();
        }
    }

    public static String generatePathStory(String path, String userId, boolean isPng) {
        if (PatchProxy.isSupport(new Object[]{path, userId, new Byte(isPng ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17959, new Class[]{String.class, String.class, boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, userId, new Byte(isPng ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17959, new Class[]{String.class, String.class, boolean.class}, String.class);
        } else {
            StringBuilder builder = new StringBuilder();
            // Same layout as the three-argument generatePath, but rooted in the story cache
            // folder.
            builder.append(InFolder.FOLDER_IN_CACHE_STORY)
                    .append(File.separator)
                    .append(path)
                    .append(System.currentTimeMillis());
            if (!TextUtils.isEmpty(userId)) {
                builder.append(userId);
            }
            if (isPng) {
                builder.append(POINT).append("jpg");
            }
            return builder.toString();
        }
    }

    /**
     * 通过反射读取系统状态栏高度，失败时返回0
     */
    public static int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17960, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17960, new Class[]{Context.class}, Integer.TYPE)).intValue();
        } else {
            try {
                // The field read below holds a resource id, not a pixel size;
                // getDimensionPixelSize then resolves that id against the app's resources into
                // pixels for the current display.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                return context.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
