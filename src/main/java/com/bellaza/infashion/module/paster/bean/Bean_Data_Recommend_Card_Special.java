/*
 * Serializable special card with id, name, picture and link, all as strings.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

public class Bean_Data_Recommend_Card_Special implements Serializable {
    public String id;
    public String name;
    public String pic;
    public String url;
}
