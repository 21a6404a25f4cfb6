/*
 * Gift-lock dialog whose confirm button uploads the user's contacts through ContactsTool. show
 * builds the dialog and writes the needed level into the first tip line. Confirm posts a blocking
 * progress event and starts an upload. On success the progress is released, the dialog closes and
 * onOk is reported. On failure the progress is released and a toast is shown with the dialog still
 * open. The dismiss button closes the dialog without any upload or callback.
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

// 无法解锁礼包，显示除去开通通讯录，其他条件都满足了
public class CannotOpenGiftExceptOpenContactsDialog {
    private final String TAG = CannotOpenGiftExceptOpenContactsDialog.class.getSimpleName();
    private Context mContext;
    private Dialog mDialog;
    private TextView mTvOk;
    private ImageView mIvMain;
    private TextView mTvTips1;
    private TextView mTvTips2;
    private int mNeedLevel;

    public CannotOpenGiftExceptOpenContactsDialog(Context context) {
        mContext = context;
    }

    /**
     * Read by show when it builds the tip, so call this first; if it is left unset, the level
     * stays 0.
     */
    public void setNeedLevel(int level) {
        mNeedLevel = level;
    }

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
        mDialog.setContentView(R.layout.paster_dialog_cannot_open_gift_except_open_contacts);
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
     * Fills in only the first tip line; the level is substituted into the resource's format
     * placeholder.
     */
    private void initData() {
        String strTips = String.format(mContext.getString(R.string.paster_reach_lv_can_open_gift), mNeedLevel);
        mTvTips1.setText(strTips);
    }

    /**
     * A new ContactsTool in UPLOAD mode is created on each tap, and its listener is attached
     * before upload() so the result has a receiver.
     */
    private View.OnClickListener mOnOkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_button_confirm) {
                EventBus.getDefault().post(new BlockingProgressDialogEvent(true));
                final ContactsTool contactsUtil = new ContactsTool(mContext,
                        ContactsTool.UPLOAD_TYPE.UPLOAD);
                contactsUtil.setOnUploadListener(mOnUploadListener);
                contactsUtil.upload();
            }
        }
    };
    /**
     * This is a field initialiser, so it is ready before any click. Each callback posts
     * BlockingProgressDialogEvent(false) to pair with the true posted on confirm.
     */
    private ContactsTool.OnUploadListener mOnUploadListener = new ContactsTool.OnUploadListener() {
        @Override
        public void onOk(ContactsTool.UPLOAD_TYPE uploadType, int delaySeconds) {
            EventBus.getDefault().post(new BlockingProgressDialogEvent(false));
            mDialog.dismiss();
            if (mOnResultListener != null) {
                mOnResultListener.onOk();
            }
        }

        @Override
        public void onFailed(ContactsTool.FAILED_REASON reason) {
            EventBus.getDefault().post(new BlockingProgressDialogEvent(false));
            // On failure the dialog stays open so the user can retry; the toast text is fixed
            // Chinese for "upload failed" rather than a string resource.
            Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
        }
    };

}
