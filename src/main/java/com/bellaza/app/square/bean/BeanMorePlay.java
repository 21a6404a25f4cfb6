/*
 * Response data holding one further list of PlayItem entries, the class BeanHotPlay2 also uses.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanMorePlay extends BaseBean {

    public static class MorePlay {
        public List<PlayItem> items;
    }

    public MorePlay data;
}
