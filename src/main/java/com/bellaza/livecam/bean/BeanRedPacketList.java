/*
 * Adds a data object with a count, a sum and a list of entries, each with an id, avatar, name and
 * amount. Counts, sums and amounts are strings, so any arithmetic on them needs parsing first.
 */
package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 收支列表
 */
public class BeanRedPacketList extends BaseBean {

    public BeanRankList data;

    public static class BeanRankList {

        //收支列表
        public String count;
        public List<BeanProfile> list;
        public String sum;// 总共的获取的咨询币数目
    }

    public static class BeanProfile {
        public String id;
        public String avatar;
        public String name;
        public String amount;
    }
}
