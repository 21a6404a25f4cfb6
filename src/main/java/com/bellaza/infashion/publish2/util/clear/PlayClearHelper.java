/*
 * Resets play-related edits by posting clear events to the PhotoProcessCenter, and like
 * MagicClearHelper it only sends events. The beauty-makeup code posts a ClearBitmapEvent and the
 * remote code posts a ClearPasterEvent tagged "2". CLEAR_TYPE_ALL, or any unknown code, posts both
 * events, bitmap first. The BeanPlayInfo argument is passed along but not read by these bodies, so
 * a null value is not rejected.
 */
package com.bellaza.infashion.publish2.util.clear;

import com.bellaza.infashion.lib.publish.bean.BeanPlayInfo;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.event.updateevent.ClearBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.ClearPasterEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayClearHelper implements IClear<BeanPlayInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * CLEAR_TYPE_ALL is 0 here, while 0 is CLEAR_TYPE_ONE_KEY in MagicClearHelper, so a type code
     * only has meaning together with its helper.
     */
    public final static int CLEAR_TYPE_ALL = 0;
    public final static int CLEAR_TYPE_BEAUTYMAKEUP = 1;
    public final static int CLEAR_TYPE_REMOTE = 2;

    /**
     * Target of both events; it must be non-null before clear runs.
     */
    private PhotoProcessCenter mCenter;

    public PlayClearHelper(PhotoProcessCenter center) {
        mCenter = center;
    }

    @Override
    public void clear(BeanPlayInfo beanPlayInfo, int type) {
        if (PatchProxy.isSupport(new Object[]{beanPlayInfo, new Integer(type)}, this, changeQuickRedirect, false, 19790, new Class[]{BeanPlayInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPlayInfo, new Integer(type)}, this, changeQuickRedirect, false, 19790, new Class[]{BeanPlayInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Example: type 2 posts only the paster event; type 7 has no case, falls to default
            // and posts both events.
            switch (type) {
                case CLEAR_TYPE_BEAUTYMAKEUP:
                    clearBeautyMakeup(beanPlayInfo);
                    break;
                case CLEAR_TYPE_REMOTE:
                    clearPasterPlay(beanPlayInfo);
                    break;
                case CLEAR_TYPE_ALL:
                default:
                    clearBeautyMakeup(beanPlayInfo);
                    clearPasterPlay(beanPlayInfo);
                    break;
            }
        }
    }

    /**
     * Always returns true from its own body, and clear() ignores the result.
     */
    private boolean clearBeautyMakeup(BeanPlayInfo beanPlayInfo) {
        if (PatchProxy.isSupport(new Object[]{beanPlayInfo}, this, changeQuickRedirect, false, 19791, new Class[]{BeanPlayInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{beanPlayInfo}, this, changeQuickRedirect, false, 19791, new Class[]{BeanPlayInfo.class}, Boolean.TYPE);
        } else {
            ClearBitmapEvent event1 = new ClearBitmapEvent();
            mCenter.onUpdateEvent(event1);
            return true;
        }
    }

    private boolean clearPasterPlay(BeanPlayInfo beanPlayInfo) {
        if (PatchProxy.isSupport(new Object[]{beanPlayInfo}, this, changeQuickRedirect, false, 19792, new Class[]{BeanPlayInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{beanPlayInfo}, this, changeQuickRedirect, false, 19792, new Class[]{BeanPlayInfo.class}, Boolean.TYPE);
        } else {
            // Same event class that MagicClearHelper sends, but with tag "2", so the center can
            // tell the two sources apart.
            ClearPasterEvent event3 = new ClearPasterEvent("2");
            mCenter.onUpdateEvent(event3);
            return true;
        }
    }

}
