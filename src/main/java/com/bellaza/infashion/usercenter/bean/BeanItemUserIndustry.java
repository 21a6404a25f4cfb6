/*
 * Holds one industry entry as an id and name pair.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanItemUserIndustry{
    public String id;
    public String name;
}
