/*
 * Holds static lookups for the live-video filters. initLiveFilters reads the filter key array from
 * resources and stores the positions of specific keys in public static fields. It also stores two
 * distort ids taken from ImageDistortMap. Every id starts at -1 and stays -1 until initLiveFilters
 * runs, or if its key is absent, so callers must initialise first and check for -1.
 */
package com.bellaza.imageprocess.tool;

import android.content.Context;
import android.content.res.Resources;

import com.bellaza.app.camera.R;
import com.bellaza.imageprocessor.filter.ImageDistortMap;

/**
 * 视频直播工具类
 */

public class LiveFilterTool {
    public static final String TAG = "LiveFilterTool";

    // 过滤器列表
    public static String[] mFilterKeys;
    public static String[] mFilterNames;

    /**
     * 原始--id
     */
    public static int mIdOrigin = -1;
    /**
     * 新美颜--id
     */
    public static int mIdNewBeauty = -1;
    /**
     * 美颜二级--id(nipic、美颜(新)都是二级)
     */
    public static int mIdNewBeautyMid = -1;
    /**
     * 清爽美颜--id
     */
    public static int mIdFreshBeauty = -1;
    /**
     * 大眼 瘦脸--id
     */
    public static int mIdBigEyeFaceThin = -1;
    /**
     * 美颜+大眼 瘦脸--id
     */
    public static int mDistortIdBigEye = -1;
    /**
     * 美颜+无大眼 瘦脸--id
     */
    public static int mDistortIdNull = -1;
    /**
     * 圣诞--id
     */
    public static int mIdChristmas = -1;

    public static final String IF_NORMAL_FILTER = "IF_NORMAL_FILTER";
    /**
     * Same string as DISTORT_BIGEYE, so the big-eye entry in the filter list and the distort map
     * key coincide.
     */
    public static final String IF_BIGEYES_FILTER = "distort_Default";
    //清爽美颜
    public static final String IF_FERSHBEAUTY_FILTER = "IF_FERSHBEAUTY_FILTER";
    //美颜（新）
    public static final String IF_MEIYAN_LEVEL_NEW_FILTER = "IF_MEIYAN_LEVEL_NEW_FILTER";
    public static final String IF_MEIYAN_2_FILTER = "IF_MEIYAN_LEVEL_2_FILTER";

    public static String DISTORT_NULL = "distort_null";
    public static String DISTORT_BIGEYE = "distort_Default";

    public static void initLiveFilters(Context context) {
        mFilterKeys = getArrayResources(context, R.array.live_filter_keys);
        // Names are loaded from the same key array, so mFilterNames holds exactly the same strings
        // as mFilterKeys.
        mFilterNames = getArrayResources(context, R.array.live_filter_keys);

        // Each id is the key's position in the resource array; if the array were
        // [IF_NORMAL_FILTER, distort_Default], mIdOrigin would be 0 and mIdBigEyeFaceThin 1.
        mIdNewBeautyMid = indexOfKey(mFilterKeys, IF_MEIYAN_2_FILTER);
        mIdBigEyeFaceThin = indexOfKey(mFilterKeys, IF_BIGEYES_FILTER);
        mIdOrigin = indexOfKey(mFilterKeys, IF_NORMAL_FILTER);
        mIdChristmas = indexOfKey(mFilterKeys, "distort_ShengDan");

        // These two come from the distort map rather than the filter array, so they follow a
        // different numbering from the other id fields.
        mDistortIdBigEye = ImageDistortMap.getDistortIdByKey(DISTORT_BIGEYE);
        mDistortIdNull = ImageDistortMap.getDistortIdByKey(DISTORT_NULL);
        mIdNewBeauty = indexOfKey(mFilterKeys, IF_MEIYAN_LEVEL_NEW_FILTER);
        mIdFreshBeauty = indexOfKey(mFilterKeys, IF_FERSHBEAUTY_FILTER);
    }

    // --------------------------- tools  --------------------------------------------------------

    /** 在字符串数组里面查询字符串所对于的下边
     * @param strings the array of String
     * @param key the key to find
     * @return the index, or -1 if the key is not found
     */
    public static int indexOfKey(String[] strings, String key) {
        // judge
        if (strings == null || strings.length == 0 || key == null) {
            // A null or empty array, or a null key, gives -1 without scanning.
            return -1;
        }
        // get len
        int len = strings.length;
        // loop
        for (int i = 0; i < len; i++) {
            // equals is called on the key, so null entries in the array simply never match; if a
            // key repeats, the first position wins.
            if (key.equals(strings[i])) {
                return i;
            }
        }
        return -1;
    }

    /** get string array from resources, or null if not found */
    public static String[] getArrayResources(Context context, int id) {
        String[] strings = null;
        // A missing resource id is logged and null is returned, after which indexOfKey yields -1
        // for every lookup.
        try {
            strings = context.getResources().getStringArray(id);
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
        return strings;
    }

}
