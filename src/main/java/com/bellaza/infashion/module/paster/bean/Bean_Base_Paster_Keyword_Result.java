/*
 * Response wrapper for keyword suggestions, whose payload holds a list of suggested strings.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.ArrayList;

public class Bean_Base_Paster_Keyword_Result extends BaseBean {

    public Keyword data;

    public class Keyword {
        public ArrayList<String> suggest;
    }
}
