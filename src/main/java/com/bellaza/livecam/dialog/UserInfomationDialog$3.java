/*
 * Completion handler for the follow and unfollow request in UserInfomationDialog, and it reads the
 * dialog's attentionView and userInfo directly. attentionView was toggled before the request, so
 * its selected state already holds the new follow state. On success this handler picks a toast by
 * that state and posts an AudienceFollowAnchorEvent so that other screens can sync. When the
 * server refuses, or the transport fails, the toggle is reverted and the user is told why. Nothing
 * happens once the dialog is no longer showing.
 */
package com.bellaza.livecam.dialog;

import android.text.TextUtils;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.livecam.event.AudienceFollowAnchorEvent;

import de.greenrobot.event.EventBus;

final class UserInfomationDialog$3 implements HttpCore.OnCompleteListener {
    final UserInfomationDialog this$0;

    UserInfomationDialog$3(UserInfomationDialog dialog) {
        this.this$0 = dialog;
    }

    @Override
    public void doSuccess(Object result) {
        if (this.this$0.isShowing()) {
            BaseBean base = (BaseBean) result;
            if (base.succ) {
                // The two toasts use different string resources, chosen by the new follow state.
                if (this.this$0.attentionView.isSelected()) {
                    ToastUtil.showTextLong(this.this$0.getContext(), R.string.attention_success);
                } else {
                    ToastUtil.showTextLong(this.this$0.getContext(), R.string.attantioned);
                }
                // userInfo is non-null here because the click handler only sends this request
                // after checking it.
                EventBus.getDefault().post(new AudienceFollowAnchorEvent(this.this$0.attentionView.isSelected(), this.this$0.userInfo.id));
            } else {
                // Reverts the optimistic toggle, restoring both the selection and the matching
                // label.
                this.this$0.attentionView.setSelected(!this.this$0.attentionView.isSelected());
                if (this.this$0.attentionView.isSelected()) {
                    this.this$0.attentionView.setText(R.string.attantioned);
                } else {
                    this.this$0.attentionView.setText(R.string.attention_with_space);
                }
                // Shows the server's message when there is one; otherwise it falls back to the
                // generic failure string.
                if (!TextUtils.isEmpty(base.msg)) {
                    ToastUtil.showTextLong(this.this$0.getContext(), base.msg);
                } else {
                    ToastUtil.showTextLong(this.this$0.getContext(), R.string.attention_failure);
                }
            }
        }
    }

    @Override
    public void doFailure(int respCode, String respMsg) {
        if (this.this$0.isShowing()) {
            this.this$0.attentionView.setSelected(!this.this$0.attentionView.isSelected());
            if (this.this$0.attentionView.isSelected()) {
                this.this$0.attentionView.setText(R.string.attantioned);
            } else {
                this.this$0.attentionView.setText(R.string.attention_with_space);
            }
            // On a transport failure the toggle is reverted too, and the toast shows the response
            // code.
            ToastUtil.showTextLong(this.this$0.getContext(), this.this$0.getContext().getString(R.string.http_net_falure) + respCode);
        }
    }
}
