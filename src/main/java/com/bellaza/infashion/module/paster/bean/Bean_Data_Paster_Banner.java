/*
 * Serializable banner with a picture, a link and a name.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

public class Bean_Data_Paster_Banner implements Serializable {

    public String pic;
    public String url;
    public String name;
}
