/*
 * Plain data object for one quick message, with string constants naming the message types and gift
 * actions.
 */
package com.bellaza.infashion.lib.widget.quickmsg;

/**
 * Holder for one quick message. The constructor stores every value it is given.
 */
public class QuickMessage {
    public static final String QUICK_MESSAGE_TYPE_ZAN = "zan";// 赞
    public static final String QUICK_MESSAGE_TYPE_COMMENT = "comment";// 评论
    public static final String QUICK_MESSAGE_TYPE_WATCH = "watch";// 关注
    public static final String QUICK_MESSAGE_TYPE_COMMUNICATION = "quick_message_type_communication";// 交流（求单，好友私信）
    /**
     * Same string as QUICK_MESSAGE_TYPE_COMMUNICATION, so comparing a type string cannot tell a
     * reply from the first message.
     */
    public static final String QUICK_MESSAGE_TYPE_COMMUNICATION_REPLY = "quick_message_type_communication";// 交流 回复（回复别人求单，回复行号私信）
    public static final String QUICK_MESSAGE_TYPE_REQUEST = "quick_message_type_request";// 求单
    public static final String QUICK_MESSAGE_TYPE_GIFT = "gift";// 赠送礼物、领取礼物
    public static final String QUICK_MESSAGE_TYPE_POKE = "poke"; // 戳一戳消息类型
    public static final String QUICK_MESSAGE_TYPE_REPLY = "reply";


    /**
     * Gift sub-values "open" and "give", distinct from the type constant "gift".
     */
    public static final String QUICK_MESSAGE_TYPE_GIFT_OPEN = "open";// 打开礼盒
    public static final String QUICK_MESSAGE_TYPE_GIFT_RECEIVE = "give";// 赠送
    /**
     * Every field, total and create_at included, is held as a String.
     */
    public String total;
    public String type;
    public String action;
    public String avatar;
    public String content;
    public String create_at;
    public String user_id;
    public String user_name;

    /**
     * Argument order differs from field order: avatar comes last here, after user_name, so
     * positional callers must pass it eighth.
     */
    public QuickMessage(String total, String type, String action, String content, String create_at, String user_id, String user_name, String avatar) {
        this.total = total;
        this.type = type;
        this.action = action;
        this.avatar = avatar;
        this.content = content;
        this.create_at = create_at;
        this.user_id = user_id;
        this.user_name = user_name;
    }
}
