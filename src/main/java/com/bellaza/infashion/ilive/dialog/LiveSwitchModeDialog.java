/*
 * Shows a bottom-anchored panel where the user picks video or voice for a group chat. On confirm,
 * it posts the choice to the switchchattype endpoint and then tells the caller which mode to
 * enter. The constructor builds the whole UI at once: it inflates the layout, sets the width to
 * the screen width, wires the clicks and highlights the starting mode. mCurrMode is the shared
 * state: the two option rows change it, setCurrMode draws it and the confirm button sends it. The
 * static startSwitchNow sends the same request without any UI and reports the outcome through
 * OnSwitchEndListener. The Context passed in must be an InteractiveLiveActivity.
 */
package com.bellaza.infashion.ilive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ILiveConstants;
import com.bellaza.infashion.ilive.activity.InteractiveLiveActivity;
import com.bellaza.infashion.ilive.bean.BeanChatStart;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;

public class LiveSwitchModeDialog extends Dialog implements View.OnClickListener {

    /**
     * These strings are both the values of mCurrMode and the chat_type request parameter;
     * setCurrMode highlights neither option for any other string.
     */
    public static final String CHAT_TYPE_VIDEO = "video";
    public static final String CHAT_TYPE_VOICE = "voice";

    /**
     * The constructor casts the given Context to InteractiveLiveActivity, so any other Context
     * throws ClassCastException. It is used for resources, toasts and the isFinishing checks in
     * the callbacks.
     */
    private final InteractiveLiveActivity mContext;
    private LinearLayout mLlVideo, mLlAudio;
    private HeadView mHvVideo, mHvAudio;
    private ImageView mIvClose;
    private TextView mTvEnter;

    private String mGroupChatId;
    /**
     * The constructor replaces this default with chatType, so a null or unknown chatType leaves
     * neither option highlighted until the user taps one.
     */
    private String mCurrMode = CHAT_TYPE_VIDEO;
    private final OnSwitchFinishListener mListener;

    /**
     * Called from RequestStartListener.doSuccess only when the server reports success; the mode
     * that was sent picks which method runs.
     */
    public interface OnSwitchFinishListener {
        void switchToVideoMode();

        void switchToAudioMode();
    }

    /**
     * Calls onCreate directly, so the dialog is fully built and ready to show when construction
     * returns.
     */
    public LiveSwitchModeDialog(Context context, OnSwitchFinishListener listener, String groupChatId, String chatType) {
        super(context, R.style.delegate_dialog_in_style);
        mContext = (InteractiveLiveActivity) context;
        mListener = listener;
        mGroupChatId = groupChatId;
        mCurrMode = chatType;
        onCreate();
    }

    /**
     * This takes no arguments and is called only from the constructor. initView must run before
     * initData, because initData styles the HeadViews that initView looks up.
     */
    protected void onCreate() {
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.ilive_switch_mode_dialog, null),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Sets the width to the full screen pixel width after setContentView; the height is not
        // changed here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        lp.width = dm.widthPixels;
        getWindow().setAttributes(lp);

        initView();
        initData();
    }

    private void initView() {
        mHvVideo = (HeadView) findViewById(R.id.hv_chat_video);
        mHvAudio = (HeadView) findViewById(R.id.hv_chat_audio);
        mIvClose = (ImageView) findViewById(R.id.iv_popwin_close);
        mTvEnter = (TextView) findViewById(R.id.tv_enter_confirm);
        mLlVideo = (LinearLayout) findViewById(R.id.ll_choose_video);
        mLlAudio = (LinearLayout) findViewById(R.id.ll_choose_audio);

        mLlVideo.setOnClickListener(this);
        mLlAudio.setOnClickListener(this);
        mTvEnter.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        // Taps on the empty area above the panel close the dialog, like the close icon.
        findViewById(R.id.ilive_top_empty).setOnClickListener(this);
    }

    private void initData() {
        mHvAudio.setHeadIcon(R.drawable.ilive_icon_preview_audio);
        mHvVideo.setHeadIcon(R.drawable.ilive_icon_preview_video);
        mHvVideo.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
        mHvVideo.setHeadIconBorderColor(getResources().getColor(R.color.global_ffffffff));
        mHvAudio.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
        mHvAudio.setHeadIconBorderColor(getResources().getColor(R.color.global_ffffffff));

        setCurrMode(mCurrMode);
    }

    /**
     * Returns the activity's resources; initData and changeHvStatus read their colors through
     * this.
     */
    public Resources getResources() {
        return mContext.getResources();

    }

    private void finish() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Tapping the option that is already selected does nothing. Confirm disables the enter
        // button until either callback of RequestStartListener enables it again, so repeated taps
        // cannot send overlapping requests.
        if (view.getId() == R.id.iv_popwin_close) {
            finish();
        } else if (view.getId() == R.id.ll_choose_video) {
            if (!CHAT_TYPE_VIDEO.equals(mCurrMode)) {
                mCurrMode = CHAT_TYPE_VIDEO;
                setCurrMode(mCurrMode);
            }
        } else if (view.getId() == R.id.ll_choose_audio) {
            if (!CHAT_TYPE_VOICE.equals(mCurrMode)) {
                mCurrMode = CHAT_TYPE_VOICE;
                setCurrMode(mCurrMode);
            }
        } else if (view.getId() == R.id.tv_enter_confirm) {
            mTvEnter.setEnabled(false);
            startSwitch(mCurrMode);
        } else if (view.getId() == R.id.ilive_top_empty) {
            dismiss();
        }
    }

    /**
     * An example: "voice" gives the audio view the selected style and the video view the plain
     * one. A string that is neither constant leaves both views as they are.
     */
    private void setCurrMode(String chatType) {
        if (CHAT_TYPE_VOICE.equals(chatType)) {
            changeHvStatus(mHvAudio, true);
            changeHvStatus(mHvVideo, false);
        } else if (CHAT_TYPE_VIDEO.equals(chatType)) {
            changeHvStatus(mHvAudio, false);
            changeHvStatus(mHvVideo, true);
        }
    }

    /**
     * Both states keep the same 2dp border. Selected uses the global_ffff4338 color with the
     * choose icon; unselected uses white and passes 0 for the icon.
     */
    private void changeHvStatus(HeadView hv, boolean selected) {
        if (selected) {
            hv.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
            hv.setHeadIconBorderColor(getResources().getColor(R.color.global_ffff4338));
            hv.setVipIcon(R.drawable.ilive_icon_chat_choose);
        } else {
            hv.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
            hv.setHeadIconBorderColor(getResources().getColor(R.color.global_ffffffff));
            hv.setVipIcon(0);
        }
    }

    /**
     * The request carries the group chat id and the mode. The listener captures chatType at this
     * point, so later option taps do not change how the reply is handled.
     */
    private void startSwitch(String chatType) {
        HttpLauncher requestHttpList = new HttpLauncher(mContext, 0,
                ILiveConstants.Link.HOST, "client/circlechat/switchchattype");
        requestHttpList.putParam("id", mGroupChatId);
        requestHttpList.putParam("chat_type", chatType);
        requestHttpList.setOnCompleteListener(new RequestStartListener(chatType));
        requestHttpList.excute(BeanChatStart.class);
    }

    /**
     * This is an inner class so it can reach mTvEnter, mListener and finish on the dialog.
     */
    private class RequestStartListener implements HttpCore.OnCompleteListener {
        private final String mChatType;

        RequestStartListener(String chatType) {
            mChatType = chatType;
        }

        @Override
        public void doSuccess(Object response) {
            // If the activity is finishing, this returns before anything else. The enter button
            // stays disabled and the dialog is not dismissed.
            if (mContext == null || mContext.isFinishing()) {
                return;
            }
            mTvEnter.setEnabled(true);
            BeanChatStart data = (BeanChatStart) response;
            // A null or unsuccessful response closes the dialog without calling the listener and
            // without a toast.
            if (data != null && data.succ) {
                // The callback follows the mode that was sent in the request.
                if (CHAT_TYPE_VIDEO.equals(mChatType)) {
                    mListener.switchToVideoMode();
                } else {
                    mListener.switchToAudioMode();
                }
            }
            finish();
        }

        @Override
        public void doFailure(int code, String msg) {
            if (mContext == null || mContext.isFinishing()) {
                return;
            }
            // Only a request failure shows a toast; a reply with succ false closes the dialog
            // silently.
            mContext.toastShort("哦哦，切换失败~");
            mTvEnter.setEnabled(true);
            finish();
        }
    }

    /**
     * This static listener keeps no reference to a dialog and is used by startSwitchNow. doSuccess
     * skips its callback when the activity is finishing, while doFailure reports false regardless.
     */
    public static class RequestSwitchListener implements HttpCore.OnCompleteListener {

        private Activity mContext;
        private OnSwitchEndListener mOnSwitchEndListener;
        private String mChatType;

        public RequestSwitchListener(Activity context, String chatType, OnSwitchEndListener onSwitchEndListener) {
            mContext = context;
            mChatType = chatType;
            mOnSwitchEndListener = onSwitchEndListener;
        }

        @Override
        public void doSuccess(Object response) {
            if (mContext == null || mContext.isFinishing()) {
                return;
            }
            BeanChatStart data = (BeanChatStart) response;
            // A reply with succ true reports (true, chatType); a null reply or succ false reports
            // (false, chatType).
            if (data != null && data.succ) {
                if (mOnSwitchEndListener != null) {
                    mOnSwitchEndListener.switchModeResult(true, mChatType);
                }
            } else {
                if (mOnSwitchEndListener != null) {
                    mOnSwitchEndListener.switchModeResult(false, mChatType);
                }
            }
        }

        @Override
        public void doFailure(int code, String msg) {
            if (mOnSwitchEndListener != null) {
                mOnSwitchEndListener.switchModeResult(false, mChatType);
            }
        }
    }

    /**
     * Sends the same endpoint and parameters as startSwitch but needs no dialog; the result goes
     * to onSwitchEndListener, which may be null.
     */
    public static void startSwitchNow(Activity context, String chatType, String groupChatId, OnSwitchEndListener onSwitchEndListener) {
        HttpLauncher requestHttpList = new HttpLauncher(context, 0,
                ILiveConstants.Link.HOST, "client/circlechat/switchchattype");
        requestHttpList.putParam("id", groupChatId);
        requestHttpList.putParam("chat_type", chatType);
        requestHttpList.setOnCompleteListener(new RequestSwitchListener(context, chatType, onSwitchEndListener));
        requestHttpList.excute(BeanChatStart.class);
    }

    /**
     * success is false on a request failure or an unsuccessful reply. chatType echoes the mode
     * that was requested.
     */
    public interface OnSwitchEndListener {
        void switchModeResult(boolean success, String chatType);
    }
}
