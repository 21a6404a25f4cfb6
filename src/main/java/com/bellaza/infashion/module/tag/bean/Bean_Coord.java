/*
 * Serializable rectangle given by x, y, w and h as strings, with a fixed serialVersionUID.
 */
package com.bellaza.infashion.module.tag.bean;

import java.io.Serializable;

public class Bean_Coord implements Serializable {
	private static final long serialVersionUID = -1890520669306283047L;
	public String x;
	public String y;
	public String w;
	public String h;
}
