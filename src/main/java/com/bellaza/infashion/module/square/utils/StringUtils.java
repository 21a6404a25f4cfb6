/*
 * Extracts a file extension from a URL, taking the text after the last dot of the part that
 * follows the last slash.
 */
package com.bellaza.infashion.module.square.utils;

public class StringUtils {
    public static String getFileSuffixFromUrl(String url) {

        String type = null;
        // Returns null when url is null or lacks a dot or a slash.
        if (url != null && -1 != url.lastIndexOf(".")) {
            int q = url.lastIndexOf("/");
            if (q != -1) {

                String name = url.substring(q + 1, url.length());  //"123fff.mp3"
                int s = name.lastIndexOf(".");
                if (s != -1) {
                    type = new String(name.substring(s + 1, name.length())); //".mp3",mp3将返回
                }
            }
        }
        return type;
    }

}
