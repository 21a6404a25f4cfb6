/*
 * Glide target that receives the loaded anchor image and draws it into anchorImageView. It uses a
 * FlexibleRoundedBitmapDisplayer built with 15 dp converted to pixels and 3.
 */
package com.bellaza.livecam.activities;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.livecam.views.FlexibleRoundedBitmapDisplayer;

final class AudienceWatchLiveAct$6 extends BaseTarget {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$6(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    public final void onResourceReady(Object resource, GlideAnimation animation) {
        // A new displayer is made for each delivered resource. The resource is cast to Bitmap, so
        // the load must produce one.
        FlexibleRoundedBitmapDisplayer flexibleRoundedBitmapDisplayer = new FlexibleRoundedBitmapDisplayer(DisplayUtil.dip2px(this.activity, 15.0F), 3);
        flexibleRoundedBitmapDisplayer.display((Bitmap) resource, this.activity.anchorImageView);
    }

    public final void getSize(SizeReadyCallback callback) {
    }
}
