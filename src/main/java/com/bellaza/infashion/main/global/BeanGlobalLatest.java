/*
 * Response model for the global polling request: BaseBean's envelope plus one data block of
 * counters and notices. Most counts come as strings rather than numbers, so readers must parse
 * them. The block also nests the latest attention feed, the chat list, visitor data, gift and
 * sender details, real-time online users and per-type unread notice counts. GlobalHelper passes a
 * response on to GlobalMsgUtil only when succ is set.
 */
package com.bellaza.infashion.main.global;

import com.bellaza.im.bean.BeanIMMsgItem;
import com.bellaza.infashion.lib.bean.BeanNewAttention;
import com.bellaza.infashion.lib.bean.BeanVisitorsData;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanGlobalLatest extends BaseBean {
    public BeanGlobalData data;

    public static class BeanGlobalData {
        public String new_fans_count;//新粉丝个数
        public String feed_count;//新帖子个数
        public String interest_feed_count;//兴趣博
        public String new_friend_count;//新朋友个数
        public String new_w_friend_count;//新微信朋友数
        public String new_c_friend_count;//新通讯列表朋友数
        public String im_msg_unread;//未读消息数
        public BeanNewAttention new_feed;//好友更新接口
        public List<BeanIMMsgItem> im_msg;//最新聊天列表（包含系统）
        public BeanVisitorsData visitor;//访客数

        /**
         * The same sender shape serves both source_user and gift_source_user.
         */
        public BeanGlobalDataSourceUser source_user;//赠送人
        public boolean is_start_fireworks;//烟花运营
        public boolean is_start_red_packet_rain;//红包雨运营
        public String gift_counter;//流量王信息，图标在我—我的照片上
        public BeanGlobalDataMessage gift_message;//流量王消息，礼物消息内容
        public BeanGlobalDataSourceUser gift_source_user;//赠送人（流量王）
        public String target_uid;//流量王


        public String counter_info;//实时在线用户
        public BeanGlobalRealTimeUser realtime_users;//实时在线用户

        /**
         * BeanGlobalDataMessage is shared by this notice and by gift_message.
         */
        public BeanGlobalDataMessage message;//通知url
        public BeanGlobalDataUserNoticeCount user_notice_count;//未读小红点
    }

    /**
     * The online count arrives as a string in total, separate from the users list, so it does not
     * come from the list's length.
     */
    public static class BeanGlobalRealTimeUser {
        public String total;//在线人数
        public List<BeanGlobalRealTimeUserItem> users;//在线头像
    }

    public static class BeanGlobalRealTimeUserItem {
        public String avatar;
        public String uid;
        public String name;
    }

    public static class BeanGlobalDataMessage {
        public String content;//消息内容
        public String type;//消息类型 1 喜欢；2 回复
        public String action;//链接
        public String created_at;//时间
    }

    public static class BeanGlobalDataSourceUser {
        public String id;
        public String real_name;
        public String avatar;
    }

    /**
     * Each unread count here is a string, like the top-level counters.
     */
    public static class BeanGlobalDataUserNoticeCount {
        public String sys_count;

        public String watch;
        public String zan;//赞
        public String comment;//评论

        public String poke;//戳
        public String topic;//@

        public String gift;//赠送
    }
}
