/*
 * Percent-encodes seven characters in a string: question mark, space, slash, percent, hash,
 * ampersand and equals. Every other character is copied unchanged, so the whole value can be sent
 * as one URL component.
 */
package com.bellaza.infashion.lib.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将URL中的特殊字符转义
 */
public class UrlUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getTransferUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 12247, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 12247, new Class[]{String.class}, String.class);
        }
        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        char[] cGroup = url.toCharArray();
        StringBuilder builder = new StringBuilder();
        // Example: "a b?c=d" becomes "a%20b%3Fc%3Dd". Percent is encoded too, so input that is
        // already encoded gets encoded again: "%20" becomes "%2520".
        for (int i = 0; i < cGroup.length; i++) {
            if ('?' == cGroup[i]) {
                builder.append("%3F");
                continue;
            }
            if (' ' == cGroup[i]) {
                builder.append("%20");
                continue;
            }
            if ('/' == cGroup[i]) {
                builder.append("%2F");
                continue;
            }
            if ('%' == cGroup[i]) {
                builder.append("%25");
                continue;
            }
            if ('#' == cGroup[i]) {
                builder.append("%23");
                continue;
            }
            if ('&' == cGroup[i]) {
                builder.append("%26");
                continue;
            }
            if ('=' == cGroup[i]) {
                builder.append("%3D");
                continue;
            }
            builder.append(cGroup[i]);
        }
        return builder.toString();
    }
}
