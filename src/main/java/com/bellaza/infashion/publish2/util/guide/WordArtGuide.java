/*
 * Describes a one-time guide with id 1008 and priority 8 whose shown state is the
 * everShowWordArtGuide flag in the LoginPrefs guide data. everShowed reads that flag and afterShow
 * sets it and then calls saveGuideDataToSp.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WordArtGuide extends Guide {
	public static ChangeQuickRedirect changeQuickRedirect;

	public WordArtGuide(Context context) {
		super(context);
		this.setId(1008);
		this.setPriority(8);
		this.setStrategy(Guide.GuideStrategy.ALL_USER_SHOW_ONCE);
	}

	@Override
	public boolean everShowed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19820, new Class[0], boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19820, new Class[0], boolean.class);
		}
		return LoginPrefs.getInstance(getContext()).getAppGuideData().everShowWordArtGuide;
	}

	@Override
	public void afterShow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19821, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19821, new Class[0], void.class);
			return;
		}
		// The flag is changed before the save call, so the saved data holds the new value.
		LoginPrefs.getInstance(getContext()).getAppGuideData().everShowWordArtGuide = true;
		LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
	}

	@Override
	public boolean isEnabled() {
		// Always enabled, so only everShowed and the strategy decide whether it shows.
		return true;
	}
}
