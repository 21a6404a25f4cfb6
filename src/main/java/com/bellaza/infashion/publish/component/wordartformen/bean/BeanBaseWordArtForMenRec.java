/*
 * Holds a response extending BaseBean: an optional data object whose word list starts as an empty
 * ArrayList, with each entry carrying a text and a desc string.
 */
package com.bellaza.infashion.publish.component.wordartformen.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BeanBaseWordArtForMenRec extends BaseBean{
    
    public BeanDataWordArtForMenRec data;
    
    public static class BeanDataWordArtForMenRec{
        public List<BeanDataWordArtForMenRecItem> word=new ArrayList<BeanDataWordArtForMenRecItem>();
    }
    
    public static class BeanDataWordArtForMenRecItem{
        public String text;
        public String desc;
    }
    

}
