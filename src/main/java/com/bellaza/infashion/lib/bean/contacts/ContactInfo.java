/*
 * Plain contact record of name parts, address, company and birthday strings; number is a list
 * because one contact can hold several numbers.
 */
package com.bellaza.infashion.lib.bean.contacts;

import java.util.List;

public class ContactInfo {
    public String address;
    public String birthday;
    public String company;
    public String first_name;
    public String last_name;
    public String name;
    public List<String> number;
}
