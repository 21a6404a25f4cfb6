/*
 * Response bean for a red packet result. Its data holds the ticket counts, the balance and a
 * nested share payload with description, link, content and icon, with every value kept as a
 * String.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanARRedPacket extends BaseBean {
    public BeanRedPacket data;

    public static class BeanRedPacket {
        /**
         * 票券总数量
         */
        public String ticket_count;
        /**
         * 红包金额
         */
        public String balance;
        /**
         * 红包券总数
         */
        public String total_ticket_count;
        /**
         * 分享需要用到的分享数据
         */
        public BeanRedPacketShare share;
    }

    public static class BeanRedPacketShare {
        /**
         * 描述
         */
        public String desc;
        /**
         * 跳转链接
         */
        public String url;
        /**
         * 分享内容
         */
        public String content;
        /**
         * 分享图片url
         */
        public String icon;
    }
}
