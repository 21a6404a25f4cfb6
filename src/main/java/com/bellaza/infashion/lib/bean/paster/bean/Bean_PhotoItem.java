/*
 * Holds one photo as a url plus middle and small variants, together with its own id and the paster
 * and photo ids.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import java.io.Serializable;

public class Bean_PhotoItem implements Serializable {
	private static final long serialVersionUID = 3742501831917857515L;
	public String id;
	public String url;
	public String url_middle;
	public String url_small;
	public String paster_id;
	public String photo_id;
}
