/*
 * Defines the one-time filter-setting guide, with id 1006 and priority 6. everShowed reads the
 * everShowFilterSettingGuide flag from the shared LoginPrefs guide data. afterShow sets that flag
 * and saves it, so once afterShow has run, everShowed returns true.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterSettingGuide extends Guide {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FilterSettingGuide(Context context) {
        super(context);
        // Other guides here use 1002 with priority 2 and 1004 with priority 4, so each guide has
        // its own id and priority number.
        setId(1006);
        setPriority(6);
        setStrategy(GuideStrategy.ALL_USER_SHOW_ONCE);
    }

    @Override
    public boolean everShowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20910, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20910, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return LoginPrefs.getInstance(getContext()).getAppGuideData().everShowFilterSettingGuide;
    }

    @Override
    public void afterShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20911, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set in memory first, and saveGuideDataToSp then stores it. Without the save,
        // the change would exist only in the in-memory guide data.
        LoginPrefs.getInstance(getContext()).getAppGuideData().everShowFilterSettingGuide = true;
        LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
