/*
 * Click handler that opens the activity's drawer, and does nothing while drawerLayout is null.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$51 implements View.OnClickListener {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$51(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    @Override
    public final void onClick(View view) {
        if(activity.drawerLayout != null) {
            activity.drawerLayout.openDrawer();
        }

    }
}
