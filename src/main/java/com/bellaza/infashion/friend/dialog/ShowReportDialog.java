/*
 * Report dialog with a text field plus cancel and OK buttons, all set up in the constructor, so
 * getReportReason works as soon as the dialog is built. Cancel dismisses; OK refuses empty text
 * with a toast and otherwise hands the click to the listener from setReportClickListener, leaving
 * dismissal to that listener.
 */
package com.bellaza.infashion.friend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.infashion.friend.R;
import com.bellaza.infashion.lib.util.ToastUtil;

public class ShowReportDialog extends Dialog
{
    private TextView mTvReportCancel;
    private TextView mTvReportSure;
    private View.OnClickListener mReportListener;
    private EditText mEtReportText;

    public ShowReportDialog(Context context, int theme)
    {
        super(context, theme);
        setContentView(R.layout.friend_dialog_show_report);
        // The dialog cannot be closed by Back or by touching outside it; Cancel or calling code
        // must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mEtReportText = (EditText) findViewById(R.id.friend_dialog_report_text);
        mTvReportCancel = (TextView) findViewById(R.id.friend_dialog_report_cancel);
        mTvReportSure = (TextView) findViewById(R.id.friend_dialog_report_ok);

        mTvReportCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowReportDialog.this.dismiss();
            }
        });
        mTvReportSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null != mEtReportText)
                {
                    Editable reportStr = mEtReportText.getText();
                    // isEmpty checks only length, so text made of spaces passes and reaches the
                    // listener.
                    if (TextUtils.isEmpty(reportStr))
                    {
                        ToastUtil.showTextShort(getContext(), "没有输入任何文字");
                    } else if (mReportListener != null)
                    {
                        // The listener gets mTvReportSure as its view; with no listener set, an OK
                        // tap with text does nothing.
                        mReportListener.onClick(mTvReportSure);
                    }
                }
            }
        });
    }

    public void setReportClickListener(View.OnClickListener listener)
    {
        mReportListener = listener;
    }

    public String getReportReason()
    {
        // Returns the raw text, untrimmed.
        return mEtReportText.getText().toString();
    }


}
