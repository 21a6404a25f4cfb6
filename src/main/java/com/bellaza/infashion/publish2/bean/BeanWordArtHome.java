/*
 * Parsed server response with two lists of BeanArtText, one under common and one under wordart.
 */
package com.bellaza.infashion.publish2.bean;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanWordArtHome extends BaseBean {

    public BeanData data;

    public static class BeanData{
        public List<BeanArtText> common;
        public List<BeanArtText> wordart;
    }
}
