/*
 * One entry of the BeanBasePasterScene list; a scene holds two separate lists, individual pasters
 * and paster groups, and either stays null until something assigns it.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Group;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class BeanDataPasterScene implements Serializable {
    public String id;
    public String name;
    public String nick;
    public String next;
    public String page;
    public List<Bean_Data_Paster> paster;
    public List<Bean_Data_Paster_Group> group_paster;
}
