/*
 * Click listener for sharing the current live.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$23 implements View.OnClickListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$23(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onClick(View v) {
		// access$14000 runs only when liveBean, its data and data.share are all non-null; if any
		// of them is missing, the tap does nothing.
		if (!(this.this$0.liveBean == null || this.this$0.liveBean.data == null || this.this$0.liveBean.data.share == null)) {
			AudienceWatchLiveAct.access$14000(this.this$0);
		}
	}
}
