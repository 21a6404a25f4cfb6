/*
 * Holds shared string and int constants for the IM code: identifiers for the new-friends and
 * groups list items, an account-removed key, a request code, a clipboard image marker, the keys
 * read and written in message extension attributes, push message type values and a voice-call
 * attribute key.
 */
package com.bellaza.im;

public class Constant {
    /**
     * 新好友请求
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群聊信息
     */
    public static final String GROUP_USERNAME = "item_groups";

    /**
     * 帐号在别处登录
     */
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    /**
     * 复制图片
     */
    public static final String COPY_IMAGE = "EASEMOBIMG";

    /**
     * 扩展消息类型key
     */
    public static final String EXT_TYPE = "sysmsg";
    public static final String EXT_MSG_RECEIVE_READ_TIME = "read_time";
    public static final String EXT_MSG_TYPE_KEY = "msgtype";
    public static final String EXT_MSG_TYPE_CONTENT = "content";
    public static final String EXT_MSG_TYPE_MES = "message";
    public static final String EXT_MSG_TYPE_URL = "url";
    public static final String EXT_MSG_TYPE_TITLE = "title";
    public static final String EXT_MSG_TYPE_VIDEO = "video";
    public static final String EXT_MSG_TYPE_GIF = "gif";
    public static final String EXT_MSG_TYPE_IN_NUMBER = "innumber";
    public static final String EXT_MSG_TYPE_UID = "uid"; //用户的uid
    public static final String EXT_MSG_TYPE_NAME = "name"; //用户的name
    public static final String EXT_MSG_TYPE_STORY_ID = "shareid";
    public static final String EXT_MSG_PHOTO_ID = "photoid"; //图片id
    public static final String EXT_MSG_TYPE_ISVIDEO = "isvideo"; //是否是视频
    /**
     * Has the same value as EXT_MSG_TYPE_KEY, so both names address the same extension key.
     */
    public static final String EXT_MSG_TYPE = "msgtype";

    // 推送消息类型
    public static final String EXT_MSG_TYPE_HEARTBREAK = "1";//心碎-不甜蜜-不高兴
    /**
     * Push types are compared as strings, and no "3" is defined among them here.
     */
    public static final String EXT_MSG_TYPE_COMMENT_PHOTO = "2";//评论了你的照片
    public static final String EXT_MSG_TYPE_AGREE_REQUEST = "4";//对方同意了你的好友请求

    /**
     * 消息扩展属性
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

}
