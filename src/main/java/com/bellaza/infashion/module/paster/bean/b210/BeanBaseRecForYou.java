/*
 * Response wrapper that extends BaseBean and keeps its payload in data as a BeanDataRecForYou.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BeanBaseRecForYou extends BaseBean implements Serializable {
    public BeanDataRecForYou data;
}
