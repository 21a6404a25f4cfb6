/*
 * Response bean whose data holds a round id and an enter_timer, both as strings.
 */
package com.bellaza.infashion.ilive.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 下轮比赛节目id
 */
public class BeanNextRoundId extends BaseBean {

    public BeanNextRoundIdData data;

    public static class BeanNextRoundIdData {
        public String id;
        public String enter_timer;
    }
}
