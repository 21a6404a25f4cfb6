/*
 * Click handler for an ad video cell, with two modes. If the item has a protocol, the click opens
 * it, logs an immediate ad-click event with the ad id and sends click monitoring. Otherwise the
 * click toggles playback: a video that is not playing starts or resumes, and a playing one pauses.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanExplore;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreAdapterV3400$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    BeanExplore.BeanItem item;
    ExploreAdapterV3400.AdVideoViewHolder holder;
    ExploreAdapterV3400 adapter;

    /**
     * Stays false until this listener first starts the video, so the first play uses startPlay and
     * later plays resume with start.
     */
    private boolean hasStarted;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1459, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1459, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A non-empty protocol takes priority, so an ad with both a protocol and a video navigates
        // instead of playing.
        if (!TextUtils.isEmpty(this.item.protocol)) {
            ProtocolManager.execProtocol(this.adapter.mContext, this.item.protocol, "");
            ContentValues values = new ContentValues();
            values.put("ad_id", this.item.id);
            StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_ad_click, values);
            ExploreAdapterV3400.sendClickMonitor(this.adapter.mContext, this.item);
        } else if (!this.holder.videoDisplayer.isPlaying()) {
            if (hasStarted) {
                this.holder.videoDisplayer.start();
            } else {
                hasStarted = true;
                this.holder.videoDisplayer.startPlay();
            }
        } else {
            this.holder.videoDisplayer.pause();
        }
    }
}
