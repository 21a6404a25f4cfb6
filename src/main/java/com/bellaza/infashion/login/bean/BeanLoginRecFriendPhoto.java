/*
 * A photo's id and URL; a null id makes the photo adapter show a toast instead of opening the
 * diary.
 */
package com.bellaza.infashion.login.bean;

public class BeanLoginRecFriendPhoto {
    public String id;
    public String photo_url;
}
