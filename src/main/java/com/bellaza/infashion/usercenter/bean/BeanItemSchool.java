/*
 * Serializable school entry with an id, a name and a year kept as a string.
 */
package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;

public class BeanItemSchool implements Serializable {
    public String id;
    public String name;
    public String year;
}
