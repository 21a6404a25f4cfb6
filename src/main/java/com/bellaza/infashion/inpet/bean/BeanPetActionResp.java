/*
 * Response model for an action request: happy and satiety as strings plus the actions to play.
 */
package com.bellaza.infashion.inpet.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanPetActionResp extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String happy;
        public String satiety;
        public List<BeanPetAction> action;
    }

}
