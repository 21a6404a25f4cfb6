/*
 * Reacts to a hot-comment signal from the chat input container by scheduling
 * AudienceWatchLiveAct$14$1 on uiHandler.
 */
package com.bellaza.livecam.activities;

import com.bellaza.livecam.container.LiveChatInputContainer;

final class AudienceWatchLiveAct$14 implements LiveChatInputContainer.OnCommentHotShow {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$14(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void showHot(int num) {
		// The num argument is not used; the icon animation starts 400 ms after the signal.
		this.this$0.uiHandler.postDelayed(new AudienceWatchLiveAct$14$1(this), 400);
	}
}
