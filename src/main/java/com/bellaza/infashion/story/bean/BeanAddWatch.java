/*
 * Data holder, extending BaseBean, for a result made of a time string and a nested task record
 * with a daily-task flag, a task name and a task reword string. Every field is public and also has
 * a plain getter and setter, so both ways read and write the same value; nothing is checked or
 * converted.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class BeanAddWatch extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until set; getData hands back the field as is, with no default.
     */
    public DataEntity data;
    public String time;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class DataEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean dailyTask;
        public String taskName;
        public String taskReword;

        public boolean isDailyTask() {
            return dailyTask;
        }

        public void setDailyTask(boolean dailyTask) {
            this.dailyTask = dailyTask;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getTaskReword() {
            return taskReword;
        }

        public void setTaskReword(String taskReword) {
            this.taskReword = taskReword;
        }
    }
}
