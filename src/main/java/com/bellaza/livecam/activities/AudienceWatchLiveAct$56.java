/*
 * Handles a reply that, when successful while redPacketDialog is showing, cancels everything
 * queued on retryHandler and closes the dialog. Failures and other replies are ignored.
 */
package com.bellaza.livecam.activities;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;

final class AudienceWatchLiveAct$56 implements HttpCore.OnCompleteListener {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$56(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    public final void doSuccess(Object result) {
        BaseBean beanSendStatus = (BaseBean) result;
        if(beanSendStatus.succ && this.activity.redPacketDialog != null && this.activity.redPacketDialog.isShowing()) {
            if(this.activity.retryHandler != null) {
                // A null argument removes every pending callback and message on that handler, not
                // just one token.
                this.activity.retryHandler.removeCallbacksAndMessages((Object) null);
            }

            this.activity.redPacketDialog.dismiss();
        }

    }

    public final void doFailure(int code, String msg) {
    }
}
