/*
 * Colours one part of a TextView's text with a ForegroundColorSpan, either by finding a substring
 * or by explicit start and end indexes. Both forms build a SpannableStringBuilder from the full
 * text and set it on the view, replacing whatever text the view held.
 */
package com.bellaza.infashion.lib.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 修改TextView部分字体颜色
 */
public class TextColorUtil {
    /**
     * Hot-patch redirect checked by PatchProxy before each method body; when a patch is present
     * the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 修改指定字符串颜色
     *
     * @param tv       控件
     * @param totalStr 总字符串
     * @param partStr  需要修改的字符串
     * @param colorInt 颜色color值
     */
    public static void changePartTextColor(TextView tv, String partStr, String totalStr, int colorInt) {

        if (PatchProxy.isSupport(new Object[]{tv, partStr, totalStr, new Integer(colorInt)}, null, changeQuickRedirect, true, 12409, new Class[]{TextView.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv, partStr, totalStr, new Integer(colorInt)}, null, changeQuickRedirect, true, 12409, new Class[]{TextView.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else {

            // When either string is null the TextView is left unchanged.
            if (partStr != null && totalStr != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalStr);
                // Only the first occurrence is coloured; for "Hello world" with part "world" the
                // span covers 6 to 11.
                int indexStart = totalStr.indexOf(partStr);
                int indexEnd = indexStart + partStr.length();
                // When the part is not found the full text is still set, just without colour.
                if (indexStart >= 0) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(colorInt), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv.setText(spannableStringBuilder);

            }
        }
    }


    /**
     * 修改指定字符串颜色
     *
     * @param tv         控件
     * @param indexStart 需要修改的字符串开始的位置
     * @param indexEnd   需要修改的字符串结束的位置
     * @param totalStr   总字符串
     * @param colorInt   颜色color值
     */
    public static void changePartTextColor(TextView tv, int indexStart, int indexEnd, String totalStr, int colorInt) {

        if (PatchProxy.isSupport(new Object[]{tv, new Integer(indexStart), new Integer(indexEnd), totalStr, new Integer(colorInt)}, null, changeQuickRedirect, true, 12410, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Integer(indexStart), new Integer(indexEnd), totalStr, new Integer(colorInt)}, null, changeQuickRedirect, true, 12410, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else {

            // A null full text leaves the view unchanged, but the indexes are not checked.
            if (totalStr != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalStr);
                // The end index is exclusive and both indexes must satisfy 0 <= start <= end <=
                // length, or setSpan throws an IndexOutOfBoundsException.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(colorInt), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableStringBuilder);
            }
        }
    }
}
