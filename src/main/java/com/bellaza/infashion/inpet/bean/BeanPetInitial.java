/*
 * Response model for start-up data: the framework package version and url, pet toast tips with
 * interval and display time as strings, and a usage scenario version.
 */
package com.bellaza.infashion.inpet.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanPetInitial extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public BeanResPackage res_pkg;
        public BeanPetToast pet_toast;
        public String usage_scenario_v;
    }

    public static class BeanPetToast {
        public List<String> tip;
        public String interval;
        public String display_time;
    }

    public static class BeanResPackage {
        public BeanFramework framework;
    }

    public static class BeanFramework {
        public String v;
        public String url;
    }
}
