/*
 * Click handler for the follow button. When the broadcaster's user id is non-empty and the button
 * is not yet selected, it marks the button selected with the followed label, then sends the follow
 * request through followUser.
 */
package com.bellaza.livecam.activities;

import android.text.TextUtils;
import android.view.View;

import com.bellaza.app.livecam.R;
import com.bellaza.livecam.bean.BeanAudienceLive;

final class AudienceWatchLiveAct$5 implements View.OnClickListener {
    final AudienceWatchLiveAct activity;
    final BeanAudienceLive audienceLive;

    AudienceWatchLiveAct$5(AudienceWatchLiveAct watchLiveAct, BeanAudienceLive live) {
        this.activity = watchLiveAct;
        this.audienceLive = live;
    }

    public final void onClick(View view) {
        // Clicks on a button that is already selected do nothing, so this handler only ever
        // follows.
        if(!TextUtils.isEmpty(this.audienceLive.data.user.id) && !this.activity.followButton.isSelected()) {
            this.activity.followButton.setSelected(!this.activity.followButton.isSelected());
            this.activity.followButton.setText(R.string.business_followed);
            AudienceWatchLiveAct.followUser(this.activity, this.audienceLive.data.user.id);
        }

    }
}
