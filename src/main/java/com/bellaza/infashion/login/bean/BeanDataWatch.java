/*
 * Plain holder of a daily-task flag along with taskName and taskReword strings.
 */
package com.bellaza.infashion.login.bean;

public class BeanDataWatch {
    public boolean dailyTask;
    public String taskName;
    public String taskReword;
}
