/*
 * Completion handler for the ban request in UserInfomationDialog, and it works directly on the
 * dialog's package-visible reportView. The label was flipped before the request was sent. When the
 * server answers with succ false, or the request fails, this handler flips the label back and
 * shows a toast. Results that arrive after the dialog stops showing are ignored.
 */
package com.bellaza.livecam.dialog;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;

final class UserInfomationDialog$2 implements HttpCore.OnCompleteListener {
    final  /* synthetic */ UserInfomationDialog this$0;

    UserInfomationDialog$2(UserInfomationDialog this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void doSuccess(Object result) {
        if (this$0.isShowing()) {
            BaseBean base = (BaseBean) result;
            // Reverts the earlier toggle: a selected "banned" label becomes an unselected "ban",
            // and the reverse.
            if(!base.succ) {
                this$0.reportView.setSelected(!this$0.reportView.isSelected());
                if (this$0.reportView.isSelected()) {
                    this$0.reportView.setText(R.string.banned);
                } else {
                    this$0.reportView.setText(R.string.ban);
                }
            }
            ToastUtil.showTextLong(this$0.getContext(), base.msg);
        }
    }

    @Override
    public void doFailure(int respCode, String respMsg) {
        if (this$0.isShowing()) {
            this$0.reportView.setSelected(!this$0.reportView.isSelected());
            if (this$0.reportView.isSelected()) {
                this$0.reportView.setText(R.string.banned);
            } else {
                this$0.reportView.setText(R.string.ban);
            }
            // The toast shows the network failure text followed by the response code.
            ToastUtil.showTextLong(this$0.getContext(), (this$0.getContext().getString(R.string.http_net_falure) + respCode));
        }
    }
}
