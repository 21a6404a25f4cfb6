/*
 * Serializable mall navigation entry; every field, including activated, is kept as a string.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

public class Bean_Data_Mall_Title_Item implements Serializable {

    public String id; // ID
    public String type;
    public String name;
    public String url;
    public String icon;
    public String icon_activated;
    public String activated;

}
