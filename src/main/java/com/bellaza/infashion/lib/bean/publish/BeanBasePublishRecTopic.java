/*
 * Serializable response bean whose data holds a hasRecData flag and a list of recommended topic
 * items. Each item keeps its ids, names and counts as strings, plus an isHistory flag. The nested
 * classes are Serializable too, so the whole tree can be serialized together.
 */
package com.bellaza.infashion.lib.bean.publish;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanBasePublishRecTopic extends BaseBean implements Serializable {
	public static class BeanDataPublishRecTopic implements Serializable {
		public  boolean hasRecData;
		public List<BeanItemPublishRecTopic> recData;
	}

	public static class BeanItemPublishRecTopic implements Serializable {
		public String type;
		public String rec_type;
		public String id;
		public String name;
		public String hot_count;
		public String photo_count;
		public String topic_id;
		public String parent_id;
		public boolean isHistory;
	}

	public BeanDataPublishRecTopic data;
	
}
