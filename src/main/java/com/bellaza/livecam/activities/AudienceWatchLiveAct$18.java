/*
 * Tracks soft-keyboard visibility in isGiftShowing, the flag other listeners read to decide
 * whether a tap should only hide the keyboard.
 */
package com.bellaza.livecam.activities;

import com.bellaza.livecam.views.KeybordLayout;

final class AudienceWatchLiveAct$18 implements KeybordLayout.OnKeybordChangeListner {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$18(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onKeybordShow() {
		this.this$0.isGiftShowing = true;
	}

	@Override
	public final void onKeybordHide() {
		this.this$0.isGiftShowing = false;
		// On hide, the typed text is copied into fakeInputView so that it shows what was entered.
		this.this$0.fakeInputView.setText(this.this$0.chatInputContainer.getEditText().getText().toString());
	}
}
