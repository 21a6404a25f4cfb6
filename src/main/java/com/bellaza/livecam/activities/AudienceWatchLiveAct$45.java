/*
 * Floats a follow-hot icon from the avatar info view's follow button through
 * hotFollowView.addBezierZan.
 */
package com.bellaza.livecam.activities;

import com.bellaza.app.livecam.R;
import com.bellaza.livecam.views.ConsumerAvatarInfoView;

final class AudienceWatchLiveAct$45 implements ConsumerAvatarInfoView.OnFollowHotShow {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$45(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void showHot() {
		// x is the view's right edge minus the follow button width, so x 20, width 300 and button
		// 80 give 240. y is a quarter of the height below the view's top. The last flag is true.
		this.this$0.hotFollowView.addBezierZan(
				(this.this$0.avatarInfoView.getX() + ((float) this.this$0.avatarInfoView.getWidth())) - ((float) this.this$0.avatarInfoView.getFollowBtnWidth()),
				this.this$0.avatarInfoView.getY() + ((float) (this.this$0.avatarInfoView.getHeight() / 4)), R.drawable.icon_follow_hot, true);
	}
}
