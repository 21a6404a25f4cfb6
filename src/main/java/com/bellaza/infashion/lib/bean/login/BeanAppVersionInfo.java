/*
 * Version notice: link, title, status flag and content lines.
 */
package com.bellaza.infashion.lib.bean.login;

import java.util.List;

public class BeanAppVersionInfo {

	public String url;
	public List<String> content;
	public boolean status;
	public String title;

}
