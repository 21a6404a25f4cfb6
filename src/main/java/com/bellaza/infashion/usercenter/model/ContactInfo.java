/*
 * Contact record with name parts, company, address, birthday and a list of number strings.
 */
package com.bellaza.infashion.usercenter.model;

import java.util.List;

public class ContactInfo {
    public String last_name;
    public String first_name;
    public String company;
    public List<String> number;
    public String name;
    public String address;
    public String birthday;
}
