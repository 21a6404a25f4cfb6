/*
 * Handles the reply to a follow request, and acts only while liveFinishLayout is visible. A
 * successful reply just shows a toast chosen by the button's current selection. An unsuccessful
 * reply or a network failure flips the button's selection, resets its label to match, and shows a
 * toast. That toast is the server message, a default failure text, or the network error text
 * followed by the code.
 */
package com.bellaza.livecam.activities;

import android.text.TextUtils;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;

final class AudienceWatchLiveAct$8 implements HttpCore.OnCompleteListener {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$8(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    public final void doSuccess(Object result) {
        // 0 is View.VISIBLE; while the finish layout is hidden, the reply is dropped without
        // touching the button.
        if(this.activity.liveFinishLayout.getVisibility() == 0) {
            BaseBean beanSucc = (BaseBean) result;
            if(beanSucc.succ) {
                if(this.activity.followButton.isSelected()) {
                    ToastUtil.showTextLong(this.activity, R.string.attention_success);
                } else {
                    ToastUtil.showTextLong(this.activity, R.string.attantioned);
                }
            } else {
                // Flipping reverses the selection the button holds now. For example, a selected
                // button becomes unselected and gets the follow label.
                this.activity.followButton.setSelected(!this.activity.followButton.isSelected());
                if(this.activity.followButton.isSelected()) {
                    this.activity.followButton.setText(R.string.business_followed);
                } else {
                    this.activity.followButton.setText(R.string.live_finish_attention);
                }

                // The server's msg is preferred, and the fixed failure text is used only when msg
                // is empty or null.
                if(!TextUtils.isEmpty(beanSucc.msg)) {
                    ToastUtil.showTextLong(this.activity, beanSucc.msg);
                } else {
                    ToastUtil.showTextLong(this.activity, R.string.attention_failure);
                }
            }
        }

    }

    public final void doFailure(int code, String msg) {
        if(this.activity.liveFinishLayout.getVisibility() == 0) {
            this.activity.followButton.setSelected(!this.activity.followButton.isSelected());
            if(this.activity.followButton.isSelected()) {
                this.activity.followButton.setText(R.string.attantioned);
            } else {
                this.activity.followButton.setText(R.string.live_finish_attention);
            }

            // The code is appended to the localized network-failure text; for example, code 500
            // gives that text followed by 500.
            ToastUtil.showTextLong(this.activity, this.activity.getString(R.string.http_net_falure) + code);
        }

    }
}
