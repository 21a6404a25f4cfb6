/*
 * Sorts a batch of live-room messages into one InLiveMsg result. getMsgList keeps messages whose
 * belong id matches the room or is empty, then switches on each type code. Chat, join, quit,
 * notice and red-packet messages are appended to lists in input order. Statistics, heat, ban and
 * reward messages overwrite fields, so the last one in the batch wins. Pause, resume and finish
 * only set flags, and messages with no type or an unlisted code are dropped.
 */
package com.bellaza.livecam.utils;

import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息数据中心
 */
public class InLiveMsgCenter {
    // 普通文本消息 1
    public static final String CODE_NORMAL_TEXT = "1";
    // 直播统计消息1100
    public static final String CODE_STATISTICS_INFO = "1100";
    // 直播暂停消息 1102
    public static final String CODE_LIVE_PAUSE = "1102";
    // 直播恢复推流消息 1101
    public static final String CODE_LIVE_RESUME = "1101";
    // 用户进入直播间消息 1003
    public static final String CODE_ADD_AUDIENCE = "1003";
    // 在线用户退出直播间消息 1004
    public static final String CODE_QUIT_AUDIENCE = "1004";

    // 热度值 1111
    public static final String CODE_HOT_INFO = "1111";
    // 系统通知消息 1106
    public static final String CODE_LIVE_SYSTEM_NOTIFICATION = "1106";
    // 被禁言消息 1112
    public static final String CODE_LIVE_SYSTEM_BANNED = "1112";
    // 结束直播消息 1103
    public static final String CODE_LIVE_FINISH = "1103";
    // 直播奖励信息推送
    public static final String CODE_LIVE_REWARD_INFO = "1201";
    //主播分享直播推送
    public static final String CODE_LIVE_SHARE_LIVE = "1202";
    //主播关注直播推送
    public static final String CODE_LIVE_ATTENTION_LIVE = "1203";
    //主播红包发放
    public static final String CODE_LIVE_RED_PACKETS = "1204";
    //系统通知，分享直播 1114
    public static final String CODE_LIVE_SYSTEM_SHARE_ENTRY = "1114";

    public static final String TEXT = "text";
    public static final String IS_FRIEND = "is_friend";
    public static final String TYPENAME = "type_name";
    public static final String FROM_NAME = "from_name";

    /**
     * Same names as the keys getMsgList reads from a reward message's attr map, where they are
     * written as literals.
     */
    public static final String REWARD_INNO = "reward_inno";
    public static final String REWARD_NAME = "reward_name";
    public static final String REWARD_PICURL = "reward_picurl";
    public static final String REWARD_COMMENT = "reward_comment";
    public static final String IS_TALENT = "is_talent";
    public static final String IS_VERIFIED = "is_verified";

    /**
     * Built fresh by each getMsgList call. Its lists start empty and non-null, the count strings
     * start as "", and the other string fields start null.
     */
    public static class InLiveMsg {
        /**
         * Both are filled only from a heat message; a missing attr key becomes the string "null"
         * because of the "" + value conversion.
         */
        public String is_display_hottemp;
        public String is_display_comment;

        /**
         * Set true by a finish message and never cleared within a call.
         */
        public boolean isLiveFinished;
        //  主播禁言或在禁言列表中被取消禁言通知用户
        public String forbid_type;

        /**
         * Resume and pause are independent flags, so a batch holding both codes sets both and the
         * order between them is lost.
         */
        public boolean isLiveResume;
        public boolean isLivePause;

        /**
         * Only type-1 text messages, in the order they arrived.
         */
        public List<BeanBaseLiveMsg.BeanDataLiveMsg> msgList = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();

        /**
         * Join messages land here and quit messages in the next list, each kept whole rather than
         * reduced to user ids.
         */
        public List<BeanBaseLiveMsg.BeanDataLiveMsg> onlineAudienceList = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
        public List<BeanBaseLiveMsg.BeanDataLiveMsg> quitAudienceList = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();

        /**
         * Collects four codes: 1106 system notices, 1114 share entries, 1202 shares and 1203
         * follows.
         */
        public List<BeanBaseLiveMsg.BeanDataLiveMsg> systemNotificationMsg = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
        //红包发放
        public List<BeanBaseLiveMsg.BeanDataLiveMsg> redPackets = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();

        /**
         * Stays null unless a reward message with an attr map arrives; a later reward message
         * replaces an earlier one.
         */
        public RewardUserInfo rewardUserInfo;

        //热度值
        public String hottemp;
        //总热度值
        public String zongHottemp;
        //评论
        public String commentstr;
        //关注
        public String focustr;
        //点赞数
        public String zanCount = "";
        //总点赞数
        public String zongZanCount = "";
        // 在线人数=实时在线人数  历史访问人数 = 历史访问用户
        public String historyUserCount = "";
        /**
         * An empty string here means no statistics message with attrs was in the batch, unlike
         * "null", which means the message lacked that key.
         */
        public String onlineUserCount = "";

        /**
         * Each field holds the string form of the matching reward attr value.
         */
        public static class RewardUserInfo {
            public String reward_inno;
            public String reward_name;
            public String reward_picurl;
            public String reward_comment;
            public String is_talent;
            public String is_verified;
        }
    }

    /**
     * 消息列表 入参是某个liveId=belongid的消息列表
     */
    public static InLiveMsg getMsgList(List<BeanBaseLiveMsg.BeanDataLiveMsg> mMsgList, String belongID) {
        InLiveMsg inLiveMsg = new InLiveMsg();
        // Returns the empty result, not null, for an empty room id or a null or empty list.
        if (TextUtils.isEmpty(belongID) || null == mMsgList || mMsgList.isEmpty()) {
            return inLiveMsg;
        }
        for (BeanBaseLiveMsg.BeanDataLiveMsg bean : mMsgList) {
            // 没有 belong_id 的消息也一并处理
            if (TextUtils.isEmpty(bean.belong_id) || bean.belong_id.equals(belongID)) {
                // A message with no type is skipped, which also keeps the String switch below from
                // throwing NullPointerException on null.
                if (!TextUtils.isEmpty(bean.type)) {
                    // The String switch compares codes with equals, and codes not listed leave the
                    // result untouched.
                    switch (bean.type) {
                        case CODE_NORMAL_TEXT:
                            inLiveMsg.msgList.add(bean);
                            break;
                        // Statistics overwrite rather than add: with two such messages whose
                        // zan_num is 5 and then 8, zanCount ends as "8".
                        case CODE_STATISTICS_INFO:
                            Map attr = bean.attr;
                            if (null != attr) {
                                // Any value becomes its string form, e.g. an Integer 12 becomes
                                // "12".
                                inLiveMsg.historyUserCount = "" + attr.get("all_user_num");
                                inLiveMsg.onlineUserCount = "" + attr.get("curr_user_num");
                                inLiveMsg.zanCount = "" + attr.get("zan_num");
                                inLiveMsg.zongZanCount = "" + attr.get("zong_zan_num");
                            }
                            break;
                        // All six heat fields are overwritten from the same message, so they
                        // always come from one message.
                        case CODE_HOT_INFO:
                            Map hotAttr = bean.attr;
                            if (null != hotAttr) {
                                inLiveMsg.hottemp = "" + hotAttr.get("hottemp");
                                inLiveMsg.zongHottemp = "" + hotAttr.get("zong_hottemp");
                                inLiveMsg.commentstr = "" + hotAttr.get("commentstr");
                                inLiveMsg.focustr = "" + hotAttr.get("focustr");
                                inLiveMsg.is_display_hottemp = "" + hotAttr.get("is_display_hottemp");
                                inLiveMsg.is_display_comment = "" + hotAttr.get("is_display_comment");
                            }
                            break;
                        case CODE_LIVE_RESUME:
                            inLiveMsg.isLiveResume = true;
                            break;
                        case CODE_LIVE_PAUSE:
                            inLiveMsg.isLivePause = true;
                            break;
                        case CODE_ADD_AUDIENCE:
                            inLiveMsg.onlineAudienceList.add(bean);
                            break;
                        case CODE_QUIT_AUDIENCE:
                            inLiveMsg.quitAudienceList.add(bean);
                            break;
                        case CODE_LIVE_SYSTEM_NOTIFICATION:
                            inLiveMsg.systemNotificationMsg.add(bean);
                            break;
                        case CODE_LIVE_SYSTEM_SHARE_ENTRY:
                            inLiveMsg.systemNotificationMsg.add(bean);
                            break;
                        // Only forbid_type is kept; the message itself is not added to any list.
                        case CODE_LIVE_SYSTEM_BANNED:
                            Map banAttr = bean.attr;
                            if (null != banAttr) {
                                inLiveMsg.forbid_type = "" + banAttr.get("forbid_type");
                            }
                            break;
                        case CODE_LIVE_FINISH:
                            inLiveMsg.isLiveFinished = true;
                            break;
                        // A new RewardUserInfo is built per message, so fields never mix between
                        // two reward messages.
                        case CODE_LIVE_REWARD_INFO:
                            Map rewardAttr = bean.attr;
                            if (null != rewardAttr) {
                                inLiveMsg.rewardUserInfo = new InLiveMsg.RewardUserInfo();
                                inLiveMsg.rewardUserInfo.reward_inno = "" + rewardAttr.get("reward_inno");
                                inLiveMsg.rewardUserInfo.reward_name = "" + rewardAttr.get("reward_name");
                                inLiveMsg.rewardUserInfo.reward_picurl = "" + rewardAttr.get("reward_picurl");
                                inLiveMsg.rewardUserInfo.reward_comment = "" + rewardAttr.get("reward_comment");
                                inLiveMsg.rewardUserInfo.is_talent = "" + rewardAttr.get("is_talent");
                                inLiveMsg.rewardUserInfo.is_verified = "" + rewardAttr.get("is_verified");
                            }
                            break;
                        case CODE_LIVE_ATTENTION_LIVE:
                            inLiveMsg.systemNotificationMsg.add(bean);
                            break;
                        case CODE_LIVE_SHARE_LIVE:
                            inLiveMsg.systemNotificationMsg.add(bean);
                            break;
                        // Red packets get their own list, separate from the notices.
                        case CODE_LIVE_RED_PACKETS:
                            inLiveMsg.redPackets.add(bean);
                            break;
                    }
                }
            }
        }
        return inLiveMsg;
    }
}
