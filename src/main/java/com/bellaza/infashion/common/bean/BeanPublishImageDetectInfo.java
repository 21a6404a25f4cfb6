/*
 * Public-field data holder for one image's detection details, with no behavior.
 */
package com.bellaza.infashion.common.bean;

public class BeanPublishImageDetectInfo {

    public String imageType; //图片类型
    public int photoHash;
    public int getRec;


    public String value;//图片地址
}
