/*
 * Response bean for a list of posts: data.list holds BeanListData entries, each with user info,
 * counters kept as strings, and a list of BeanPhotos. BeanListData extends BeanAbstractPost, so
 * its entries can be used wherever BeanPostPublish.BeanPostInfo is accepted as a BeanAbstractPost.
 */
package com.bellaza.infashion.lib.bean.square;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanPostList extends BaseBean {
	public static class BeanPhotos implements Serializable {
		public String child_id;
		public String img_width;
		public String img_height;
		public String url;
		public String url_origin;
		public String url_middle;
	}

	public static class BeanListData extends BeanAbstractPost  implements Serializable{
		public String id;
		public String obj_id;
		public String obj_type;
		/**
		 * is_user_own is a boolean here, while is_zan and is_anonymous stay strings.
		 */
		public boolean is_user_own;
		public String is_anonymous;
		public BeanUserInfo user_info;
		public String format_time;
		public String location;
		public String desc;
		public String is_zan;
		public String zan_count;
		public String comment_count;
		public List<BeanPhotos> photos;
		public boolean need_view;
	}

	public static class BeanData{
		public List<BeanListData> list;
	}

	public BeanData data;
  
}
