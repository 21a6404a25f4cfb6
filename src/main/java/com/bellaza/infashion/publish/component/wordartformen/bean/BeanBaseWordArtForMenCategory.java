/*
 * Response shape for the word-art category menu that PublishWordArtForMenFragment requests; each
 * entry has an id, a name and an is_select flag that marks the current tab.
 */
package com.bellaza.infashion.publish.component.wordartformen.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseWordArtForMenCategory extends BaseBean {

    public BeanDataWordArtForMenCategory data;

    public static class BeanDataWordArtForMenCategory {
        public List<BeanWordArtForMenCategoryItem> list;
    }

    public static class BeanWordArtForMenCategoryItem {

        public String id;
        public String name;
        public boolean is_select;
    }
}
