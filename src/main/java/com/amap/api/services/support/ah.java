/*
 * Base for requests whose g() appends the weather information path and a query separator to the
 * string from h.a(); h() returns the inherited field a.
 */
package com.amap.api.services.support;

import android.content.Context;

public abstract class ah<T, V> extends b<T, V> {

	public ah(Context context, T t) {
		super(context, t);
	}

	public T h() {
		return a;
	}

	public String g() {
		String str;

		str = h.a();

		return str + "/weather/weatherInfo?";
	}
}
