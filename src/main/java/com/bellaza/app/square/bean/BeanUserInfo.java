/*
 * Plain user record; is_talent and in_verified are booleans while level stays a string.
 */
package com.bellaza.app.square.bean;

public class BeanUserInfo {
    public String id;
    public boolean is_talent;
    public String level;
    public String number;
    public String avatar;
    public String name;
    public boolean in_verified;
    public String watch_type;
}
