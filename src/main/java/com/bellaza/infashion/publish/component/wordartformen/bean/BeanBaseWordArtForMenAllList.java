/*
 * Response shape for the full word-art listing: data.list holds titled groups, and each group
 * carries its own list of BeanArtText items under list.
 */
package com.bellaza.infashion.publish.component.wordartformen.bean;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseWordArtForMenAllList extends BaseBean {

    public BeanDataWordArtAllList data;

    public static class BeanDataWordArtAllList {
        public List<BeanDataWordArtAllListItem> list;
    }

    public static class BeanDataWordArtAllListItem {

        public String title;
        public List<BeanArtText> list;
    }
}
