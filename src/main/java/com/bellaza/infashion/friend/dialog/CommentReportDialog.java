/*
 * Dialog offering five comment report reasons and a cancel button. initViews, called from
 * onCreate, inflates the layout and labels the buttons from the report types cached in LoginPrefs;
 * setListeners, called from onStart, then wires every button to onClick. Tapping a reason sends
 * the matching type, with the comment id given through setCurCommentId, to the
 * client/comment/report endpoint, shows the server's msg as a toast on success, and closes the
 * dialog right after sending.
 */
package com.bellaza.infashion.friend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.friend.R;
import com.bellaza.infashion.friend.bean.BeanBaseFriendCommon;
import com.bellaza.infashion.lib.bean.login.BeanAppCommentReportType;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;

import java.util.List;

public class CommentReportDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mType1Btn;
    private TextView mType2Btn;
    private TextView mType3Btn;
    private TextView mType4Btn;
    private TextView mType5Btn;
    private TextView mCancelBtn;
    /**
     * Starts empty; until setCurCommentId gives a non-empty id, reason clicks send nothing and
     * leave the dialog open.
     */
    private String mCurCommentId = "";
    private List<BeanAppCommentReportType> mCommentReportList;

    public CommentReportDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        // Back and taps outside the dialog also close it, without sending a report.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setCurCommentId(String curCommentId) {
        mCurCommentId = curCommentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Must run after onCreate, because the buttons are only looked up there; onStart runs on
        // each show, so the listeners are simply set again.
        setListeners();
    }

    private void initViews() {
        setContentView(R.layout.friend_comment_report_dialog);
        mType1Btn = (TextView) findViewById(R.id.tv_type_1);
        mType2Btn = (TextView) findViewById(R.id.tv_type_2);
        mType3Btn = (TextView) findViewById(R.id.tv_type_3);
        mType4Btn = (TextView) findViewById(R.id.tv_type_4);
        mType5Btn = (TextView) findViewById(R.id.tv_type_5);
        mCancelBtn = (TextView) findViewById(R.id.tv_cancel);

        // Any exception while reading the cached data is only logged; the buttons then keep
        // whatever text the layout gives them.
        try {
            mCommentReportList = LoginPrefs.getInstance(mContext).getInitialData().comment_report_type;
            // Labels are applied only for exactly five types, matched to the five buttons by
            // position; any other count leaves the layout text, and onClick then makes the reason
            // buttons do nothing.
            if (mCommentReportList != null && mCommentReportList.size() == 5) {
                mType1Btn.setText(mCommentReportList.get(0).name);
                mType2Btn.setText(mCommentReportList.get(1).name);
                mType3Btn.setText(mCommentReportList.get(2).name);
                mType4Btn.setText(mCommentReportList.get(3).name);
                mType5Btn.setText(mCommentReportList.get(4).name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        mType1Btn.setOnClickListener(this);
        mType2Btn.setOnClickListener(this);
        mType3Btn.setOnClickListener(this);
        mType4Btn.setOnClickListener(this);
        mType5Btn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    private void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Cancel always closes the dialog. Unless the list has exactly five entries, every other
        // click is ignored. Back or outside touch still closes the dialog.
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        if (mCommentReportList != null && mCommentReportList.size() == 5) {
            int id = view.getId();
            // Button k sends the type of list entry k-1, for example tv_type_3 sends get(2).type.
            if (id == R.id.tv_type_1) {
                startReportCommentTask(mCommentReportList.get(0).type);
            } else if (id == R.id.tv_type_2) {
                startReportCommentTask(mCommentReportList.get(1).type);
            } else if (id == R.id.tv_type_3) {
                startReportCommentTask(mCommentReportList.get(2).type);
            } else if (id == R.id.tv_type_4) {
                startReportCommentTask(mCommentReportList.get(3).type);
            } else if (id == R.id.tv_type_5) {
                startReportCommentTask(mCommentReportList.get(4).type);
            } else if (id == R.id.tv_cancel) {
                dismiss();
            }
        }
    }

    private void startReportCommentTask(String typeId) {
        if (!TextUtils.isEmpty(mCurCommentId)) {
            HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/comment/report");
            httpLauncher.putParam("cid", mCurCommentId);
            httpLauncher.putParam("type", typeId);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                @Override
                public void doSuccess(Object obj) {
                    // The result is cast to BeanBaseFriendCommon because that class is passed to
                    // excute; an empty msg shows no toast.
                    if (obj != null) {
                        BeanBaseFriendCommon baseData = (BeanBaseFriendCommon) obj;
                        if (!TextUtils.isEmpty(baseData.msg)) {
                            showToast(baseData.msg);
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String message) {
                }
            });
            httpLauncher.excute(BeanBaseFriendCommon.class);

            // Dismisses right after starting the request, not on its result; the success toast
            // uses mContext, so it does not depend on the dialog still showing.
            dismiss();
        }
    }
}
