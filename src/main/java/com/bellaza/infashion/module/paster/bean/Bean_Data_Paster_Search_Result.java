/*
 * Search payload: a count kept as a string and a list of library paster beans.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;

import java.util.List;

public class Bean_Data_Paster_Search_Result {

    public String count;
    public List<Bean_Data_Paster_Series_Paster> paster;
}
