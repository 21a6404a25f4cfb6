/*
 * Holds a list of entries, each an id and a name, both kept as strings with no parsing.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * notes: 精选 类型列表 bean
 */
public class BeanSelectionType extends BaseBean{
    public List<SelectionType> data;

    public static class SelectionType{
        public String id;
        public String name;
    }

}
