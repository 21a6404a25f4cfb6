/*
 * Feed page payload: entries, ads in a separate list, the breakpoint for the next request and the
 * end-of-data flag.
 */
package com.bellaza.infashion.module.square.bean.b210;

import java.io.Serializable;
import java.util.List;

public class BeanDataSquareBottom implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;
	public List<BeanDataDiscover> items;
	public BeanDataBreakPoint breakpoints;
	// true:加载完毕 false:还有可加载数据
	public boolean over;
	public List<BeanDataAd> ads;
}
