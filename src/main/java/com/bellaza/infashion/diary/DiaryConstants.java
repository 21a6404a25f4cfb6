/*
 * Holds the diary module's shared constants: relative server endpoint paths, request parameter
 * names, display-type codes, relation values and URI prefixes. Loading the class registers it with
 * ConstantsManager through the static block. The nested Link class keeps its own copy of the host
 * read from Constants.Link.HOST. That copy is taken only when Link is initialised, so update()
 * must be called after the shared host changes; it refreshes StoryConstants.Link and this class's
 * Link so both hold the new value. The static changeQuickRedirect fields are the Robust hot-patch
 * hooks that PatchProxy consults.
 */
package com.bellaza.infashion.diary;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;
import com.bellaza.infashion.story.StoryConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiaryConstants {
    /**
     * Robust patch hook read by the PatchProxy check in update(); when that check reports a patch,
     * the call goes to the patch instead of the body here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // Runs once, when DiaryConstants is first initialised. Reading a compile-time constant
        // such as UID or an Api path is inlined by javac and does not trigger it, while calling
        // update() does.
        ConstantsManager.add(DiaryConstants.class);
    }

    /**
     * Key names and store names sit in separate nested classes, SP_KEY and SP_NAME, so each call
     * site qualifies a value with its role.
     */
    public static class SP_KEY {
        public static final String LAST_STORY_REC_KEY = "LAST_STORY_REC_KEY";
    }

    public static class SP_NAME {
        public final static String DIARY_COMMON_SP = "diary_common_sp";
    }

    /**
     * Endpoint paths are relative, with no leading slash and no host. HttpLauncher takes the host
     * and the path as separate arguments, as sendToInServer in DiaryExposureStatistics shows.
     */
    public static class Api {
        public static final String GET_DIARY_GUIDE = "client/timeline/guide";
        public static final String DIARY_REC = "client/user/recommend";
        public static final String VISITOR = "client/timeline/visitor";
        public static final String STORY_RECOMMEND = "client/timeline/archive";
        public static final String SELECT_PHOTO_FROM_DIARY = "client/timeline/photo";
        public static final String GET_TIMELINE = "client/user/timeline";
        public static final String GET_TIMELINE_FEED = "client/timeline/feed";
        public static final String REC_WATCH = "client/user/recmore";
        public static final String WATCH_LIST = "client/user/watchlist";
        public static final String GET_USER_CARD = "client/user/profile";
        public static final String POST_DIARY_CARD_COVER = "client/user/sethomestyle";
        public static final String GET_MY_CARD = "client/user/myprofile";
        public static final String GET_USER_PHOTO = "client/user/photo";//用户中心图片
        public static final String GET_CHAT_NEED_REQUEST = "client/chat/need_request";//是否要发送弹窗
        public static final String GET_CHAT_LAUNCH = "client/chat/request/launch";//向服务器发送提示弹窗请求
        public static final String GET_CHAT_AVAILABLE = "client/chat/request/is_available";//收到环信弹窗
        public static final String PHOTO_DELETE = "client/photo/del";  //删除图片
        public static final String PHOTO_COLLECT = "client/photo/collect";//收藏
        public static final String PHOTO_REPORT = "client/photo/report";//举报
        public static final String STORY_EDIT = "client/story/edit";//故事编辑
        public static final String HIDE_LIST = "client/timeline/hidelist";//隐藏列表
        public static final String VISITOR_LOG = "client/user/visitlog";//被访问列表
        public static final String DEL_VISITOR_LOG = "client/user/delvisitlog";//删除足迹
        public static final String TIMELINE_ICON = "client/timeline/icon";//头像气泡
        public static final String TIMELINE_BUBBLE_CLICK = "client/timeline/clickicon";//点击冒泡
        public static final String GET_SHAKE_RESULT = "client/friend/shakeresult";//摇一摇获取数据
        public static final String SEARCH_ALL = "client/search/square";//搜索所有
        public static final String FRIEND_FEED = "client/friend/feed";//亲密粉动态
        public static final String FRIEND_FEED_COUNT = "client/friend/feedcount";//动态个数
        public static final String FRIEND_INTEREST_LIST = "client/intrested/list";    //好友关注的人
        public static final String FRIEND_INTEREST_BOX = "client/intrested/box";   //添加好友推荐
        public static final String USER_HEAD = "client/user/head";    //详情头信息
        public static final String USER_RECORD = "client/user/record";        //记录照片墙
        /**
         * Same path as DIARY_REC, so both constants reach the same endpoint.
         */
        public static final String USER_RECOMMEND = "client/user/recommend";     //包含其他作者
        public static final String HIDE_ME = "client/user/hidingme";  //隐藏自己
        public static final String GET_FOLLOWERS = "client/user/followers";//粉丝
        public static final String GET_ROLLING_TIME = "client/friend/shake";    //摇一摇获取入口和次数
        public static final String GET_USER_WATCH = "client/user/watch";    //他人中心关注列表
        public static final String GET_USER_WATCH_TOGGLE = "client/user/togglefriendtype";    //他人中心关注toggle
        public static final String GET_CHECK_VERSION = "client/user/versiontoolow";   //版本低
        public static final String CLIENT_STORY_SELECTIONLIST = "client/story/selectionlist";   //主题派对
        public static final String CLIENT_STORY_SELECTIONCATES = "client/story/selectioncates";   //主题派对tab
        public static final String STORY_ZAN = "client/story_interact/zan";   //点赞
        public static final String STORY_UNCOLLECTION = "client/story/delcollection"; //取消收藏
        public static final String STORY_LIST = "client/story/list"; //故事摘要列表
        public static final String SELECT_REC_PHOTO = "client/timeline/recphoto";
        public static final String STORY_REC_PHOTO_IGNORE = "client/story/ignorerec";
        public static final String STORY_COLLECTION = "client/story/addcollection"; //添加收藏
    }

    /**
     * Holds a snapshot of Constants.Link.HOST taken when Link is initialised. Assignment copies
     * only the reference, so later changes to Constants.Link.HOST are not seen here until update()
     * reassigns the field.
     */
    public static class Link {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static String HOST = Constants.Link.HOST;

        public static void update() {
            Link.HOST = Constants.Link.HOST;
        }
    }

    public static final String _PARAM = "_param";
    public static final String UID = "uid";
    public static final String PAGE = "page";
    public static final String LAST_FEED_ID = "last_feed_id";
    public static final String PHOTO_ID = "photo_id";
    public static final String TYPE = "type";
    public static final String SOURCE = "source";
    public static final String PID = "pid";
    public static final String ACTION = "action";

    public static final String DIARY_NO_MORE_DATA = "20152";
    public static final String DRAWABLE_PREFIX = "drawable://";
    public static final String FILE_PREFIX = "file://";

    /**
     * Names and codes follow different orders: gif is the second name but has code 4, after
     * video's 3, so map between them by name rather than by position.
     */
    public static final String DISPLAY_TYPE_PHOTO = "photo";
    public static final String DISPLAY_TYPE_GIF = "gif";
    public static final String DISPLAY_TYPE_STORY = "story";
    public static final String DISPLAY_TYPE_VIDEO = "video";
    public static final int DISPLAY_TYPE_PHOTO_CODE = 1;
    public static final int DISPLAY_TYPE_STORY_CODE = 2;
    public static final int DISPLAY_TYPE_VIDEO_CODE = 3;
    public static final int DISPLAY_TYPE_GIF_CODE = 4;

    /**
     * Each grid code is the matching list code plus 14: photo 1→15, story 2→16, video 3→17, gif
     * 4→18.
     */
    public static final int DISPLAY_TYPE_GRID_PHOTO_CODE = 15;
    public static final int DISPLAY_TYPE_GRID_STORY_CODE = 16;
    public static final int DISPLAY_TYPE_GRID_VIDEO_CODE = 17;
    public static final int DISPLAY_TYPE_GRID_GIF_CODE = 18;

    /**
     * EMPTY (0) and UNKNOW (-1) lie outside both 1–4 and 15–18, so they cannot collide with a real
     * display type.
     */
    public static final int DISPLAY_TYPE_EMPTY = 0;
    public static final int DISPLAY_TYPE_UNKNOW = -1;

    /**
     * Relation types are strings, not ints, so compare them with equals(). "-1" is unfollow, "0"
     * is friend and "1" is interest.
     */
    public static final String RELATION_TYPE_FRIEND = "0";
    public static final String RELATION_TYPE_INTEREST = "1";
    public static final String RELATION_TYPE_UNFOLLOW = "-1";


    public static final String ADRIAN = "Adrian";
    public static final String FORCE_INTRESTED_BOX = "force_intrested_box";

    /**
     * The action and status strings are a separate vocabulary from the RELATION_TYPE_* values
     * above. For example, friend is "0" as a type but "friend" as a status.
     */
    public static final String RELATION_ACTION_WATCH = "watch";
    public static final String RELATION_ACTION_CANCEL = "cancel";

    public static final String RELATION_STATUS_INTEREST = "interest";
    public static final String RELATION_STATUS_FRIEND = "friend";

    public static final String COVER_TARGET_PROFILE = "profile";
    public static final String COVER_TARGET_CARD = "card";

    /**
     * The gender values are the characters themselves rather than codes, so a comparison must
     * match those exact strings.
     */
    public static final String GENDER_FEMALE = "女";
    public static final String GENDER_MALE = "男";
    public static final String FROM_IN_RECORD = "in_record";

    public static final String FORCE_TAG_BOX = "force_tag_box";  //主页点击添加
    public static final String FROM_SHAKE = "from_shake";
    public static final String HEAD_COVER = "head_cover ";

    public static final void update() {
        // Robust hot-patch check. When a patch covers this method, the call is dispatched to it
        // and the refresh below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7512, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7512, new Class[0], void.class);
            return;
        }
        // Refreshes StoryConstants.Link and DiaryConstants.Link.
        StoryConstants.Link.update();
        Link.update();
    }

}
