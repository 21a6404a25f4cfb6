/*
 * Builds a modal message dialog with a grey cancel button and a red confirm button; neither back
 * nor an outside touch closes it. With an info string, only the confirm button shows, and it
 * dismisses. Without one, both buttons show, cancel dismisses, and confirm has no action until
 * setRightClick supplies one.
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

public class InformationDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvReportCancel;
    private TextView mTvReportSure;
    private TextView mTvInfomation;

    public InformationDialog(Context context, String info) {
        super(context, R.style.in_information_dialog);
        setContentView(R.layout.in_information_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvInfomation = (TextView) findViewById(R.id.dialog_report_title_name);
        // Unlike setInformation, there is no null check here; the string goes straight to the
        // view.
        mTvInfomation.setText(info);
        mTvReportCancel = (TextView) findViewById(R.id.dialog_report_cancel);
        mTvReportSure = (TextView) findViewById(R.id.dialog_report_ok);
        mTvReportCancel.setVisibility(View.GONE);
        // setRightClick replaces this dismissing listener, so a caller's listener must dismiss the
        // dialog itself if it should close.
        mTvReportSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        InViewUtil.setRoundBtnBg(context, mTvReportCancel, R.color.uc_color_dcdcdc);
        InViewUtil.setRoundBtnBg(context, mTvReportSure, R.color.rcolor_ec584d_100);
    }

    public InformationDialog(Context context) {
        super(context, R.style.in_information_dialog);
        setContentView(R.layout.in_information_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvReportCancel = (TextView) findViewById(R.id.dialog_report_cancel);
        mTvReportSure = (TextView) findViewById(R.id.dialog_report_ok);
        mTvInfomation = (TextView) findViewById(R.id.dialog_report_title_name);

        // Cancel is the only button that closes this variant by default, since the dialog cannot
        // be cancelled by back or by an outside touch.
        mTvReportCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        InViewUtil.setRoundBtnBg(context, mTvReportCancel, R.color.uc_color_dcdcdc);
        InViewUtil.setRoundBtnBg(context, mTvReportSure, R.color.rcolor_ec584d_100);
    }

    public void setRightClick(View.OnClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22100, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22100, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        mTvReportSure.setOnClickListener(listener);
    }

    public void setInformation(String information) {
        if (PatchProxy.isSupport(new Object[]{information}, this, changeQuickRedirect, false, 22101, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{information}, this, changeQuickRedirect, false, 22101, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null leaves the current text, so the message from the constructor or from an earlier
        // call stays.
        if (information != null) {
            mTvInfomation.setText(information);
        }
    }
}
