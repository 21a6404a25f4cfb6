/*
 * Plain holder of an action tip's type, values, text and duration.
 */
package com.bellaza.infashion.inpet.bean;

public class BeanActionTip {
    public int type;
    public int status_value;
    public String change_value;
    public String tip;
    public int duration;
}
