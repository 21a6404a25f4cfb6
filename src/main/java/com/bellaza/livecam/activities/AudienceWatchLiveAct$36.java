/*
 * Click listener that hides newbAreaView, moving it from VISIBLE (0) to GONE (8) only when it is
 * visible; further clicks change nothing.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$36 implements View.OnClickListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$36(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onClick(View v) {
		if (this.this$0.newbAreaView.getVisibility() == 0) {
			this.this$0.newbAreaView.setVisibility(8);
		}
	}
}
