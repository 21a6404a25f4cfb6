/*
 * Holds the server host, the endpoint paths and the request parameter names for the custom paster
 * screens. HttpLauncher receives HOST and an API path as separate arguments, as the category grid
 * request shows.
 */
package com.bellaza.infashion.module.paster.custom.constants;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;

public class CPasterConstants {
    /**
     * Copied from Constants.Link.HOST when the class loads, so a later host change only reaches
     * this field through update().
     */
    public static String HOST = Constants.Link.HOST;

    public final static void update() {
        HOST = Constants.Link.HOST;
    }

    static {
        // Registers the class with ConstantsManager as soon as the class is first loaded.
        ConstantsManager.add(CPasterConstants.class);
    }

    /**
     * Endpoint paths relative to HOST.
     */
    public class API {
        /**
         * 获取用户自定义上传的素材分类
         */
        public static final String DIYCATE = "client/paster/diycate";

        /**
         * 获取用户自定义推荐的素材
         */
        public static final String DIYREC = "client/paster/diyrec";

        /**
         * 上传用户自定义素材
         */

        public static final String DIYUPLOAD = "client/paster/diyupload";

        /**
         * 艺术字推荐
         */
        public static final String WORDART_REC = "client/wordart/rec";

        /**
         * 获取选中的艺术字信息
         */
        public static final String WORDART_GET = "client/wordart/getwordart";

        /**
         * 推荐文字
         */
        public static final String WORDART_RECWORD = "client/wordart/recword";

        /**
         * 男生推荐文字
         */
        public static final String GET_WORD_ART_REC = "client/wordart/manrecword";

        /**
         * PlayTips：获取自定义分类下指定贴纸
         */
        public static final String PASTER_PLAYTIPS_DETAIL = "client/play/photoitem";

        /**
         * PlayTips：贴纸一键使用
         */
        public static final String PASTER_PLAYTIPS_ONEKEY_USE = "client/play/akeyuse";
    }

    /**
     * Request parameter names; the category grid sends ID, PAGE and TYPE, with TYPE set to man or
     * woman.
     */
    public class API_KEY {

        /**
         * 文字标签数量
         */
        public static final String REC_TEXT_LIMIT = "recTextLimit";

        /**
         * 自定义素材ID
         */
        public static final String ID = "id";

        /**
         * 页码
         */
        public static final String PAGE = "page";

        /**
         * 用户类型
         */
        public static final String TYPE = "type";
    }

}
