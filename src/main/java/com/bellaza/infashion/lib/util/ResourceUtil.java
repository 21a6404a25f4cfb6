/*
 * Holds one application Resources object in a static field so code without a Context can read
 * integers, booleans, dimensions, strings, colors and drawables by resource ID. It also reads text
 * files from assets or raw resources, either as one string or as a list of lines. init must run
 * before any ID getter, because each getter calls straight into sResource. The four file readers
 * take a Context on every call and never touch sResource. Each method first offers its call to
 * PatchProxy through changeQuickRedirect and returns the dispatched result when that is accepted.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bellaza.lib.comm.util.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class ResourceUtil {
    /**
     * Null until init runs. It is public, so any assignment elsewhere changes the source for every
     * getter below.
     */
    public static Resources sResource = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 请在应用初始化时调用该函数
     *
     * @param context Context
     */
    public static final void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12176, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12176, new Class[]{Context.class}, void.class);
        } else {
            // A later call replaces the stored Resources with that of the new context.
            sResource = context.getResources();
        }
    }

    /**
     * 获取资源文件中定义的整型
     *
     * @param id 资源ID
     * @return 整型
     */
    public static final int getInteger(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12177, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12177, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // Like every getter below, this throws NullPointerException if init has not run.
            // Resources throws Resources.NotFoundException for an ID it does not hold.
            return sResource.getInteger(id);
        }
    }

    /**
     * 获取资源文件中定义的布尔型
     *
     * @param id 资源ID
     * @return 布尔值
     */
    public static final boolean getBoolean(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12178, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12178,
                    new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            return sResource.getBoolean(id);
        }
    }

    /**
     * 获取资源文件中定义的尺寸，并从当前DisplayMetrics中转换为Pixel返回
     *
     * @param id 资源ID
     * @return 对应屏幕分辨率的Pixel值
     */
    public static final int getDimen(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12179, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12179, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // The dimension is converted to pixels for the current display metrics and rounded,
            // and a non-zero size becomes at least one pixel. For example, 16dp at density 2.0
            // gives 32, and 0.3dp at density 1.0 gives 1 rather than 0.
            return sResource.getDimensionPixelSize(id);
        }
    }

    /**
     * 获取资源文件中定义的字符串
     *
     * @param id 资源ID
     * @return 字符串
     */
    public static final String getString(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12180, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12180, new Class[]{Integer.TYPE}, String.class);
        } else {
            return sResource.getString(id);
        }
    }

    /**
     * 获取资源文件中定义的颜色
     *
     * @param id 资源ID
     * @return 颜色值
     */
    public static final int getColor(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12181, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12181, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // The color comes back as a packed ARGB int.
            return sResource.getColor(id);
        }
    }

    /**
     * 获取当前屏幕分辨率下的图片资源
     *
     * @param id 资源ID
     * @return 图片Drawable
     */
    public static final Drawable getDrawable(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12182, new Class[]{Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12182, new Class[]{Integer.TYPE}, Drawable.class);
        } else {
            return sResource.getDrawable(id);
        }
    }

    /**
     * 获取当前屏幕密度下的图片资源
     *
     * @param id 资源ID
     * @return 图片Drawable
     */
    public static final Drawable getDrawableForDensity(final int id, int density) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(density)}, null, changeQuickRedirect, true, 12183, new Class[]{Integer.TYPE, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(density)}, null, changeQuickRedirect, true, 12183,
                    new Class[]{Integer.TYPE, Integer.TYPE}, Drawable.class);
        } else {
            // The density argument, such as DisplayMetrics.DENSITY_XHIGH, picks the variant for
            // that density instead of the current screen's.
            return sResource.getDrawableForDensity(id, density);
        }
    }

    /*** 从Assets中读取文件 */
    public static String getFileFromAssets(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, true, 12184, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, true, 12184, new Class[]{Context.class, String.class}, String.class);
        }
        // Returns null for a null context, an empty fileName by StringUtils.isEmpty, or an
        // IOException while opening or reading. An empty file gives "".
        String Result = null;
        if (context == null || StringUtils.isEmpty(fileName))
            return Result;
        StringBuilder builder = new StringBuilder("");
        BufferedReader bufReader = null;
        try {
            // No charset is passed, so the platform default charset decodes the bytes.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line;
            // readLine strips line terminators and lines are appended with no separator, so a file
            // holding "a\nb\n" yields "ab".
            while ((line = bufReader.readLine()) != null)
                builder.append(line);
            Result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the asset stream it wraps, on success or
            // failure. A failure to close is only printed and leaves an already built Result in
            // place.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }

    /*** 从raw中读取文件 */
    public static String getFileFromRaw(Context context, int rawId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(rawId)}, null, changeQuickRedirect, true, 12185, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(rawId)}, null, changeQuickRedirect, true, 12185,
                    new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        // Only a null context returns early. An ID with no raw resource makes openRawResource
        // throw Resources.NotFoundException, which is not an IOException, so it reaches the
        // caller.
        String Result = null;
        if (context == null)
            return Result;
        StringBuilder builder = new StringBuilder();
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(rawId));
            bufReader = new BufferedReader(inputStreamReader);
            String line;
            // As in getFileFromAssets, line breaks are dropped when lines are joined.
            while ((line = bufReader.readLine()) != null)
                builder.append(line);
            Result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }

    /*** 从Assets中读取文件到 List<String> */
    public static List<String> getFileToListFromAssets(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, true, 12186, new Class[]{Context.class, String.class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, true, 12186,
                    new Class[]{Context.class, String.class}, List.class);
        }
        // Returns null for a null context, an empty fileName or an IOException. Otherwise it
        // returns one element per line without terminators, and an empty file gives an empty list
        // rather than null.
        List<String> Result = null;
        if (context == null || StringUtils.isEmpty(fileName))
            return Result;
        List<String> lines = new ArrayList<String>();
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null)
                lines.add(line);
            // Result is assigned only after reading and close both succeed, so an IOException from
            // either leaves it null.
            bufReader.close();
            Result = lines;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result;
    }

    /*** 从raw中读取文件到 List<String>*/
    public static List<String> getFileToListFromRaw(Context context, int rawId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(rawId)}, null, changeQuickRedirect, true, 12187, new Class[]{Context.class, Integer.TYPE}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{context, new Integer(rawId)}, null, changeQuickRedirect, true, 12187,
                    new Class[]{Context.class, Integer.TYPE}, List.class);
        }
        // Same contract as the assets version. An ID with no raw resource throws
        // Resources.NotFoundException to the caller instead of returning null.
        List<String> Result = null;
        if (context == null)
            return Result;
        List<String> lines = new ArrayList<String>();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(rawId));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufReader.readLine()) != null)
                lines.add(line);
            bufReader.close();
            // Set only after close succeeds, so any IOException returns null rather than a partial
            // list.
            Result = lines;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result;
    }
}
