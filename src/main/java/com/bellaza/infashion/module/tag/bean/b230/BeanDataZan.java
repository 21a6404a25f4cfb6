/*
 * One like entry, naming a user by id and an avatar string.
 */
package com.bellaza.infashion.module.tag.bean.b230;

/**
 * 
 * @Description: 点赞信息中items对应的实体
 */
public class BeanDataZan {
	public String user_id;
	public String user_avatar;

}
