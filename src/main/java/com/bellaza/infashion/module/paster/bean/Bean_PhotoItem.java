/*
 * Serializable record that links a photo id to a paster id, with three URL fields: url, url_middle
 * and url_small.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Bean_PhotoItem implements Serializable{
	private static final long serialVersionUID = 3742501831917857515L;
	public String id;
	public String photo_id;
	public String paster_id;
	public String url;
	public String url_middle;
	public String url_small;
}
