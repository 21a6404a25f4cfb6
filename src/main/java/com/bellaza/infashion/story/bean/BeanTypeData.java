/*
 * Holds a list of id and name string pairs, the same shape as BeanSelectionType's entries.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanTypeData extends BaseBean {

    public List<BeanName> data;

    public static class BeanName {
        public String id;
        public String name;
    }
}
