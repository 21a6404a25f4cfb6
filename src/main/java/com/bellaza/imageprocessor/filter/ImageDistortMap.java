/*
 * Holds the fixed list of distortion effect keys and maps a key to its position in that list,
 * which serves as the effect id. The order of distortKeys therefore defines the ids.
 */
package com.bellaza.imageprocessor.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Package com.bellaza.imageprocessor.filter
 * @Description: 变形管理
 */
public class ImageDistortMap {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The index is the id: "distort_null" is 0 and "distort_Fat" is 7, so inserting or reordering
     * entries shifts every later id.
     */
    private static String[] distortKeys = {
            "distort_null",
            "distort_Default",
            "distort_XiaoLu",
            "distort_XiaoXiong",
            "distort_ZhuZhu",
            "distort_ShengDan",
            "distort_Beauty",
            "distort_Fat",
    };

    /**
     * This is a non-static inner class, so each instance needs an enclosing ImageDistortMap
     * instance.
     */
    public class DistortBean {
        public DistortBean(int id, String key, String name) {
            this.id= id;
            this.key = key;
            this.name = name;
        }

        private int id;
        private String key;
        private String name;
    }

    public static int getDistortIdByKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 6053, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 6053, new Class[]{String.class}, Integer.TYPE);
        } else {
            // Linear, case-sensitive search; a null or unknown key matches no entry and yields -1.
            for (int i = 0; i < distortKeys.length; i++) {
                if (distortKeys[i].equals(key)) {
                    return i;
                }
            }
            return -1;
        }

    }


}
