/*
 * Two reward strings, one per task named inline.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanAppTaskReward {

	public String task_contact;	//通讯录
	public String task_auth;	//手机认证
}
