/*
 * Holds one school match as an id and name pair.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataSearchSchool {
    public String id;//索引
    public String name;
}
