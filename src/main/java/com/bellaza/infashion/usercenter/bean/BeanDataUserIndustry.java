/*
 * Holds two lists of industry id and name items, one for classes and one for subclasses.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataUserIndustry {

    public List<BeanItemUserIndustry> classData;
    public List<BeanItemUserIndustry> subclassData;
}
