/*
 * Pairs a position with a list of int type codes; the three TYPE_* constants give the values 0, 1
 * and 2.
 */
package com.bellaza.infashion.lib.bean.publish;

import java.util.List;

public class BeanRemoveTarget {
	public static final int TYPE_SHARE = 0;
	public static final int TYPE_NO_PRINTER = 1;
	public static final int TYPE_NO_FILTER = 2;
	public int position;
	public List<Integer> types;

}
