/*
 * Click listener that opens the chat input by calling showView on chatInputContainer, which is not
 * null-checked and so must already be set.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$17 implements View.OnClickListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$17(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onClick(View v) {
		this.this$0.chatInputContainer.showView();
	}
}
