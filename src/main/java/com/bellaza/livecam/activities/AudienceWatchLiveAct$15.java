/*
 * Click listener that closes the chat input and takes the interaction frame out of its view mode.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$15 implements View.OnClickListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$15(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onClick(View v) {
		// When chatInputContainer is null nothing happens, and mLiveInteractFrame.stopViewMode is
		// skipped as well.
		if (this.this$0.chatInputContainer != null) {
			this.this$0.chatInputContainer.hideView();
			this.this$0.mLiveInteractFrame.stopViewMode();
		}
	}
}
