/*
 * Forwards launch and checkStatus unchanged to the IUploadAction given at construction, and also
 * holds the channel names and result codes. UploadController compares a task's channel against
 * CHANNEL_QINIU and CHANNEL_UPYUN to pick which uploader to build.
 */
package com.bellaza.infashion.lib.thirdpart.upload.proxy;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;

public class UploadProxy implements IUploadAction{
	
	public static final String CHANNEL_QINIU = "qiniu";// 七牛
	/**
	 * UploadController's loop builds no uploader for this channel, so tasks carrying it are not
	 * delivered there.
	 */
	public static final String CHANNEL_BELLAZA = "bellaza";// 旧版九言
	public static final String CHANNEL_UPYUN = "upyun";// 又拍云
	
	public static final int CODE_SUCC = 200;
	public static final int CODE_ERROR = 400;
	public static final int CODE_INVALID = 403;
	public static final int CODE_UNKNOWN = 404;
	public static final int CODE_EXCEPTION = 500;
	
	private IUploadAction mIUploadAction;

	public UploadProxy(IUploadAction uploadAction) {
		mIUploadAction = uploadAction;
	} 
	
	@Override
	public boolean launch(BeanUploadInfo info) {
		return mIUploadAction.launch(info);
	}

	@Override
	public boolean checkStatus() {
		return mIUploadAction.checkStatus();
	}

}
