/*
 * Adds a data object of times, interval and trade fields, all strings, so callers parse interval
 * or times before using them as numbers.
 */
package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 发弹幕发赞发送状态
 */
public class BeanSendStatus extends BaseBean {

    public BeanStatus data;

    public static class BeanStatus {
        public String times;
        public String interval;
        public String trade_id;//咨询币交易id
        public String trade_time;
        public String trade_no;
    }
}
