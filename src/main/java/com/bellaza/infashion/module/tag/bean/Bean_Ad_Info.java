/*
 * One ad's image, link, title and text; unset image sizes read "0", not null.
 */
package com.bellaza.infashion.module.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Ad_Info extends BaseBean {
	public String img_url;
	public String img_width = "0";
	public String img_height = "0";
	public String link_url;
	public String ad_title;
	public String ad_content;
}
