package com.bellaza.infashion.publish.component.arttext.bean;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Response of the art text list: the play id and the art texts grouped by category.
 */
public class BeanArtTextList extends BaseBean {

    public BeanDataList data;

    public static class BeanDataList {
        public String play_id;
        public List<BeanData> data_list;
    }

    /**
     * One category and its art texts.
     */
    public static class BeanData {
        public String cate_id;
        public String cate_name;
        public List<BeanArtText> data;
    }
}
