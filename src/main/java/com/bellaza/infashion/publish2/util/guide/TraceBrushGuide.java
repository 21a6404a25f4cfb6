/*
 * Describes a one-time guide with id 1011 and priority 11 whose shown state is the
 * everShowMagicBrushGuide flag in the LoginPrefs guide data. everShowed reads that flag and
 * afterShow sets it and then calls saveGuideDataToSp.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TraceBrushGuide extends Guide {
	public static ChangeQuickRedirect changeQuickRedirect;

	public TraceBrushGuide(Context context) {
		super(context);
		this.setId(1011);
		this.setPriority(11);
		this.setStrategy(GuideStrategy.ALL_USER_SHOW_ONCE);
	}

	@Override
	public boolean everShowed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19818, new Class[0], boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19818, new Class[0], boolean.class);
		}
		return LoginPrefs.getInstance(getContext()).getAppGuideData().everShowMagicBrushGuide;
	}

	@Override
	public void afterShow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19819, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19819, new Class[0], void.class);
			return;
		}
		// The flag is changed before the save call, so the saved data holds the new value.
		LoginPrefs.getInstance(getContext()).getAppGuideData().everShowMagicBrushGuide = true;
		LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
	}

	@Override
	public boolean isEnabled() {
		// Always enabled, so only everShowed and the strategy decide whether it shows.
		return true;
	}
}
