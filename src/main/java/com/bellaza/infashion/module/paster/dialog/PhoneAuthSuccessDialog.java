/*
 * Shows a success dialog with an award coin text and, when contacts were not yet opened, a second
 * line offering extra coins. Confirming either reports onOk directly or first uploads contacts,
 * with a blocking progress signal sent over EventBus until the upload answers. mIsOk is set on
 * each confirmed path before dismiss, so the dismiss listener then skips onDismiss. Call setInfo
 * and setOnResultListener before show.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.event.BlockingProgressDialogEvent;

import de.greenrobot.event.EventBus;

public class PhoneAuthSuccessDialog {
    private final String TAG = PhoneAuthSuccessDialog.class.getSimpleName();
    private Context mContext;
    private Dialog mDialog;
    private TextView mTvOk;
    private TextView mTvTips2;
    private TextView mTvTips3;
    private ImageView mIvMain;
    private int mAwardCoin;
    private OnResultListener mOnResultListener;
    private boolean mIsOk;
    /**
     * Chooses between the direct confirm path and the upload path. It also decides whether the
     * extra-coin line is hidden.
     */
    private boolean mIsOpenedContacts = false; // 是否开启过通讯录权限
    /**
     * Shown in the third tip line only when contacts were not opened.
     */
    private int mExtraCoin;

    public PhoneAuthSuccessDialog(Context context) {
        mContext = context;
    }

    public void setInfo(int awardCoin, int extraCoin, boolean isOpenedContacts) {
        // initData reads all three values, so call this before show.
        mAwardCoin = awardCoin;
        mExtraCoin = extraCoin;
        mIsOpenedContacts = isOpenedContacts;
    }

    public void show() {
        // Reset on each show so that an earlier confirm does not suppress onDismiss.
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
        mDialog.setContentView(R.layout.paster_dialog_phone_auth_success);
        mTvOk = (TextView) mDialog.findViewById(R.id.iv_button_confirm);
        mTvOk.setOnClickListener(mOnOkClick);
        mIvMain = (ImageView) mDialog.findViewById(R.id.iv_main);
        mTvTips2 = (TextView) mDialog.findViewById(R.id.tv_tips2);
        mTvTips3 = (TextView) mDialog.findViewById(R.id.tv_tips3);
        mDialog.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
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
        mTvTips2.setText(String.format(mContext.getString(R.string.paster_phone_auth_success), mAwardCoin));
        // When contacts were already opened, the extra-coin line is removed and the button gets
        // the paster_confirm text. Otherwise, the button keeps its text from the layout, and the
        // line shows mExtraCoin.
        if (mIsOpenedContacts) {
            mTvTips3.setVisibility(View.GONE);
            mTvOk.setText(R.string.paster_confirm);
        } else {
            mTvTips3.setText(String.format(mContext.getString(R.string.open_contacts_award_tips), mExtraCoin));
        }
    }

    private View.OnClickListener mOnOkClick = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_button_confirm) {
                if (mIsOpenedContacts) {
                    mIsOk = true;
                    if (mOnResultListener != null) {
                        mOnResultListener.onOk();
                    }
                    mDialog.dismiss();
                } else {
                    // Posts a blocking-progress start before the upload begins. Each upload
                    // callback posts the matching stop. The dialog stays open while the upload
                    // runs.
                    EventBus.getDefault().post(new BlockingProgressDialogEvent(true));
                    // Each click on the upload path creates a new ContactsTool with this class's
                    // upload listener.
                    ContactsTool mContactsUtil = new ContactsTool(mContext, ContactsTool.UPLOAD_TYPE.UPLOAD);
                    mContactsUtil.setOnUploadListener(mOnUploadListener);
                    mContactsUtil.upload();
                }
            }
        }
    };

    private ContactsTool.OnUploadListener mOnUploadListener = new ContactsTool.OnUploadListener() {

        @Override
        public void onOk(ContactsTool.UPLOAD_TYPE type, int delaySeconds) {
            // Hides the progress first, then sets the flag before dismiss, so only onOk reaches
            // the listener.
            EventBus.getDefault().post(new BlockingProgressDialogEvent(false));
            mIsOk = true;
            if (mOnResultListener != null) {
                mOnResultListener.onOk();
            }
            mDialog.dismiss();
        }

        @Override
        public void onFailed(ContactsTool.FAILED_REASON reason) {
            // On failure, the progress is hidden, a toast is shown, and the dialog stays open.
            // Closing it afterwards calls onDismiss, because mIsOk is still false.
            EventBus.getDefault().post(new BlockingProgressDialogEvent(false));
            Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
        }
    };

    public interface OnResultListener {
        void onOk();

        void onDismiss();
    }
}
