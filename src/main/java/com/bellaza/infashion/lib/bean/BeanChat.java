package com.bellaza.infashion.lib.bean;

import com.bellaza.lib.in.delegate.bean.BeanUserHead;

import java.io.Serializable;

/**
 * 好友圈跳转到环信
 */
public class BeanChat implements Serializable {
    /**
     * A fixed serial id keeps serialized instances readable. Change it only when the serialized
     * form changes.
     */
    private static final long serialVersionUID = 1353028274389246705L;
    /** 入口 */
    public static final int CHAT_ENTRY = -100;
    /** 环信投递的类型4级 */
    public static final int CHAT_LV4 = 1;
    /** 环信投递的类型 聊天 */
    public static final int CHAT_TIMES = 2;
    /** 环信投递的类型 加好友 关注了对方 */
    public static final int CHAT_INVITE_OTHER = 3;
    /** 环信投递的类型 加好友 对方关注了你 */
    public static final int CHAT_INVITE_YOUSELF = 4;
    /** 环信投递的类型 加好友 双方互相关注 */
    public static final int CHAT_INVITE_EACHOHTER = 5;
    /** 环信投递的类型 环信4级 */
    public static final int CHAT_LV4_2 = 6;
    /** 环信投递的类型 环信邀请使用 brother来源 */
    public static final int CHAT_INVITE = 7;
    /** 环信投递的类型 分享故事 story来源 */
    public static final int CHAT_SHARE_STORY = 8;
    /** 环信投递的类型 分享名片 card来源 */
    public static final int CHAT_SHARE_CARD = 9;

    /**
     * Holds one of the constants above.
     */
    public int chatType;
    public BeanUserHead.BeanData beanMyCard;
    public String inviteString;
    public String md5;//别人的card id，因为不一定是你在关注他，是别人关注你
    public String to_user_hx_id;
    public String source;//分享时用的，source 目前仅分享名片和story时用

}
