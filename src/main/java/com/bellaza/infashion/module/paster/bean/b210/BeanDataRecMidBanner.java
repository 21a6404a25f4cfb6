/*
 * Mid-page banner entry; is_new is a String here, not a boolean.
 */
package com.bellaza.infashion.module.paster.bean.b210;

public class BeanDataRecMidBanner {
    public String pic;//中间pic轮播图
    public String url;//中间url轮播图
    public String is_new;//中间is_new轮播图
}
