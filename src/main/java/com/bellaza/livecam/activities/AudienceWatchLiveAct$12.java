/*
 * Click listener that closes the watching activity by calling finish on it, with no other checks.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$12 implements View.OnClickListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$12(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onClick(View v) {
		this.this$0.finish();
	}
}
