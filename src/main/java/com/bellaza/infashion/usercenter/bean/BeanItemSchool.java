package com.bellaza.infashion.usercenter.bean;

public class BeanItemSchool {
    public String id;
    public String name;
    /**
     * year is a String; parse it before comparing by value.
     */
    public String year;
}
