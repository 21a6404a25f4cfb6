/*
 * Groups fixed values in nested classes: a scene tag, an H5 page address, a URL parameter key and
 * a request code.
 */
package com.bellaza.artechsuper;

/**
 * 常量设置类
 */

public class ARConstants {

    public static class SCENE_TAG{
        public static final String HALLOWEEN = "wsjcs";
    }

    public static class URL{
        public static final String H5_RED_PACKET_LIST = "https://h5.promo.example/promo/2017/ar-hallowmas/index.html#/gift";
    }

    public static class URL_KEY{
        public static final String GPS = "gps";
    }

    public static class REQUEST_CODE{
        public static final int GPS = 10001;
    }
}
