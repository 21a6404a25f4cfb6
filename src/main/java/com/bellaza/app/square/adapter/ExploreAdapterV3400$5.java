/*
 * Click handler for an ad cell: it runs the item's protocol, logs the ad-click event with the ad
 * id through onEventNow, and reports the click to the item's third-party monitoring URLs. It does
 * not check whether the protocol is empty, and it has no playback mode.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanExplore;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreAdapterV3400$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    BeanExplore.BeanItem item;
    ExploreAdapterV3400 adapter;

    @Override
    public void onClick(View v) {
        // A registered Robust patch for this method takes the call instead, and the body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1460, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1460, new Class[]{View.class}, Void.TYPE);
            return;
        }
        ProtocolManager.execProtocol(this.adapter.mContext, this.item.protocol, "");
        ContentValues values = new ContentValues();
        values.put("ad_id", this.item.id);
        StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_ad_click, values);
        ExploreAdapterV3400.sendClickMonitor(this.adapter.mContext, this.item);
    }
}
