/*
 * Describes a one-time guide with id 1003 and priority 3 whose shown state is the
 * everShowPasterGuide flag in the LoginPrefs guide data. everShowed reads that flag and afterShow
 * sets it and then saves the guide data. Unless PatchProxy supplies a replacement, each method
 * runs its own body.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasterGuide extends Guide {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PasterGuide(Context context) {
        super(context);
        this.setId(1003);
        this.setPriority(3);
        this.setStrategy(GuideStrategy.ALL_USER_SHOW_ONCE);
    }

    @Override
    public boolean everShowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19816, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19816, new Class[0], boolean.class);
        }
        return LoginPrefs.getInstance(getContext()).getAppGuideData().everShowPasterGuide;
    }

    @Override
    public void afterShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19817, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19817, new Class[0], void.class);
            return;
        }
        // The flag is changed before saveGuideDataToSp, so the save includes it.
        LoginPrefs.getInstance(getContext()).getAppGuideData().everShowPasterGuide = true;
        LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
    }

    @Override
    public boolean isEnabled() {
        // No condition is checked, so whether the guide shows depends only on everShowed and the
        // strategy.
        return true;
    }
}
