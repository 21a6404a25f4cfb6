/*
 * Serializable example entry holding two image URLs and a list of paster ids.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Paster_Example implements Serializable {

    public String url;
    public List<String> paster_ids;
    public String big_url;

}
