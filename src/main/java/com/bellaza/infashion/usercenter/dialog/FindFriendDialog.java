/*
 * Shows an informational dialog from a fixed layout with one confirm button that has a rounded red
 * background; tapping outside or pressing back closes it. The button has no action until the
 * caller passes a listener to setRightClick.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FindFriendDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvReportSure;
    private TextView mTvInfomation;

    public FindFriendDialog(Context context) {
        super(context, R.style.in_information_dialog);
        setContentView(R.layout.in_can_not_find_friend_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mTvReportSure = (TextView) findViewById(R.id.dialog_report_ok);
        mTvInfomation = (TextView) findViewById(R.id.dialog_report_title_name);

        InViewUtil.setRoundBtnBg(context, mTvReportSure, R.color.rcolor_ec584d_100);
    }

    /**
     * Replaces any earlier listener; nothing here dismisses on tap, so the listener decides
     * whether the dialog closes.
     */
    public void setRightClick(View.OnClickListener listener){

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22099, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22099, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        mTvReportSure.setOnClickListener(listener);
    }
}
