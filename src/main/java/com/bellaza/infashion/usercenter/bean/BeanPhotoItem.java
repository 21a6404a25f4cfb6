/*
 * A photo entry made of an id and a photo_url string.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanPhotoItem {

    public String id;
    public String photo_url;

}
