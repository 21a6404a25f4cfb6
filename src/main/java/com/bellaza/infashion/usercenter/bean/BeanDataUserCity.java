/*
 * Holds province and city lists made of id and name items.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataUserCity {
    /**
     * This is an inner class, not a static one, so each item needs an enclosing BeanDataUserCity
     * instance to be created.
     */
    public class UserCityItem {
        public String id;
        public String name;
    }

    public List<UserCityItem> provinceData;
    public List<UserCityItem> cityData;
}
