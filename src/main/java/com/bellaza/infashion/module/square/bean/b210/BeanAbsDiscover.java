/*
 * Common base for square feed entries, with a category value, a stat-sent flag and a per-subclass
 * column count.
 */
package com.bellaza.infashion.module.square.bean.b210;

import java.io.Serializable;

public abstract class BeanAbsDiscover implements Serializable {
	public String cate;//"1465373736",
	// 用来标注该数据是否发送过统计信息
	public boolean isSendedStat;

	public abstract int getColumn();
}
