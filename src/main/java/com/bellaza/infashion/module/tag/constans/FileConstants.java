/*
 * String prefixes and suffixes for image file names. PREFIX_IN_HIDE begins with a dot, so a name
 * built from it counts as a hidden file on Android's Linux file system.
 */
package com.bellaza.infashion.module.tag.constans;

/**
 * 
 * @Description: 文件的定义
 */
public class FileConstants {
    public static final String PREFIX_IN = "IN_";//分享的是没水印的图片名称
    public static final String PREFIX_IN_HIDE = ".IN_hide_";//分享的是加过水印的图片名称
    public static final String PREFIX_ORIGIN = "edit_no_";
    public static final String PREFIX_LOCAL = "IN_local_";

    //结尾
    public static final String SUFFIX_JPG  = ".jpg";
    public static final String SUFFIX_PNG  = ".png";

}
