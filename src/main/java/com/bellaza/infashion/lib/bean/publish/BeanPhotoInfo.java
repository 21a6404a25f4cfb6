/*
 * Response bean for one photo post: data wraps photo_info together with lists of at-users, short
 * links and attached tags, two gift strings and a daily_task. photo_info holds a list of
 * BeanPhotoChild images and an optional BeanVideo. Sizes, counts and most flags are strings, so
 * readers must parse them before using them as numbers.
 */
package com.bellaza.infashion.lib.bean.publish;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.lib.in.delegate.bean.BeanShare;

import java.util.List;

public class BeanPhotoInfo extends BaseBean {
	public static class BeanBasePhotoInfoData {
		public BeanBasePhotoInfo photo_info;
		public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
		public List<BeanBaseFriendPhotoDetail.BeanShortLink> short_url;
		public List<BeanPublishTag> attached_tag_info;
		public String show_gift;
		public String gift_url;
		public BeanDailyTask daily_task;
	}

	public static class BeanDailyTask {
		public String taskReword;
		public String taskName;
	}
	
	public static class BeanBasePhotoInfo {
		public List<BeanPhotoChild> photos;
		public String id;
		public String user_id;
		public String location;
		public String desc;
		public String format_time;
		public String is_user_own;
		public BeanShare share;
		public BeanVideo video;
		public String is_private;
		public String action_gps;
		public String photo_type;
		public BeanMiniShare mini_program_share;
		public String multi_count;//多图数量
	}

	/**
	 * One image in three url variants, with its width and height as strings; paster_info and
	 * tag_info belong to this image rather than to the whole post.
	 */
	public static class BeanPhotoChild {
		public String url;
		public String url_origin;
		public String url_middle;
		public String color;
		public String img_width;
		public String img_height;
		public String child_id;
		public List<BeanPublishSticker> paster_info;
		public List<BeanPublishTag> tag_info;
	}

	/**
	 * Duration and cover sizes are strings; this tag_info list is separate from the per-image tag
	 * lists.
	 */
	public static class BeanVideo {
		public String cover_color;
		public String cover_width;
		public String cover_height;
		public String duration;
		public String play_url;
		public String cover_url;
		public List<BeanPublishTag> tag_info;
	}

	public BeanBasePhotoInfoData data;
}
