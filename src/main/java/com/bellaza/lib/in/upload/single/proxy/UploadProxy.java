/*
 * Forwards checkStatus and launch to the IUploadAction given to its constructor, so callers pick
 * an upload backend by choosing which delegate to wrap. It also holds the shared result codes and
 * channel names; UploadQiniu writes CODE_SUCC and CHANNEL_QINIU into the bean it completes.
 */
package com.bellaza.lib.in.upload.single.proxy;

import com.bellaza.lib.in.upload.single.abstracts.BeanUploadInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 上传一张图的代理类， 不同的上传方式在这里设置　
 */
public class UploadProxy implements IUploadAction {

    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Values for BeanUploadInfo.code; of these, the Qiniu uploader only ever sets CODE_SUCC and
	 * otherwise stores the service's own status code.
	 */
	public static final int CODE_UNKNOWN = 404;
	public static final int CODE_SUCC = 200;
	public static final int CODE_INVALID = 403;
	public static final int CODE_ERROR = 400;
	public static final int CODE_EXCEPTION = 500;
	
	public static final String CHANNEL_QINIU = "qiniu";
	public static final String CHANNEL_UPYUN = "upyun";
	public static final String CHANNEL_BELLAZA = "bellaza";
	
	/**
	 * Fixed at construction; a null delegate makes both forwarding methods throw
	 * NullPointerException.
	 */
	private IUploadAction delegate;
	
	public UploadProxy(IUploadAction delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public boolean checkStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24875, new Class[0], boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24875, new Class[0], boolean.class)).booleanValue();
        }
        return delegate.checkStatus();
	}

	@Override
	public boolean launch(BeanUploadInfo param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 24876, new Class[]{BeanUploadInfo.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 24876, new Class[]{BeanUploadInfo.class}, boolean.class)).booleanValue();
        }
		// The delegate's result is returned as is, so true still only means the upload started.
		return delegate.launch(param);
	}

}
