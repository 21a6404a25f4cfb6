package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanTimelineList extends BaseBean {
	public BeanTimelineDate data;

	public static class BeanTimelineDate {
		public List<BeanTimelinePhoto> items;
		public String cursor;// 游标
		// the older list groups the photos by day
		public String date;
		public List<BeanTimelinePhoto> photos;
	}

	public static class BeanTimelinePhoto extends BeanTimelineBase {
		public static ChangeQuickRedirect changeQuickRedirect;

		public static class BeanTimelinePhotoMulti {
			/**
			 * Sizes are strings; parse them before computing ratios.
			 */
			public String width;//图片宽度
			public String height;//图片高度
			public String url;// 每张图片url
			public String bak_url;//备用的图
			public String url_origin;//原尺寸
			public String url_middle;//中等小图
			public String id;
			public String color;
			public StoryPercent display_area_info;//显示区域的百分比
			public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tag_info;// 标签信息
			public String img_width;//多图小图宽
			public String img_height;//多图小图高
		}
		// 以左上角为原点、宽和高为1的相对坐标比例
		public static class StoryPercent {
			public float lx;
			public float ly;
			public float rx;
			public float ry;
		}
		public String cover;
		public String cover_url;
		public List<BeanTimelinePhotoMulti> multi_photo;// 多图

		public String gif_url;//动图地址
		public String play_url;//视频地址
		public String user_date;
		public String title;
		public String video_duration;//视频时长

		// kept on the device for the older list: the day the row belongs to and whether it opens
		// that day, the place and weather shown on it, and the upload state of a photo still
		// being published (idNine of the publish job, percent done, failed)
		public String dateLocal;
		public boolean isFirstLocal;
		public String city;
		public String now;
		public long idNine;
		public int percentage;
		public boolean isFailed;

		/**
		 * Row type of the older list: 11 to 19 for a row of 1 to 9 photos, 31 to 39 for one still
		 * uploading (an idNine but no server id yet), 10 for a row without photos.
		 */
		public int getType() {
			int count = multi_photo == null ? 0 : Math.min(multi_photo.size(), 9);
			if (count == 0) {
				return 10;
			}
			boolean uploading = idNine != 0 && (id == null || id.length() == 0);
			return (uploading ? 30 : 10) + count;
		}
        // 按类型映射为列表项的显示类型，未知类型返回 -1
        public int getType( boolean isMkLogOrEveLog ) {
			// When PatchProxy reports a patch for this method, the patched result is returned and
			// the code below is skipped.
			if ( PatchProxy.isSupport( new Object[]{new Byte(isMkLogOrEveLog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7595, new Class[]{boolean.class}, int.class ) ) {
				return (Integer) PatchProxy.accessDispatch( new Object[]{new Byte(isMkLogOrEveLog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7595, new Class[]{boolean.class}, int.class );
			}
			final String type;
			type = this.type;
			int refactortype = -1;
			// type must be non-null, because switching on a null String throws
			// NullPointerException; unknown strings leave -1.
			switch ( type ) {
			case "photo" : refactortype = 2; break;
			case "video" : refactortype = 1; break;
			case "story" : refactortype = 0; break;
			case "gif"   : refactortype = 3; break;
            }
            // Second mapping picks the row type, e.g. "video" gives 17 when isMkLogOrEveLog is
            // true, else 3.
            switch ( refactortype ) {
                case 0 : return isMkLogOrEveLog ? 16 : 2;
                case 1 : return isMkLogOrEveLog ? 17 : 3;
                case 2 : return isMkLogOrEveLog ? 15 : 1;
                case 3 : return isMkLogOrEveLog ? 18 : 4;
            }
            return  -1;
		}
	}
}
