/*
 * Callback for the end of the like fly animation. It notifies the activity through
 * onZanFlyFinished, then lets zanView accept clicks again if it exists.
 */
package com.bellaza.livecam.activities;

import com.bellaza.livecam.views.LiveContinueZanView;

final class AudienceWatchLiveAct$9 implements LiveContinueZanView.ZanFlyFinish {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$9(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    public final void zanFlyEnd() {
        AudienceWatchLiveAct.onZanFlyFinished(this.activity);
        if(this.activity.zanView != null) {
            this.activity.zanView.setIsStopClick(false);
        }

    }
}
