/*
 * Response model for the food list, shaped like the dress response. It holds categories with icons
 * and a selected flag, each listing food items, plus the pet's standby actions. Each BeanFood
 * keeps its count as a string.
 */
package com.bellaza.infashion.inpet.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanMyFood extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public List<BeanFoodList> food_list;
        public List<BeanPetAction> standby_action;
    }

    public static class BeanFoodList {
        public String type;
        public String enable_icon;
        public String disable_icon;
        public boolean is_select;
        public List<BeanFood> food;
    }

    public static class BeanFood {
        public String icon;
        public String big_icon;
        public String config_type;
        public String config_id;
        public String part;
        public String name;
        public boolean auto_loading;
        public String count;
    }
}
