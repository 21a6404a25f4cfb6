/*
 * Models the global latest-state response: BaseBean supplies the common fields and data holds the
 * payload. BeanGlobalData groups the message item list, many counters, source users, messages and
 * real-time users. The small nested classes below give the shape of each nested object.
 */
package com.bellaza.im.global;

import com.bellaza.im.bean.BeanIMMsgItem;
import com.bellaza.infashion.lib.bean.BeanNewAttention;
import com.bellaza.infashion.lib.bean.BeanVisitorsData;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 消息总数更新回应.
 */
public class BeanGlobalLatest extends BaseBean {

      public BeanGlobalData data;

    public static class BeanGlobalData {
        public List<BeanIMMsgItem> im_msg; //我的消息

        public BeanGlobalDataUserNoticeCount user_notice_count;
        public BeanVisitorsData visitor;

        public BeanNewAttention new_feed;

        public BeanGlobalRealTimeUser realtime_users;

        /**
         * These counters are kept as String, not int, so callers must parse them and handle null
         * or empty values.
         */
        public String interest_feed_count;
        public String im_msg_unread;//消息未读数
        /**
         * source_user and gift_source_user share one shape, as do message and gift_message, so one
         * nested class serves each pair.
         */
        public BeanGlobalDataSourceUser source_user;
        public BeanGlobalDataSourceUser gift_source_user;
        public BeanGlobalDataMessage gift_message;

        public String target_uid;

        public String feed_count;
        public String new_fans_count;//新的粉丝数
        public String new_c_friend_count;
        public String new_w_friend_count;
        public String new_friend_count;

        public String gift_counter;
        public BeanGlobalDataMessage message;

        public String counter_info;
        public boolean is_start_red_packet_rain;
        public boolean is_start_fireworks;
    }

    //计数
    public static class BeanGlobalDataUserNoticeCount {
        /**
         * Each notice counter is also a String and needs parsing before any arithmetic.
         */
        public String comment;
        public String sys_count;
        public String poke;
        public String watch;
        public String topic;
        public String gift;
        public String zan;
    }

    public static class BeanGlobalDataSourceUser {
        public String id;
        public String real_name;
        public String avatar;
    }
    public static class BeanGlobalDataMessage {
        public String type;
        public String content;
        public String action;
        public String created_at;
    }
    public static class BeanGlobalRealTimeUser {
        public List<BeanGlobalRealTimeUserItem> users;
        /**
         * total is a String kept separately from the users list, so nothing here ties it to
         * users.size().
         */
        public String total;
    }
    public static class BeanGlobalRealTimeUserItem {
        public String uid;
        public String name;
        public String avatar;
    }


}
