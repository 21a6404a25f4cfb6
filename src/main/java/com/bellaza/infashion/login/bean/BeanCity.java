/*
 * Response whose data starts as an empty container for province and city lists.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanCity extends BaseBean {
    public BeanCityInfo data = new BeanCityInfo();
}
