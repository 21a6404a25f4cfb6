/*
 * Response bean for a single post: data pairs a BeanPostInfo with a BeanUserInfo. Besides its
 * reply fields, BeanPostInfo carries local fields that no code in this class changes:
 * view_info_index and avatar_index start at 0, and bubbleFinished starts false.
 */
package com.bellaza.infashion.lib.bean.square;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanPostPublish extends BaseBean implements Serializable {
	public static class BeanPhotos implements Serializable {
		public String child_id;
		public String img_width;
		public String img_height;
		public String url;
		public String url_origin;
		public String url_middle;
	}

	public static class BeanViewInfo {
		public List<String> avatar;
		public String interval;
	} 

	public static class BeanPostInfo extends BeanAbstractPost implements Serializable {
		public String id;
		public String user_id;
		public String location;
		public String desc;
		public String gps;
		public String format_time;
		public boolean is_user_own;
		public String is_anonymous;
		public boolean canEdit;
		public String multi_count;
		public String action_gps;
		public String obj_type;
		public String obj_id;
		public String zan_count;
		public String is_zan;
		public String comment_count;
		public List<BeanPhotos> photos;
		public List<BeanViewInfo> view_info;
		/**
		 * These start at 0, and nothing in this class moves them, so any advancing falls to
		 * callers.
		 */
		public int view_info_index = 0;
		public int avatar_index = 0;
		public boolean bubbleFinished;//是否气泡展示完成
	}

	public static class BeanData{
		public BeanPostInfo post_info;
		public BeanUserInfo user_info;
	}

	public BeanData data;
  
}
