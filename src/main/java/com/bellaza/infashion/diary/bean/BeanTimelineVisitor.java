/*
 * Timeline row whose own field is the visitor data.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.bean.BeanVisitorsData;

public class BeanTimelineVisitor extends BeanTimelineBase{

	public BeanVisitorsData data;
}
