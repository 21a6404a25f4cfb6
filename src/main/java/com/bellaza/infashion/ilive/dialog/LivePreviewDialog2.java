/*
 * Runs a full-screen camera preview dialog that either opens straight on a video preview or first
 * shows an invitation panel, then asks the server to start a group chat. setInfo must run after
 * construction and before any request, because it supplies the chat id, the preview type and the
 * starting screen. The invitation branches show the receive panel; accepting posts an accept
 * request and, on success, switches to the video preview. The confirm button, or a finished
 * countdown, posts a start request whose result goes to OnPreviewFinishListener before the dialog
 * dismisses itself. A pre-draw listener sizes the bottom toolbar once the preview is measured, and
 * dismissing removes that listener and closes the camera.
 */
package com.bellaza.infashion.ilive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.infashion.ILiveConstants;
import com.bellaza.infashion.ilive.bean.BeanChatStart;
import com.bellaza.infashion.ilive.camera.LivePreviewManager;
import com.bellaza.infashion.ilive.view.CountDownView;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.ilive.wrapper.bean.DataInvite;

/**
 * Keeps per-session state between setInfo and the network callbacks: the preview type, the chat
 * id, the current mode, the beauty flag, the joining guard and the measured flag.
 */
public class LivePreviewDialog2 extends Dialog implements View.OnClickListener {
    /**
     * Both mode strings double as the chat_type request parameter and as the chatMode value passed
     * to the listener.
     */
    private static final String MODE_VIDEO = "video";
    private static final String MODE_AUDIO = "voice";
    /**
     * The preview type is sent unchanged as the "from" parameter of the start request, and in
     * setInfo only "invite_auto" and "join" get their own branch.
     */
    public static final String PREVIEW_TYPE_INVITED_AUTO = "invite_auto";   // 自动接受
    public static final String PREVIEW_TYPE_INVITED = "invite";   // 接受
    public static final String PREVIEW_TYPE_JOINSELF = "join";   // 自己
    public static final String PREVIEW_TYPE_LIVECHANGE = "change";   // 切换

    private LinearLayout mLlMainContainer;
    private RelativeLayout mRlToolbarContainer;
    private TextView mTvSwitchMode;
    private TextView mTvConfirm;
    private FrameLayout mFlCameraContainer;
    private ImageView mIvSwitchCamera;
    private ImageView mIvBeauty;
    private ImageView mIvClose;
    private ImageView mIvVoiceCover;
    private HeadView mHvAvatar;
    private TextView mTvPrepare;
    private CountDownView mCdv;

    private RelativeLayout mRlReceive;
    private TextView mTvReceiveInviteHint;
    private TextView mTvInviteHost;
    private TextView mTvInviteHintSecond;
    private TextView mTvReceiveAccept;
    private ImageView mIvReceiveClose;

    private final Activity mActivity;
    private LivePreviewManager mCameraManager;
    /**
     * Preview size in pixels: height is width / 0.75, so a 1080-wide screen gives a 1440-high
     * preview.
     */
    private int width;
    private int height;
    /**
     * Stays "none" until switchCameraMode runs, and while it is "none" the switch-mode button has
     * no effect.
     */
    private String mCurrMode = "none";
    private boolean mEnableBeauty = true;

    private String mPreviewType;
    private String mGroupChatId;  // 启动通话参数
    /**
     * Lets only one start request go out per setInfo call; only setInfo clears it, and the request
     * callbacks never do.
     */
    private boolean mIsJoining = false;

    private DataInvite mDataInvite;
    /**
     * Cleared each time the preview screen is shown and set after layout() has run; the
     * switch-mode button is ignored while it is false.
     */
    private boolean mIsMeasured;

    private final OnPreviewFinishListener mListener;
    /**
     * The context is cast to Activity, so it must be one. The views and camera are built here,
     * before setInfo has supplied any chat data.
     */
    public LivePreviewDialog2(Context context, OnPreviewFinishListener listener) {
        super(context, R.style.inlive_preview_dialog_style);
        mActivity = ((Activity) context);
        mListener = listener;
        onCreate();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The pre-draw listener would otherwise stay registered on the container's tree
                // after dismissal; closeCamera then releases the preview.
                if(mFlCameraContainer !=null && mOnPreDrawListener != null){
                    mFlCameraContainer.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
                }
                closeCamera();
            }
        });
    }

    /**
     * Takes no Bundle, so it does not override Dialog.onCreate(Bundle) and runs only because the
     * constructor calls it; with no window nothing is inflated and every view field stays null.
     */
    protected void onCreate() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
            View view = this.getLayoutInflater().inflate(R.layout.ilive_preview_dialog_2, null);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setContentView(view, params);
            // Stretches the window to the display's full pixel size.
            WindowManager.LayoutParams ll = getWindow().getAttributes();
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            ll.width = dm.widthPixels;
            ll.height = dm.heightPixels;
            getWindow().setAttributes(ll);
            LogUtil.i("inchat", "LiveChatPreviewActivity mGroupChatId = " + mGroupChatId);
            LogUtil.i("inchat", "LiveChatPreviewActivity mPreviewType = " + mPreviewType);
            initView();
        }
    }

    /**
     * Binds every view and routes its clicks to onClick, then builds the camera last, so the
     * camera container lookup happens after the layout exists.
     */
    private void initView() {
        mLlMainContainer = (LinearLayout) findViewById(R.id.ll_ilive_preview_2_main_container);
        mRlToolbarContainer = (RelativeLayout) findViewById(R.id.rl_ilive_preview_2_bottom_bar);
        mTvSwitchMode = (TextView) findViewById(R.id.tv_ilive_preview_2_bottom_bar_switch_mode);
        mTvSwitchMode.setOnClickListener(this);
        mTvSwitchMode.setVisibility(View.VISIBLE);
        mTvConfirm = (TextView) findViewById(R.id.tv_ilive_preview_2_bottom_bar_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvConfirm.setVisibility(View.VISIBLE);
        mIvBeauty = (ImageView) findViewById(R.id.iv_ilive_preview_2_bottom_bar_beauty);
        mIvBeauty.setOnClickListener(this);
        mIvBeauty.setVisibility(View.VISIBLE);
        mIvSwitchCamera = (ImageView) findViewById(R.id.iv_ilive_preview_2_bottom_bar_switch_camera);
        mIvSwitchCamera.setOnClickListener(this);
        mIvSwitchCamera.setVisibility(View.VISIBLE);
        mIvClose = (ImageView) findViewById(R.id.iv_ilive_preview_2_close);
        mIvClose.setOnClickListener(this);
        mHvAvatar = (HeadView) findViewById(R.id.hv_ilive_preview_2_avatar);
        mHvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(mActivity, 2));
        mHvAvatar.setHeadIconBorderColor(mActivity.getResources().getColor(R.color.global_ffffffff));
        mIvVoiceCover = (ImageView) findViewById(R.id.hv_ilive_preview_2_voice_cover);
        mIvVoiceCover.setVisibility(View.GONE);
        mCdv = (CountDownView) findViewById(R.id.cdv_join_on_preview);
        mTvPrepare = (TextView) findViewById(R.id.tv_begin_prepare);

        mRlReceive = (RelativeLayout) findViewById(R.id.rl_chat_receive);
        mTvReceiveInviteHint = (TextView) findViewById(R.id.tv_receive_invite_hint);
        mTvInviteHost = (TextView) findViewById(R.id.tv_invite_host);
        mTvInviteHintSecond = (TextView) findViewById(R.id.tv_invite_hint_second);
        mTvReceiveAccept = (TextView) findViewById(R.id.tv_receive_accept);
        mTvReceiveAccept.setOnClickListener(this);
        mIvReceiveClose = (ImageView) findViewById(R.id.iv_receive_close);
        mIvReceiveClose.setOnClickListener(this);



        initCamera();
    }

    private void initCamera() {
        mFlCameraContainer = (FrameLayout) findViewById(R.id.fl_ilive_preview_2_camera_container);
        // Without camera hardware the host activity is finished and mCameraManager stays null;
        // launchCamera and closeCamera check for that.
        if (!CameraUtils.checkHardware(mActivity)) {
            mActivity.finish();
        } else {
            mCameraManager = new LivePreviewManager(mActivity, true);
            // A 0.75 ratio matches the container size computed just below, which keeps the view at
            // a 3:4 portrait shape.
            mCameraManager.setRatio(0.75f);
            width = CameraUtils.getScreenWidth(mActivity);
            height = (int) (width / 0.75f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // Inserted at index 0 so the camera view sits beneath the container's other children.
            mFlCameraContainer.addView(mCameraManager.getCameraViewContainer(), 0, params);
        }
    }

    /**
     * Needs measured sizes, so it runs from the pre-draw listener. The toolbar gets whatever
     * height is left under the preview: a main container measured at 2340 with a 1440 preview
     * leaves 900.
     */
    private void layout() {
        int statusBarHeight = DisplayUtil.getStatusBarHeight(mActivity);
        int toolbarHeight = mLlMainContainer.getMeasuredHeight() - height;

        ViewGroup.LayoutParams params = mRlToolbarContainer.getLayoutParams();
        params.width = width;
        params.height = toolbarHeight;
        mRlToolbarContainer.setLayoutParams(params);

        RelativeLayout.LayoutParams params_switch_mode = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_switch_mode.addRule(RelativeLayout.CENTER_VERTICAL);
        // Each toolbar control gets a bottom margin of the status-bar height plus 16dp.
        params_switch_mode.setMargins(DisplayUtil.dip2px(mActivity, 12), 0, 0, statusBarHeight + DisplayUtil.dip2px(mActivity, 16));
        mTvSwitchMode.setLayoutParams(params_switch_mode);

        int widthConfirm = DisplayUtil.dip2px(mActivity, 130), heightConfirm = DisplayUtil.dip2px(mActivity, 40);
        RelativeLayout.LayoutParams params_confirm = new RelativeLayout.LayoutParams(widthConfirm, heightConfirm);
        params_confirm.addRule(RelativeLayout.CENTER_IN_PARENT);
        params_confirm.setMargins(0, 0, 0, statusBarHeight + DisplayUtil.dip2px(mActivity, 16));
        mTvConfirm.setLayoutParams(params_confirm);

        RelativeLayout.LayoutParams params_switch_beauty = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_switch_beauty.addRule(RelativeLayout.CENTER_VERTICAL);
        // Anchors the beauty icon to the left of the switch-camera icon, which is itself pinned to
        // the parent's right edge below.
        params_switch_beauty.addRule(RelativeLayout.LEFT_OF, mIvSwitchCamera.getId());
        params_switch_beauty.setMargins(0, 0, DisplayUtil.dip2px(mActivity, 12), statusBarHeight + DisplayUtil.dip2px(mActivity, 16));
        mIvBeauty.setLayoutParams(params_switch_beauty);

        RelativeLayout.LayoutParams params_switch_camera = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_switch_camera.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_switch_camera.addRule(RelativeLayout.CENTER_VERTICAL);
        params_switch_camera.setMargins(0, 0, DisplayUtil.dip2px(mActivity, 12), statusBarHeight + DisplayUtil.dip2px(mActivity, 16));
        mIvSwitchCamera.setLayoutParams(params_switch_camera);
    }

    /**
     * Does nothing without a camera manager. Beauty is applied again after every launch, so a
     * toggled setting carries over from audio mode back to video.
     */
    private void launchCamera() {
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.launchCamera(1, width, height, mCameraManager.getMaxPictureSize(), true);
        // 美颜
        mCameraManager.enableInBeauty(mEnableBeauty);
    }

    private void closeCamera() {
        if (mCameraManager != null) {
            mCameraManager.closeCamera();
        }
    }

    /**
     * Reuses the preview width and height, so the other camera opens at the same size.
     */
    private void switchCamera() {
        mCameraManager.switchCamera(mCameraManager.getMaxPictureSize(), width, height, true);
    }

    /**
     * Leaves the invite panel first, which also re-arms the one-time toolbar layout. Video
     * launches the camera and shows its controls; audio closes the camera and shows the user's
     * large avatar. Any other string matches no case yet still becomes mCurrMode.
     */
    private void switchCameraMode(String mode) {
        switchInviteOrPreview(false);
        Drawable drawable = null;
        switch (mode) {
            case MODE_VIDEO:
                drawable = mActivity.getResources().getDrawable(R.drawable.ilive_preview_dialog_2_microphone);
                launchCamera();
                if (mIvSwitchCamera != null) {
                    mIvSwitchCamera.setVisibility(View.VISIBLE);
                }
                if (mIvBeauty != null) {
                    mIvBeauty.setVisibility(View.VISIBLE);
                }
                if (mTvSwitchMode != null) {
                    mTvSwitchMode.setText(mActivity.getString(R.string.ilive_preview_dialog_2_switch_mode_audio));
                }
                if (mHvAvatar != null) {
                    mHvAvatar.setVisibility(View.INVISIBLE);
                }
                if (mIvVoiceCover != null) {
                    mIvVoiceCover.setVisibility(View.GONE);
                }
                if (mCameraManager != null) {
                    mCameraManager.forbidFocusView(false);
                }
                break;
            case MODE_AUDIO:
                drawable = mActivity.getResources().getDrawable(R.drawable.ilive_preview_dialog_2_camera);
                closeCamera();
                if (mIvSwitchCamera != null) {
                    mIvSwitchCamera.setVisibility(View.GONE);
                }
                if (mIvBeauty != null) {
                    mIvBeauty.setVisibility(View.GONE);
                }
                if (mTvSwitchMode != null) {
                    mTvSwitchMode.setText(mActivity.getString(R.string.ilive_preview_dialog_2_switch_mode_video));
                }
                if (mHvAvatar != null) {
                    mHvAvatar.setVisibility(View.VISIBLE);
                }
                if (mIvVoiceCover != null) {
                    mIvVoiceCover.setVisibility(View.VISIBLE);
                }
                // The avatar comes from the stored login data of the current user.
                mHvAvatar.setHeadIcon(LoginPrefs.getInstance(mActivity).getLoginData().avatar_large);
                if (mCameraManager != null) {
                    mCameraManager.forbidFocusView(true);
                }
                break;
        }
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are first set
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvSwitchMode.setCompoundDrawables(drawable, null, null, null);
        }
        mCurrMode = mode;
    }

    // Lays out the bottom toolbar once the preview has been measured
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The layout runs only on the first draw after mIsMeasured is cleared. The listener
            // stays registered until the invite screen or dismissal removes it, so later frames
            // just return true and let drawing proceed.
            if(!mIsMeasured){
                layout();
                mIsMeasured = true;
            }
            return true;
        }
    };
    /**
     * true shows the invite panel and hides the preview and close icon; false does the reverse and
     * adds the pre-draw listener again. The camera manager gets a cleared screen and a disabled
     * focus view only while the invite panel is up.
     */
    private void switchInviteOrPreview(boolean invite) {
        if (mLlMainContainer != null) {
            mLlMainContainer.setVisibility(invite ? View.GONE : View.VISIBLE);
            if(!invite){
                mIsMeasured = false;
                mFlCameraContainer.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            }else {
                mFlCameraContainer.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            }
        }
        if (mRlReceive != null) {
            mRlReceive.setVisibility(invite ? View.VISIBLE : View.GONE);
        }
        if (mIvClose != null) {
            mIvClose.setVisibility(invite ? View.GONE : View.VISIBLE);
        }
        if (mCameraManager != null) {
            mCameraManager.setClearScreen(invite);
            mCameraManager.forbidFocusView(invite);
        }
    }


    /**
     * Does nothing if the countdown view is missing. It is configured with an interval of 1000,
     * the given total and a 14sp text size, and the listener fires when the count finishes.
     */
    public void startCountdown(int totalCount, CountDownView.OnFinishListener listener) {
        if (mCdv != null) {
            mCdv.setOnFinishListener(listener);
            mCdv.setInterval(1000);
            mCdv.setTotalCount(totalCount);
            mCdv.setTextSize(DisplayUtil.sp2px(mActivity, 14));  // 设置大小
            mCdv.start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ilive_preview_2_bottom_bar_switch_mode) {
            // The toggle flips between the two modes only; while mCurrMode is "none" or any other
            // value the click is dropped.
            if(mIsMeasured){
                if (MODE_AUDIO.equals(mCurrMode)) {
                    switchCameraMode(MODE_VIDEO);
                } else if (MODE_VIDEO.equals(mCurrMode)) {
                    switchCameraMode(MODE_AUDIO);
                }
            }
        } else if (id == R.id.tv_ilive_preview_2_bottom_bar_confirm) {
            startChat(mPreviewType, mCurrMode);
        } else if (id == R.id.iv_ilive_preview_2_bottom_bar_beauty) {
            mEnableBeauty = !mEnableBeauty;
            mCameraManager.enableInBeauty(mEnableBeauty);
            // Full alpha (255) marks beauty on, and 75 dims the icon when it is off.
            mIvBeauty.setImageAlpha(mEnableBeauty ? 255 : 75);
        } else if (id == R.id.iv_ilive_preview_2_bottom_bar_switch_camera) {
            switchCamera();
        } else if (id == R.id.tv_receive_accept) {
            acceptChat();
        } else if (id == R.id.iv_receive_close) {
            dismiss();
        } else if (id == R.id.iv_ilive_preview_2_close) {
            dismiss();
        }
    }

    /**
     * With the permission flag false only a toast appears and mIsJoining stays false, so the user
     * can try again. Otherwise one start request goes out, carrying the chat id, the preview type
     * as "from" and the mode as chat_type, and two statistics events are logged.
     */
    private void startChat(String from, String chatType) {
        Log.e("startChat", "mCameraManager.mCheckPermission: " + mCameraManager.mCheckPermission);
        if (!mCameraManager.mCheckPermission) {
            try {
                ToastUtil.showTextShort(mActivity, "无法上麦，请检查相机、麦克风权限");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            if(!mIsJoining){
                mIsJoining = true;
                HttpLauncher launcher = new HttpLauncher(mActivity, 0, ILiveConstants.Link.HOST, "client/circlechat/start");
                launcher.putParam("id", mGroupChatId);
                launcher.putParam("from", from);
                launcher.putParam("chat_type", chatType);
                launcher.setOnCompleteListener(new RequestStartListener());
                launcher.excute(BeanChatStart.class);
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_client_live_videochat_join);
                ContentValues value = new ContentValues();
                value.put("room_id", mGroupChatId);
                value.put("chat_type", chatType);
                // Statistics type "1" marks a self join; every other preview type (invite, auto
                // invite, change) reports "2".
                if("join".equals(from)){
                    value.put("type", "1");
                }else {
                    value.put("type", "2");
                }
                StatisticsUtil.post(mActivity, R.string.um_client_live_videochat_join, value);
            }
        }
    }

    /**
     * Handles the start response. Both outcomes dismiss the dialog, which closes the camera
     * through the dismiss listener.
     */
    private class RequestStartListener implements HttpCore.OnCompleteListener {
        @Override
        public void doSuccess(Object obj) {
            mTvConfirm.setEnabled(true);
            final BeanChatStart beanStart = (BeanChatStart) obj;
            // With a success flag and data the listener gets the bean, mode, beauty flag and
            // camera id; otherwise it gets null, null, false and the camera id.
            if (beanStart.succ && beanStart.data != null) {
                mListener.onFinish(beanStart, mCurrMode, mEnableBeauty, mCameraManager.getCurrentCameraId());
            } else {
                mListener.onFinish(null, null, false, mCameraManager.getCurrentCameraId());
            }
            LivePreviewDialog2.this.dismiss();
        }

        @Override
        public void doFailure(int errCode, String msg) {
            mTvConfirm.setEnabled(true);
            LivePreviewDialog2.this.dismiss();
        }
    }

    /**
     * Handles the accept response after acceptChat disabled the accept button; the button is
     * enabled again before the result is checked.
     */
    private class RequestAcceptListener implements HttpCore.OnCompleteListener {
        @Override
        public void doSuccess(Object o) {
            mTvReceiveAccept.setEnabled(true);
            BaseBean bean = (BaseBean) o;
            if (bean.succ) {
                // Only an accepted invite moves on to the video preview; a rejection shows the
                // server's message and keeps the invite panel open.
                switchCameraMode(MODE_VIDEO);
            } else {
                ToastUtil.showTextShort(mActivity, bean.msg);
            }
        }

        @Override
        public void doFailure(int i, String s) {
            mTvReceiveAccept.setEnabled(true);
            ToastUtil.showTextShort(mActivity, "网络异常");
        }
    }

    /**
     * The accept button is disabled until a response arrives, which stops repeat requests. The
     * inviter's user id is logged only when invite data exists, and auto invites log an extra
     * event with the current user's id.
     */
    private void acceptChat() {
        mTvReceiveAccept.setEnabled(false);
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, ILiveConstants.Link.HOST, "client/circlechat/accept");
        launcher.putParam("id", mGroupChatId);
        launcher.setOnCompleteListener(new RequestAcceptListener());
        launcher.excute(BaseBean.class);
        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_client_live_videochat_accept_invite);
        ContentValues value = new ContentValues();
        value.put("room_id", mGroupChatId);
        if (mDataInvite != null) {
            value.put("user_id", mDataInvite.from_uid);
        }
        StatisticsUtil.post(mActivity, R.string.um_client_live_videochat_accept_invite, value);
        if (PREVIEW_TYPE_INVITED_AUTO.equals(mPreviewType)) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_client_lianpa_accept_invitation_user);
            ContentValues value1 = new ContentValues();
            value1.put("room_id", mGroupChatId);
            value1.put("user_id", UserUtil.getId());
            StatisticsUtil.post(mActivity, R.string.um_client_lianpa_accept_invitation_user, value1);
        }
    }

    /**
     * dataStart and chatMode are null when the server does not report a successful start.
     */
    public interface OnPreviewFinishListener {
        void onFinish(BeanChatStart dataStart, String chatMode, boolean enableBeauty, int cameraId);
    }

    /**
     * Resets the joining guard and stores the chat data, then picks the screen: an auto invite or
     * any type other than "join" opens the invite panel, and "join" opens the video preview.
     */
    public void setInfo(String previewType, DataInvite data, String groupChatId, String groupInviteHint, int countdown) {
        mIsJoining = false;
        mPreviewType = previewType;
        mGroupChatId = groupChatId;
        mDataInvite = data;
        if (PREVIEW_TYPE_INVITED_AUTO.equals(mPreviewType)) {  // 自动接受
            mTvReceiveInviteHint.setText(mActivity.getString(R.string.ilive_invite_hint_auto));
            mTvInviteHintSecond.setText(mActivity.getString(R.string.ilive_chat_invite_hint_auto_second));
            mTvInviteHost.setVisibility(View.GONE);
            mTvPrepare.setVisibility(View.GONE);
            mCdv.setVisibility(View.GONE);
            switchInviteOrPreview(true);
        } else if (PREVIEW_TYPE_JOINSELF.equals(mPreviewType)) {  // 自己打开(视频模式倒计时)
            // The literal equals MODE_VIDEO, so this opens the camera preview at once.
            switchCameraMode("video");
            // A nonzero countdown starts the chat by itself when it ends; with 0 the user must tap
            // confirm.
            if (countdown != 0) {
                startCountdown(countdown, new CountDownView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        startChat(mPreviewType, mCurrMode);
                    }
                });
                mTvPrepare.setVisibility(View.VISIBLE);
                mCdv.setVisibility(View.VISIBLE);
            } else {
                mTvPrepare.setVisibility(View.GONE);
                mCdv.setVisibility(View.GONE);
            }
        } else {
            mTvInviteHost.setVisibility(View.VISIBLE);
            // The hint text changes only when the inviter's name is present; otherwise it keeps
            // its current text.
            if (mDataInvite != null && !TextUtils.isEmpty(mDataInvite.from_name)) {
                String name = mDataInvite.from_name + mActivity.getResources().getString(R.string.ilive_invite_hint);
                mTvReceiveInviteHint.setText(name);
            }
            mTvInviteHintSecond.setText(mActivity.getString(R.string.ilive_chat_invite_hint));
            mTvPrepare.setVisibility(View.GONE);
            mCdv.setVisibility(View.GONE);
            switchInviteOrPreview(true);
        }
    }

}
