/*
 * Shows a confirmation dialog built from the upgrade-success layout and reports how it closed
 * through OnResultListener. Each show call builds a new Dialog in initView and then displays it.
 * Confirm sets mIsOk, calls onOk and then dismisses. The dismiss listener calls onDismiss only
 * when mIsOk is false and then resets the flag. So the close button or any other dismissal gives
 * onDismiss, while confirm gives onOk alone.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.module.paster.R;

public class UpgradeSuccessDialog {

    private final String TAG=UpgradeSuccessDialog.class.getSimpleName();
    private Context mContext;

    private Dialog mDialog;
    private OnResultListener mOnResultListener;

    private ImageView mIvMain;
    private TextView mTvOk;

    /**
     * True only between a confirm tap and the dismiss it triggers; it tells the dismiss listener
     * to skip onDismiss.
     */
    private boolean mIsOk;

    public UpgradeSuccessDialog(Context context) {
        this.mContext = context;
    }

    public void show() {
        initView();
        initData();
        mDialog.show();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.mOnResultListener = onResultListener;
    }

    private void initView() {
        mDialog = new Dialog(mContext,R.style.paster_my_dialog);
        mDialog.setContentView(R.layout.paster_dialog_upgrade_success);

        mTvOk = (TextView) mDialog.findViewById(R.id.iv_button_confirm);
        mTvOk.setOnClickListener(mOnOkClick);
        mIvMain=(ImageView) mDialog.findViewById(R.id.iv_main);

        // Dismissing here leaves mIsOk false, so the dismiss listener reports onDismiss.
        mDialog.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.d(TAG,"onDismiss");
                if(!mIsOk && mOnResultListener!=null) {
                    mOnResultListener.onDismiss();
                }
                // Cleared after every dismissal so the next dialog starts unconfirmed.
                mIsOk = false;
            }
        });
    }

    private void initData() {

    }


    private View.OnClickListener mOnOkClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_button_confirm) {
                // Must be set before the dismiss call below, since the dismiss listener reads it.
                mIsOk = true;
                if (mOnResultListener != null) {
                    mOnResultListener.onOk();
                }
                mDialog.dismiss();
            }
        }
    };
    public interface OnResultListener {
        void onOk();
        void onDismiss();
    }


}
