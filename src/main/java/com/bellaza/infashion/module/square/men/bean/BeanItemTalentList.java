/*
 * One talent entry, the element type of BeanDataTalentList.talents.
 */
package com.bellaza.infashion.module.square.men.bean;

public class BeanItemTalentList {

    public String id;
    public String name;
    public String desc;
    public String avatar;
    public boolean in_verified;
    public boolean is_talent;
}
