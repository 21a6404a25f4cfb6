/*
 * Plain holder of public string and boolean attribute fields with no behaviour; the booleans
 * default to false.
 */
package com.bellaza.im.bean;

public class BeanAttr {

    public String url;
    public boolean gif;
    public String shareid;
    public String msgtype;
    public String innumber;
    public String content;
    public boolean video;
    public boolean sysmsg;
    public String title;
    public String name;
    public String uid;
}
