/*
 * Task record with taskName, taskReword and a dailyTask boolean flag.
 */
package com.bellaza.infashion.module.square.bean;

public class BeanDataWatch {
	public String taskName;
	public String taskReword;
	public boolean dailyTask;
}
