/*
 * Response model for the pet's details: happy, satiety and energy, identity fields, state and
 * standby actions, the dresses being worn, and an is_first flag. Its BeanDress is a smaller form
 * of the dress-list item, holding config ids, part, resource url and zip name.
 */
package com.bellaza.infashion.inpet.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanPetInfo extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public String happy;
        public String satiety;
        public List<BeanPetAction> state_action;
        public List<BeanPetAction> standby_action;
        public String energy;
        public String pet_id;
        public String nick_name;
        public String sex;
        public List<BeanDress> dresses; // 已装扮配置
        public boolean is_first;
    }

    public static class BeanDress { // 已装扮配置
        public String config_type;
        public String config_id;
        public String part; // 哪个部位: body,head等
        public String res_url; // 地址
        public String zip_name;    // 动画压缩包名字
    }
}
