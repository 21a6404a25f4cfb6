/*
 * Plain holder pairing a picture string with a URL string.
 */
package com.bellaza.infashion.module.paster.bean.b210;

public class BeanDataLookOther {
    public String pic;
    public String url;
}
