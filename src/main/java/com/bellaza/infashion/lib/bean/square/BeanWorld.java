/*
 * Response bean for a feed: data holds a cursor and a list of BeanWorldPost items, which can carry
 * a user, tag, video, photos, at-users, ad info and RecTag banners. BeanWorldPost bases equals and
 * hashCode on item_type plus one id field chosen by type, so two copies of the same post compare
 * equal and share a hash bucket. WorldPhoto serves BeanItemWithUrl by returning its url field.
 */
package com.bellaza.infashion.lib.bean.square;

import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.widget.multipleview.BeanItemWithUrl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanWorld extends BaseBean {
	public static class WorldTag {
		public String tag_id;
		public String tag_name;
	}

	public static class WorldUser {
		public String id;
		public String name;
		public String number;
		public String avatar;//头像地址

		public boolean in_verified;//是否是盐值用户
		public boolean is_talent;//是否是达人
		public String level;
	}

	public static class WorldVideo {
		public String id;
		public String cover_url;
		public String cover_width;
		public String cover_height;
		public String cover_color;
		public String play_url;
		public String duration;
		public String gif_url;
	}

	/**
	 * getUrl returns the plain url field, never url_origin or url_middle.
	 */
	public static class WorldPhoto implements BeanItemWithUrl {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String url;
		public String img_width;
		public String img_height;
		public String url_origin;
		public String url_middle;
		public String color;
		public String pid;
		public String pcid;
		public List<WorldPhotoTagInfo> tag_info;
		public List<WorldPhotoPasterInfo> paster_info;

		@Override
		public String getUrl() {
			return url;
		}
	}

	public static class WorldPhotoTagInfo {
		public String tag_id;
		public String tag_name;
		public String type;
		public String direction;
		public WorldPhotoTagInfoCoord coord;
		public String type_id;
		public String brand_id;
	}

	public static class WorldPhotoTagInfoCoord {
		public String x;
		public String y;
		public String w;
		public String h;
	}

	/**
	 * Has no fields, so paster_info entries hold no data in this bean.
	 */
	public static class WorldPhotoPasterInfo {
	}

	public static class BeanPlayInfo {
		public String protocol;
		public String txt;
	}

	public static class BeanWorldPost {
		/**
		 * equals and identityKey test the literals "photo", "story", "live" and "video" directly,
		 * so changing a constant's value here would not change those identity rules.
		 */
		public static final String POST_ITEM_TYPE_NEARBY = "nearby";//附近
		public static final String POST_ITEM_TYPE_PHOTO = "photo";
		public static final String POST_ITEM_TYPE_RESOURCE = "resource";
		public static final String POST_ITEM_TYPE_STORY = "story";
		public static final String POST_ITEM_TYPE_REC_TAG = "rec_tag";
		public static final String POST_ITEM_TYPE_LIVE = "live";
		public static final String POST_ITEM_TYPE_VIDEO = "video";
		public static final String POST_ITEM_TYPE_DSP_VIDEO = "dsp_video";
		public static final String POST_ITEM_TYPE_ADS = "ads";
		public static final String POST_ITEM_TYPE_GIF = "gif";
		public static ChangeQuickRedirect changeQuickRedirect;
		public String item_type;

		public String type_int;
		public String id;
		public String time;
		public String title;
		public String pic;
		public String url;//地址

		public List<RecTag> banners;
		public String name;
		public String category;
		public String count;
		public String icon;

		public String story_id;
		public String live_id;
		public String photo_id;

		public String user_id;
		public String location;
		public String format_time;
		public String desc;
		public String multi_count;

		public WorldUser user;
		public WorldTag tag;
		public BeanPlayInfo play_info;
		public String live_url;
		public String keyword;//搜索页关键词
		public String total_count;
		public WorldVideo video;

		public String zan_count;
		public String comment_count;
		public boolean is_zan;
		public String view_count;

		public List<WorldPhoto> photos;
		public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
		public AdInfo ad_info;

		public String gps;
		public String hot_score;
		public String sort;

		//*****以下为本地属性*****//
		public long exposeStartTime = 0L;
		public boolean isExposed = false;
		public int exposeIndex = 0;

		@Override
		public int hashCode() {
			// Hashes item_type joined as text with the id that equals compares for that type. A null part
			// becomes "null", so "photo" with photo_id "42" hashes "photo42".
			return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false ,9588, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9588, new Class[0], Integer.TYPE)).intValue() : (item_type + identityKey()).hashCode();
		}

		@Override
		public boolean equals(Object o) {
			boolean flag;
			if(PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 9589, new Class[]{Object.class}, Boolean.TYPE)) {
				flag = ((Boolean)PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 9589, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
			} else if (this == o) {
				flag = true;
			} else if (o instanceof BeanWorldPost) {
				BeanWorldPost temp = (BeanWorldPost) o;
				// Different item_type values, including null against non-null, make items unequal;
				// two null types fall through to the default id comparison.
				if (!TextUtils.equals(item_type, temp.item_type)) {
					flag = false;
				} else if ("photo".equals(item_type)) {
					flag = !TextUtils.isEmpty(photo_id) && photo_id.equals(temp.photo_id);
				} else if ("story".equals(item_type)) {
					flag = !TextUtils.isEmpty(story_id) && story_id.equals(temp.story_id);
				} else if ("live".equals(item_type)) {
					flag = !TextUtils.isEmpty(live_id) && live_id.equals(temp.live_id);
				} else if ("video".equals(item_type)) {
					flag = !TextUtils.isEmpty(photo_id) && photo_id.equals(temp.photo_id);
				} else {//其他类型以id判别
					flag = !TextUtils.isEmpty(id) && id.equals(temp.id);
				}
			} else {
				flag = false;
			}
			return flag;
		}

		/**
		 * Picks the same field that equals compares for each type, which keeps hashCode
		 * consistent: equal items share item_type and key text, so they hash alike.
		 */
		private String identityKey() {
			if ("photo".equals(item_type) || "video".equals(item_type)) {
				return photo_id;
			} else if ("story".equals(item_type)) {
				return story_id;
			} else if ("live".equals(item_type)) {
				return live_id;
			}
			return id;
		}
	}

	/**
	 * Banner entry holding id, title, image and protocol strings.
	 */
	public static class RecTag {
		public String id;
		public String title;
		public String img;
		public String protocol;
	}

	/**
	 * Holds a cursor string next to one page of posts.
	 */
	public static class BeanWorldData {
		public String cursor;
		public List<BeanWorldPost> list;
	}

	public BeanWorldData data;
}
