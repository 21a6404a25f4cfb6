/*
 * Leaf level of the category tree: each entry carries its Bean_Data_Paster items directly, with
 * paging fields such as next and page kept as text.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class BeanDataPasterCategorySubData implements Serializable {
    public String id;
    public String name;
    public String next;
    public String page;
    public String pid;
    public String new_sort;
    public boolean is_new;
    public List<Bean_Data_Paster> paster;
}
