/*
 * Shows the play bubble guide once per bubble id. The guide data keeps only the last shown id, in
 * showPlayBubbleGuide. A guide built with a different id therefore counts as not yet shown.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayBubbleGuide extends Guide {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The id of the bubble this guide stands for. It may be null, and TextUtils.equals matches
     * null only against a stored null.
     */
    private String mBubbleId;

    public PlayBubbleGuide(Context context,String bubbleId) {
        super(context);
        setId(1004);
        setPriority(4);
        setStrategy(GuideStrategy.ALL_USER_SHOW_ONCE);
        mBubbleId = bubbleId;
    }

    @Override
    public boolean everShowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20935, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20935, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String bubbleId = LoginPrefs.getInstance(getContext()).getAppGuideData().showPlayBubbleGuide;
        // For example, with a stored "a" and an mBubbleId of "b", this returns false. After
        // afterShow stores "b", a later guide for "a" shows again, because the one slot holds a
        // single id.
        return TextUtils.equals(mBubbleId, bubbleId);
    }

    @Override
    public void afterShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20936, new Class[0], Void.TYPE);
            return;
        }
        LoginPrefs.getInstance(getContext()).getAppGuideData().showPlayBubbleGuide = mBubbleId;
        LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
