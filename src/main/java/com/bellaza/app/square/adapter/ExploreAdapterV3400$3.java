/*
 * Click handler that runs the item's protocol string through ProtocolManager with an empty third
 * argument, then reports the click to the item's third-party click monitoring URLs through the
 * adapter's static sendClickMonitor.
 */
package com.bellaza.app.square.adapter;

import android.view.View;

import com.bellaza.app.square.bean.BeanExplore;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreAdapterV3400$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    BeanExplore.BeanItem item;
    ExploreAdapterV3400 adapter;

    @Override
    public void onClick(View v) {
        // When a Robust patch is registered for this method, the call goes to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1458, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1458, new Class[]{View.class}, Void.TYPE);
            return;
        }
        ProtocolManager.execProtocol(this.adapter.mContext, this.item.protocol, "");
        ExploreAdapterV3400.sendClickMonitor(this.adapter.mContext, this.item);
    }
}
