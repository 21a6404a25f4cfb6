/*
 * Response shape for a flat word-art listing, where data.list holds BeanArtText items directly,
 * with no group titles.
 */
package com.bellaza.infashion.publish.component.wordartformen.bean;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseWordArtForMenList extends BaseBean {

    public BeanDataWordArtForMenList data;

    public static class BeanDataWordArtForMenList {

        public List<BeanArtText> list;
    }
}
