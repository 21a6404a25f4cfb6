/*
 * Holds the square module's request settings: a HOST base copied from the shared link constants,
 * plus nested groups of parameter names, parameter values, a storage name and key, and endpoint
 * paths. HOST is copied when the class loads and again each time update() runs, and loading also
 * registers the class with ConstantsManager. The endpoint paths have no host part and no leading
 * slash, so they read as paths relative to a base such as HOST.
 */
package com.bellaza.infashion.module.square.canstants;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;

public class SquareConstants {
	/**
	 * Any outside read of HOST first loads the class, so the static block has already replaced
	 * this empty initial value by then.
	 */
	public static String HOST = "";
	private static String HOST_FORMAL ="";
	private static String HOST_PREIN = "";
	private static String HOST_QA="http://qa.host.example:18080/";
	private static String HOST_LOCAL_TEST2 = "http://192.168.1.226:8124/";
	private static String HOST_ATAI = "http://local.host.example/";
	private static String HOST_LOCAL_TEST = "http://10.10.105.56:8124/";


	/**
	 * Copies the shared host again; HOST keeps the reference it was given, so a later reassignment
	 * of Constants.Link.HOST is not seen here until this runs.
	 */
	public static void update() {
		HOST = Constants.Link.HOST;
	}

	
	static {
		HOST = Constants.Link.HOST;

		// Runs after HOST has been assigned, handing this class object to ConstantsManager.
		ConstantsManager.add(SquareConstants.class);
	}
	/**
	 * Request parameter names. Several share a string: USER_ID and PARAM_UID are both uid,
	 * PARAM_TYPE and TYPE both type, PARAM_ACTION and ACTION both action, so editing one leaves
	 * its twin unchanged.
	 */
	public class API_KEY {

		public static final String USER_ID = "uid";
		public static final String TGID = "tgid";
        public static final String PARAM_UID = "uid";
        public static final String PARAM_PAGE = "page";
		public static final String PARAM_INITIAL = "initial";
        public static final String PARAM_CATE_ID = "cate_id";
		public static final String OP = "op";
		
		//广场流 上报
		public static final String PARAM_TYPE= "type";
		public static final String PARAM_ACTION= "action";
		//广场流 点赞
		public static final String PHOTO_ID= "pid";
		public static final String TYPE= "type";
		
		public static final String ACTION= "action";
		public static final String CURSOR= "cursor";
		public static final String _F= "_f";// 统计相关
	}
	
	/**
	 * Request values; ACTION_CANCEL and STATUS_CANCEL hold the same string as separate constants.
	 */
	public class API_VALUE{
		public static final String TRUE = "true";
		public static final String FALSE = "false";
		public static final String ACTION_CANCEL = "cancel";
		public static final String STATUS_CANCEL = "cancel";
		public static final String STATUS_WATCH = "watch";
	}
	/**
	 * Store name, used with the SP_KEY entry that flags whether the double-like guide has been
	 * shown.
	 */
	public class SP_NAME{
		public static final String SQUARE_COMMON_SP = "square_common_sp";
	}
	public class SP_KEY{
		public static final String IS_SHOWN_DOUBLE_LIKE_GUIDE = "shown_double_like";
	}
	/**
	 * Endpoint paths grouped by feature: square head and feeds, the master and tag section,
	 * search, and sticker collection.
	 */
	public class API {
		// 广场头部
		public static final String SQUARE_HEAD = "discover/newindex";
		// 广场第一套流
		public static final String DISCOVER1 = "client/discover";
		// 广场第二套流，默认推荐
		public static final String DISCOVER2 = "client/discover/recommend";
		// 广场第二套流，分类数据
		public static final String DISCOVER_CATE = "client/discover/chosen";
		// 广场第二套流, 最新数据
		public static final String DISCOVER_NEW = "client/discover/new";
		// 除去广场头部， 广场流数据接口
		public static final String DISCOVER_ALL = "client/discover/all";
		// 广场流 点赞
		public static final String ACTION_LIKE = "client/photo/zan";
		// 广场流 数据曝光统计
		public static final String SQUARE_FLOW_EXPOSURE = "client/discover/exposure";
		/***************	邻家大咖 beg **********/
		// 分区热门
		public static final String SQUARE_HOTTEST = "client/discover/hot";
		//分区附近的人
		public static final String USER_NEARBY = "client/discover/usernearby";
		//成为邻家大咖
		public static final String APPLYERETAR = "appuser/masterapply";
		//推荐用户
		public static final String TAG_RECUSERCENTER = "client/tag/recusercenter";
		//邻家大咖列表
		public static final String API_SQUARE_MASTER_LIST = "client/master/list";
		//分区
		public static final String API_SQUARE_TAG_TYPE = "client/tag/tagcate";
		//品牌
		public static final String API_SQUARE_TAG_BRAND = "client/tag/brand";
		//关注邻家大咖
		public static final String API_SQUARE_MASTER_WATCH = "client/master/watch";
		//关注私人频道
		public static final String API_SQUARE_USER_WATCH = "client/user/watch";
		//邻家大咖分区
		public static final String API_SQUARE_MASTER_TYPE = "client/master/type";
		//查询分区、品牌签约大咖 新接口
		public static final String API_SQUARE_GET_TAG_LIST_TO_FCATE = "client/tag/gettaglistofcate";
		//我关注的标签
		public static final String TAG_MY_TAG = "client/tag/mytag";
		//运营标签
		public static final String TAG_OPERATOR = "client/tag/operator";
		//人气关注
		public static final String READ_ALL = "client/tag/readall";
		//松友标签
		public static final String TIME_REC = "client/discover/rectag";

		// 精华
		public static final String ESSENCE = "client/square/chosen";
		/***************	邻家大咖 end **********/
		/***************	搜索 beg **********/
		public static final String SEARCH = "client/search/square";
		/**
		 * Search paths: queries by topic, user, sticker and location, multi search and its more
		 * page, nearby and location discovery, hot search and suggestions.
		 */
		public static final String CLIENT_SEARCH_TOPIC = "client/search/querytag";
		public static final String CLIENT_SEARCH_USER = "client/search/queryuser";
		public static final String CLIENT_SEARCH_PASTER = "client/search/querypaster";
		public static final String CLIENT_SEARCH_LOCATION= "client/search/querylocation";
		public static final String CLIENT_MULTI_SEARCH = "client/search/multisearch";
		public static final String CLIENT_MULTI_SEARCH_MORE = "client/search/recmore";
		public static final String CLIENT_DISCOVER_NEARBY = "client/discover/nearby";
		public static final String CLIENT_DISCOVER_LOCATION = "client/discover/location";
		public static final String CLIENT_HOT_SEARCH = "client/search";
		public static final String CLIENT_SEARCH_SUGGEST = "client/search/suggest";
		/***************	搜索 end **********/
		/***************	贴纸收藏 beg **********/
		public static final String PASTER_DETAIL = "client/paster/detail";
		public static final String PASTER_COLLECTION_STATUS = "client/paster/getcollectstatus";
		public static final String PASTER_FAVORITE = "client/paster/collect";
		/***************	贴纸收藏 end **********/
	}
}
