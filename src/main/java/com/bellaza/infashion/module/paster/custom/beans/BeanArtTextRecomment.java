/*
 * Response wrapper whose data holds a list of BeanArtText under the wordart key. BeanPasterRec is
 * a separate flat record declared alongside it, and nothing in this file references it.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanArtTextRecomment extends BaseBean{
    public BeanData data;

    public static class BeanData{
        public List<BeanArtText> wordart;
    }

    /**
     * Only is_new and is_favorite are booleans; sort, number and the ids are kept as strings, so
     * numeric use needs parsing.
     */
    public static class BeanPasterRec{

        public String id;
        public String url;
        public String from;
        public String name;//艺术字名称
        public String author;//作者
        public String thumb_url;//缩率图url
        public String sort;
        public String number;
        public String cate_id;
        public String parent_id;
        public boolean is_new;//是否新帖子
        public String series_name;
        public String user_id;
        public boolean is_favorite;
        public String sample_url;
        public String rec_type;

    }
}
