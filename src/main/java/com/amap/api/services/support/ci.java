/*
 * Request whose g() string comes from the ce object given at construction; both map getters return
 * null.
 */
package com.amap.api.services.support;

import java.util.Map;

public class ci extends cz {
	private ce a;

	ci(ce source) {
		this.a = source;
	}

	public Map<String, String> b() {
		return null;
	}

	public Map<String, String> c() {
		return null;
	}

	public String g() {
		return this.a.a();
	}

}
