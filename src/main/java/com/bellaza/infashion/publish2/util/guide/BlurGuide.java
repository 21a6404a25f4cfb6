/*
 * Guide for the blur feature, shown once to every user. Whether it was shown is kept in
 * LoginPrefs' app guide data: everShowed reads that flag, and afterShow sets it and saves it.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlurGuide extends Guide {
public static ChangeQuickRedirect changeQuickRedirect;
    public BlurGuide(Context context) {
        super(context);
        setId(TYPE_ID_BLUR);
        // 14 is the largest PRIORITY constant in Guide, and GuideManage orders its set by
        // ascending priority.
        setPriority(PRIORITY_BLUR);//优先级排在最后
        setStrategy(GuideStrategy.ALL_USER_SHOW_ONCE);
    }

    @Override
    public boolean everShowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19793, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19793, new Class[0], Boolean.TYPE);
        } else {
            // Read fresh from LoginPrefs on each call, so a flag set by afterShow is seen at once.
            return LoginPrefs.getInstance(getContext()).getAppGuideData().everShowBlurGuide;
        }
    }

    @Override
    public void afterShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19794, new Class[0], Void.TYPE);
        } else {
            // The flag is set on the guide data first, and saveGuideDataToSp is then called so
            // that the change is stored.
            LoginPrefs.getInstance(getContext()).getAppGuideData().everShowBlurGuide = true;
            LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
        }
    }

    @Override
    public boolean isEnabled() {
        // Never disabled, so GuideManage's isEnabled checks always pass for this guide.
        return true;
    }
}
