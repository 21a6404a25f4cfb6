/*
 * Looks up where the known filter keys sit in the live_filter_keys string array, and looks up the
 * distortion ids of two distortion keys. The results go into public static fields that other code
 * reads after initLiveFilters has run. Before that call, and for any key missing from the array,
 * these fields stay at -1. indexOfKey and getArrayResources are the two helpers. Each public
 * method first lets PatchProxy redirect the call when a patch is registered in
 * changeQuickRedirect, and in that case the method's own body is skipped.
 */
package com.bellaza.lib.in.delegate.filter;

import android.content.Context;
import android.content.res.Resources;

import com.bellaza.imageprocessor.filter.ImageDistortMap;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveFilterTool {

    public static final String TAG = "LiveFilterTool";

    public static String mFilterKeys[];
    public static String mFilterNames[];

    public static final String IF_MEIYAN_2_FILTER = "IF_MEIYAN_LEVEL_2_FILTER";
    public static final String IF_NORMAL_FILTER = "IF_NORMAL_FILTER";
    public static final String IF_BIGEYES_FILTER = "distort_Default";
    public static final String IF_MEIYAN_LEVEL_NEW_FILTER = "IF_MEIYAN_LEVEL_NEW_FILTER";
    public static final String IF_FERSHBEAUTY_FILTER = "IF_FERSHBEAUTY_FILTER";


    /**
     * The mId fields hold positions in mFilterKeys, and the two mDistortId fields hold ids from
     * ImageDistortMap. A value of -1 means either not yet initialized or key not found.
     */
    public static int mIdOrigin = -1;
    public static int mIdNewBeauty = -1;
    public static int mIdFreshBeauty = -1;
    public static int mIdBigEyeFaceThin = -1;
    public static int mDistortIdBigEye = -1;
    public static int mDistortIdNull = -1;
    public static int mIdChristmas = -1;

    public static int mIdNewBeautyMid = -1;

    /**
     * DISTORT_BIGEYE has the same value as IF_BIGEYES_FILTER, so the same key is looked up both in
     * the filter array and in the distortion map.
     */
    public static String DISTORT_NULL = "distort_null";
    public static String DISTORT_BIGEYE = "distort_Default";

    public static void initLiveFilters(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23942, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23942, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // If the array resource is missing, getArrayResources returns null. Every indexOfKey
        // lookup then yields -1, so all index fields end up -1 instead of throwing.
        mFilterKeys = getArrayResources(context, R.array.live_filter_keys);
        mFilterNames = getArrayResources(context, R.array.live_filter_keys);

        mIdNewBeautyMid = indexOfKey(mFilterKeys, IF_MEIYAN_2_FILTER);
        mIdBigEyeFaceThin = indexOfKey(mFilterKeys, IF_BIGEYES_FILTER);// 大眼瘦脸
        mIdOrigin = indexOfKey(mFilterKeys, IF_NORMAL_FILTER);
        mIdChristmas = indexOfKey(mFilterKeys, "distort_ShengDan");//圣诞
        // The distortion ids come from ImageDistortMap rather than from the resource array, so
        // they do not depend on the array loading.
        mDistortIdBigEye = ImageDistortMap.getDistortIdByKey(DISTORT_BIGEYE);// 大眼瘦脸
        mDistortIdNull = ImageDistortMap.getDistortIdByKey(DISTORT_NULL);

        mIdNewBeauty = indexOfKey(mFilterKeys, IF_MEIYAN_LEVEL_NEW_FILTER);// 美颜
        mIdFreshBeauty = indexOfKey(mFilterKeys, IF_FERSHBEAUTY_FILTER);// 鲜亮美颜

    }

    // ///////////////////////////////////////////////////////////////////////////
    // ////////////////// 以下是工具方法 ////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////

    public static int indexOfKey(String[] keys, String value) {
        if (PatchProxy.isSupport(new Object[]{keys, value}, null, changeQuickRedirect, true, 23943, new Class[]{String[].class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{keys, value}, null, changeQuickRedirect, true, 23943, new Class[]{String[].class, String.class}, Integer.TYPE)).intValue();
        }
        // This is a linear search that returns the first match: with keys {"A","B","B"} and value
        // "B" it returns 1. A null or empty array, or a null value, gives -1. Null elements are
        // skipped without error because equals is called on value.
        if (keys == null || keys.length == 0 || value == null) {
            return -1;
        }

        int len = keys.length;
        for (int i = 0; i < len; i++) {
            if (value.equals(keys[i])) {
                return i;
            }
        }
        return -1;
    }

    public static String[] getArrayResources(Context context, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 23944, new Class[]{Context.class, Integer.TYPE}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 23944, new Class[]{Context.class, Integer.TYPE}, String[].class);
        }
        // Returns null, after printing the stack trace, when resId names no string array, so
        // callers must handle a null result.
        String[] result = null;
        try {
            result = context.getResources().getStringArray(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * While this is null, PatchProxy.isSupport reports no patch and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
