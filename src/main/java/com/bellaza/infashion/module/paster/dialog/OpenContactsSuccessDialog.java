/*
 * Shows a dialog that reports a coin amount and tells a listener whether the user confirmed or
 * closed it another way. Call setInfo and setOnResultListener before show. Each show builds a new
 * Dialog. The mIsOk flag means at most one of onOk or onDismiss fires per showing.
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

public class OpenContactsSuccessDialog {
    private final String TAG = OpenContactsSuccessDialog.class.getSimpleName();
    private Context mContext;
    private Dialog mDialog;
    private TextView mTvOk;
    private TextView mTvTips1;
    private ImageView mIvMain;
    private int mAwardCoin;
    private OnResultListener mOnResultListener;
    /**
     * Only the confirm button sets this to true. The dismiss listener reads it to decide whether
     * to call onDismiss.
     */
    private boolean mIsOk;


    public OpenContactsSuccessDialog(Context context) {
        mContext = context;
    }

    public void setInfo(int awardCoin) {
        // initData reads this value, so it must be set before show.
        mAwardCoin = awardCoin;
    }

    public void show() {
        // Resets the flag so that a confirm from an earlier showing does not suppress onDismiss
        // this time.
        mIsOk = false;
        initView();
        initData();
        mDialog.show();
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.paster_my_dialog);
        mDialog.setContentView(R.layout.paster_dialog_open_contacts_success);
        mTvOk = (TextView) mDialog.findViewById(R.id.iv_button_confirm);
        mTvOk.setOnClickListener(mOnOkClick);
        mIvMain = (ImageView) mDialog.findViewById(R.id.iv_main);
        mTvTips1 = (TextView) mDialog.findViewById(R.id.tv_tips1);
        mDialog.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Runs for every dismissal: the close button, confirm, back, or touching outside. The
        // listener's onDismiss is called only when the dialog was not confirmed.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "onDismiss");
                if (!mIsOk) {
                    if (mOnResultListener != null) {
                        mOnResultListener.onDismiss();
                    }
                }
            }
        });
    }

    private void initData() {
        // The coin amount fills the format placeholder of the string resource; for example, 50 is
        // substituted as "50".
        mTvTips1.setText(String.format(mContext.getString(R.string.paster_open_contacts_success), mAwardCoin));
    }

    private View.OnClickListener mOnOkClick = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_button_confirm) {
                // Set before dismiss, because dismiss triggers the dismiss listener, which must
                // already see true so that it skips onDismiss.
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
