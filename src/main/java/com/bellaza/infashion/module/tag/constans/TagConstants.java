/*
 * Holds the server host for the tag module, plus the relative API paths, request keys and
 * stored-setting names it uses. HOST is copied from Constants.Link.HOST when the class loads, and
 * the static block registers the class with ConstantsManager. update() copies the value again, so
 * callers should read HOST when they build each request rather than keep their own copy.
 */
package com.bellaza.infashion.module.tag.constans;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;
import com.meituan.robust.ChangeQuickRedirect;

public class TagConstants { 
	/**
	 * Robust hot-fix slot; it stays null unless a patch assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static String HOST_FORMAL = "";
	private static String HOST_PREIN = "";
	private static String HOST_QA = "http://qa.app.example:18080/";
	private static String HOST_LOCAL_TEST = "http://10.10.105.35:8124/";
	private static String HOST_SERVER_LOCAL = "http://local.app.example/";

	/**
	 * A snapshot, not a live link: a change to Constants.Link.HOST is seen here only after
	 * update() runs.
	 */
	public static String HOST = Constants.Link.HOST;

	public static void update() {
		HOST = Constants.Link.HOST;
	}

	/**
	 * Non-static inner classes serve only as namespaces; their compile-time constants are read as
	 * API_KEY.PAGE with no instance needed.
	 */
	public class API_KEY {
		public static final String PAGE = "page";
		public static final String SORT = "sort";
		public static final String TAG_ID = "tgid";
		public static final String TAG_TOP_PHOTO_ID = "top_pid ";
		public static final String CURSOR = "cursor";
	}

	public class API {
		/**
		 * Paths have no leading slash and are relative to HOST.
		 */
		public static final String TAG_HEAT = "client/tag/hotter";
		public static final String TAG_DETAIL_POSTS = "client/tag/posts";
		public static final String TAG_DETAIL = "client/tag/detail";

		public static final String TAG_PHOTO_ZAN = "client/photo/zan";
		public static final String TAG_DETAIL_OPERATION = "client/tag/operator";

		public static final String TAG_DETAIL_EDIT = "client/tag/edit";

		public static final String TAG_DETAIL_USERRANK = "client/tag/userrank";
		public static final String TAG_RECINVITE = "client/tag/recinvite";

		public static final String TAG_APPLYS = "client/tag/applys";
		public static final String TAG_APPLY_OP = "client/tag/applyop";

		public static final String TAG_VOTE = "client/tag/votes";
		public static final String TAG_AT_PEOPLE = "client/tag/at";
		public static final String TAG_SEARCH_USER = "client/tag/searchuser";
		public static final String TAG_INVITE_USER = "client/tag/invite";

		//品牌
		public static final String BRAND_POSTS="client/brand/posts";
		public static final String BRAND_WATCH="client/brand/watch";
		public static final String TAG_DESC_MEMBER = "client/tag/favorite";

		public static final String TAG_BRAND_LIST = "client/brand/list";
		public static final String TAG_MYTAG = "client/tag/topmytag";
		public static final String TAG_MY_FAV = "client/brand/my";
		public static final String TAG_BRAND_FAVOR = "client/brand/favor";

		public static final String TAG_MANAGERS = "client/brand/managers";
		public static final String TAG_REVOKE = "client/brand/revoke";

	}

	public class SP_NAME {
		public static final String TAG_COMMON = "tag_common";
	}

	/**
	 * Each key here belongs to the single store named in SP_NAME, and each has its own doc
	 * comment.
	 */
	public class SP_KEY {
		/** 详情页面是否是列表模式*/
		public static final String TAG_DETAIL_IS_LIST_MODE = "tag_detail_is_grid_mode";
		/** 品牌详情页面播放的视频ID*/
		public static final String TAG_BRAND_PLATED_VIDEO_IDS = "brand_played_video_ids";
		/** 直接双击是否显示过提示*/
		public static final String TAG_IS_SHOWN_DOUBLE_LIKE_GUIDE = "shown_double_like";
	}
	static {
		// 注册到ConstantsManager，以便环境切换时更新HOST
		ConstantsManager.add(TagConstants.class);
	}
}
