/*
 * Holds a story comment list response: data carries an end flag, the comment count and one entry
 * per comment with its author, the user it answers, pictures, likes, nested replies and mentioned
 * users.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 
 * @Description 故事评论实体
 *
 */
public class BeanComment extends BaseBean{
	public DataEntity data;

	public static class DataEntity {
		/**
		 * Kept as a String, not a boolean, so callers must compare or parse the text themselves.
		 */
		public String is_end;
		public List<CommentItemsEntity> comment_items;
		public String comment_count;

		public static class CommentItemsEntity {
			public String id;
			public String format_created_at;
			
			public String group_id;
			public String story_id;
			/**
			 * Picture sizes are Strings too and need parsing before any layout math.
			 */
			public String pic_width;
			public String pic_height;
			public String content_pic;
			public String content;
			public String created_at;
			public List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> reply_pics;
			public String re_user_id;
			public String re_user_name;
			public String re_user_avatar;
			public String user_id;
			public String user_name;
			public String user_avatar;
			public boolean is_zan;
			/** 点赞数 */
			public String zan_count;
			/**
			 * Nested replies under this comment, a list separate from the outer comment_items of
			 * DataEntity.
			 */
			public List<BeanBaseFriendComment.BeanFriendSubComment> comment_items;
			public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
			public boolean is_delete;

			/**是不是达人*/
			public boolean is_talent;
			/** 是不是认证 */
			public boolean in_verified;
			
			public String level;
		}
	}
}
