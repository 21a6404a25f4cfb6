/*
 * Carries a topic item, its group and child positions, and a type string, each stored as passed
 * without any checks.
 */
package com.bellaza.infashion.usercenter.event;

import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicItem;

public class SetPersonEvent {
	public BeanDataMyTopicItem item;	
	public int groupposition,childposition;
	public String typeString;

	public SetPersonEvent(BeanDataMyTopicItem beanitem,int i,int j,String t){
		item = beanitem;
		groupposition = i;
		childposition = j;
		typeString = t;
		}
}
