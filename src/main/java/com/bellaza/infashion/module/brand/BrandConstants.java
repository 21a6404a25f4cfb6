/*
 * Holds the request parameter keys and endpoint paths for the brand module, plus a host value
 * copied from the shared link constants. The static block registers the class with
 * ConstantsManager when the class first loads. update() copies the host again, so a later change
 * to the shared host shows up here.
 */
package com.bellaza.infashion.module.brand;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description:品牌模块常量
 */

public class BrandConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public class ApiKey {
        public static final String KEY_WORD = "keyword";
        /**
         * 品牌id
         */
        public static final String BRAND_ID = "tgid";
    }

    public class Api {
        /**
         * 品牌大类列表（横向）
         */
        public static final String TOP_MORE = "client/brand/topmore";
        /**
         * 品牌详情
         */
        public static final String DETAIL = "client/brand/detail";
        /*
        * 品牌线下店
        */
        public static final String LOCATION = "client/brand/location";
    }

    public static String HOST;
    static {
        ConstantsManager.add(BrandConstants.class);
        HOST = Constants.Link.HOST;
    }

    public static void update() {
        HOST = Constants.Link.HOST;
    }
}
