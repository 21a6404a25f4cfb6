/*
 * Category lookup keyed by category id; the HashMap starts empty, so an unknown id yields null
 * from get.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategory;

import java.util.HashMap;
import java.util.Map;

public class Bean_Preference_Category {

    /**
     * Map<category_id, BeanDataPasterCategory>
     */
    public Map<String, BeanDataPasterCategory> map = new HashMap<String, BeanDataPasterCategory>();

}
