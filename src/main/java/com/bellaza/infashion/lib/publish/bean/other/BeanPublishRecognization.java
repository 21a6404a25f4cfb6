/*
 * Holds recognition ids, a hash and a key string, plus a list of tags, each with an id and a name.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import java.util.List;

/**
 * 识物签数据，可能不是识物标签，也可能是识音乐相关或识服装相关的
 */
public class BeanPublishRecognization
{
	public String wordart_id;
	public String paster_id;
	public String geekeye;
	public List<BeanRecTag> tag;
	public String hash;
	public String key;

	public static class BeanRecTag
	{
		public String id;
		public String name;
	}

}
