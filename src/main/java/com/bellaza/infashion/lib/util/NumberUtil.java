/*
 * Two number helpers: drawing distinct random integers from an inclusive range, and counting the
 * decimal digits of an int.
 */
package com.bellaza.infashion.lib.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NumberUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Integer> pickRandomNumbers(int min, int max, int quantity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(min), new Integer(max), new Integer(quantity)}, null, changeQuickRedirect, true, 12139, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(min), new Integer(max), new Integer(quantity)}, null, changeQuickRedirect, true, 12139, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, List.class);
        } else {
            // Returns null when max is below min or more numbers are asked for than the range
            // holds; a quantity of 0 or less gives an empty list.
            if (!(max >= min)||quantity>max-min+1) {
                return null;
            }
            List<Integer> tmp = new LinkedList<>();
            // Every value in the range is listed first, so time and memory grow with max - min;
            // removing each picked value keeps the results distinct.
            for (int i = min; i <= max; i++) {
                tmp.add(i);
            }
            List<Integer> result = new ArrayList<>();
            for (int i = 0; i < quantity; i++) {
                // Example: min 1, max 5, quantity 3 may pick 4, 1, 5, which the sort turns into
                // [1, 4, 5].
                result.add(tmp.remove((int) (Math.random() * tmp.size())));
            }
            Collections.sort(result);
            return result;
        }
    }

    // 各位数所能表示的最大值
    final static int[] sizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    /**
     * Returns one plus the index of the first sizeTable entry not below x: 1234 stops at 9999 and
     * gives 4, while any negative x stops at the first entry and gives 1.
     */
    public static int sizeOfInt(int x) {
        int i = 0;
        for (; ; i++)
            if (x <= sizeTable[i])
                return i + 1;
    }
}
