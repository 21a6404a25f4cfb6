/*
 * Dispatches one upload by wrapping the given action in a fresh UploadProxy and returning whatever
 * its launch reports for the info.
 */
package com.bellaza.infashion.lib.thirdpart.upload.core;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.proxy.IUploadAction;
import com.bellaza.infashion.lib.thirdpart.upload.proxy.UploadProxy;

/**
 * 上传通道 通用管理 调度
 */
public class CheckPort {

	public boolean dispatch(BeanUploadInfo info,IUploadAction iUpload) {
		return new UploadProxy(iUpload).launch(info);
	}

}
