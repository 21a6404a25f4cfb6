/*
 * Constants for the live-stream red-packet feature: endpoint paths for sending, checking and
 * listing packets, key names, and the server result codes for failed sends.
 */
package com.bellaza.livecam;

public class LiveConstants {

    public static class API {
        public static final String SEND_REDPACKET = "client/redpacket/send";
        public static final String SEND_REDPACKET_CHECK = "client/redpacket/check";
        public static final String AUDIENCE_REDPACKET = "client/redpacket";//观众红包列表
        public static final String LIVER_RED_PACKET = "client/live/redpacket";//主播的红包列表
    }

    public static class KEY {
        public static final String LID = "lid";
        public static final String TRADE_ID = "trade_id";
        public static final String VALUE = "value";
        public static final String VALUE_INDEX = "value_index";//用于记录当前点击的是第几个红包
    }

    /**
     * The codes are kept as strings, so a response code has to be compared with equals, not as a
     * number.
     */
    public static class CODE {
        public static final String CODE_SEND_NO_MONEY = "20703";//余额不足
        public static final String CODE_SEND_FAIL = "20704";//发送失败请重试
        public static final String CODE_SEND_LOOPER = "20705";//红包怕累了，轻点吧
    }
}
