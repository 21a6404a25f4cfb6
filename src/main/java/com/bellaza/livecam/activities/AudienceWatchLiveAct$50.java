/*
 * Opens the detail page of a user tapped in the like-ranking list. It passes the broadcaster's id,
 * the tapped entry's uid, the current live id, false and a fixed label string.
 */
package com.bellaza.livecam.activities;

import android.view.View;
import android.widget.AdapterView;

import com.bellaza.livecam.bean.BeanLiveZanList;
import com.bellaza.livecam.utils.LiveCamActivityLauncher;

final class AudienceWatchLiveAct$50 implements AdapterView.OnItemClickListener {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$50(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes zanEntities directly, so the list must show zanEntities in the same
        // order.
        BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity entity = (BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity) activity.zanEntities.get(position);
        LiveCamActivityLauncher.gotoUserDetail(this.activity, this.activity.liveBean.data.user.id, entity.uid, this.activity.mCurrentLiveId, false, "用户举报");
    }
}
