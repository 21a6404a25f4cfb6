/*
 * Plain holder of share fields: two mini-app strings, title, desc, image, url and an is_auth flag.
 */
package com.bellaza.infashion.lib.bean.publish;

public class BeanMiniShare {

	public String mini_app_id;
	public String mini_program_url;
	public String title;
	public String desc;
	public String image;
	public String url;
	public boolean is_auth;
}
