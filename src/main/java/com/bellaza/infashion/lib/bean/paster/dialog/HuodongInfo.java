/*
 * Serializable name and url pair; the no-argument constructor leaves both fields null.
 */
package com.bellaza.infashion.lib.bean.paster.dialog;

import java.io.Serializable;

public class HuodongInfo implements Serializable{
	public String name;
	public String url;
	public HuodongInfo() {
	}
	
	public HuodongInfo(String name, String url) {
		this.name = name;
		this.url = url;
	}
}
