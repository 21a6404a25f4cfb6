/*
 * Shows a full-screen dialog with a countdown for when a round ends; neither the back key nor a
 * touch outside cancels it. The constructor inflates the layout, sizes the window to the display
 * and looks up the CountDownView. Callers may then store a next room id and call startCountdown.
 * That method configures the view and starts it, and the caller's listener receives the finish
 * event.
 */
package com.bellaza.infashion.ilive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ilive.view.CountDownView;
import com.bellaza.infashion.lib.util.DisplayUtil;

/**
 * 当前轮结束时弹出的倒计时 Dialog
 */
public class CurrentRoundOverDialog extends Dialog {
    /**
     * Cast from the constructor's context, so that context must be an Activity or the constructor
     * throws ClassCastException; used for display metrics and the sp conversion.
     */
    private final Activity mActivity;

    /**
     * Stays null if the window was null during setup, in which case startCountdown does nothing.
     */
    private CountDownView mCdvCurrentRoundOver;

    private String next_room_id;

    public CurrentRoundOverDialog(Context context) {
        super(context, R.style.inlive_preview_dialog_style_translucent);
        mActivity = (Activity) context;
        onCreate();

        setCancelable(false);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Private setup step run from the constructor, not a lifecycle callback. The content is set
     * before the attributes are read and the views are looked up. The window is then sized to the
     * display's pixel size, e.g. 1080 by 1920.
     */
    private void onCreate() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom); // 设置弹出 dialog 的动画效果
            setContentView(getLayoutInflater().inflate(R.layout.ilive_current_round_over_dialog, null), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            attributes.width = dm.widthPixels;
            attributes.height = dm.heightPixels;
            getWindow().setAttributes(attributes);

            initView();
        }
    }

    private void initView() {
        mCdvCurrentRoundOver = (CountDownView) findViewById(R.id.cdv_current_round_over);
    }

    public void setNextRoomId(String roomId) {
        next_room_id = roomId;
    }

    /**
     * @param totalCount 倒数秒数
     * @param listener   倒数完成回调
     */
    public void startCountdown(int totalCount, CountDownView.OnFinishListener listener) {
        if (mCdvCurrentRoundOver != null) {
            mCdvCurrentRoundOver.setOnFinishListener(listener);
            // One tick per 1 * 1000 interval, matching the Javadoc's count in seconds; the
            // listener and all settings are applied before start().
            mCdvCurrentRoundOver.setInterval(1 * 1000);
            mCdvCurrentRoundOver.setTotalCount(totalCount);
            mCdvCurrentRoundOver.setTextSize(DisplayUtil.sp2px(mActivity, 18));
            mCdvCurrentRoundOver.start();
        }
    }
}
