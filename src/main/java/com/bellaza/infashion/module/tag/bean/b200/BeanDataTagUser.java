/*
 * Serializable ranking user with a like count held as a string.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.io.Serializable;

public class BeanDataTagUser implements Serializable {
	public String id;
	public String avatar;
	public String name;
	public String zan_count;
}
