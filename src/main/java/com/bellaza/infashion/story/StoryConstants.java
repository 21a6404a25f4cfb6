/*
 * Holds the request parameter names, action values, API paths and file-name pieces used by the
 * story features, grouped into nested classes. Loading the class registers it with
 * ConstantsManager through the static block. Link.HOST is copied from Constants.Link.HOST when
 * Link is initialized, and update() copies it again, so the story host follows a changed
 * Constants.Link.HOST only after update runs. The other nested classes hold final strings that
 * never change at runtime.
 */
package com.bellaza.infashion.story;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoryConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // Runs once, when StoryConstants is first initialized.
        ConstantsManager.add(StoryConstants.class);
    }

    public static final void update() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 19974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 19974, new Class[0], Void.TYPE);
        } else {
            // Only Link has a value that can be refreshed; the other nested classes are final
            // constants.
            Link.update();
        }
    };

    public static class Link {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Not final so update can overwrite it; until then it holds the value copied at class
         * initialization.
         */
        public static String HOST = Constants.Link.HOST;
        public static void update() {
            // Unlike the outer update, this method has no PatchProxy check and always copies the
            // host directly.
            HOST = Constants.Link.HOST;
        }
    }

    /**
     * Parameter and bundle key names; LikeUtil uses UID, PID and ACTION as request parameters for
     * photo likes.
     */
    public static class Key {
        public static final String PAGE = "page";
        public static final String UID = "uid";
        public static final String PHOTO_ID = "photo_id";
        public static final String FRIEND_INFO = "friend_info";
        public static final String PRIVACY_INFO = "privacy_info";
        public static final String DATA_LIST = "data_list";
        public static final String ID = "id";
        public static final String PID = "pid";
        public static final String PCID = "pcid ";
        public static final String ACTION = "action";
        public static final String PTIDS = "ptids";
        public static final String TID = "tid";
        public static final String TIMESTAMP = "timestamp";
        public static final String LOCALTIME = "localtime";
        /**
         * 评论父ID
         */
        public static final String PARENT_COMMENT = "parent_comment";
        /**
         * 内容
         */
        public static final String CONTENT = "content";
        public static final String TAG = "tag";
        /**
         * @ you 对应的userid
         */
        public static final String AT_USERS = "atusers";

        public static final String STORY_IDS = "story_ids";
        /**
         * 当前被查看的微照的user id
         */
        public static final String CUR_PHOTO_UID = "cur_photo_user_id";

        public static final String FORCE_TAG_BOX = "force_tag_box";
        public static final String FORCE_INTRESTED_BOX = "force_intrested_box";
        public static final String TAG_ID = "tag_id";

        public static final String KEYWORD = "keyword";
        public static final String LAST_FEED_ID = "last_feed_id";

        public static final String CID = "cid";

        public static final String POSITION = "position";
        public static final String PIC_URL = "pic_url";

        public static final String PRIVACY = "privacy";

        public static final String BUNDLE = "bundle";

        public static final String TYPE = "type";


        public static final String P_C_ID ="p_c_id";
    }

    public static class Value {
        /**
         * LikeUtil sends one of these two as the action parameter: LIKE when isLike is true,
         * CANCEL otherwise.
         */
        public static final String LIKE = "zan";
        public static final String CANCEL = "cancel";
    }

    /**
     * Paths relative to a host; LikeUtil passes PHOTO_LIKE to HttpLauncher together with
     * Constants.Link.HOST.
     */
    public static class Api {
        /**
         * 拍微曝光接口-返回微照最新设置可见范围请求接口
         */
        public static final String GET_PHOTO_PRIVACY_INFO = "client/photo/privacy";

        /**
         * 设置可见范围（对微照）
         */
        public static final String SET_PHOTO_PRIVACY = "client/photo/setprivacy";


        /**
         * 拍微曝光接口-获取微照详情
         */
        public static final String GET_PHOTO_DETAIL = "client/photo/detail";


        /**
         * 拍微曝光接口-赞微照列表请求接口
         */
        public static final String PHOTO_LIKELIST = "client/photo/zanlist";


        /**
         * 点赞接口
         */
        public static final String PHOTO_LIKE = "client/photo/zan";


        /**
         * 收藏微照接口
         */
        public static final String PHOTO_COLLECT = "client/photo/collect";

        /**
         * 删除微照接口
         */
        public static final String DELETE_PHOTO = "client/photo/del";
        /**
         * Alias for DELETE_PHOTO; both names resolve to the same path string, so code may use
         * either.
         */
        public static final String PHOTO_DELETE = DELETE_PHOTO;

        /**
         * 拍微曝光接口-微照的评论列表请求接口
         */
        public static final String GET_PHOTO_COMMENT = "client/comment";

        /**
         * 拍微曝光接口-获取子评列表的接口
         */
        public static final String GET_SUB_COMMNET = "client/comment/replys";


        /**
         * 拍微曝光接口-用户评论微照接口
         */
        public static final String COMMENT_PHOTO = "client/photo/comment";

        /**
         * 拍微曝光接口-回复微帖评论接口
         */
        public static final String REPLY_COMMENT = "client/comment/reply";

        /**
         * 拍微曝光接口-删除回复接口
         */
        public static final String DELETE_COMMENT = "client/comment/del";


        /**
         * 拍微曝光接口-删除子评接口
         */
        public static final String DELETE_SUB_COMMENT = "client/comment/replydel";


        /**
         * 处理关注
         */
        public static final String FRIEND_USER_WATCH = "client/user/watch";


        /**
         * 评论列表表情查询接口
         */
        public static final String GET_COMMENT_EMOJI = "client/emoji/list";

        /**
         *
         * 可能认识
         */
        public static final String FRIEND_MAY_BE_KNOWN = "client/friend/cyclecard";

        /**
         *
         * 可能认识的好友忽略接口
         */
        public static final String FRIEND_MAY_BE_KNOWN_IGNORE = "client/friend/ignore";
        /** 清空所有*/
        public static final String CLIENT_IGNORE_ALL = "";

        /**
         *
         * 用户新鲜事数目接口
         */
        public static final String FRIEND_FEED_COUNT = "client/friend/feedcount";

        /**
         *
         * 用户新鲜事信息流接口
         */
        public static final String FRIEND_FEED = "client/friend/feed";

        /**
         * 发微帖时标签查询接口
         */
        public static final String FRIEND_TAG_RELATED = "client/tag/related";

        /**
         * 加载微照详情页，获取左上角猜你喜欢数据
         */
        public static final String GET_CLIENT_INTERESTED_USER = "client/interested/user";
        public static final String GET_CLIENT_INTERESTED_FEED = "client/interested/feed";
        /**
         * 微照详情页多微照排序接口
         */
        public static final String DETAILREC_EPS = "client/story/detailrec_eps";

        /**
         * 用户身上标签接口
         */
        public static final String FRIEND_INTEREST_BOX = "client/intrested/box";


        /**
         * 用户选择标签列表
         */
        public static final String FRIEND_INTEREST_LIST = "client/intrested/list";

        /**
         * 详情页朋友新鲜事上部横向列表
         */
        public static final String USER_FRIENDS = "client/user/friends";
        

        public static final String GET_DISCOVER_PASTER_MD = "client/discover/paster";

        public static final String GET_PASTER_DETAIL = "client/paster/detail";

        /**
         * 艺术字详情
         */
        public static final String GET_PASTER_WORDART_DETAIL = "client/play/akeyuse";

        /**
         * 加载搜索朋友列表
         */
        public static final String USER_SEARCH_FRIENDS = "client/user/searchfriend";

        public static final String GET_AT_FRIENDS_LIST = "client/user/atfriendlist";
    }

    public static class Constant {
        public static final String PREFIX_FILE = "file://";
        public static final String SUFFIX_JPG = ".jpg";
        /**
         * 友集偏好设置保存字段名
         */
        public static final String FRIEND_PREFERENCE = "friend_preference";
        public static final String IN_FILENAME_PHOTO_REPLY = "IN_Reply_";
    }

}
