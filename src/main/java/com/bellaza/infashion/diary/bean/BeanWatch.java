/*
 * Response bean whose data holds three strings: taskName, taskReword and dailyTask.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanWatch extends BaseBean {
    public BeanDailyTask data;

    public static class BeanDailyTask {
        public String taskName;
        public String taskReword;
        public String dailyTask;
    }
}
