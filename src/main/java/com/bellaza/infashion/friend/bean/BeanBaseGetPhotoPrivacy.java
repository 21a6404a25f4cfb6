/*
 * Holds a list of id and name pairs under data. Both are plain strings, and the class does no
 * typing or checks on them.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanBaseGetPhotoPrivacy
 * @Description: 获取隐私设置的BeanBase
 */
public class BeanBaseGetPhotoPrivacy extends BaseBean {

    public List<BeanDataGetPhotoPrivacy> data;

    public static class BeanDataGetPhotoPrivacy {
        public String id;
        public String name;
    }

}
