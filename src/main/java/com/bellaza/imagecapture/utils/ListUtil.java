/*
 * Reports whether a list is null or holds no elements, treating both cases the same.
 */
package com.bellaza.imagecapture.utils;

import java.util.List;

public class ListUtil {

    /**
     * list是否是null或者空
     */
    public final static boolean isEmpty(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

}
