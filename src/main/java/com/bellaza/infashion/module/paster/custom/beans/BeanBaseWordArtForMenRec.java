/*
 * Response wrapper whose data holds word entries, each with desc and text strings. The word list
 * starts as an empty ArrayList, so iterating it is possible whenever the field is left unset.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BeanBaseWordArtForMenRec extends BaseBean {
    public BeanDataWordArtForMenRec data;


    public static class BeanDataWordArtForMenRec {
        public List<BeanDataWordArtForMenRecItem> word = new ArrayList<>();
    }

    public static class BeanDataWordArtForMenRecItem {
        public String desc;
        public String text;
    }
}
