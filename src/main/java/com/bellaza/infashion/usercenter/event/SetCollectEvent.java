/*
 * Carries a topic item with its group and child positions; SetReadDialog posts it when its button
 * is clicked.
 */
package com.bellaza.infashion.usercenter.event;

import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicItem;

public class SetCollectEvent {
	public BeanDataMyTopicItem item;	
	public int groupposition,childposition;
	public SetCollectEvent(BeanDataMyTopicItem beanitem,int i,int j){
		item = beanitem;
		groupposition = i;
		childposition = j;
		}
}
