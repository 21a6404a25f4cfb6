/*
 * Holds one paster category with its parent id, icon, sort key, next value, and the pasters it
 * contains, all as strings except the list.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Paster_Category_Data implements Serializable {
    public String next;
    public String icon;
    public String sort;
    public String pid;
    public String id;
    public String name;
    public List<Bean_Data_Paster> paster;
}
