/*
 * One contact's name parts, company, birthday and address as Strings, plus a list holding its
 * numbers.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

/**
 * @Desc 单条联系人信息的抽象
 */
public class ContactInfo {

    public String name;
    public String company;
    public String birthday;
    public String address;
    public String first_name;
    public String last_name;
    public List<String> number;
}
