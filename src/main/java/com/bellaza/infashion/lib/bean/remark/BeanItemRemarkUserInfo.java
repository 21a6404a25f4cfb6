/*
 * Holds one user's user_id together with an alias string.
 */
package com.bellaza.infashion.lib.bean.remark;

/**
 * 备注名分享用户
 */

public class BeanItemRemarkUserInfo {
	public String user_id;
	public String alias;
}
