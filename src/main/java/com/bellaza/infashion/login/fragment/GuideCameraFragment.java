/*
 * Guide screen that offers a camera entry, an avatar shortcut to profile editing and a way to
 * skip. initView binds the views, fills the avatar from LoginPrefs and builds the skip dialog
 * once; taps go through onClick and mDialogClickListener. The camera icon and every way out of the
 * skip dialog post a LoginEvent(-1) on the default EventBus and finish the activity 500 ms later
 * through delayFinish. The camera route also sets BigObject.sInLaunchActityName and adds a
 * skipAnimator parameter. A pulsing scale animation on the circle runs from onResume until
 * onPause.
 */
package com.bellaza.infashion.login.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.login.R;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles taps on its own views; the dialog's buttons use the separate mDialogClickListener.
 */
public class GuideCameraFragment extends BaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private HeadView mHvAvatar;
    private ImageView mIvCircle;
    private ImageView mIvSticker;
    private ImageView mIvCamera;
    private TextView mTvSkip;

    /**
     * Built once in initView by initSaveTmpPopup and reused for every tap on the skip text.
     */
    private Dialog mDialogSkip;

    @Override
    public void onResume() {
        // As in every method here, PatchProxy.isSupport decides from the redirect holder and this
        // method's id whether accessDispatch replaces the body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14667, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Runs on every resume because onPause clears the animation; setAnimation attaches a
            // fresh one each time.
            setAnimation();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14668, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Stops the pulse while the fragment is paused.
            mIvCircle.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14669, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Only the sticker's animation is cleared here; the circle's is cleared in onPause.
            mIvSticker.clearAnimation();
        }
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        // Inflates without attaching, so the caller decides where the view goes.
        return PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 14670,
                new Class[]{ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(
                    new Object[]{container}, this, changeQuickRedirect, false, 14670, new Class[]{ViewGroup.class},
                    View.class) : mInflater.inflate(R.layout.fragment_guide_camera, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14671, new Class[0], Void.TYPE);
        } else {

            mHvAvatar = (HeadView) findViewById(R.id.iv_guide_avatar);
            mIvCircle = (ImageView) findViewById(R.id.iv_guide_circle);
            mIvSticker = (ImageView) findViewById(R.id.iv_guide_sticker);
            mIvCamera = (ImageView) findViewById(R.id.iv_guide_camera);
            mTvSkip = (TextView) findViewById(R.id.tv_guide_skip);

            mHvAvatar.setOnClickListener(this);

            mHvAvatar.setHeadIconBorderColor(getResources().getColor(R.color.rcolor_ffffff_100));
            mHvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(getActivity(), 2));

            LoginPrefs loginPrefs = LoginPrefs.getInstance(BaseApplication.getInstance());
            BeanLoginData loginData = loginPrefs.getLoginData();
            BeanAppInitialData initData = loginPrefs.getInitialData();
            // Uses the large avatar URL and falls back to avatar when avatar_large is null or
            // empty.
            if (!TextUtils.isEmpty(loginData.avatar_large)) {
                mHvAvatar.setHeadIcon(loginData.avatar_large);
            } else {
                mHvAvatar.setHeadIcon(loginData.avatar);
            }
            mHvAvatar.setHeadIconBorderWidth(2);
            HeadViewUtil.handleVip(mHvAvatar, initData.in_verified, initData.is_talent);

            mIvCamera.setOnClickListener(this);
            mTvSkip.setOnClickListener(this);

            // The skip dialog is built here, so it exists before any tap on mTvSkip can reach
            // onClick.
            initSaveTmpPopup();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The VdsAgent hook runs before the redirect check, so it sees every click even when the
        // body is redirected.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14672, new Class[]{View.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14672, new Class[]{View.class},
                    Void.TYPE);
        } else {
            // The avatar opens the usercenter/edituserinfo route and leaves this screen open; the
            // camera icon logs its event and leaves through goToCamera; the skip text logs its
            // event and opens the dialog.
            int i = v.getId();
            if (i == R.id.iv_guide_avatar) {
                Router.toActivity(getActivitySafely(), "usercenter/edituserinfo");
            } else if (i == R.id.iv_guide_camera) {
                statistics(R.string.um_Log_in_experience);
                goToCamera();
            } else if (i == R.id.tv_guide_skip) {
                statistics(R.string.um_Log_in_experience_neglect);
                // When mDialogSkip holds a Dialog, it is shown through VdsAgent.showDialog instead
                // of a direct show().
                if (!(mDialogSkip instanceof Dialog)) {
                    mDialogSkip.show();
                } else {
                    VdsAgent.showDialog(mDialogSkip);
                }
            }
        }
    }

    private void goToCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14673, new Class[0], Void.TYPE);
        } else {
            // Set before the event is posted, so a subscriber that runs during the post already
            // sees the new value.
            BigObject.sInLaunchActityName = "StoryGalleryActivity";

            // The skipAnimator value, the string "true", and sInLaunchActityName are what set this
            // route apart from the decline routes, which post LoginEvent(-1) with no params.
            LoginEvent event = new LoginEvent(-1);
            event.mParams.put("skipAnimator", "true");
            EventBus.getDefault().post(event);
            delayFinish();
        }
    }

    private void setAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14674, new Class[0], Void.TYPE);
        } else {
            // Scales from 1.0 to 1.2 on both axes about the view's centre (0.5 relative to
            // itself); with REVERSE and INFINITE, each 500 ms leg alternates direction, so one
            // grow-and-shrink cycle takes 1000 ms and never ends on its own.
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setRepeatMode(Animation.REVERSE);
            scaleAnim.setRepeatCount(Animation.INFINITE);
            scaleAnim.setDuration(500);
            scaleAnim.setInterpolator(Cubic.OUT);
            // The animation is attached rather than started; with no start time set, it begins on
            // the first frame the view draws.
            mIvCircle.setAnimation(scaleAnim);
        }
    }

    private void initSaveTmpPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14675, new Class[0], Void.TYPE);
        } else {
            // Uses getActivity(), so this must run while the fragment is attached.
            mDialogSkip = new Dialog(getActivity(), R.style.dialog_style_common);
            mDialogSkip.setContentView(R.layout.dialog_guide_camera_skip);
            Window dialogWindow = mDialogSkip.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            // Window attributes are edited on this params object and take effect only when passed
            // back through setAttributes.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度持平
            mDialogSkip.getWindow().setAttributes(lp);
            View confirmView = mDialogSkip.findViewById(R.id.dialog_guide_camera_confirm);
            View cancelView = mDialogSkip.findViewById(R.id.dialog_guide_camera_cancel);
            // Both buttons share mDialogClickListener, which tells them apart by view id.
            confirmView.setOnClickListener(mDialogClickListener);
            cancelView.setOnClickListener(mDialogClickListener);
            // Cancelling the dialog, such as with the back key, acts like the cancel button: it
            // posts LoginEvent(-1) with no params and finishes after 500 ms. The plain dismiss()
            // calls in mDialogClickListener do not trigger this listener, so a button tap never
            // posts twice.
            mDialogSkip.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 14678,
                            new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 14678,
                                new Class[]{DialogInterface.class}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                        LoginEvent event = new LoginEvent(-1);
                        EventBus.getDefault().post(event);
                        delayFinish();
                    }
                }
            });
        }
    }

    /**
     * A field initialiser runs during construction, before initView, so the listener is ready when
     * initSaveTmpPopup attaches it.
     */
    private View.OnClickListener mDialogClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy
                    .isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14679, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14679,
                        new Class[]{View.class}, Void.TYPE);
            } else {
                int i = v.getId();
                // Confirm logs its own event, closes the dialog and then takes the same camera
                // route as the camera icon.
                if (i == R.id.dialog_guide_camera_confirm) {
                    statistics(R.string.um_Log_in_experience_photo);
                    mDialogSkip.dismiss();
                    goToCamera();
                } else if (i == R.id.dialog_guide_camera_cancel) {
                    mDialogSkip.dismiss();
                    LoginEvent event = new LoginEvent(-1);
                    EventBus.getDefault().post(event);
                    delayFinish();
                }
            }
        }
    };

    /**
     * 统计
     * @param event 统计事件的字符串资源id
     */
    private void statistics(int event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14676, new Class[]{int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14676, new Class[]{int.class},
                    Void.TYPE);
        } else {
            // The user id is read fresh from LoginPrefs on each call.
            String uid = LoginPrefs.getInstance(getActivity()).getLoginData().id;
            // The event is reported twice: once by resource id alone, and once with user_id and a
            // created_at field holding the current epoch milliseconds as a decimal string.
            StatisticsUtil.Umeng.onEvent(event);

            ContentValues values = new ContentValues();
            values.put("user_id", uid);
            values.put("created_at", System.currentTimeMillis() + "");
            StatisticsUtil.post(getActivity(), event, values);
        }
    }

    /**
     * 延迟500毫秒关闭所在的Activity
     */
    private void delayFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14677, new Class[0], Void.TYPE);
        } else {
            // new Handler() binds to the calling thread's Looper, which is the main thread because
            // every caller is a click or cancel callback; run then executes there after 500 ms.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14680, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14680,
                                new Class[0], Void.TYPE);
                    } else {
                        // The fragment may detach within those 500 ms, in which case getActivity()
                        // returns null and nothing is finished.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }, 500);
        }
    }
}
