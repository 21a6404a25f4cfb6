/*
 * Polling response model carrying happy and satiety as strings and a list of pet actions.
 */
package com.bellaza.infashion.inpet.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanPetPoll extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public String happy;
        public String satiety;
        public List<BeanPetAction> action;
    }
}
