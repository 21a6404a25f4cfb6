/*
 * Finds the renderer position of one filter item, loading its config into the shared filter tool
 * when its id is missing, and reports that position to the listener with false as the second
 * argument. The item and manager fields must be set before run; the listener may be null.
 */
package com.bellaza.lib.in.delegate.filter;

import com.bellaza.imageprocessor.filter.ImageFilterMap;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InFilterManager$5 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    FilterResItem item;
    IFilterDataListener.IFilerResItemLoad listener;
    InFilterManager manager;

    @Override
    public void run() {
        // A registered redirect takes over the call, and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23941, new Class[0], Void.TYPE);
            return;
        }
        // The manager's cached key list is refreshed before the lookup, because the lookup reads
        // only that cache.
        this.manager.jniKeys = this.manager.getCurrentJniKeys();
        int idx = this.manager.getJniOrderByKey(this.item.filter_id);
        if (idx < 0) {
            ImageFilterMap.FilterConfig config = InFilterManager.getFilterConfigByResItem(this.item);
            SingtonFilterTool.INSTANCE().getValue().loadDynamic(config);
            this.manager.jniKeys = this.manager.getCurrentJniKeys();
            idx = this.manager.getJniOrderByKey(this.item.filter_id);
            LogUtil.d("filter", "filter config add is " + this.item.filter_id + ",index = " + idx + ", thread= " + Thread.currentThread().getName());
        }
        // If the index is still -1 after the load, the id is absent from the loaded keys, and the
        // item's filter_state becomes 2.
        if (idx == -1) {
            this.item.filter_state = 2;
        }
        if (this.listener != null) {
            this.listener.onFilterLoad(idx, false);
        }
        LogUtil.d("filter", "index = " + idx);
    }
}
