/*
 * HTTP completion callback for a brand favorite request. On a BaseBean response with succ set, it
 * flips the favorited flag on the activity's brand and posts a TagAttentionChangedEvent with the
 * new value on the default EventBus. Failures are ignored and leave the flag unchanged.
 */
package com.bellaza.app.tag.activity;

import com.bellaza.app.tag.event.TagAttentionChangedEvent;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class BrandFavoriteListener implements HttpCore.OnCompleteListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Must be assigned before a successful response arrives, because doSuccess reads it and its
	 * brand without a null check.
	 */
	BrandDetailActivity activity;

	@Override
	public void doSuccess(Object result) {
		if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2279, new Class[]{Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2279, new Class[]{Object.class}, Void.TYPE);
			return;
		}
		if (result instanceof BaseBean) {
			if (((BaseBean) result).succ) {
				// The new state comes from toggling the local flag, not from a value in the
				// response.
				activity.brand.favorited = !activity.brand.favorited;
				EventBus.getDefault().post(new TagAttentionChangedEvent(activity.brand.favorited));
			}
		}
	}

	@Override
	public void doFailure(int err, String exception) {
	}

}
