/*
 * Wraps BeanDataTalentList in a BaseBean subclass through its data field.
 */
package com.bellaza.infashion.module.square.men.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseTalentList extends BaseBean {
    public BeanDataTalentList data;
}
