/*
 * Holds a response whose data is a list of the item type nested in BeanUserPhoto, not a type of
 * its own.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanPhoto extends BaseBean {
	public List<BeanUserPhoto.BeanFriendData.BeanItem> data;
	
}
