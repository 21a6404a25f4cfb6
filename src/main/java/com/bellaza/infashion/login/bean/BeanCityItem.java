/*
 * One id-name pair, used for both provinces and cities.
 */
package com.bellaza.infashion.login.bean;

public class BeanCityItem {
    public String id;
    public String name;
}
