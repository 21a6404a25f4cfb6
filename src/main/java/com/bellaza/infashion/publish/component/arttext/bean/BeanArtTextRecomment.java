package com.bellaza.infashion.publish.component.arttext.bean;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Response of client/wordart/rec: the art texts and the pasters recommended for an art text.
 */
public class BeanArtTextRecomment extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public List<BeanArtText> wordart;
        public List<BeanPasterRec> paster;
    }

    /**
     * A recommended paster.
     */
    public static class BeanPasterRec {
        public String id;
        public String url;
        public String name;
        /** Becomes the type of the paster handed to the editor. */
        public String from;
    }
}
