/*
 * Data holder extending BaseBean: one data object carries a list of entries plus polling settings
 * (a boolean switch, then times and interval as strings), and each entry mixes server fields with
 * two Local-suffixed flags.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanAttentionMayBeBind
 */
public class BeanAttentionMayBeBind extends BaseBean {
    public AttentionBindData data;

    public static class AttentionBindData {
        public List<AttentionBindBeanData> list;
        public boolean polling_switch;
        public String polling_times;
        public String polling_interval;
        public String from;
        public String weibo_time;//微博上次绑定时间
    }

    public static class AttentionBindBeanData {
        public String id;
        public String name;
        public String source;
        public String avatar;
        public String alias;
        public boolean is_master; // false,
        public boolean in_verified; // false
        /**
         * This flag and isLookedLocal start false, and nothing in this class sets them.
         */
        public boolean isCanceledLocal;
        public boolean isLookedLocal;
    }
}
