/*
 * Holds the string constants the sticker module uses to build requests and store data: a base
 * HOST, relative endpoint paths under API, request parameter names under COMMON_KEY and API_KEY,
 * and stored-value keys and names under SP_KEY and SP_NAME. HOST is copied from
 * Constants.Link.HOST when the class initializes, and again on each update() call. Callers such as
 * BindPhoneDialog pass it together with an API path when they create an HttpLauncher. The class
 * registers itself with ConstantsManager as soon as it loads.
 */
package com.bellaza.infashion.module.paster.constant;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;
import com.meituan.robust.ChangeQuickRedirect;

public class PasterConstants {
    static {
        // Static initializers run in textual order, so this registration happens before the field
        // initializers below. While it runs, HOST is still null and the host fields are not yet
        // set.
        ConstantsManager.add(PasterConstants.class);
    }
    /**
     * Base address for every request in the module. It starts empty, then the second static block
     * replaces it, so reads after class loading see Constants.Link.HOST.
     */
    public static String HOST = "";
    /**
     * Hot-patch hook of the Robust library, declared on each class in this module so PatchProxy
     * can redirect its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String HOST_FORMAL = "";
    private static String HOST_PREIN = "http://staging.example/";
    private static String HOST_QA = "http://qa.example:18080/";
    private static String HOST_XIAO_QIANG = "http://dev.example/";
    private static String HOST_LOCAL_TEST = "http://10.10.109.74:8124/";

    static {
        // Must stay after the HOST declaration; placed before it, the field initializer would run
        // later and reset HOST to the empty string.
        HOST = Constants.Link.HOST;
    }

    /**
     * HOST keeps the value read at its last assignment, so it follows a change of
     * Constants.Link.HOST only after this runs. Call it whenever the shared host changes, before
     * new requests are built.
     */
    public static void update() {
        HOST = Constants.Link.HOST;
    }

    /**
     * These inner classes carry only compile-time constants, so their fields are read as
     * PasterConstants.SP_KEY.X without any instance of the enclosing class.
     */
    public class SP_KEY {
        public static final String REC_GROUP_VERSION = "rec_group_version";
        public static final String REC_GROUP_SHOWING = "rec_group";
        public static final String REC_GROUP_PREPARING = "rec_group";
    }

    public class SP_NAME {
        public static final String PASTER_REC_GROUP_VERSION = "paster_rec_group_version";
        public static final String PASTER_REC_GROUP = "paster_rec_group";
    }

    public class COMMON_KEY {
        public static final String PAGE = "page";
        public static final String FROM = "from";
        public static final String TYPE = "type";
        public static final String ID = "id";
        public static final String USER_ID = "user_id";
    }

    public class API {
        /**
         * Paths are relative with no leading slash; they are handed to HttpLauncher alongside HOST
         * rather than joined here.
         */
        public static final String REC_GROUP = "client/paster/recgroup";
        public static final String REC_RELATION = "client/paster/recrelation";
        public static final String PASTER_CATEGORY_MORE = "client/paster/catemore";
        public static final String PASTER_SEARCH = "client/paster/search";
        public static final String PASTER_ALL_CATE = "client/paster/allcate";
        /**
         * GET_CAPTCHA and BIND_PHONE are used by BindPhoneDialog, which sends the mobile number as
         * a parameter, plus the code and the force flag when binding.
         */
        public static final String GET_CAPTCHA = "client/account/getsmscode";
        public static final String BIND_PHONE = "client/account/changemobile";
        public static final String PASTER_GROUP_DETAIL = "client/paster/getgroupdetail";
        public static final String PASTER_SPECIAL_DETAIL = "client/paster/specialdetail";
        public static final String PASTER_PASTER_PACKAGE = "client/paster/pack";
        public static final String PASTER_GIFT = "client/paster/levelpacks";
        public static final String PASTER_PLAY_USE = "client/play/nowuse";
        public static final String PASTER_SITUATION_DETAIL = "client/paster/situation";
        public static final String PASTER_CATE_CARTOON_MORE = "client/paster/catedata";
        public static final String PASTER_CATE_CARTOON_CATE_MORE = "client/paster/catemoreall";
        public static final String PASTER_KEYWORD_SEARCH = "client/paster/suggest";
        public static final String PASTER_SET_TOP = "client/paster/sort";
        public static final String PASTER_USER_SERIES = "client/paster/userpasterlist";
        public static final String PASTER_USER_WATCH = "client/user/watch";
        public static final String PASTER_PLAYTIPS = "client/play/myplay";
        public static final String PASTER_IMM_UPGRADE = "client/user/upgrade";
        //我的DIY相关
        public static final String PASTER_MY_DIY = "client/paster/mydiy";
        public static final String PASTER_MY_DIY_DEL = "client/paster/diydel";
        public static final String PASTER_MY_DIY_SETTOP = "client/paster/diysort";
        public static final String PASTER_MY_CUT_HISTORY = "client/paster/matting";
        //我的贴纸
        public static final String MY_PASTER = "client/paster/mypaster";
        public static final String PASTER_OPEN_REC = "client/paster/openrec";
        public static final String PASTER_OPEN_REC_NEW = "client/paster/openrecnew";
        public static final String PASTER_REC_FOR_YOU = "client/paster/foryourec";
        public static final String PASTER_SITUATION_MORE_PASTER = "client/paster/morepaster";
        public static final String PASTER_SITUATION_MORE_EXAMPLE = "client/paster/moreexample";
        public static final String PASTER_SEARCH_CLICK = "client/paster/seaclick";
        public static final String PASTER_RECPLAY = "client/paster/recplay";
        public static final String PASTER_NAV_BAR = "client/paster/navbar";
        public static final String PASTER_PLAYTIPS_DETAIL = "client/play/photoitem";
        public static final String PASTER_PLAYTIPS_ONEKEY_USE = "client/play/akeyuse";
        public static final String PASTER_PLAYTIPS_FAVOURITE = "client/photo/collect";
        public static final String PASTER_PLAYTIPS_CANCEL_NEW = "client/play/collectstatus";
        public static final String PASTER_PLAYTIPS_CLEAR_HAS_INVALID = "client/play/collectclear";
        //自定义贴纸
        public static final String CUSTOM_PASTER_DETAIL = "client/paster/diydetail";
        //        分类推荐
        public static final String PASTER_RECOMMEND_INDEX = "client/sticker/getrecommendindex";
        public static final String PASTER_RECOMMEND_MODULE = "client/sticker/getrecommendmodule";
    }

    public class API_KEY {
        /**
         * Spelled "uid", unlike COMMON_KEY.USER_ID which is "user_id", so pick the constant by the
         * parameter name a request needs.
         */
        public static final String USER_ID = "uid";
    }
}
