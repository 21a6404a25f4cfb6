/*
 * Serializable mall navigation payload: navigation items, hot-search keywords, a default search
 * string and a gift flag.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Paster_Mall_Nav implements Serializable {

    public List<Bean_Data_Mall_Title_Item> nav;
    public List<Bean_Data_Hot_Search> keyword;
    public String default_search;
    public boolean gift;
}
