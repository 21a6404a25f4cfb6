/*
 * Base URL and endpoint paths for the men's square module; the topic fragment joins HOST with
 * Api.DISCOVER_TOPIC to build its request.
 */
package com.bellaza.infashion.module.square.men.util;

import com.bellaza.infashion.lib.constant.Constants;

public class SquareForMenConstants {
	public static final String HOST_xiaohong = "Http://10.10.105.54:8124/";
	public static final String HOST_LOCAL = "Http://10.10.109.12:8124/";
	/**
	 * Follows the shared Constants.Link.HOST, so changing that value moves this module too.
	 */
	public static final String HOST = Constants.Link.HOST;

	/**
	 * Paths are relative with no leading slash, meant to follow a host that ends in '/'.
	 */
	public static class Api {
		/** 获取附近人相片列表 */
		public static final String GET_NEARBY = "client/nearby";
		/** 获取附近人相片列表 */
		public static final String GET_NEARBY_REC = "client/nearby/wonderful";
		/** 获取实时照片 */
		public static final String REAL_TIME_MORE = "client/realtime/more";
		/** 获取热门城市列表 */
		public static final String SQUARE_HOT_CITY = "client/realtime/cities";
		/** 获取广场-推荐 */
		public static final String SQUARE_RECOMMEND = "client/square/recommend";
		/** 获取广场-达人 */
		public static final String SQUARE_TALENT = "client/square/talent";
		/** 获取广场-达人汇总 */
		public static final String SQUARE_ALLTALENT = "client/square/alltalent";
		/** 获取发现 **/
		public static final String GET_DISCOVER = "client/discover/list";
		
		/** 发现话题 **/
		public static final String DISCOVER_TOPIC = "client/discover/topic";
		
		
		/** 点赞 **/
		public static final String PHOTO_LIKE = "client/photo/zan";
        
		/** 收藏 **/
		public static final String PHOTO_COLLECT = "client/photo/collect";
	}
	
	public static class  Key{
		/**
		 * Name of a request parameter.
		 */
		public static final String CHANNELTYPE = "channeltype";
	}
	
	public static class Value{
	    /**
	     * Gender labels as Chinese text, male then female.
	     */
	    public static final String MALE = "男";
	    public static final String FEMALE = "女";
	}
	
}
