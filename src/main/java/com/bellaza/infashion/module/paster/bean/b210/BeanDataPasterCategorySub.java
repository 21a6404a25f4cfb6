/*
 * Second level of the category tree, sitting between BeanDataPasterCategory above and
 * BeanDataPasterCategorySubData below.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import java.io.Serializable;
import java.util.List;

public class BeanDataPasterCategorySub implements Serializable {
    public String id;
    public String name;
    public boolean more;
    public String new_sort;
    public boolean is_new;
    public List<BeanDataPasterCategorySubData> data;
}
