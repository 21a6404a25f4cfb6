/*
 * String codes for tag types, "0" to "14", with 1 for address and 6 for brand; TagResourceFinder
 * parses them as integers to look up icons, and there "0" maps to no icon.
 */
package com.bellaza.infashion.lib.component.tag;

public class TagConstants {
    //0是无效的标签
    public final static String TAG_TYPE_OTHER = "0";
    public final static String TAG_TYPE_ADDRESS = "1";
    public final static String TAG_TYPE_2 = "2";
    public final static String TAG_TYPE_3 = "3";
    public final static String TAG_TYPE_4 = "4";
    public final static String TAG_TYPE_5 = "5";
    public final static String TAG_TYPE_BRAND = "6";
    public final static String TAG_TYPE_7 = "7";
    public final static String TAG_TYPE_8 = "8";
    public final static String TAG_TYPE_9 = "9";
    public final static String TAG_TYPE_10 = "10";
    public final static String TAG_TYPE_11 = "11";
    public final static String TAG_TYPE_12 = "12";
    public final static String TAG_TYPE_13 = "13";
    public final static String TAG_TYPE_14 = "14";
}
