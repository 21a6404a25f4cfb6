/*
 * Extends BaseBean with a data list of BeanPhotoInfo entries, which stays null until set.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanInfoMyCollection extends BaseBean {
    public List<BeanPhotoInfo> data;
}
