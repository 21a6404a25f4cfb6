/*
 * Serializable item of a photo, linking photo_id and paster_id, with image URLs in three sizes.
 */
package com.bellaza.infashion.module.tag.bean;

import java.io.Serializable;

public class Bean_PhotoItem implements Serializable {
	private static final long serialVersionUID = 3742501831917857515L;
	public String id;
	public String photo_id;
	public String paster_id;
	public String url;
	public String url_small;
	public String url_middle;
}
