/*
 * Shows the level a gift needs and lets the user request an upgrade from the confirm button. show
 * builds the dialog and fills in the tip with mNeedLevel. Confirming sends a request to
 * client/user/upgrade on PasterConstants.HOST. Only a response whose succ flag is true reports
 * onOk and closes the dialog. A false flag or a transport failure shows a toast and leaves the
 * dialog open. The dismiss button closes it without notifying anyone.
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

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;

import de.greenrobot.event.EventBus;

// 无法解锁礼包，可直接升级
public class CannotOpenGiftDialogCanUpgrade {
    private final String TAG = CannotOpenGiftDialogCanUpgrade.class.getSimpleName();
    private Context mContext;
    private Dialog mDialog;
    private TextView mTvOk;
    private ImageView mIvMain;
    private TextView mTvTips;
    private int mNeedLevel;

    public CannotOpenGiftDialogCanUpgrade(Context context) {
        mContext = context;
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

    /**
     * Must be called before show, which reads the level while building the tip.
     */
    public void setNeedLevel(int level) {
        mNeedLevel = level;
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.paster_my_dialog);
        mDialog.setContentView(R.layout.paster_dialog_cannot_open_gift_can_upgrade);
        mTvOk = (TextView) mDialog.findViewById(R.id.iv_button_confirm);
        mTvOk.setOnClickListener(mOnOkClick);
        mIvMain = (ImageView) mDialog.findViewById(R.id.iv_main);
        mTvTips = (TextView) mDialog.findViewById(R.id.tv_tips);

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
     * mNeedLevel fills the resource's placeholder; with no setNeedLevel call, the int default 0 is
     * used.
     */
    private void initData() {
        String strTips = String.format(mContext.getString(R.string.paster_reach_lv_can_open_gift), mNeedLevel);
        mTvTips.setText(strTips);
    }

    /**
     * Posts SimpleProgressDialogEvent(true) on the default EventBus before the request, and both
     * completion callbacks post the matching false, so any progress subscriber gets a closing
     * event. The response is parsed as a plain BaseBean, so only its succ flag is inspected.
     */
    private void doUpgrade() {
        EventBus.getDefault().post(new SimpleProgressDialogEvent(true));
        HttpLauncher launcher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/user/upgrade");
        launcher.excute(BaseBean.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                BaseBean baseBean = (BaseBean) object;
                // The listener is notified before the dialog is dismissed, which is the reverse of
                // the other gift dialogs.
                if (baseBean.succ) {
                    if (mOnResultListener != null) {
                        mOnResultListener.onOk();
                    }
                    mDialog.dismiss();
                } else {
                    // On a false succ flag the dialog stays open, so the user can retry or dismiss
                    // it.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.paster_upgrade_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doFailure(int responseCode, String responseMessage) {
                // A transport failure gives the same upgrade-failed toast as a false succ flag and
                // also leaves the dialog open.
                EventBus.getDefault().post(new SimpleProgressDialogEvent(false));
                Toast.makeText(mContext, mContext.getResources().getString(R.string.paster_upgrade_failed),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike the other gift dialogs, confirming does not close the dialog here; closing waits for
     * a successful upgrade response.
     */
    private View.OnClickListener mOnOkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_button_confirm) {
                doUpgrade();
            }
        }
    };


}
