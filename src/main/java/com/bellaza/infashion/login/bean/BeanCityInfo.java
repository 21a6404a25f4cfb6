/*
 * Province and city lists of id-name items, both created empty rather than null.
 */
package com.bellaza.infashion.login.bean;

import java.util.ArrayList;

public class BeanCityInfo {
    public ArrayList<BeanCityItem> provinceData = new ArrayList<BeanCityItem>();
    public ArrayList<BeanCityItem> cityData = new ArrayList<BeanCityItem>();
}
