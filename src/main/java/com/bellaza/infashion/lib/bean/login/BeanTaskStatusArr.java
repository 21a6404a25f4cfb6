/*
 * A single auth_mobile flag, used as BeanLoginData.task_status_arr.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanTaskStatusArr {

	public boolean auth_mobile;
}
