/*
 * Paging marker holding the last id returned, kept as a string.
 */
package com.bellaza.infashion.module.square.bean.b210;

import java.io.Serializable;

public class BeanDataBreakPoint implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;
	public String last_id;// "1464021955"
	
}
