/*
 * Payload of BeanBasePasterCateMore: a name plus its list of shared-library category data entries.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Category_Data;

import java.io.Serializable;
import java.util.List;

public class BeanDataPasterCateMore implements Serializable {
    public String name;
    public List<Bean_Data_Paster_Category_Data> data;
}
