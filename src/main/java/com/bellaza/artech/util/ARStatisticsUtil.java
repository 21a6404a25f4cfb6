/*
 * Sends AR analytics events to two sinks, the Umeng event counter and the in-house
 * StatisticsUtil.post endpoint. The resource-id overload resolves its string and passes it on to
 * the value-carrying form. Event holds the event-name constants.
 */
package com.bellaza.artech.util;

import android.content.ContentValues;
import android.content.Context;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;

/**
 * 关于AR统计
 */
public class ARStatisticsUtil {

	public static void statistics(Context context,int id,String type){
		statistics(context,context.getString(id),type);
	}


	/**
	 * Posts with null extras, so no value is attached.
	 */
	public static void statistics(Context context,String type){
		// U盟的统计
		StatisticsUtil.Umeng.onEvent(type);
		// 内部的统计
		StatisticsUtil.post(context,type,null);
	}


	/**
	 * The value is posted under the fixed key "type", while the Umeng event gets the name only.
	 */
	public static void statistics(Context context,String type, String value) {
		StatisticsUtil.Umeng.onEvent(type);
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", value);
		StatisticsUtil.post(context,type,contentValues);
	}

	public static final class Event {
		// 地理定位曝光
		public static final String GPS_EXPO = "um_client_ar_gps_box_expo";
		// 地理定位点击
		public static final String GPS_CLICK = "um_client_ar_gps_box_click";

		// ar视频转gif“编辑”点击数
		public static final String VIDEO_TO_GIF_EDIT_CLICK = "um_client_ar_emoticon_addword_click";

		// ar视频转gif保存量
		public static final String VIDEO_TO_GIF_SAVE_CLICK = "um_client_ar_emoticon_save_click";

		//ar视频转gif分享点击量
		public static final String VIDEO_TO_GIF_SHARE_CLICK = "um_client_ar_emoticon_share_click";
	}

}
