/*
 * Nested plain beans for one response, grouped under data. The groups cover game state, heartbeat
 * and collect intervals, chat details, the audience, sharing, match play and timers, monitor
 * thresholds, system-message timing and chat users. Intervals, timers, counts and thresholds are
 * all held as strings, so any code reading them must parse the numbers itself. The list entries
 * under match_info.play_info are the items SelectNextGameAdapter shows in its grid.
 */
package com.bellaza.infashion.ilive.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

import java.util.List;

/**
 * 进入某个直播，获取主播信息
 */
public class BeanLiveEnter extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public GameInfoBean game_info;

        /**
         * Interval strings in this bean carry no unit field; the unit depends on how consumers
         * read them.
         */
        public String heartbeat_interval;
        public String heartbeat_type;

        public String audience_collect_interval;

        public String talker_collect_interval;

        public ChatInfoBean chat_info;
        public AudienceBean audience;//观众信息

        public ShareInfoBean share_info;//分享需要的图片，标题等

        public MatchInfoBean match_info;

        public BeanLiveMonitor monitor_rule;//主播监控相关参数

        public SystemMsgRule system_message_rule;//系统消息规则

        public List<BeanLiveUser> chat_users;

        public static class ChatInfoBean {
            public String id;
            public String title;
            public String description;
            public List<String> masters;
            public List<String> managers;
            public String tid;

            public String sig;
            public String chat_id;
        }

        public static class AudienceBean {
            /**
             * The count is a string, separate from list, so it need not equal list.size().
             */
            public String count;
            public List<BeanLiveUser> list;
        }

        public static class ShareInfoBean {
            public String cover_url;
            public String title;
            public String url;
            public String desc;
        }

        public static class MatchInfoBean {
            public boolean auto_join; //是否自动加入
            public MatchInfoPlayInfoBean play_info;
            public MatchInfoTimerBean timer;
            public String role;
        }

        /**
         * Its list holds the MatchInfoPlayInfoListBean entries passed to
         * SelectNextGameAdapter.setDatas.
         */
        public static class MatchInfoPlayInfoBean {
            public String title;
            public String desc;
            public List<MatchInfoPlayInfoListBean> list;
        }

        public static class MatchInfoPlayInfoListBean {
            public String title;
            public String desc;
            public String id;
        }

        /**
         * All three timers are strings and have to be parsed before use.
         */
        public static class MatchInfoTimerBean {
            public String join_timer;
            public String close_timer;
            public String next_match_timer;
        }

        /**
         * Range, interval and threshold values arrive as strings; the field names carry their
         * units (seconds, bps, fps).
         */
        public static class BeanLiveMonitor {

            public String check_range_secs;
            public String check_interval_secs;

            public String threshold_audio_bitrate_bps;
            public String threshold_video_fps;
            public String threshold_video_bitrate_bps;
        }

        public static class SystemMsgRule {
            public String first_join;
            public List<SysMsgTimePoint> time_point;
        }

        /**
         * One system message paired with the duration at which it applies, both as strings.
         */
        public static class SysMsgTimePoint {
            public String duration;
            public String message;
        }

        public static class GameInfoBean {
            public String game_title;
            public String game_start_desc;
            public String game_type;
            public boolean game_started;
        }
    }
}
