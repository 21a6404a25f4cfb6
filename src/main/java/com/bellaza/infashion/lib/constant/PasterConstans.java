package com.bellaza.infashion.lib.constant;

/**
 * paster module
 *
 */
public class PasterConstans {
    /**
     * 活动链接
     */
    public static final String INTENT_KEY_ACTIVITY_PROTOCAL_URL = "activity_url";
    /**
     * 系列用户id
     */
    public static final String INTENT_KEY_SERIES_USER_ID = "series_user_id";
    /**
     * 特殊协议链接
     */
    public static final String INTENT_KEY_SPECIAL_PROTOCAL_URL = "special_protocal_url";
}
