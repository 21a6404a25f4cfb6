/*
 * Payload holding a list of pasters and a count.
 */
package com.bellaza.infashion.module.paster.bean;

import java.util.ArrayList;
import java.util.List;

public class BeanDataPasterDiy {

    public List<Bean_Data_Paster> paster_data;
    public int count;

    /**
     * The list starts empty rather than null.
     */
    public BeanDataPasterDiy() {
        paster_data = new ArrayList<>();
    }

}
