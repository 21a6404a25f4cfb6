/*
 * Five strings: base and volatile values in _m and _f forms, plus plusRate.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanDataDigits {
	public String base_m;
	public String base_f;
	public String volatile_m;
	public String volatile_f;
	public String plusRate;
}
