/*
 * Recent search keyword holder; the list starts empty rather than null.
 */
package com.bellaza.infashion.module.paster.bean;

import java.util.ArrayList;
import java.util.List;

public class Bean_Preference_Mall_Recent_Search {

    /**
     * 存放最近搜索的单词
     */
    public List<String> keys = new ArrayList<String>();

}
