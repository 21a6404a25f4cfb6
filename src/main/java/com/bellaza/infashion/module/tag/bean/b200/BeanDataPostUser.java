/*
 * Author of a post; verified is a string, while in_verified and is_talent are booleans.
 */
package com.bellaza.infashion.module.tag.bean.b200;

public class BeanDataPostUser {
    public String id;
    public String avatar;
    public String name;
    public String level;
    public String verified;
    public boolean in_verified;
    public boolean is_talent;
    public String number;
}
