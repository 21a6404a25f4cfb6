/*
 * Click handler that shows or hides the live overlay from the state stored as the tag of
 * mIvControlLiveFrame. It copies that state into liveFrameState, and the frame and top frame are
 * shown only when the state is 0.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$52 implements View.OnClickListener {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$52(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    @Override
    public final void onClick(View view) {
        // Without a tag nothing happens, and the tag must hold an Integer for the cast to succeed.
        if(this.activity.mIvControlLiveFrame.getTag() != null) {
            this.activity.liveFrameState = (Integer) this.activity.mIvControlLiveFrame.getTag();
            AudienceWatchLiveAct audienceWatchLiveAct = this.activity;
            boolean show;
            if(this.activity.liveFrameState == 0) {
                show = true;
            } else {
                show = false;
            }

            AudienceWatchLiveAct.setLiveFrameShown(audienceWatchLiveAct, show);
            // The top frame is optional; when mRlTopFrame is null only the main frame follows the
            // state.
            if(this.activity.mRlTopFrame != null) {
                boolean topShow;
                if(this.activity.liveFrameState == 0) {
                    topShow = true;
                } else {
                    topShow = false;
                }

                this.activity.mRlTopFrame.setIsShow(topShow);
            }
        }

    }
}
