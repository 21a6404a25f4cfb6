/*
 * Response bean for photo recommendations: data holds a from string and a list of photo entries,
 * each with id, URL, size, owner, description and tagged users.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 相关推荐数据
 */
public class BaseFriendPhotoRecommend extends BaseBean implements Serializable {
	public FriendPhotoRecommend data;

	public static class FriendPhotoRecommend implements Serializable{
		public String from;
		public List<BeanFriendPhotoRecommend> list;
	}

	public static class BeanFriendPhotoRecommend implements Serializable{
		public String id;
		public String url;
		/**
		 * Height and width are strings, so callers must parse them before any size arithmetic.
		 */
		public String height;
		public String width;
		public String user_id;
		public String desc;

		public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
	}
}
