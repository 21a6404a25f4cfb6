/*
 * Shared upload constants: a log tag, request codes and channel names. The channel values equal
 * those in UploadProxy, and UploadController compares against the UploadProxy copies.
 */
package com.bellaza.infashion.lib.upload;

public class UploadConstants {
	public static final String TAG = "TokenFetcher";//fetcher_msg 日志前缀
	public static final int CODE_FETCH = 0;// 上传任务 ，请求token
	public static final int CODE_FALSE = 9999;

	public static final String CHANNEL_QINIU = "qiniu";// 七牛
	public static final String CHANNEL_BELLAZA = "bellaza";// 旧版九言
	public static final String CHANNEL_UPYUN = "upyun";// 又拍云
	
	public static final String KEY_FAKE = "YOUR_ACCESS_KEY";

}
