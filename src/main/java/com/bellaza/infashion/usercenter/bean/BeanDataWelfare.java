/*
 * Serializable display block of four strings, with no serialVersionUID declared.
 */
package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;

public class BeanDataWelfare implements Serializable {

    public String icon;
    public String title;
    public String count;
    public String desc_color;
}
