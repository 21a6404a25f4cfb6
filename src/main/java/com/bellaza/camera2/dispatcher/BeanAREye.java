/*
 * Holds an AR-eye payload with one block of start/end times, model zip address, version and toast,
 * plus a list of activity entries, all as public String fields with no logic.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * ARnews
 */

public class BeanAREye extends BaseBean {
    public BeanAREyeData data;

    public static class BeanAREyeData {
        public BeanAREyeDataAREye ar_eye;
        /**
         * May be null or empty, so callers iterating it check both first.
         */
        public List<BeanAREyeDataAREyeActivity> ar_eye_activity;
    }

    public static class BeanAREyeDataAREye {
        public String start_time; // 活动开始时间
        public String end_time; // 活动结束时间
        public String model_url; // zip文件地址
        public String model_v; // 版本号
        public String toast; // 入口计数前提示内容
    }

    public static class BeanAREyeDataAREyeActivity {
        public String title;
        public String icon;
        public String start_time;
        public String end_time;
        public String desc;
        public String protocol;
        /**
         * Kept as a String, so any numeric use of the weight needs parsing first.
         */
        public String weight;
        public String aid;
    }

}
