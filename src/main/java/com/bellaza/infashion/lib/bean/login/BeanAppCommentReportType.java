/*
 * One comment-report option: a name string and a type string.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanAppCommentReportType {

	public String name;
	public String type;
}
