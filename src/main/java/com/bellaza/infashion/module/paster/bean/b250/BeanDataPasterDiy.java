/*
 * A count plus a sticker list; the list starts as an empty ArrayList, so a fresh instance has a
 * non-null list.
 */
package com.bellaza.infashion.module.paster.bean.b250;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.util.ArrayList;
import java.util.List;

public class BeanDataPasterDiy {
    public int count;
    public List<Bean_Data_Paster> paster_data = new ArrayList<>();
}
