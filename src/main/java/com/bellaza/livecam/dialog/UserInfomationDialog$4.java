/*
 * Completion handler for the report request in UserInfomationDialog. When the server returns succ,
 * it disables reportView so the same user cannot be reported again from this dialog, and the
 * server message is shown either way. A transport failure only shows a toast with the response
 * code and leaves the button enabled.
 */
package com.bellaza.livecam.dialog;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;

final class UserInfomationDialog$4 implements HttpCore.OnCompleteListener {
    final  /* synthetic */ UserInfomationDialog this$0;

    UserInfomationDialog$4(UserInfomationDialog this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void doSuccess(Object result) {
        if (this$0.isShowing()) {
            BaseBean base = (BaseBean) result;
            if(base.succ) {
                this$0.reportView.setEnabled(false);
            }
            ToastUtil.showTextLong(this$0.getContext(), base.msg);
        }
    }

    @Override
    public void doFailure(int respCode, String respMsg) {
        if (this$0.isShowing()) {
            ToastUtil.showTextLong(this$0.getContext(), (this$0.getContext().getString(R.string.http_net_falure) + respCode));
        }
    }
}
