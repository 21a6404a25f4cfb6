/*
 * Holds the string keys for the common request parameters and the Chinese gender labels.
 * HttpConfiger compares login gender against these labels to choose the _g value of m, f or n.
 */
package com.bellaza.infashion.lib.http;

public class HttpConstants {
    public static class HttpPublicParam {
        public static final String KEY_UUID="_uuid";
        public static final String KEY_UDID="_udid";//设备id
        public static final String KEY_IMEI = "_imei";
        public static final String KEY_SOURCE = "_s"; 
        public static final String KEY_PLATFORM = "_pf"; 
        public static final String KEY_AUTH = "_at"; 
        /**
         * HttpConfiger writes the token with its own "_token" literal, so changing this constant
         * alone would not change that key.
         */
        public static final String KEY_TOKEN = "_token"; 
        public static final String KEY_VERSION = "_v"; 
        public static final String KEY_ACTION_GPS = "_gps"; 
        public static final String KEY_G = "_g";        //性别 m: 男 f:女
        public static final String KEY_NET = "_n";            //网络信息
        public static final String KEY_PROMOTION_CHANNEL= "_ch"; //流量渠道
        public static final String KEY_OSV = "_osv";
        public static final String KEY_RES = "_res";        //屏幕宽度
        public static final String KEY_WFM = "_wm";
        public static final String KEY_WFMN = "_wn";        //WIFI名字
        public static final String KEY_EMU = "_emu";
        public static final String KEY_LITE = "_lite";
        public static final String KEY_UIID="_uiid";
        public static final String KEY_CT="_ct";
    }
    
    public static class Key {
        public static final String _DCARG="_dcarg";
    }
    
    /**
     * Login gender must equal these strings exactly for _g to become m or f. Any other text gives
     * n.
     */
    public static final String GENDER_MALE_CHINESE="男";
    public static final String GENDER_FEMALE_CHINESE="女";
}
