/*
 * Response shape for the recommended word-art listing, grouped into sections under data.list; each
 * section has a text title, a title image given by url and size, a type string and its BeanArtText
 * items.
 */
package com.bellaza.infashion.publish.component.wordartformen.bean;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseWordArtForMenRecList extends BaseBean {

    public BeanDataWordArtRecList data;

    public static class BeanDataWordArtRecList {

        public List<BeanDataWordArtRecListItem> list;
    }

    public static class BeanDataWordArtRecListItem {

        public String title;
        /** Url of the title image; title_width and title_height are its size. */
        public String title_url;
        /**
         * Width and height are kept as strings, so any numeric use needs parsing first.
         */
        public String title_width;
        public String title_height;
        public String type;
        public List<BeanArtText> list;
    }
}
