/*
 * Holds one page of a user's photo feed. BeanFriendData carries the over flag, the page of
 * BeanItem entries and a breakpoints block of last_* markers. BeanItem types photo_info,
 * user_info, at_users and attached_tag_info with classes from BeanBaseFriendPhotoDetail, and types
 * comment_info with a class from BeanBaseFriendComment, not with the like-named classes nested
 * here. BeanPhoto reuses BeanItem directly. Most counts, sizes and ids stay strings.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanUserPhoto extends BaseBean {
	public BeanFriendData data;
	
	/**
	 * The over flag, described by its own note as whether the feed has ended, sits beside the
	 * items and breakpoints of the same page.
	 */
	public static class BeanFriendData{

		public boolean over;//是否结束
		public List<BeanItem> items;
		public BeanBreakPoints breakpoints;

		/**
		 * Picture size and sort order are strings here too, so they need parsing before use in
		 * layout or ordering.
		 */
		public static class BeanPushBoxPhotoInfo {
			public String desc;
			public String pic;
			public String pic_height;
			public String pic_width;
			public String sort;
			public String title;
			public String type;
			public String url;
		}

		/**
		 * Nests one photo_info beside the group and type strings.
		 */
		public static class BeanPushBox {
			public String group;
			public BeanPushBoxPhotoInfo photo_info;
			public String type;
		}

		/**
		 * Both relation values are strings rather than booleans.
		 */
		public static class BeanRelations {
			public String is_collect;
			public String is_watch;
		}

		public static class BeanCommentAtUserItem {
			public String id;
			public String name;
		}

        /**
         * Keeps zan_count as a string next to the list of liking users.
         */
        public static class BeanZanInfo {
			public List<BeanZanItem> zan_items;
			public String zan_count;
		}

		public static class BeanZanItem {
			public String user_avatar;
			public String user_id;
		}

		public static class BeanLiveInfo {
			public String id;
			public String protocol;
			public String cover;
		}

		/**
		 * Nests the comment list with its total as a string.
		 */
		public static class BeanCommentInfo {
			public List<BeanCommentItem> comment_items;
			public String comment_count;
		}

		/**
		 * has_pic is the boolean gate; content_pic and its pic sizes are strings next to it.
		 */
		public static class BeanCommentItem {
			public List<BeanCommentAtUserItem> at_users;
			public String content_pic;
			public String user_avatar;
			public String content;
			public String user_name;
			public String attach_count;
			public boolean has_pic;
			public String pic_height;
			public String user_id;
			public String pic_width;
			public String id;

			/**
			 * Level is a string, while is_talent and in_verified are booleans on a comment.
			 */
			public String level;
			public boolean is_talent;
			public boolean in_verified;
		}

		/**
		 * Here in_verified is a String, unlike the boolean field of the same name on
		 * BeanCommentItem.
		 */
		public static class BeanUserInfo{
			public String level;
			public String name;
			public String avatar;
			public String number;
			public String id;
			public boolean is_talent;
			public String in_verified;
		}

		/**
		 * is_user_own is the only boolean; is_private, is_intime and every count are strings.
		 */
		public static class BeanPhotoInfo {
			public String action_gps;
			public String comment_count;
			public String created_at;
			public String desc;
			public String format_time;
			public String id;
			public String is_intime;
			public String is_private;
			public boolean is_user_own;
			public String legal_comment_count;
			public String location;
			public String multi_count;
			public String photo_type;
			/**
			 * Its element type comes from BeanBaseFriendPhotoDetail, not from this file.
			 */
			public List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photos;
			public String text;
			public String type;
			public String user_id;
			public String zan_count;
		}

		/**
		 * The entry type used for each page item and by BeanPhoto.
		 */
		public static class BeanItem {
			public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
			public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo> attached_tag_info;
			public BeanBaseFriendComment.BeanDataFriendComment comment_info;
			public String feed_id;
			public String gift_count;
			public String gift_url;
			public boolean is_zan;
			/**
			 * live_info and replay_info share the BeanLiveInfo shape of id, protocol and cover.
			 */
			public BeanLiveInfo live_info;
			public String magic_page;
			public BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo photo_info;
			public BeanLiveInfo replay_info;
			public boolean show_gift;
			public String type;
			public BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo user_info;
			public BeanZanInfo zan_info;
		}

		/**
		 * Groups the last_* markers as strings, with no field holding a number or a time type.
		 */
		public static class BeanBreakPoints {
			public String last_end_id;
			public String last_feed_id;
			public String last_end_time;
			public String last_new_id;
			public String last_rec_time;
		}
	}
}
