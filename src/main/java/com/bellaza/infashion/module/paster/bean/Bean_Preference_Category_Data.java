/*
 * Pairs a list of banner entries with a list of local series.
 */
package com.bellaza.infashion.module.paster.bean;

import java.util.List;

public class Bean_Preference_Category_Data{
    public  List<Bean_Data_Paster_Banner> banner;
	public List<Bean_Local_Series> list;
}
