/*
 * Defines the one-time play guide, with id 1002 and priority 2. everShowed reads everShowPlayGuide
 * from the LoginPrefs guide data, and afterShow sets it and saves the data. Once afterShow has
 * run, everShowed returns true.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayGuide extends Guide {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlayGuide(Context context) {
        super(context);
        setId(1002);
        setPriority(2);
        setStrategy(GuideStrategy.ALL_USER_SHOW_ONCE);
    }

    @Override
    public boolean everShowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20937, new Class[0], Boolean.TYPE)) {
            // When a redirect is installed for this method, its answer replaces the stored flag.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20937, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return LoginPrefs.getInstance(getContext()).getAppGuideData().everShowPlayGuide;
    }

    @Override
    public void afterShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20938, new Class[0], Void.TYPE);
            return;
        }
        LoginPrefs.getInstance(getContext()).getAppGuideData().everShowPlayGuide = true;
        // Without this save, the true flag would exist only in the in-memory guide data.
        LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
