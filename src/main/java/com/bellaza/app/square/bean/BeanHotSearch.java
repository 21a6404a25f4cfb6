/*
 * Response data wrapping a hot list of search keywords, each with its own inclickurl, inshowurl,
 * tpclickurl and tpshowurl lists.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanHotSearch extends BaseBean {
    public static class BeanSearchInfo {
        public List<SearchInfo> hot;
    }

    public static class SearchInfo {
        public String keyword;
        public List<String> inclickurl;
        public List<String> inshowurl;
        public List<String> tpclickurl;
        public List<String> tpshowurl;
    }

    public BeanSearchInfo data;
}
