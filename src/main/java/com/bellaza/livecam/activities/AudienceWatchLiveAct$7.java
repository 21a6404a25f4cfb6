/*
 * Close handler that quits the current live before finishing the activity, so the live is left
 * first.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$7 implements View.OnClickListener {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$7(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    public final void onClick(View view) {
        this.activity.quitLive();
        this.activity.finish();
    }
}
