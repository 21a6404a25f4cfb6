/*
 * Clears sticker or filter edits on a photo by posting update events to the PhotoProcessCenter
 * given at construction; it changes no photo data itself. clear() picks the action from the type
 * code: CLEAR_TYPE_FILTER resets the filter, and every other code, including the one-key, all and
 * play codes, posts a ClearPasterEvent. Each method first offers the call to PatchProxy, which can
 * run a registered patch in place of the body.
 */
package com.bellaza.infashion.publish2.util.clear;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.event.updateevent.ClearPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateFilterEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 贴纸及滤镜数据清空
 */

public class MagicClearHelper implements IClear<BeanPublishPhoto> {
    /**
     * Patch hook passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int CLEAR_TYPE_ONE_KEY = 0;
    public final static int CLEAR_TYPE_ALL = 1;
    public final static int CLEAR_TYPE_PLAY = 2;
    public final static int CLEAR_TYPE_FILTER = 3;//滤镜

    /**
     * Receives every event built here; it must be non-null because both clear paths call
     * onUpdateEvent on it.
     */
    private PhotoProcessCenter mCenter;

    public MagicClearHelper(PhotoProcessCenter center) {
        mCenter = center;
    }

    @Override
    public void clear(BeanPublishPhoto beanPublishPhoto, int whereClear) {
        // When PatchProxy accepts this call, the patch runs and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto, new Integer(whereClear)}, this, changeQuickRedirect, false, 19787, new Class[]{BeanPublishPhoto.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto, new Integer(whereClear)}, this, changeQuickRedirect, false, 19787, new Class[]{BeanPublishPhoto.class, Integer.TYPE}, Void.TYPE);
        } else if (beanPublishPhoto != null) {
            // A null photo does nothing. CLEAR_TYPE_ALL and CLEAR_TYPE_PLAY have no case of their
            // own, so they reach default and act like CLEAR_TYPE_ONE_KEY.
            switch (whereClear) {
                case CLEAR_TYPE_ONE_KEY:
                    clearMagic();
                    break;
                case CLEAR_TYPE_FILTER:
                    clearFilter(beanPublishPhoto);
                    break;
                default:
                    clearMagic();
                    break;
            }
        }
    }

    private void clearFilter(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 19788, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 19788, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
        } else if (beanPublishPhoto != null) {
            // A freshly initialised filter is the reset state. The event is posted only when the
            // photo's filter differs from it by BeanPublishFilter.equals, so a photo already at
            // the default causes no event.
            BeanPublishFilter beanPublishFilter = new BeanPublishFilter();
            beanPublishFilter.init();
            if (!beanPublishFilter.equals(beanPublishPhoto.mFilter)) {//检测是否需要还原
                UpdateFilterEvent updateFilterEvent = new UpdateFilterEvent(beanPublishFilter.mFilters, null);
                mCenter.onUpdateEvent(updateFilterEvent);
            }
        }
    }

    private void clearMagic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19789, new Class[0], Void.TYPE);
        } else {
            // Reads no photo data; the event tagged "1" goes to the center, while PlayClearHelper
            // sends the same event type tagged "2".
            ClearPasterEvent clearMagicEvent = new ClearPasterEvent("1");
            mCenter.onUpdateEvent(clearMagicEvent);
        }
    }

}
