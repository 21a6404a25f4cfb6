/*
 * Splits a list into consecutive chunks, each copied into a new list.
 */
package com.bellaza.infashion.lib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具
 */
public class ArrayUtil {

    /**
     * 按每组size个拆成多组，最后一组可能不满；list为空时返回空列表
     */
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> result = new ArrayList<List<T>>();
        if (list == null || size <= 0) {
            return result;
        }
        // For example, 7 items with size 3 give [0..2], [3..5] and [6]; each chunk is copied, so
        // later changes to the source don't show through.
        for (int i = 0; i < list.size(); i += size) {
            result.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }
}
