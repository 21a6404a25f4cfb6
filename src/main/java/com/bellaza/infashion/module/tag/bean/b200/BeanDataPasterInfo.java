/*
 * Paster placed on a photo: an id plus x, y, w, h and the fields f, s and r, all held as strings.
 */
package com.bellaza.infashion.module.tag.bean.b200;

public class BeanDataPasterInfo {
    public String id;
    public String x;
    public String y;
    public String w;
    public String h;
    public String f;
    public String s;
    public String r;
}
