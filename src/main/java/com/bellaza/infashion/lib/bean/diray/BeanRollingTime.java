package com.bellaza.infashion.lib.bean.diray;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanRollingTime extends BaseBean {
    public BeanRolling data;

    public static class BeanRolling {
        /**
         * A String, so parse it to an int and handle null or non-numeric values.
         */
        public String polling_times;// 默认0 立即轮询 如果 polling_times 为2 n轮询两次
    }
}
