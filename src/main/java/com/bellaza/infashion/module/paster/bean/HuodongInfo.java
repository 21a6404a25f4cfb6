package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

/**
 * Serializable pair of a name and a URL; the no-argument constructor leaves both null until they
 * are assigned.
 */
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
