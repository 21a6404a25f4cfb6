/*
 * Serializable holder of four strings: source, type, source id and source url.
 */
package com.bellaza.infashion.lib.bean.square;

import java.io.Serializable;

/**
 * 发现页流图片信息
 */

public class BeanDiscoverPhoto implements Serializable {
	public String source;

	public String type;

	public String source_id;

	public String source_url;
}
