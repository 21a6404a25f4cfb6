/*
 * Central store of app-wide values: screen request and result codes, relative server paths, key
 * names, stored-preference names, push and upload fields, and the mutable environment flags that
 * decide which server hosts are used. Nearly every member is a compile-time constant with no
 * behaviour. The live logic is in the nested Link class: its static initializer reads the outer
 * QA_DEBUG and QA flags, may turn QA on from a saved test setting, then fills the host fields
 * through resetHostUrls. To change environment at run time, call switchNetworkEnvironment and then
 * resetHostUrls, because the first only flips flags and only the second recomputes the host
 * strings.
 */
package com.bellaza.infashion.lib.constant;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.login.BeanTestPageSettingData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure namespace: nothing here creates an instance, and every member is static or a nested class.
 * Static final String and int fields set from literals are compile-time constants, so their values
 * are copied into other classes when those classes compile. A change here reaches a caller only
 * after that caller is rebuilt.
 */
public class Constants {

    /**
     * Compile-time false, so the compiler drops any block guarded by this flag elsewhere instead
     * of testing it at run time. Turning it on needs a rebuild of each class that uses it.
     */
    public static final boolean WEB_TEST = false;
    public static final int RESULT_CODE_WEBVIEW_FINISH_SELF = 10003;  //webview退出标记
    /**
     * Request and result codes come in pairs with equal values (10003 here, then 10001, 10002,
     * 10000 and 11000), so one number identifies a flow whether it is checked as the request or
     * the result. The five values all differ, which lets a single result handler tell the flows
     * apart. A new pair should take an unused number.
     */
    public static final int REQUEST_CODE_WEBVIEW_FINISH_SELF = 10003;

    public static final int RESULT_CODE_PROFILE_SETTING = 10001;
    public static final int REQUEST_CODE_PROFILE_SETTING = 10001;

    public static final int OTHER_DIARY_REQUEST_CODE_FROM_RELATIONSHIP = 11000;  // 关系页面进others的code
    public static final String OTHER_DIARY_RESULT_KEY_FROM_RELATIONSHIP = "other_diary_result_from_relationship";
    public static final String OTHER_DIARY_RESULT_KEY_ID_FROM_RELATIONSHIP = "other_diary_result_id_from_relationship";

    public static final int REQUESR_GO_TO_CHAT = 10002;
    public static final int RESULT_GO_TO_CHAT = 10002;

    public static final int WEBVIEW_FINISH_REQUEST_CODE = 10000;
    public static final int WEBVIEW_FINISH_RESULT_CODE = 10000;

    /**
     * VERSION_TEXT is label text with a four-part number. API_VERSION below has three parts and is
     * not final, so code may overwrite it at run time. Nothing here keeps the two in step.
     */
    public static final String VERSION_TEXT = "version: 3.4.10.2";
    public static final String PACKAGE_NAME = "com.bellaza.infashion";

    /**
     * Mutable static that starts null and holds whatever was last assigned, so a reader must
     * handle null before the first write. The sMainActivityActive flag further down starts false
     * in the same way.
     */
    public static String sMainActivityProtocol;  // 记录主页Activity的启动协议
    public static String API_VERSION = "3.4.10";

    /**
     * Declared as an inner (non-static) class, yet its field is reachable as
     * Constants.COMMON_VALUE.PASTER_LIMIT_COUNT, because a compile-time constant is allowed as a
     * static member of an inner class. Before Java 16, a static field here that is not a constant
     * would not compile.
     */
    public class COMMON_VALUE {
        public static final int PASTER_LIMIT_COUNT = 15;
    }

    /**
     * Relative server paths with no host part. Some begin with "/" and some do not, and the
     * "onepiece/....html" entries are page-style paths rather than client routes, so whatever
     * builds a full URL must handle both leading forms. Api is also an inner class, so only
     * constant fields can be added on older Java levels.
     */
    public class Api {
        public static final String PUSH_BACK_STATISTIC                  = "onepiece/push_feedback.html";         // push回执&&统计
        public static final String PUSH_REACH_STATISTIC                 = "onepiece/arrive_feedback.html";        // push达到统计
        public static final String DISCOVER_EXPOSURE                    = "/client/discover/exposure";
        public static final String LITE_BANNER                          = "client/lite/banner";                           //Banner
        public static final String AI_REC                               = "client/ai/rec";                               //AI推荐列表
        public static final String ADD_MONEY_STATUS                     = "/client/ar/redpacket/add_money_status";
        public static final String GET_AR_RED_PACKET                    = "/client/ar/redpacket/card_page";
        public static final String GET_FILTER_LIST                      = "/client/filter/list";
        public static final String FILTER_SETTING_SHOW_GUIDE            = "/client/filter/showguide"; //美化预览页面guide
        public static final String GET_FILTER_SETTING_LIST              = "/client/filter/adminlist";
        public static final String GET_FILTER_SETTING_SAVE              = "/client/filter/adminsave";
        public static final String DISCOVER_NEIGHBORCARD                = "/client/discover/neighborcard";       //邻居名片
        public static final String ADD_EXTRA_MONEY                      = "/client/ar/video/add_extra_money";
        public static final String AR_RED_SHARE                         = "/client/ar/redpacket/shared";
        public static final String GET_AR_CLOSEPOINT                    = "/client/ar/closepoint";
        public static final String GET_AR_RECOMMEND                     = "/client/ar/emoticon/getRecommend";     //AR页面推荐列表
        public static final String ERRORCENTER_SUBMIT                   = "/client/errorcenter/submit";          //崩溃信息提交
        public static final String DISCOVER_BANNER                      = "client/discover/banner";
        public static final String EDIT_TOOLS                           = "/client/photo/edittools";
        public static final String SERVER_STATISTIC                     = "onepiece/router.html";                //服务器请求数据统计
        public static final String ROUTE_STATISTIC                      = "onepiece/appstats.html";
        public static final String QINIULOG                             = "onepiece/qiniuuploadlog.html";   //上报七牛上传失败错误
        public static final String UPYUNLOG                             = "onepiece/upyunuploadlog.html";        //上报又拍云上传失败错误
        public static final String INITIAL_RESTORE                      = "client/initial/restore";                       //初始化朝景服务器数据接口
        public static final String GET_INITIAL                          = "client/initial";                 //获得登陆后初始化信息
        public static final String MISSION                              = "client/initial/mission";                           //新用户指导任务
        public static final String DISCOVER_FEED                        = "client/discover/feed";
        public static final String PASTERGROUP_EXPOSURE_STATISTIC       = "onepiece/pastergroup_exposure.html";   //pastergroup页面发现的曝光率
        public static final String PHOTO_EXIF                           = "client/photo/exif";  // 获取图片pter/filter信息
        public static final String UPLOAD_VIDEO_AR                      = "/client/ar/video/upload";                //上传视频到贴贴服务器
        public static final String UP_SKY_AR                            = "/client/ar/video/sky";                //上传视频到扫一扫摇一摇接口
        public static final String TAG_EXPOSURE_STATISTIC               = "onepiece/tag_exposure.html"; //tag曝光统计
        public static final String REPORT_PICTURE                       = "client/photo/report";
        public static final String PLAY_EXPOSURE_STATISTIC              = "onepiece/play_exposure.html"; //play导流统计
        public static final String CHAT_REQUEST_UNREAD                  = "client/chat/request/unread";      // 获取私信请求未读条数
        public static final String CAMERA_INIT                          = "client/camera/init";        // 拍照 & 扫一扫 底部的动态interect title icon 接口
        public static final String GET_AR_INITIAL                       = "client/ar/initial";                 //获得贴贴AR初始化信息
        public static final String MC_WIRE                              = "/client/mc/wire";  // Wire上报

        public static final String DISCOVER_ADS                         = "/client/discover/ads"; // 发现页联动list
        public static final String DISCOVER_INS_FEED                    = "client/discover/insfeed"; // insfeed 列表
        public static final String DISCOVER_WORLD_CITY                  = "/client/discover/city"; // 创建并且进入某个城市
        public static final String DISCOVER_WORLD                       = "/client/discover/world"; // 创建并且进入世界
        public static final String GET_WORLD_CITY                       = "/client/discover/map";
        public static final String GET_WORLD_CITY_PICS                  = "/client/discover/mapdata";
        public static final String GET_AI_AKEYUSE                       = "client/ai/detail"; // ai列表进入详情页
        public static final String REPLY_COMMENT                        = "client/comment/reply";

        /**
         * Starts with "perf/", unlike the "client/" and "onepiece/" groups around it, so it sits
         * under a different path root.
         */
        public static final String PREF_RES_TM                          = "perf/res_tm"; // 接口请求上传耗时

        public static final String GET_PLAY_AKEYUSE                     = "client/play/akeyuse";
        public static final String GET_PLAY_AKEYUSE_FOR_STORY           = "client/story/photodetail";
        public static final String GET_TOKEN                            = "client/publish/getuploadtoken";
        public static final String GET_CLOUD_TOKEN                      = "client/task/getcloudtoken";
        public static final String GET_TOKEN_REC                        = "client/publish/getrecoguploadtoken";
        public static final String CHAT_NEED_REQUEST                    = "client/chat/need_request";      //是否需要打招呼
        public static final String CHAT_REQUEST_USER_INFO_BY_HX_ID      = "client/user/profileforim";
        public static final String POST_SIMPLEPLAY_PHOTO                = "client/play/playapply";
        public static final String POST_VIDEO_INFO                      = "client/publish/video";
        public static final String GET_HOT_PLAY_HOME                    = "client/hotplay/home";
        public static final String GET_HOT_PLAY_MORE                    = "client/hotplay/more";
        public static final String GET_PASTER_LIVE                      = "client/paster/live";
        public static final String GET_EXPAND_LIVE                      = "client/paster/expandlive";
        public static final String QRCODE_GATE                          = "qrcode/gate";     //二维码扫码之后的提交内容推荐回来的地址
        public static final String PHOTO_LIKE                           = "client/photo/zan"; // 点赞
        public static final String COMMENT_PHOTO                        = "client/photo/comment"; // 提交图片评论
        public static final String POST_PHOTO_INFO                      = "client/publish/photo";
        public static final String CLIENT_WORLD                         = "/client/world";
        public static final String POST_STORY_INFO                      = "client/story/publish";
        public static final String POST_STORY_INFO_EDIT                 = "client/story/edit";
        public static final String GET_HOT_PLAY                         = "client/discover/hotplay";
        public static final String SEND_BEAUTY_COMMENT                  = "client/feedback/camera"; // 发表意见反馈
        public static final String POST_REC_TOPIC                       = "client/publish/rectopic";
        public static final String VOOHA_GUIDE                          = "client/camera/vooha";
        public static final String AD_LIKE                              = "client/ad/zan";
        public static final String AD_REFRESH                           = "client/ad/refresh";
        public static final String SELECT_REC_PHOTO                     = "client/timeline/recphoto";
        public static final String VERTIFY_QUESTION                     = "client/user/verifyquestion";
        public static final String ACCOUNT_BIND                         = "client/account/bind";  // 登陆账号绑定
        public static final String ACCOUNT_UNBIND                      = "client/account/unbind";  // 登陆账号解绑
        public static final String LOG_OFF_ACCOUNT                      = "client/account/cancel";  // 注销账号
        public static final String ART_EXAMPLE                          = "client/wordart/getitem";
        public static final String GROUP_COMMENT_REPLY                  = "client/story_interact/reply";
        public static final String GROUP_COMMENT                        = "client/story_interact/comment";
        public static final String STORY_ZAN                            = "client/story_interact/zan";
        public static final String BRAND_INFO                           = "client/entity/brandinfo";
        public static final String POST_WORDART                         = "client/publish/wordart";

        /**
         * The only path here under the "appplugin/" root.
         */
        public static final String UPGRADE_BUNDLE                  = "appplugin/hotfix";      //跟新热更包
        public static final String POST_UPLOAD_PUBLISH_HQ               = "client/publish/hq";     //上传无损大图
        public static final String POST_PUSH_SINGLE                     = "client/device/upset2"; // push个推单推
        public static final String DEL_QUESTION                         = "client/timeline/delquestion";         //删除首页问题
        public static final String SET_QUESTION                         = "client/timeline/setquestion";        //设置时间轴问题
        public static final String UPDATE_CONTACT                       = "client/task/updatecontact";                    //手机检测通讯录
        public static final String UPLOAD_CONTACT                       = "client/task/uploadcontact";                   //通讯录上传
        public static final String ATTENTION_PHOTO_EXPOSURE             = "onepiece/indexfeed.html";  // 关注页曝光率统计
        public static final String GET_PUBLISH_FEEDBACK                 = "client/publish/feedback";
        public static final String BRANCH_ATTACH                        = "client/brand/attach";
        public static final String EDIT_BRIGHT_WORD                     = "client/wordart/bright";           //点亮艺术字
        public static final String ILIVE_MONITOR                        = "client/circlechat/monitor";
        public static final String ILIVE_HEART_BEAT                     = "client/circlechat/heartbeat";
        public static final String ILIVE_INFO_COLLECTOR                 = "client/circlechat/collect";
        /**
         * Starts with "/inlive" rather than "client", one of the few paths outside the client
         * tree.
         */
        public static final String INLIVE_IM                            = "/inlive/im";
        public static final String EXPOSURE_STATISTIC                   = "onepiece/exposure.html";   //统计Discovery上URL的曝光率
        public static final String MV_TPLS                              = "client/mv/tpls";
        public static final String MV_CHECK                             = "client/mv/check";
        public static final String MV_PAY_ORDER                         = "client/mv/pay";
        public static final String MV_PAY_DETAIL                        = "client/mv/detail";
        public static final String SKY_NO_LIKE                          = "client/sky/unlike";
        //扫一扫视频推荐列表
        public static final String AR_VIDEO_REC_LIST                    = "/client/ar/video/rec/list";

        public static final String SKY_LIKE                             = "client/sky/like";
        public static final String VISIT_DIARY                          = "client/user/visitdiary";
        public static final String SKY_DETAIL_FLY                       = "client/sky/fly";
        public static final String SKY_DETAIL_CHECK_FLY                 = "client/sky/checkfly";     //扫一扫摇一摇上传前置获取TOKEN
        public static final String SKY_DETAIL                           = "client/sky/detail";         //扫一扫摇一摇详情
        public static final String SKY_DETAIL_DEL                       = "client/sky/del";
        public static final String COMMON_REPORT                        = "client/report";
        public static final String AREYE_INITIAL                        = "client/ar/arEyeInitial";  // 获取AR眼镜ID
        public static final String GET_PHOTO_RECOMMEND                  = "client/photo/rec"; // 相似图片推荐页面
        /**
         * The log upload paths sit under "upload/". UPLOAD_VIEW_EXCEPTION_LOG is a bare single
         * segment with no directory part.
         */
        public static final String UPLOAD_CRASH_LOG                     = "upload/errorlog";
        public static final String UPLOAD_LOG = "upload/log";// 日志上传接口
        public static final String UPLOAD_VIEW_EXCEPTION_LOG = "user_post";
        public static final String GET_COMMENT_EMOJI = "client/emoji/list";

        public static final String GET_HOT_PLAY_CATE_TOPIC = "client/tag/gettaglistofcate";

        public static final String GET_UNIONID = "client/account/getunionid";

        /**
         * Uses the "ad/" root with an .html page, in the style of the onepiece statistics entries.
         */
        public static final String RECOMMEND_AD_EXPOSURE = "ad/recommend.html";
        public static final String USER_CENTER = "client/user/center";
        public static final String USER_PROFILE = "client/user/profile";

        /**
         * 小画笔
         */
        public static final String PASTER_COLLECTION_STATUS = "client/paster/getcollectstatus"; // 是否收藏
        public static final String PASTER_FAVORITE = "client/paster/collect"; // 点击收藏按钮
        public static final String PASTER_EXPOSURE_STATISTIC = "onepiece/paster_exposure.html";
        public static final String PASTER_DETAIL = "client/paster/detail";
        public static final String PASTER_ALL_CATE = "client/paster/allcate"; // 所有小画笔分类

        public static final String PHOTO_SET_PRIVACY = "client/photo/setprivacy";
        public static final String GET_PRINT_PRODUCT = "client/photo/print_product";
    }

    /**
     * Key strings. Some values repeat under different names: KEY_SHOW_RECOMMEND and SHOW_RECOMMEND
     * are both "show_recommend", and SCENE_ID and PASTER_SCENE_ID are both "scene_id". Data stored
     * under one of these names is therefore read by the other. Several names also differ from
     * their strings, for example AR_SCENE_TYPE holds "ar_scene_id", so match on the value, not the
     * identifier.
     */
    public static class Key {
        public static final String KEY_SHOW_RECOMMEND = "show_recommend";
        public static final String ACTION = "action";
        public static final String ACTIONS = "actions";
        public static final String PID = "pid";
        public static final String WID = "wid";
        public static final String FROM_COMMENT = "from_comment";
        public static final String FROM = "from";
        public static final String KEYBOARD = "keyboard";
        public static final String DEFINEDPASTER_ID = "definedpaster_id";
        public static final String FROM_COMPONENT = "from_component";
        public static final String FROM_NEW_GUIDE = "from_new_guide";
        public static final String ARPASTERID = "arpasterId";
        public static final String CID = "cid";
        public static final String AR_PASTER_ID = "ar_paster_id";
        public static final String AR_EYE_MODEL_URL = "ar_eye_model_url";
        public static final String AR_EYE_MODEL_V = "ar_eye_model_v";
        public static final String FRAMEWORK_V = "framework_v";
        public static final String USAGE_SCENARIO_V = "usage_scenario_v";
        public static final String USAGE_SCENARIO_TYPE = "usage_scenario_type";
        public static final String SHOW_SINGLE = "showSingle";
        public static final String STORY_PREVIEW_SHOW = "story_preview_show";
        public static final String HIDE_TIME = "hide_time";
        public static final String SHOW_AR_EYE = "showAREye";
        public static final String MEDIA_TYPE = "mediaType";
        public static final String AR_SCENE_TYPE = "ar_scene_id";
        public static final String HOT_AREA = "hot_area";
        public static final String PCID = "pcid";
        public static final String UNIQUE_CODE = "unique_code";
        public static final String CITY_TEST = "city_test";
        /**
         * _DCARG and _PARAM keep a leading underscore in both name and value. Because of this,
         * "_param" and the "param" of PARAM just below are separate keys.
         */
        public static final String _DCARG = "_dcarg";
        public static final String PROTOCAL_URL = "protocal_url";
        public static final String HASH = "hash";
        public static final String DATA_LIST = "data_list";
        public static final String _PARAM = "_param";
        public static final String PARAM = "param";
        public static final String COLOR = "color";
        public static final String SENSOR_ACTION = "sensor_action";
        public static final String FILTER_ID_ADD = "add_filter_id";
        public static final String SCENE_ID = "scene_id";
        public static final String POID = "poid";
        public static final String APPLY_LIST = "pid_list";
        public static final String TYPE = "type";
        public static final String FROM_USER_LEVEL = "from_user_level";
        public static final String GEEKEYE = "geekeye";
        public static final String WEBVIEW_URL = "webview_url";
        public static final String WEBVIEW_STRING = "webview_string";
        public static final String WEBVIEW_SHOW_TOOLS_BAR = "ifshowtoolsbar";
        public static final String WEBVIEW_SHARE = "ifshowshare";
        public static final String STORY_ID = "story_id";
        public static final String UID = "uid";
        public static final String PIC_URL = "pic_url";
        public static final String H5_LINK_TITLE = "h5LinkTitle";
        public static final String H5_LINK_URL = "h5LinkURL";
        public static final String COUNT = "count";
        public static final String IS_WATCH_CHANGE = "is_watch_change";
        public static final String IS_WATCH_EACHOTHER = "is_watch_eachother";  // 是不是相互关注
        public static final String WEBVIEW_TITLE = "webview_title";
        public static final String USER_ID = "user_id";
        public static final String ATTACHED_TAG = "attached_tag";
        public static final String PIDS = "pids";
        public static final String PLIDS = "plids";
        public static final String USER_NAME = "user_name";
        public static final String SCENE = "scene";
        public static final String TAG_ID = "tag_id";
        public static final String S = "s";
        public static final String R = "r";
        public static final String PHOTO_ID = "photo_id";
        public static final String PHOTO_PATH = "photo_path";
        public static final String VIDEO_URL = "videoURL";
        public static final String VIDEO_PATH = "video_path";
        public static final String VIDEO_COVER_BITMAP = "cover_bitmap";
        public static final String COVER_IMAGE_URL = "coverImageURL";
        public static final String ERROR = "error";
        public static final String CODE = "code";
        public static final String X = "x";
        public static final String Y = "y";
        public static final String ATUSERS = "atusers";
        public static final String USER_GPS = "user_gps";

        public static final String REC_TYPE = "rec_type";
        public static final String MAIN_TAB_FROM = "main_tab_from";
        public static final String MAIN_TAB_SELECTED = "main_tab_selected";
        public static final String DEFAULT_INDEX = "default_index";
        public static final String DEFAULT_TAB_POSITION = "default_tab_position";

        public static final String SUB_TAB_SELECTED = "sub_tab_selected";
        /**
         * Same string as KEY_SHOW_RECOMMEND at the top of this class, so both address one entry.
         */
        public static final String SHOW_RECOMMEND = "show_recommend";
        public static final String EXTRA_PHOTOS = "extra_photos";

        public static final String TO_USER_ID = "to_user_id";
        public static final String EXT = "ext";
        public static final String ID = "id";
        public static final String SEND_MSG = "send_msg";
        public static final String AT_USERS = "at_users";
        public static final String PUBLISHPROTOCAL = "publishProtocal";
        public static final String CONTENT = "content";
        public static final String TGID = "tgid";
        public static final String TOPIC_ID = "topic_id";

        public static final String URL = "url";
        public static final String PAGE = "page";
        public static final String PAGEFROM = "pagefrom";
        public static final String CREATED_AT = "created_at";

        public static final String CARDBG = "cardbg";
        public static final String CARDDATA = "carddata";
        public static final String KEY = "key";
        public static final String INFO = "info";
        public static final String MODEL_V = "model_v";
        /**
         * The identifier mentions a photo album, but the stored key is just "max_count". Any other
         * use of "max_count" in the same container would share this entry.
         */
        public static final String PHOTO_ALBUM_MAX_COUNT = "max_count";
        public static final String TOP_USER_ID = "top_user_id";
        public static final String TOP_PID = "top_pid";
        public static final String TOP_TYPE = "top_type";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String CAMERA_PARAM_PASTER = "camera_param_paster";
        public static final String CURSOR = "cursor";
        public static final String WATCH_TIMESTAMP = "watch_timestamp";
        /**
         * The string is "consuming", not "time". Look the key up through this constant rather than
         * typing a literal guessed from the name.
         */
        public static final String TIME = "consuming";
        public static final String PASTER = "paster";
        public static final String FILTER_ID = "filter_id";
        public static final String PASTER_ID = "paster_id";
        public static final String PASTER_GROUP_ID = "paster_group_id";
        public static final String PHOTO_DETAIL_IS_SHOW_COMMENTBOX_IMMEIDA = "show_commentbox_immdia";
        public static final String SHOW_SOFTKEYBOARD_IMMEDIA = "show_softkeyboard_immdia";
        public static final String TRANSITION_AVATAR_URL = "transition_avatar_url";


        /**
         * LATR and LNGR hold "latr" and "lngt". The second value does not follow its name's
         * spelling, so copy the constant rather than retyping the string.
         */
        public static final String LATR = "latr";
        public static final String LNGR = "lngt";
        public static final String LAT = "lat";
        public static final String LNG = "lng";
        public static final String DESC = "desc";
        public static final String CHANNEL ="channel";
        public static final String LOCATION = "location";
        public static final String COMMENT_ID = "comment_id";

        public static final String FROM_SKY="from_sky";
        public static final String TAG = "tag";
        public static final String PRIVACY = "privacy";
        /**
         * Equal to SCENE_ID above, so both names address the same entry.
         */
        public static final String PASTER_SCENE_ID = "scene_id";
        public static final String PASTER_SCENE_TITLE = "scene_title";

        public static final String GO_TO_CHAT = "go_to_chat";

        /**
         * A two-character string "_f", in the same underscore style as the HttpPublicParam names
         * near the end of the class.
         */
        public static final String FROM_WEB_ROUTE = "_f";
        public static final String SHARE_PLATFORM = "share_platform";
        public static final String QR_CODE_CONTENT = "qr_code_content";
        public static final String WEBVIEW_FROM_PUSH = "webview_from_push";
        public static final String POSITION = "position";
        public static final String CLZ_NAME = "clz_name";
        public static final String TID = "tid";
        public static final String GID = "gid";
        public static final String MD5 = "md5";
        public static final String KEYWORD = "keyword";
        public static final String DIALOG_TITLE = "dialog_title";
        public static final String DIALOG_CONTENT = "dialog_content";
        public static final String PUBLISH_KEY = "publish_key";
        public static final String PUBLISH_SOURCE_FROM = "publish_source_from";
        public static final String PUBLISH_PHOTO_CURRENT_POSITION = "publish_photo_current_position";

        /**
         * The identifiers spell DIALY while the stored values begin with "daily_". Search by value
         * when tracing where these are used.
         */
        public static final  String DIALY_NAME= "daily_name";
        public static final  String DIALY_COIN="daily_coin";

        //视频压缩参数
        public static final String CPUMAX = "cpumax";
        public static final String CPUMIN = "cpumin";
        public static final String CPUCUR = "cpucur";
        //判断返回类型
        public static final String showtype = "showtype";

        public static final String PRIVACT_INFO = "privacy_info";
        public static final String CHAT_MSG = "chat_msg";
        public static final String PIC_GPS = "pic_gps";
        public static final String SHARE_INFO = "share_info";

        public static final String API_RETURN_AUTH = "api_return_auth";
        public static final String API_RETURN_TOKEN = "api_return_token";
        public static final String BRAND_INFO = "brand_info";
        public static final String DIARY_ANSWER = "diary_answer";
        public static final String DIARY_COVER = "diary_cover";
        public static final String DIARY_QUESTION = "diary_question";
        public static final String MSG = "msg";
        public static final String MSG_TYPE = "msg_type";
        public static final String PUSH_PROTOCOL = "push_protocol";
        public static final String SID = "sid";
        /**
         * The value is upper-case "KEY_TYPE". String key lookups are case-sensitive, so "key_type"
         * would be a different key.
         */
        public static final String STORY_DETAILS_KEY_TYPE = "KEY_TYPE";
        public static final String VISITOR_INDEX = "visitor_index";
    }

    /**
     * Key names inside stored preferences. The paster mall entries end in "_230", as does
     * SP_NAME.PASTER_PREFERENCE. That suffix is part of the stored name, so changing it makes
     * reads miss anything saved under the old name instead of carrying it over.
     */
    public static class SP_KEY {
        public static final String HAS_NEW_PLAY_FAVOURITE_ADD = "has_new_play_favourite_add";
        public static final String TAG_NEW_FAVOURITE = "tag_new_favourite";
        public static final String KEY_PASTER_MALL_TITLE = "cache_paster_mall_title_230";
        public static final String KEY_PASTER_MALL_COLUMN_1 = "cache_paster_mall_column_1_230";
        public static final String KEY_PASTER_MALL_COLUMN_2 = "cache_paster_mall_column_2_230";
        public static final String KEY_PASTER_MALL_COLUMN_3_4_5 = "cache_paster_mall_column_normal_230";
        public static final String KEY_PASTER_MALL_RECENT_SEARCH = "cache_recent_search";
    }

    /**
     * File names for stored preferences, separate from the key names in SP_KEY. A key means
     * something only together with the file it is read from.
     */
    public static class SP_NAME {
        public static final String MODULE_BUSS_LIB = "module_buss_lib";
        public static final String MODULE_USER_CENTER = "module_user_center";
        public static final String LOCAL_MESS = "local_mess";
        public static final String PASTER_PREFERENCE = "cache_paster_mall_230";
        public static final String ADD_NEW_PLAY_FAVOURITE = "add_new_play_favourite";
    }

    /**
     * Server hosts for the current environment. Final fields are the same in every environment.
     * The non-final host fields are written by resetHostUrls: first from the static initializer
     * when Link is first used, and again on each later call.
     */
    public static class Link {
        /**
         * Redirect hook that getHost passes to PatchProxy. This class assigns it no value, and
         * getHost runs its own body whenever PatchProxy reports no support.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Production base host. In the branch where neither QA nor DEV is set, resetHostUrls
         * copies it into both HOST and HOST_TIME.
         */
        public static final String HOST_FORMAL = "http://www.photoapp.example/";
        public static String HOST;
        public static String HOST_IM;
        public static String HOST_IM_REDIRECT;
        public static String HOST_FB_OP;
        public static String HOST_MC;
        public static String HOST_MC_HTTP;
        public static String HOST_NOTIFY;
        /**
         * Starts as the production stats host, but every branch of resetHostUrls reassigns it.
         * Static field initializers run in textual order before the static block below, so this
         * starting value is replaced during Link's initialisation. In QA and DEV it becomes the
         * same QA stats host.
         */
        public static String HOST_STATS1 = "http://stats1.mediatrack.example/";

        /**
         * HOST_PREIN, HOST_NET_TEST2 and HOST_ITUGO are not touched by resetHostUrls and are not
         * in getHost's list. HOST_STATS2 and HOST_NET_TEST are also fixed, but they do appear in
         * that list, unchanged in every environment.
         */
        public static final String HOST_PREIN = "http://prein.mirrorsite.example/";
        public static final String HOST_STATS2 = "http://stats2.mediatrack.example/";
        public static final String HOST_NET_TEST = "http://sys.mediatrack.example/";
        public static final String HOST_NET_TEST2 = "https://sys.mediatrack.example/";
        public static final String HOST_ITUGO = "http://in.mirrorsite.example/";
        /**
         * 5 * 60 * 1000 folds to 300000 at compile time, which is five minutes if read as
         * milliseconds. Nothing in this class fixes the unit.
         */
        public static final int INTERVAL = 5 * 60 * 1000;
        /**
         * These, like HOST and the other non-final hosts, are null until resetHostUrls runs. The
         * static initializer calls it, so code that reaches them through Link finds them already
         * set.
         */
        public static String HOST_TIME;
        public static String HOST_HTTPS;
        public static String HOST_HOTFIX;

        static {
            // Runs once, when Link is first initialised. Reading the outer QA_DEBUG and QA here
            // also triggers initialisation of Constants, so the flags hold their declared defaults
            // unless something set them before Link was first touched. The saved setting is read
            // only when QA_DEBUG is true, and it can turn QA on but never off. Example: with QA
            // false, networkEnvType 1 makes QA true and selects the QA hosts, while 0 leaves QA
            // false and falls through to DEV or production.
            try {
                if (QA_DEBUG) {
                    BeanTestPageSettingData settingData = LoginPrefs.getInstance(BaseApplication.getInstance()).getTestPageSettingData();
                    if (!QA) {
                        // networkEnvType 1 selects the QA environment
                        QA = (settingData.networkEnvType == 1);
                    }
                }
            } catch (Exception e) {
            }
            // Must come after the QA decision above. resetHostUrls reads QA and DEV once and
            // copies fixed strings, so calling it earlier would leave the hosts of the previous
            // flag state in place.
            resetHostUrls();
        }

        /**
         * Only writes flags. Online clears both QA and DEV. Offline sets QA and leaves DEV as it
         * was, which does not affect host choice because resetHostUrls tests QA first. The host
         * strings change only when resetHostUrls is called afterwards, so a caller must make that
         * second call before any URL reflects the switch.
         */
        public static void switchNetworkEnvironment( boolean isOnline ) {  // UI主动切换环境
            if (isOnline) {
                QA = false;
                DEV = false;
            } else {
                QA = true;
            }
        }

        public static void resetHostUrls() {
            if (QA) {
                HOST_NOTIFY = "http://qaa.photoapp.example/";
                HOST = "http://qa.photoapp.example/";
                HOST_TIME = "http://qa.photoapp.example/";
                HOST_IM = "http://qaim.photoapp.example/";
                HOST_HTTPS = "http://qa.photoapp.example/";
                HOST_IM_REDIRECT = "http://qax.photoapp.example/";
                HOST_FB_OP = "http://qafb.photoapp.example/";
                HOST_MC = "qaa.photoapp.example";
                HOST_MC_HTTP = "http://qaa.photoapp.example";
                HOST_HOTFIX = "http://qa.photoapp.example/";
                HOST_STATS1 = "http://qastats1.mediatrack.example/";
            } else if (DEV) {
                HOST_NOTIFY = "http://deva.photoapp.example/";
                HOST = "http://dev.photoapp.example/";
                HOST_TIME = "http://dev.photoapp.example/";
                HOST_IM = "http://devim.photoapp.example/";
                HOST_HTTPS = "http://dev.photoapp.example/";
                HOST_IM_REDIRECT = "http://devx.photoapp.example/";
                HOST_FB_OP = "http://devfb.photoapp.example/";
                HOST_MC = "deva.photoapp.example";
                HOST_MC_HTTP = "http://deva.photoapp.example";
                // Copied from HOST, so it must stay after the HOST assignment in this branch.
                // Moved above it, it would copy the previous environment's value.
                HOST_HOTFIX = HOST;
                HOST_STATS1 = "http://qastats1.mediatrack.example/";
            } else {
                HOST_NOTIFY = "http://a.photoapp.example/";
                // In production, HOST and HOST_TIME share HOST_FORMAL, so both point at the same
                // base.
                HOST = HOST_FORMAL;
                // Production is the only branch where HOST_HOTFIX uses https. HOST_HTTPS here also
                // uses https and a separate passport host, whereas in QA and DEV it equals HOST.
                HOST_HOTFIX  = "https://www.photoapp.example/";
                HOST_TIME = HOST_FORMAL;
                HOST_IM = "http://im.photoapp.example/";
                HOST_HTTPS = "https://passport.photoapp.example/";
                HOST_IM_REDIRECT = "http://x.photoapp.example/";
                HOST_FB_OP = "http://fb.photoapp.example/";
                HOST_STATS1 = "http://stats1.mediatrack.example/";
                HOST_MC = "a.photoapp.example";
                HOST_MC_HTTP = "http://a.photoapp.example";
            }
        }

        /**
         * Builds a fresh ten-entry list on each call, in fixed order: the eight environment hosts,
         * then HOST_STATS2 and HOST_NET_TEST. HOST_HTTPS, HOST_IM_REDIRECT and HOST_HOTFIX are
         * left out. The list can repeat a string, since HOST and HOST_TIME are equal in all three
         * branches, and it mixes full URLs with the bare HOST_MC name. Edits to the returned list
         * do not change these fields.
         */
        public static List<String> getHost() {
            // If PatchProxy reports that the redirect supports this call, it is given the static
            // flag, the number 9732, an empty argument list and the List return type. In that case
            // the redirected result is returned and the list below is never built.
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 9732, new Class[]{}, List.class)) {
                return (List<String>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 9732, new Class[]{}, List.class);
            } else {
                List<String> host = new ArrayList<>();
                host.add(HOST_NOTIFY);
                host.add(HOST);
                host.add(HOST_TIME);
                host.add(HOST_IM);
                host.add(HOST_FB_OP);
                host.add(HOST_MC);
                host.add(HOST_MC_HTTP);
                host.add(HOST_STATS1);
                host.add(HOST_STATS2);
                host.add(HOST_NET_TEST);
                return host;
            }
        }
    }

    /**
     * Mutable flags. Link reads QA_DEBUG, DEV and QA. QA and DEV matter only when hosts are
     * computed, so setting them directly changes no URL until resetHostUrls runs. QA_DEBUG matters
     * only at Link's first initialisation, where it decides whether the saved test setting is
     * read.
     */
    public static boolean DEBUG = false;
    public static boolean QA_DEBUG = false;
    public static boolean DEV = false;  //开发环境
    public static boolean QA = false;  //QA测试环境
    public static boolean DEBUG_MICROSPOT = false; //光点参数值测试
    public static final boolean QM_LOOP_ENABLED = true; //是否支持bugly_uem的轮询方式上传
    public static final boolean QM_SOCKET_ENABLED = true; //是否支持bugly_uem的socket通道(可能会与loop方式同时存在)

    /**
     * ENCRYT_ENABLED and DECRYT_INITIAL are final and fixed at build time. USE_DNS below is a
     * plain static that any code can change at run time.
     */
    public static final boolean ENCRYT_ENABLED = true;
    public static final boolean DECRYT_INITIAL = true;
    public static boolean USE_DNS = true;

    /**
     * Starts false and has no setter here. Like sMainActivityProtocol, it holds whatever was last
     * written.
     */
    public static boolean sMainActivityActive = false;  // 主页Activity是否正在运行

    /**
     * Mutable, starting at 0. Any code may change it, so readers see the latest write rather than
     * a fixed default.
     */
    public static int DEFAULT_SELECT_POSITION = 0;

    public static final float DEFAULT_RATIO = 0.8f;

    public static final String SUFFIX_JPG = ".jpg";
    public static final String PREFIX_FILE = "file://";

    /**
     * Upper-case with underscores, unlike most strings in this class. Any string match against it
     * is case-sensitive.
     */
    public static final String SPECIAL_FILTER_KEY = "IF_REDTOGREEN_SHOW";

    /**
     * Values to compare against or store under the keys above. The start and stop action codes
     * come in adjacent pairs: 100/101, 110/111 and 112/113.
     */
    public static class Value {

        public static final String SOURCE = "android";
        public static final int ACTION_START = 100;
        public static final int ACTION_STOP = 101;
        public static final int ACTION_START_FRIEND = 110;
        public static final int ACTION_STOP_FRIEND = 111;
        public static final int ACTION_START_CAMERA = 112;
        public static final int ACTION_STOP_CAMERA = 113;
        public static final String CANCEL = "cancel";

        public static final String NOTIFY_CENTER = "notifycenter";  // 消息中心

        public static final String ATTENTION = "attention";

        public static final String BIND_WEIBO = "bind_weibo"; //绑定微博
        public static final String PERSPECTIVE_VIDEO = "video"; // 视频选照片按钮
        public static final String PERSPECTIVE_CAMERA = "camera"; // 拍照按钮
        public static final String PERSPECTIVE_TRANSPARENT = "transparent"; // 透明按钮

        public static final String GOTO_PAGE_FROM_PASTER_MALL = "from_paster_mall";

        /**
         * PROTOCOL_TYPE_0 holds "15", not "0", so code matching the string "0" will not reach it.
         * Every other protocol name matches its suffix. All of these are strings, so compare them
         * with equals, not ==.
         */
        public static final String PROTOCOL_TYPE_0 = "15";  // 搜索用户协议
        public static final String PROTOCOL_TYPE_1 = "1";  // inlive
        public static final String PROTOCOL_TYPE_2 = "2";  // 美灯光
        public static final String PROTOCOL_TYPE_4 = "4";  // 大头按钮
        public static final String PROTOCOL_TYPE_5 = "5";  // 打字按钮
        public static final String PROTOCOL_TYPE_11 = "11";  // 画笔协议
        public static final String PROTOCOL_TYPE_12 = "12";  // 美妆百科协议
        public static final String PROTOCOL_TYPE_20 = "20";  // 小画笔热卖
        public static final String PROTOCOL_TYPE_21 = "21";  // 直播间
        public static final String PROTOCOL_TYPE_25 = "25"; // 导流的样张

        public static final String PROTOCOL_TYPE_26 = "26"; // 招公式
        public static final String PROTOCOL_TYPE_27 = "27"; // 去西糖或者百科页面
        public static final String PROTOCOL_TYPE_29 = "29"; // H5

        public static final String PROTOCOL_TYPE_31 = "31"; // dr页
        public static final String PROTOCOL_TYPE_32 = "32"; // 箱子

        public static final String PROTOCOL_TYPE_100 = "100"; // 视频页面广告

        public static final String PROTOCOL_TYPE_101 = "101";
        public static final String PROTOCOL_TYPE_102 = "102";
        public static final String PROTOCOL_TYPE_103 = "103"; //搜索历史记录
        public static final String PROTOCOL_TYPE_104 = "104"; // 拍照
        public static final String PROTOCOL_TYPE_105 = "105"; //修改过搜索词
        public static final String PROTOCOL_TYPE_106 = "106"; // 搜索提示列表
        public static final String PROTOCOL_TYPE_107 = "107"; // 修改头像
        public static final String PROTOCOL_TYPE_108 = "108"; // 关于蚂蚁

        public static final String PROTOCOL_TYPE_111 = "111";
        public static final String PROTOCOL_TYPE_112 = "112";
        public static final String PROTOCOL_TYPE_113 = "113";
        public static final String PROTOCOL_TYPE_114 = "114";
        public static final String PROTOCOL_TYPE_115 = "115";

        public static final String PROTOCOL_TYPE_116 = "116";
        public static final String PROTOCOL_TYPE_117 = "117";
        public static final String PROTOCOL_TYPE_118 = "118";
        public static final String PROTOCOL_TYPE_119 = "119";
        public static final String PROTOCOL_TYPE_120 = "120";
        /**
         * 124 is declared before 121, so the list is not in numeric order, and 122 and 123 are
         * absent. Search by value before adding a number so it does not clash.
         */
        public static final String PROTOCOL_TYPE_124 = "124"; // 频道页面
        public static final String PROTOCOL_TYPE_121 = "121"; // 动态换肤
        public static final String PROTOCOL_TYPE_125 = "125"; // 话题频道页面

        public static final String INLIVE_HEARTBEAT = "inlive_heartbeat";
        public static final String INLIVE_MSG_SEND = "inlive_msg_send";

        public static final String ENABLE = "enable";
        public static final String DISABLE = "disable";

        public static final String ACTION_TYPE_TAG = "tag";
        public static final String ACTION_TYPE_PASTER = "paster";
        public static final String ACTION_TYPE_ARTWORDS = "artwords";
        public static final String ACTION_TYPE_FILTER = "filter";
        public static final String ACTION_TYPE_ONEKEYUSE = "onekeyuse";
        public static final String ACTION_TYPE_BIGHEAD = "bighead";
        public static final String ACTION_TYPE_PAINT = "paint";

        public static final String SYS_NETWORK_DIAGNOSE = "sys_network_diagnose";
        public static final String APP_MANAGER = "app_manager";
        public static final String SDK_CONNECTION = "sdk_connection";

        public static final String EXMSG = "exmsg";

        public static final String REC_FRIENDS = "rec_friends";
        public static final String STORY_PREVIEW_SHOW_NEGATIVE = "story_preview_show_negative";
        public static final String TYPE_NOTIFY = "notify";
        /**
         * The text "-2", not an integer, so it matches incoming data only when that data is the
         * same two characters.
         */
        public static final String RECOMMEND_TYPE_HOT = "-2";
        public static final String SYSTEM = "system";
        public static final String FROM_PUSH = "from_push";
        /**
         * FROM_CAHT holds "from_chat_activity". Search by the value when tracing where it is used.
         */
        public static final String FROM_CAHT = "from_chat_activity";
        public static final String FROM_AR_EYE_SCAN = "from_ar_eye_scan";
        public static final String FROM_AR_EYE_CLICK = "from_ar_eye_click";
        public static final String FROM_IN_DIARY = "from_diaryinrecordactivity";
        public static final String FROM_SIMPLE_PLAY = "from_simple_play";
        public static final String FROM_WORLD_NEARBY = "nearby";
        public static final String FROM_WORLD_PAGE = "world";
        public static final String FROM_MY_QRCODE = "from_my_qrcode";
        public static final String HOTFIX = "hot_fix_patch"; //Hot fix path
        public static final String IN_LIVE = "inlive";
        public static final String COMMENT = "comment";
        public static final String JUMP_PROTOCAL_STRING = "jump_protocal_string";
        /**
         * "zan", the same fragment that ends the like paths in Api: client/photo/zan,
         * client/ad/zan and client/story_interact/zan.
         */
        public static final String LIKE = "zan";
        public static final String VERIFY_MOBILE = "verify_mobile";
        /**
         * The strings "1" to "4", unlike the int codes elsewhere in this class, so a numeric value
         * must be converted before it can match them.
         */
        public static final String VERIFY_TYPE_IN_VERIFY = "1";
        public static final String VERIFY_TYPE_TALENT = "2";
        public static final String VERIFY_TYPE_TAG_OWNER = "3";
        public static final String VERIFY_TYPE_BRAND = "4";
        public static final String PUBLISH_SOURCE_FROM_HOME_TAB = "publish_source_from_home_tab";
        public static final String PUBLISH_SOURCE_FROM_LOGIN_GUIDE = "publish_source_from_login_guide";

        /**
         * Unicode escapes keep the source ASCII. Each constant is a single character, and
         * comparisons must use exactly these characters.
         */
        public static final String GENDER_FEMALE_CHINESE = "\u5973";
        public static final String GENDER_MALE_CHINESE = "\u7537";

        /**
         * The tab indices skip 1: friend 0, square 2, diary 3, user center 4. MAIN_TAB_FROM_LOGIN
         * and MAIN_TAB_FROM_OTHER form a separate 0/1 pair, so MAIN_TAB_FROM_LOGIN equals
         * MAIN_TAB_FRIEND in value only.
         */
        public static final int MAIN_TAB_FRIEND = 0;
        public static final int MAIN_TAB_SQUARE = 2;
        public static final int MAIN_TAB_DIARY = 3;
        public static final int MAIN_TAB_USERCENTER = 4;
        public static final int MAIN_TAB_FROM_LOGIN = 0;
        public static final int MAIN_TAB_FROM_OTHER = 1;

        /**
         * The value is "bak", not "bck".
         */
        public static final String PIC_TYPE_BCK = "bak";
        public static final String PIC_TYPE_COM = "com";
        public static final String PIC_TYPE_HD = "hd";

        public static final String SHARE_PLATFORM_FACEBOOK = "facebook";
        public static final String SHARE_PLATFORM_QQ = "qq";
        public static final String SHARE_PLATFORM_QZONE = "qzone";
        public static final String SHARE_PLATFORM_SINA = "sina";
        public static final String SHARE_PLATFORM_WECHAT = "wechat";
        public static final String SHARE_PLATFORM_WECHAT_MOMENTS = "wechat_moments";

        public static final int STORY_DETAILS_TYPE_PREVIEW = 0;
        public static final int STORY_DETAILS_TYPE_REAL = 1;

        public static final String TAG_NESTED = "tag_nested";
        public static final String TAG_TYPE_BRAND = "brand";
        public static final String TAG_TYPE_LOCATION = "location";
        public static final String TAG_TYPE_NORMAL = "normal";
    }

    /**
     * Int codes in two blocks: 952700 to 952702 for INITIAL, SEND_MSG and MSG, and 1024400 to
     * 1024402 for the three IM codes, where IM_CLOSE has the lowest value. NONE is -1, outside
     * both blocks. The MSG field shares its class's name, so it is written Constants.MSG.MSG.
     */
    public static class MSG {
        public static final int NONE = -1;
        public static final int INITIAL = 952700;
        public static final int SEND_MSG = 952701;
        public static final int MSG = 952702;

        public static final int IM_OPEN = 1024401;
        public static final int IM_CLOSE = 1024400;
        public static final int IM_RESET = 1024402;
    }

    /**
     * CODE_FETCH 0 and CODE_FALSE 9999 are int codes. The three CHANNEL strings are the channel
     * names defined here, and TAG is a plain label string.
     */
    public static class UPLOAD {
        public static final int CODE_FETCH = 0;
        public static final int CODE_FALSE = 9999;
        public static final String KEY_FAKE = "Adrian";
        public static final String CHANNEL_BELLAZA = "bellaza";
        public static final String CHANNEL_UPYUN = "upyun";
        public static final String CHANNEL_QINIU = "qiniu";
        public static final String TAG = "TokenFetcher";
    }

    /**
     * Push field names. The numbered ids run push_id_0 to push_id_4: PUSH_CLIENTID and PUSH_REGID
     * take 0 and 1, and the next three fields take 2 to 4. PUSH_ID is the unnumbered "push_id".
     * EXT equals Key.EXT and PUSH_UID equals Key.UID, while PUSH_UDID and PUSH_UUID equal
     * HttpPublicParam.KEY_UDID and KEY_UUID.
     */
    public static class PUSH {
        public static final String DISPLAY_TYPE_NOTIFICATION = "notification";  // 通知
        public static final String DISPLAY_TYPE_MESSAGE = "message";  // 消息
        public static final String DISPLAY_TYPE = "display_type";
        public static final String TASK_ID = "task_id";
        public static final String MSG_ID = "msg_id";
        public static final String EXT = "ext";

        public static final String P = "p";
        public static final String CHANNEL_TYPE = "channel_type";
        public static final String PUSH_TYPE = "push_type";

        public static final String PUSH_IMEI = "imei";
        public static final String PUSH_DEVICETYPE = "device_type";
        public static final String PUSH_DEVICEVERSION = "device_version";
        public static final String PUSH_DEVICENAME = "device_name";

        public static final String PUSH_HUAWEI = "push_id_2";
        public static final String PUSH_JIGUANG = "push_id_3";
        public static final String PUSH_UMENG = "push_id_4";

        public static final String PUSH_UDID = "_udid";
        public static final String PUSH_UUID = "_uuid";
        public static final String PUSH_CLIENTID = "push_id_0";
        public static final String PUSH_REGID = "push_id_1";
        public static final String PUSH_UID = "uid";
        public static final String PUSH_STATUS = "status";
        public static final String PUSH_ID = "push_id";
    }

    /**
     * Short underscore-prefixed parameter names. KEY_UDID and KEY_UUID carry the same strings as
     * the matching PUSH constants, so a map filled from both groups holds one entry for each.
     */
    public static class HttpPublicParam {
        public static final String KEY_AUTH = "_at"; //auth token (login token)
        public static final String KEY_CT = "_ct";
        public static final String KEY_TOKEN = "_token";
        public static final String KEY_SOURCE = "_s";
        public static final String KEY_PLATFORM = "_pf";
        public static final String KEY_VERSION = "_v";
        public static final String KEY_UDID = "_udid";
        public static final String KEY_OSV = "_osv";  // 系统版本
        public static final String KEY_RES = "_res";
        public static final String KEY_G = "_g";
        public static final String KEY_ACTION_GPS = "_gps";
        public static final String KEY_PROMOTION_CHANNEL = "_ch";
        public static final String KEY_IMEI = "_imei";
        public static final String KEY_NET = "_n";
        public static final String KEY_UUID = "_uuid";
        public static final String KEY_WFM = "_wm";
        public static final String KEY_WFMN = "_wn";
        public static final String KEY_UIID = "_uiid";
    }

    /**
     * COME_FROM is the key, and FROM_PASTER and FROM_PUBLISH are the two values defined for it.
     * Each value begins with the key's own text followed by a source suffix.
     */
    public static class WORDART {
        public static final String COME_FROM = "wordart_come_from"; // 从哪里进入到文字艺术字列表页
        public static final String FROM_PASTER = "wordart_come_from_paster";  // 从小画笔进入
        public static final String FROM_PUBLISH = "wordart_come_from_publish";  // 从发布页进入
    }

}
