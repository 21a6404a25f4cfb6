/*
 * Word-art detail response: data holds BeanArtText entries plus paster items reduced to url, name
 * and id, a lighter shape than BeanAKeyUse's paster list.
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseWordartDetail extends BaseBean {

    public BeanDataWordartDetail data;

    public static class BeanDataWordartDetail {
        public List<BeanArtText> wordart;
        public List<BeanDataPasterItem> paster;
    }

    public static class BeanDataPasterItem {
        public String url;//图片url
        public String name;//文字
        public String id;//id
    }
}
