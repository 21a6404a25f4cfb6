/*
 * One paster series: id, name, cover and the pasters it contains, each a shared library bean.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Series_Paster;

import java.util.List;

public class Bean_Data_Paster_Series {

    public String series_id;
    public String series_name;
    public String cover;
    public List<Bean_Data_Paster_Series_Paster> paster;

}
