/*
 * Wraps the filter panel for the component system. createComponent stores a new FilterComponent in
 * mViewComponent. onSourceChange installs the component only when the incoming photo carries a
 * filter bean, then defers to the base handler.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterComponentWrapper extends AbstractComponentWrapper {
	public static ChangeQuickRedirect changeQuickRedirect;

	public FilterComponentWrapper(Context context, ViewGroup baseLayer) {
		super(context, baseLayer);
	}

	@Override
	public void createComponent() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 19033, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 19033, new Class[]{}, Void.TYPE);
			return;
		}

		mViewComponent = new FilterComponent(mContext);
	}

	@Override
	public void onSourceChange(BeanPublishPhoto photo) {
		if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 19034, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 19034, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
			return;
		}

		// photo must be non-null. A photo without mFilter skips installation, but the base
		// onSourceChange runs in both cases, after any install.
		if (photo.mFilter != null) {
			installComponent();
		}

		super.onSourceChange(photo);
	}
}
