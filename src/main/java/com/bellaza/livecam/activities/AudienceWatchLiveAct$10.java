/*
 * Listens for repeated presses reported by a FullScreenRepeatLayout and turns each one into either
 * a keyboard dismissal or a repeat forwarded to the activity.
 */
package com.bellaza.livecam.activities;

import android.view.View;

import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.livecam.views.FullScreenRepeatLayout;

final class AudienceWatchLiveAct$10 implements FullScreenRepeatLayout.RepeatListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$10(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onRepeat(View v, long duration, int repeatCount) {
		// While isGiftShowing is set, a repeat only hides the keyboard; otherwise access$11900
		// runs with true only when mIsStopLongClick is false, repeatCount is not -1 and
		// pendingOrientation is 0.
		if (this.this$0.isGiftShowing) {
			CommentUtil.hideKeyboard(this.this$0);
		} else if (!AudienceWatchLiveAct.mIsStopLongClick && repeatCount != -1 && this.this$0.pendingOrientation == 0) {
			AudienceWatchLiveAct.access$11900(this.this$0, true);
		}
	}
}
