/*
 * Groups string constants into two nested holders: KEY gives short snake_case key names and API
 * gives request paths. The paths are relative, with no host and no leading slash.
 */
package com.bellaza.app.square.constants;

public class SquareConstants {

    /**
     * Each key is a distinct literal, so the same value stored under GPS, USER_GPS and PIC_GPS
     * ends up under three separate keys.
     */
    public static class KEY {
        public static final String GPS = "gps";
        public static final String USER_GPS = "user_gps";
        public static final String PIC_GPS = "pic_gps";
        public static final String PARAM = "param";
        public static final String CHANNEL = "channel";
        public static final String LOCATION = "location";
        public static final String IS_ANONYMOUS = "is_anonymous";
        public static final String POID = "poid";
        public static final String DESC = "desc";
        public static final String USER_ID = "user_id";
        public static final String TZ_ID = "tz_id";
        public static final String PLANE_ID = "plane_id";
        public static final String PAGE = "page";
    }
    /**
     * The paths carry no host, so they must be joined to a base address before they are used.
     */
    public static class API {
        // 我的天空
        public static final String GET_PLANE = "client/sky/getplane"; // 获取用户飞机
        public static final String EDIT_POST = "client/sky/edit"; // 编辑发自己的帖子
        public static final String PUBLISH_POST = "client/sky/publish"; // 上传帖子
        public static final String SKY_GET_POST = "client/sky/getpost";//我的天空的数据
        public static final String PUBLISH_LOCATION = "client/publish/location"; // 拍照地点
        public static final String GET_REC_TAG = "client/world/rectag";
    }
}
