/*
 * Lazily creates one UMSocialService for the fixed descriptor on the first getInstance call and
 * returns that same object afterwards.
 */
package com.bellaza.infashion.lib.support;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class UMengSupport {
	private static final String DESCRIPTOR = "com.umeng.login";
	private static UMSocialService mController;
	
	public static UMSocialService getInstance() {
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		}
		return mController;
	}
}
