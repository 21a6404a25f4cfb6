/*
 * Response model for the dress list. Its data holds dress categories, each with icons, a selected
 * flag and its dresses, plus the pet's standby actions. Each BeanDress carries an item's config
 * ids, body part, resource url, version, zip name and in-use flag.
 */
package com.bellaza.infashion.inpet.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanMyDress extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public List<BeanDressList> dress_list;
        public List<BeanPetAction> standby_action;
    }

    public static class BeanDressList {
        public String type;
        public String enable_icon;
        public String disable_icon;
        public boolean is_select;
        public List<BeanDress> dresses;
    }

    public static class BeanDress {
        public String icon;
        public String config_type;
        public String config_id;
        public String part;
        public String res_url;
        public String name;
        public String v;
        public String zip_name;
        public boolean auto_loading;
        public boolean is_use;
    }
}
