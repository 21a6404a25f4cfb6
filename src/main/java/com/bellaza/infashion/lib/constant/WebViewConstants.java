/*
 * Holds the web view's allow-list entries and its file chooser request code. The list entries are
 * non-final statics, so code can reassign them at runtime.
 */
package com.bellaza.infashion.lib.constant;

public class WebViewConstants {
	//白名单地址
	public static class WhiteList {
		public static String WHITE_LIST_1 = "picture-app.example";
		public static String WHITE_LIST_2 = "studio-app.example";
		public static String WHITE_LIST_3 = "photo-app.example";
		public static String WHITE_LIST_4 = "studio-info.example";
		public static String WHITE_LIST_5 = "qa.photo-app.example";
		public static String WHITE_LIST_6 = "192.168.1.175";
		/**
		 * A path segment rather than a host, numbered to pair with WHITE_LIST_6.
		 */
		public static String WHITE_PATH_6 = "tugomobile";
	}

	//请求码
	public static class RequestCode {
		//webview调用摄像头、图库
		public static final int FILE_CHOOSER_REQUEST_CODE = 3;
	}
}
