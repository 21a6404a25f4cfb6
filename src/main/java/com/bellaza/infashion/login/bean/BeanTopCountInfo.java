/*
 * Response of five int counts (female, inner, interest, male and nearby), each zero by default
 * rather than null.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanTopCountInfo extends BaseBean {
    public TopCount data;

    public static class TopCount {
        public int female;
        public int inner;
        public int interest;
        public int male;
        public int nearby;
    }

}
