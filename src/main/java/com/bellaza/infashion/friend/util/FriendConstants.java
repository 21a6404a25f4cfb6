/*
 * Holds the string constants the friend module uses: preference file and key names, the host for
 * requests, local file name fragments, relative API paths, request parameter names and a few
 * parameter values. The static block registers the class with ConstantsManager when the class is
 * first initialized. Link keeps its own copy of Constants.Link.HOST, so that value is a snapshot
 * that changes only when update() runs again. HttpUtil reads Link.HOST each time it builds a
 * request, so a refresh affects only requests built after it.
 */
package com.bellaza.infashion.friend.util;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FriendConstants {
    /**
     * Never assigned in this class, so it stays null until outside code sets it; update() hands it
     * to PatchProxy to decide whether a replacement runs instead of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, at class initialization, so FriendConstants is registered with
        // ConstantsManager only after something first touches this class.
        ConstantsManager.add(FriendConstants.class);
    }

    /**
     * Declared as an inner, non-static class; its compile-time String constant can still be read
     * as SP_NAME.PHOTO_DETAIL_RECOMMEND without an outer instance.
     */
    public class SP_NAME {
        public static final String PHOTO_DETAIL_RECOMMEND = "photo_detail_recommend";
    }

    /**
     * Preference keys; nothing in this file reads or writes them, so renaming a value here changes
     * which stored entry other code will find.
     */
    public class SP_KEY {
        public static final String FRIEND_IS_SHOWN_RECOMMEND_SLIDE_GUIDE = "recommend_show_slide";
        public static final String FRIEND_IS_SHOWN_DOUBLE_LIKE_GUIDE = "recommend_show_double_like";
    }

    public static class Link {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Not final, unlike the other constants, so update() can overwrite it after class loading.
         */
        public static String HOST;

        static {
            // Fills HOST when Link is first initialized, so the first read already holds the
            // library host rather than the default null.
            update();
        }

        public static void update() {
            // Copies the reference only; later changes to Constants.Link.HOST stay invisible here
            // until update() is called again.
            HOST = Constants.Link.HOST;
        }

    }

    /**
     * Fragments for building local file references, for example PREFIX_FILE followed by a path, or
     * a name that ends with SUFFIX_JPG.
     */
    public static class Constant {
        // 参与评论界面传递图片文件名的前缀
        public static final String PREFIX_FILE = "file://";
        // 参与评论界面保存的图片文件名的后缀
        public static final String SUFFIX_JPG = ".jpg";
        public static final String FRIEND_PREFERENCE = "friend_preference";
        public static final String IN_FILENAME_PHOTO_REPLY = "IN_Reply_";
    }

    /**
     * Relative paths, each passed to HttpLauncher as its api argument next to Link.HOST; only the
     * string value reaches the server, so the field names can change freely.
     */
    public static class Api {

        public static final String FRIEND_FEED = "client/friend/feed";
        public static final String FRIEND_FEED_COUNT = "client/friend/feedcount";
        public static final String FRIEND_MAY_BE_KNOWN = "client/friend/cyclecard";
        public static final String FRIEND_MAY_BE_KNOWN_IGNORE = "client/friend/ignore";
        public static final String FRIEND_TAG_RELATED = "client/tag/related";
        public static final String FRIEND_INTEREST_LIST = "client/intrested/list";
        public static final String FRIEND_INTEREST_BOX = "client/intrested/box";
        public static final String FRIEND_ALL = "client/feed/all";
        public static final String FRIEND_USER_WATCH = "client/user/watch";
        public static final String STORY_ZAN = "client/story_interact/zan";
        public static final String SET_PHOTO_PRIVACY = "client/photo/setprivacy";
        public static final String REPLY_COMMENT = "client/comment/reply";
        public static final String COMMENT_LIKE = "client/comment/zan";
        public static final String GET_PHOTO_COMMENT = "client/comment";
        public static final String GET_SUB_COMMNET = "client/comment/replys";
        public static final String REPORT_COMMENT = "client/comment/report";
        public static final String GET_PHOTO_DETAIL = "client/photo/detail";
        public static final String COMMENT_PHOTO = "client/photo/comment";

        /**
         * DELETE_PHOTO and PHOTO_DELETE hold the same path and HttpUtil uses DELETE_PHOTO, so
         * editing only one of them makes the two diverge.
         */
        public static final String DELETE_PHOTO = "client/photo/del";
        public static final String DELETE_COMMENT = "client/comment/del";
        public static final String DELETE_SUB_COMMENT = "client/comment/replydel";
        //评论喜欢的表情
        public static final String GET_COMMENT_EMOJI = "client/emoji/list";
        // 获取互动贴纸的内容
        public static final String GET_PASTER_DETAIL = "client/paster/detail";
        // 获取 @ 好友列表
        public static final String GET_AT_FRIENDS_LIST = "client/user/atfriendlist";
        //获取照片隐私信息
        public static final String GET_PHOTO_PRIVACY_INFO = "client/photo/privacy";
        public static final String TOGGLE_WATCH_TYPE = "client/user/togglefriendtype";
        public static final String USER_SEARCH_FRIENDS = "client/user/searchfriend";
        public static final String USER_FRIENDS = "client/user/friends";
        public static final String PHOTO_LIKE = "client/photo/zan";
        public static final String PHOTO_REPORT = "client/photo/report";
        public static final String PHOTO_COLLECT = "client/photo/collect";
        public static final String PHOTO_LIKELIST = "client/photo/zanlist";
        public static final String PHOTO_DELETE = "client/photo/del";
        // 照片详情推荐
        public static final String GET_PHOTO_RECOMMEND = "client/photo/rec";
        public static final String GET_DISCOVER_PASTER_MD = "client/discover/paster";
        // 推荐照片曝光
        public static final String RECOMMEND_PHOTO_EXPOSURE = "client/discover/exposure";
        //好友流、兴趣流最新信息接口
        public static final String GET_CLIENT_INTERESTED_FEED = "client/interested/feed";
        //获取客户端最新可推荐用户
        public static final String GET_CLIENT_INTERESTED_USER = "client/interested/user";
        public static final String CLIENT_IGNORE_ALL = "";
        /**
         * Same path as SET_PHOTO_PRIVACY, which is the one HttpUtil sends to.
         */
        public static final String PHOTO_SET_PRIVACY = "client/photo/setprivacy";
    }

    /**
     * Parameter names handed to HttpLauncher.putParam; the quoted string, not the field name, is
     * what appears in the request.
     */
    public static class Key {
        public static final String DATA_LIST = "data_list";
        public static final String PIC_URL = "pic_url";
        public static final String PHOTO_ID = "photo_id";
        public static final String TAG = "tag";
        public static final String UID = "uid";
        public static final String ID = "id";
        public static final String AT_USERS = "atusers";
        public static final String PRIVACY = "privacy";
        public static final String PRIVACY_INFO = "privacy_info";
        public static final String PARENT_COMMENT = "parent_comment";
        public static final String CONTENT = "content";
        public static final String PTIDS = "ptids";
        public static final String P_C_ID = "p_c_id";
        public static final String CID = "cid";
        public static final String PCID = "pcid ";
        public static final String PAGE = "page";
        public static final String LOCALTIME = "localtime";
        public static final String TYPE = "type";
        public static final String POSITION = "position";
        public static final String FORCE_INTRESTED_BOX = "force_intrested_box";
        public static final String FORCE_TAG_BOX = "force_tag_box";
        public static final String LAST_FEED_ID = "last_feed_id";
        public static final String TID = "tid";
        public static final String TAG_ID = "tag_id";
        public static final String BUNDLE = "bundle";
        public static final String TIMESTAMP = "timestamp";
        public static final String PID = "pid";
        public static final String SID = "sid";
        public static final String ACTION = "action";
        public static final String CUR_PHOTO_UID = "cur_photo_user_id";
        public static final String FRIEND_INFO = "friend_info";
        public static final String KEYWORD = "keyword";
        public static final String FROM = "from";
    }

    /**
     * Parameter values; HttpUtil sends CANCEL as the action when cancel is true in
     * requestPhotoCollect.
     */
    public static class Value {
        public static final String CANCEL = "cancel";
        public static final String LIKE = "zan";
    }

    /**
     * Refreshes Link.HOST through Link.update(); when PatchProxy reports a replacement through
     * changeQuickRedirect, that replacement runs instead and Link is not touched by this branch.
     */
    public static final void update() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8987, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8987, new Class[0], Void.TYPE);
        } else {
            Link.update();
        }
    }

}
