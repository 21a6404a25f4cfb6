/*
 * Extends BaseBean with a static nested data block holding one string field.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanSmsInvite extends BaseBean {
    public static class BeanDataSmsInvite {
        public String inc;
    }
    public BeanDataSmsInvite data;
}
