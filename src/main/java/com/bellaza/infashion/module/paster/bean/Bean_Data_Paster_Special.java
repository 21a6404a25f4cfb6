/*
 * Serializable payload of a message, a title, category pasters and example images.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Category_Data;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Paster_Special implements Serializable {
    public String msg; // "今年情人节，你就这样站里去吧！"
    public String title;// "清醒的单身狗.jpg"
    /**
     * Entries are library category data beans, not single pasters.
     */
    public List<Bean_Data_Paster_Category_Data> pasters;
    public List<Bean_Data_Paster_Example> example;

}
