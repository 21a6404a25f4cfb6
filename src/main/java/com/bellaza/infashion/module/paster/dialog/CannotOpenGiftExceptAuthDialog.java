/*
 * Shows a gift-lock dialog from its except-auth layout, with the needed level written into the
 * first tip line. show builds a fresh Dialog, fills in that text and displays it. Confirm closes
 * the dialog and then reports onOk to any listener, while the dismiss button closes it with no
 * callback. No request is made here, and whatever follows onOk is left to the caller.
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

// 无法解锁礼包，显示除去认证，其他条件都满足了
public class CannotOpenGiftExceptAuthDialog {
    private final String TAG = CannotOpenGiftExceptAuthDialog.class.getSimpleName();
    private Context mContext;
    private Dialog mDialog;
    private TextView mTvOk;
    private ImageView mIvMain;
    private TextView mTvTips1;
    private TextView mTvTips2;
    private int mNeedLevel;

    public CannotOpenGiftExceptAuthDialog(Context context) {
        mContext = context;
    }

    public void setNeedLevel(int level) {
        mNeedLevel = level;
    }

    /**
     * setNeedLevel must come before this, because the level is formatted while the views are
     * built.
     */
    public void show() {
        this.initView();
        this.initData();
        mDialog.show();
    }

    public interface OnResultListener {
        void onOk();
    }

    private OnResultListener mOnResultListener;

    public void setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.paster_my_dialog);
        mDialog.setContentView(R.layout.paster_dialog_cannot_open_gift_except_auth);
        mTvOk = (TextView) mDialog.findViewById(R.id.iv_button_confirm);
        mTvOk.setOnClickListener(mOnOkClick);
        mIvMain = (ImageView) mDialog.findViewById(R.id.iv_main);
        mTvTips1 = (TextView) mDialog.findViewById(R.id.tv_tips1);
        mTvTips2 = (TextView) mDialog.findViewById(R.id.tv_tips2);

        View view = mDialog.findViewById(R.id.btn_dismiss);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "onDismiss");
            }
        });
    }

    /**
     * Only the first tip view receives text; setNeedLevel(3) gives the resource string with 3 in
     * its placeholder, or 0 if it was never set.
     */
    private void initData() {
        String strTips = String.format(mContext.getString(R.string.paster_reach_lv_can_open_gift), mNeedLevel);
        mTvTips1.setText(strTips);
    }

    /**
     * The dialog is closed before the callback runs, and the view-id check keeps this listener
     * tied to the confirm button.
     */
    private View.OnClickListener mOnOkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_button_confirm) {
                mDialog.dismiss();
                if (mOnResultListener != null) {
                    mOnResultListener.onOk();
                }
            }
        }
    };


}
