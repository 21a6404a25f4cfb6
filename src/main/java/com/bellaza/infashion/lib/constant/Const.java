/*
 * Gathers the app's shared constants into nested static holders: API holds relative server request
 * paths, Key holds lookup names such as ID, UID and PAGE, Value holds strings stored under those
 * names, Constant holds request codes, source tags, privacy and banner codes, and Prefs holds one
 * preference name. The holders have no methods or instance state, so callers read the static
 * fields directly. Most fields are final compile-time constants, which javac copies into each
 * calling class. The fields declared without final are ordinary statics, so any code can reassign
 * them at runtime and later reads see the new value.
 */
package com.bellaza.infashion.lib.constant;

public class Const {
    //包含网络请求示例
    public static class API {
        /**
         * Each path here is relative, with no scheme or host; all but CLIENT_FRIEND_SHOW also lack
         * a leading slash.
         */
        public static final String CLIENT_FRIEND_NEW = "client/friend/new";
        public static final String CLIENT_FRIEND_WATCH = "client/friend/watch";
        public static final String CLIENT_WATCH_ALL = "client/user/watchall";
        public static final String CLIENT_PUBLISH_LOCATION = "client/publish/location";
        /**
         * From here down to CLIENT_USER_SLIDEBAR the fields are not final, so they are not inlined
         * into callers, and an assignment at runtime changes what later reads return.
         */
        public static String CLIENT_FRIEND_KNOW = "client/friend/know";
        public static String CLIENT_NEIGHBOR = "client/friend/neighbor";
        public static String CLIENT_FRIEND_KNOWIGNORE = "client/friend/knowignore";
        public static String CLIENT_LIVE_USERINFO = "client/live/userinfo";
        public static String API_LIVE_ENTER = "client/live/enter";
        //直播分享
        public static String API_LIVE_SHARE = "client/live/share";
        public static String CLIENT_USER_SLIDEBAR = "client/user/slidebar";
        //banned
        public static final String CLIENT_BANNED = "client/live/disablecomment";

        /**
         * Only path in API that begins with a slash, so it cannot be joined the same way as its
         * neighbours without producing a different string.
         */
        public static final String CLIENT_FRIEND_SHOW = "/client/friend/show";
        //获取验证码
        public static final String CLIENT_ACCOUNT_SMSACCESS = "client/account/smsaccess";
        public static final String CLIENT_ACCOUNT_GETUPCODE = "client/account/getupcode";
        public static final String CLIENT_ACCOUNT_GETVOICECODE = "client/account/getvoicecode";
        public static final String DISCOVER_CHOSEN = "client/discover/chosen";
        public static final String DISCOVER_HOTST = "client/discover/hot";
        //底部弹框
        public static final String POPUP_DIALOG = "client/discover/guide";
        //发现页
        public static final String CLIENT_DISCOVER_PUSH = "client/discover/push";
        public static final String CLIENT_STORY_EDITDETAIL = "client/story/editdetail";
        public static final String CLIENT_STORY_CATES = "client/story/cates";
        //故事点赞
        public static final String CLIENT_STORY_INTERACT_ZAN = "client/story_interact/zan";
        //删除评论
        public static final String DELETE_COMMENT = "client/comment/del";
        //删除回复
        public static final String DELETE_SUB_COMMENT = "client/comment/replydel";
        public static final String CLIENT_REPORT = "client/report";
        //关注
        public static final String FOLLOW_USER = "client/user/watch";
        //首页
        public static final String FRIEND_FEED = "client/friend/feed";
        //点赞
        public static final String PHOTO_LIKE = "client/photo/zan";
        //评论点赞
        public static final String COMMENT_LIKE = "client/comment/zan";
        //删除图片
        public static final String DELETE_PHOTO = "client/photo/del";
        //图集收藏
        public static final String PHOTO_ALBUM_COLLECT = "client/album/collect";
        //图片收藏
        public static final String PHOTO_COLLECT = "client/photo/collect";
        //新增收藏
        public static final String STORY_COLLECTION = "client/story/addcollection";
        //取消收藏
        public static final String STORY_UNCOLLECTION = "client/story/delcollection";
        /**
         * Comment actions on stories sit under client/story_interact, apart from the
         * client/comment paths used by DELETE_COMMENT and COMMENT_LIKE.
         */
        public static final String GROUP_COMMENT_LIKE = "client/story_interact/commentzan";
        public static final String GROUP_DEL_COMMENT = "client/story_interact/delcomment";
        //冒泡分享
        public static final String GET_REALTIME_SHARE = "client/realtime/share";
        //获取冒泡头像
        public static final String GET_COMPANIONSHIP = "client/realtime";
        //冒泡刷新
        public static final String GET_COMPANIONSHIP_REFRESH = "client/realtime/refresh";
        //修改备注名
        public static final String USER_UPDATE_ALIAS = "client/user/updatealias";

        //---------------------------性能数据上传------------------------------------
        public static final String PERF_DL_TM = "perf/dl_tm";

        public static final String GET_PHOTO_DETAIL = "client/photo/detail";
        //替换图片
        public static final String GET_UPDATE_PRINTER = "client/setting/updatephoto";
        //获取评论列表
        public static final String GET_PHOTO_COMMENT = "client/comment";
        //获取消息id接口
        public static final String GET_MSG_ID = "bridge/genmsgid";
        //发消息，评论接口
        public static final String SEND_MSG = "bridge/sendmsg";
        //获取上传token接口
        public static final String GET_TOKEN_SPECIAL = "bridge/genuploadtoken";
        //获取桥接信息
        public static final String GET_BRIDGE = "bridge/queryconfig";
        //获取我的聊天
        public static final String GET_MY_CHAT_LIST = "bridge/getchatlist";
        //删除聊天
        public static final String DELETE_CHAT = "bridge/deletechat";
        //获取首页日记banner点击统计信息
        public static final String GET_DIARY_BANNER_STATISTICS = "client/timeline/playclick";

        /**
         * Holds the same path as CLIENT_PUBLISH_LOCATION, but because it is not final, reassigning
         * it leaves that constant unchanged.
         */
        public static String GET_PUBLISH_LOCATION = "client/publish/location";

    }

    ;

    // 包含Intent中的操作
    public static class Key {
        /**
         * Keys are matched as exact strings, so a value stored under one field can only be read
         * back through a field or literal that holds the same text.
         */
        public static final String ALIAS = "alias";

        public static final String IDS = "ids";
        public static final String FILTER_LIST_ID = "filter_id";
        public static final String FILTER_LIST_SECNE = "scene";
        public static final String URL = "url";
        //filter搜索标签
        public static final String TAG = "tag";
        public static final String SNAPSHOT = "snapshot";
        public static final String SOURCE = "source";
        public static final String PASTER_SIZE = "paster_size";

        public static final String PF_CODE = "pf_code";
        /**
         * This value ends in a space, so a lookup with the literal current_printer and no trailing
         * space reads a different entry.
         */
        public static final String CURRENT_PRINTER = "current_printer ";
        public static final String PF_NUMBER = "pf_number";
        public static final String CATEGORY_ID = "category_id";
        public static final String CATE = "cate";
        public static final String MOBILE = "mobile";
        public static final String USER_ID = "user_id";
        /**
         * VALUE, NAME, START, END and TYPE all end in a space, the same as CURRENT_PRINTER, while
         * PAGE, DATA_LIST and most other keys here do not.
         */
        public static final String VALUE = "value ";
        public static final String NAME = "name ";
        public static final String START = "start ";
        public static final String END = "end ";
        public static final String TYPE = "type ";
        public static final String PAGE = "page";
        /**
         * LAST_MAX_TIME also ends in a space, unlike its neighbour LAST_FEED_ID, so the two cannot
         * be written with the same pattern.
         */
        public static final String LAST_MAX_TIME = "last_max_time ";
        public static final String DATA_LIST = "data_list";
        public static final String TRASITION_BEAN = "transition_bean";
        public static final String LAST_FEED_ID = "last_feed_id";

        public static final String COVER_URL = "cover_url";
        public static final String FROM = "from";
        public static final String FRIEND_EXCEPT = "friend_except";
        public static final String GPS = "gps";
        public static final String PHOTO_GPS = "photo_gps";
        /**
         * FRIEND, DISCOVER and INTEREST hold the same strings as the Value fields of those names,
         * so an equals check cannot tell a key from a value.
         */
        public static final String FRIEND = "friend";
        public static final String DISCOVER = "discover";
        public static final String INTEREST = "interest";
        public static final String SIZE = "size";
        public static final String FROM_ID = "from_id";
        public static final String TARGET = "target";
        public static final String ID = "id";
        public static final String APP_NOW = "app_now";
        public static final String GROUP_ID = "group_id";
        public static final String GID = "gid";
        public static final String CID = "cid";
        public static final String PID = "pid";
        public static final String ACTION = "action";
        public static final String SID = "sid";
        public static final String TOP_ID = "top_id";
        public static final String POSITION = "position";
        public static final String UID = "uid";
        public static final String UIDS = "uids";
        public static final String CUR_PHOTO_UID = "cur_photo_user_id";
        public static final String CLIENT_IP = "client_ip";
        public static final String TM = "tm";
        public static final String CITY = "city";
        /**
         * STATUS_WATCH and STATUS_CANCEL hold the same text as Value.WATCH and Value.CANCEL, so
         * either field matches the same string.
         */
        public static final String STATUS_WATCH = "watch";
        public static final String STATUS_CANCEL = "cancel";
        public static final String IS_SELF = "is_self";
        /**
         * The one camel-case key in this class; its value keeps the capital N, and a lower-case
         * lookup reads a different entry.
         */
        public static final String LIMITNUM = "limitNum";
        public static final String GIF_URL = "gif_url";
        public static final String BUNDLE = "bundle";
        public static final String LIVE_ID = "live_id";
        public static final String BRAND_NAME = "brand_name";
        public static final String STORY_ID = "story_id";//故事ID
        public static final String TAG_ID = "tag_id";//标签ID
        public static final String HX_ID = "hx_id";//环信ID
        public static final String CHILD_ID = "child_id";//二级标签ID
        public static final String CURSOR_ID = "cursor_id";//与游标获取查询有关的ID
        public static final String BRAND_ACTIVITY_INFO = "brand_activity_info";
        public static final String STORY_EDIT_FROM = "story_from";
        public static final String STORY_GO_COMMENT = "story_go_comment";
        public static final String IS_NEED_REPLAY = "is_need_replay";
        public static final String PHOTO_ID = "photo_id";
        public static final String PARENT_COMMENT = "parent_comment";
    }

    //包含Intent传值时，名字相同而不同含义的key的值
    public static class Value {
        /**
         * These are values to place under a Key, not keys themselves. LIKE holds zan, the same
         * final segment as the like paths in API.
         */
        public static final String CANCEL = "cancel";
        public static final String WATCH = "watch";
        public static final String INTEREST = "interest";
        public static final String DISCOVER = "discover";
        public static final String CARD = "card";
        public static final String FRIEND = "friend";
        public static final String STORY = "story";
        public static final String TOPIC_ALL = "all";
        public static final String THEME = "theme";
        public static final String TOPIC_REC = "rec";
        public static final String TIMELINE = "timeline";
        public static final String TOPIC_MY = "";
        public static final String LIKE = "zan";
        public static final String PHOTO = "photo";
        public static final String GALLERY = "gallery";
        public static final String PICS = "picgroup";

        public static final String TYPE_PHOTO_DETAIL = "photo_detail";
    }

    public static class Constant {
        public static final int MAX_STORY_NODE_COUNT = 6;
        //打印店来源
        public static final int RESULT_CODE_FROM_PRINTER_MALL = 1000;
        public static final String SHARE_PLATFORM_FORK = "fork";

        //来源字段
        public static final String FROM_BRAND_NEWTEST = "com.bellaza.infashion.module.tag.fragment.TagHottestFragment";
        /**
         * Most FROM_ fields are fully qualified fragment class names, so a source can be compared
         * with getClass().getName(). FROM_CHAT, FROM_REALTIME, FROM_COMMENT and FROM_SQAURE_WOMEN
         * are short tags instead.
         */
        public static final String FROM_BRAND_HOTTEST = "com.bellaza.infashion.module.brand.fragment.BrandHottestFragment";
        public static final String FROM_TAG_REC = "com.bellaza.infashion.module.square.men.fragment.SquareTopicRecommendFragment";
        public static final String FROM_SQAURE_MEN = "com.bellaza.infashion.module.square.men.fragment.SquareForMenFragment";
        /**
         * Holds card, the same text as Value.CARD, so a source check on this string cannot tell
         * the two apart.
         */
        public static final String FROM_SQAURE_WOMEN = "card";
        public static final String FROM_FRIEND_INTEREST = "com.bellaza.infashion.friend.fragment.FriendInterestFragment";
        public static final String FROM_FRIEND_FEED = "com.bellaza.infashion.friend.fragment.FriendFeedFragment";
        public static final String FROM_CHAT = "from_chat";
        public static final String FROM_REALTIME = "from_realtime";
        public static final String FROM_TAG_HOTTEST = "com.bellaza.infashion.module.topic.fragment.TopicFragment";
        /**
         * Same class name as FROM_BRAND_NEWTEST, so an equals check on the source matches both
         * constants.
         */
        public static final String FROM_TAG_NEWTEST = "com.bellaza.infashion.module.tag.fragment.TagHottestFragment";
        public static final String FROM_COMMENT = "from_comment";

        // 信息页面
        public static final String MALE_CHINESE = "男";
        /**
         * Each gender constant is a one-character String rather than a char, so comparisons need
         * equals.
         */
        public static final String FEMALE_CHINESE = "女";
        public static final String WATERMARK = "watermark";
        //隐私相关
        public static final String PRIVACY_PUBLIC = "0";
        /**
         * Privacy levels are the strings 0 to 3, not ints. PRIVACY_PUBLIC is 0 and
         * PRIVACY_FRIENDS_EXCEPT is 3, so compare them with equals, or parse them before any
         * numeric comparison.
         */
        public static final String PRIVACY_MYSELF = "1";
        public static final String PRIVACY_FRIENDS = "2";
        public static final String PRIVACY_FRIENDS_EXCEPT = "3";
        //日记bannner
        public static final String DIARY_GUIDE_BANNER_1 = "1";
        /**
         * Banner ids are likewise the strings 1 to 3, not ints.
         */
        public static final String DIARY_GUIDE_BANNER_2 = "2";
        public static final String DIARY_GUIDE_BANNER_3 = "3";
        /**
         * 1011 differs from RESULT_CODE_FROM_PRINTER_MALL (1000), so a result handler can tell the
         * two flows apart by code.
         */
        public static final int CODE_REQUEST_COMMENT_ADD_MORE_PHOTO = 1011;
    }

    public static class Prefs {
        /**
         * A full dotted string; callers must pass it unchanged to reach the same entry.
         */
        public static final String PREFERENCE = "com.bellaza.infashion.publish";
    }
}
