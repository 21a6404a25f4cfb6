/*
 * Hot tag on the square with id, picture, name and link, plus a flag marking whether its stat was
 * sent.
 */
package com.bellaza.infashion.module.square.bean.b210;

import java.io.Serializable;

public class BeanDataHotTag implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;
	public String id;// "397",
	public String pic;
	public String name;// "#如何冬日送寒#",
	public String url;
	// 用来标注该数据是否发送过统计信息
	public boolean isSendedStat;
	
}
