/*
 * One pack: its bag id, name, colour, a show flag and the stickers it contains.
 */
package com.bellaza.app.pastermall.bean;

import java.util.List;

public class PasterPackageBean {
	public String bag_id;
	public String name;
	public String color;
	public boolean is_show;
	public List<PasterPackagePasterBean> list;
}
