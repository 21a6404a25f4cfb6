/*
 * Delayed task that floats a hot-comment icon up through hotFollowView.addBezierZan.
 */
package com.bellaza.livecam.activities;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.util.DisplayUtil;

final class AudienceWatchLiveAct$14$1 implements Runnable {
	final AudienceWatchLiveAct$14 this$1;

	AudienceWatchLiveAct$14$1(AudienceWatchLiveAct$14 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public final void run() {
		// The start x is 10 dp left of the chat area's right edge (chatWidth - dip2px(10)); the
		// start y is one input height above the top of fakeInputView; the last flag is false.
		this.this$1.this$0.hotFollowView.addBezierZan(
				this.this$1.this$0.mLiveInteractFrame.getChatWidth() - DisplayUtil.dip2px(this.this$1.this$0, 10.0f), this.this$1.this$0.fakeInputView.getY() - ((float) this.this$1.this$0.fakeInputView.getHeight()), R.drawable.icon_comment_hot, false);
	}
}
