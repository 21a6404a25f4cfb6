/*
 * BeanSmsContactText is non-static, so creating one needs an enclosing BeanSmsText.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanSmsText {

	public BeanSmsContactText contactbook;

	public class BeanSmsContactText {
		public String title;
		public String url;
	}
}
