/*
 * Decides whether a value counts as empty across strings, arrays, collections, maps and Android
 * sparse containers. isEmpty tests for null first, then checks each supported type in turn and
 * returns true at the first one that has no elements. Any other value, including an object of an
 * unsupported type, is reported as not empty. isNotEmpty is the exact negation.
 */
package com.bellaza.lib.comm.util;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class EmptyUtils {
    @SuppressWarnings("deprecation")
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        } else if (value instanceof String && value.toString().length() == 0) {
            // Only zero length counts, so a string of spaces is not empty.
            return true;
        } else if (value.getClass().isArray() && Array.getLength(value) == 0) {
            // Array.getLength handles primitive and object arrays alike, so an empty int[] and an
            // empty String[] both count.
            return true;
        } else if (value instanceof Collection && ((Collection<?>) value).isEmpty()) {
            return true;
        } else if (value instanceof Map && ((Map<?, ?>) value).isEmpty()) {
            return true;
        } else if (value instanceof SimpleArrayMap && ((SimpleArrayMap<?, ?>) value).isEmpty()) {
            return true;
        } else if (value instanceof SparseArray && ((SparseArray<?>) value).size() == 0) {
            return true;
        } else if (value instanceof SparseBooleanArray && ((SparseBooleanArray) value).size() == 0) {
            return true;
        } else if (value instanceof SparseIntArray && ((SparseIntArray) value).size() == 0) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && value instanceof SparseLongArray && ((SparseLongArray) value).size() == 0) {
            // Reached only on API 18 and up: the version check is evaluated before the instanceof
            // test against SparseLongArray, the class added in that level.
            return true;
        } else if (value instanceof LongSparseArray && ((LongSparseArray<?>) value).size() == 0) {
            // The support-library LongSparseArray needs no version guard, unlike the framework
            // class checked next, which is guarded for API 16.
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && value instanceof android.util.LongSparseArray
                && ((android.util.LongSparseArray<?>) value).size() == 0) {
            return true;
        }
        // Unlisted types fall through to false, so an empty StringBuilder is reported as not
        // empty.
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !EmptyUtils.isEmpty(value);
    }

}
