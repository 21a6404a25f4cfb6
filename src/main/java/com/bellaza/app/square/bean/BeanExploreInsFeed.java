/*
 * Feed page with a cursor and three separate BeanExplore.BeanItem lists, large, banner and small.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanExploreInsFeed extends BaseBean {
    public static class Data {

        public String cursor;
        public List<BeanExplore.BeanItem> large;
        public List<BeanExplore.BeanItem> banner;
        public List<BeanExplore.BeanItem> small;
    }

    public Data data;
}
