/*
 * Drives the floating magic-wand button that opens the AI painting feature in the photo editor.
 * Taps are debounced; with the model file present, the first tap plays a loading frame animation,
 * posts ShowAIPaintingEvent and flips the icon to its random variant, while later taps only post
 * the event and pulse the button. Without the model file, a lazily built guide dialog appears, and
 * its callbacks onGetClick and onDownloadSuc come back into this view. Outgoing events and loading
 * calls pass through the PhotoProcessCenter given to register, and an incoming HideMagicWandEvent
 * toggles visibility. Two star images pulse until unregister cancels them.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.interfaces.IFunctionComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.HideMagicWandEvent;
import com.bellaza.infashion.publish2.event.MessageEvent;
import com.bellaza.infashion.publish2.event.ShowAIPaintingEvent;
import com.bellaza.lib.comm.pushcore.utils.DeviceUtil;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIMagicWandView extends FrameLayout implements View.OnClickListener, AIPaintingGuideView.OnGuideViewClickListener, IFunctionComponent, IHolderComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until register runs; postEvent, showLoading, hideLoading, open and onDownloadSuc all
     * dereference it, so register must come first.
     */
    private PhotoProcessCenter mCenter;

    private ImageView mIvMagic;
    private ImageView mIvStar1;
    private ImageView mIvStar2;
    /**
     * Chooses the loading delay in switchIcon: 2000 ms while false, 0 once the first delayed run
     * has set it. Nothing resets it, so after resetState a new switch replays the frame animation
     * with no wait.
     */
    private boolean mLoadAnim;
    /**
     * One pulse set is reused by second-branch taps and by onDownloadSuc; callers cancel before
     * start so a running pulse restarts from scale 1.
     */
    private AnimatorSet mMagicBtnAnimatorSet = new AnimatorSet();
    private ObjectAnimator mStar1Animator;
    private ObjectAnimator mStar2Animator;
    /**
     * Built on first need by onClick or showGuide, then reused so only one dialog exists per view.
     */
    private AIPaintingGuideDialog mGuideDialog;
    /**
     * True while the icon shows the random variant; it decides whether a tap posts
     * ShowAIPaintingEvent at once or runs the load-and-flip sequence.
     */
    private boolean mHasSwitched;

    public AIMagicWandView(Context context) {
        super(context);
        init();
    }

    public AIMagicWandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AIMagicWandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the stars start scaling as soon as the view is built, even
     * before register is called.
     */
    private void init() {
        // Each method opens with this check: when PatchProxy reports a redirect registered in
        // changeQuickRedirect for the method's index, the call goes through accessDispatch and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18383, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.layout_ai_magic_wand, this);

        mIvMagic = (ImageView) findViewById(R.id.magic_wand);
        mIvStar1 = (ImageView) findViewById(R.id.star1);
        mIvStar2 = (ImageView) findViewById(R.id.star2);

        mIvMagic.setOnClickListener(this);

        // Over 3500 ms, star1 grows from 0 to full size by 700 ms, holds until 875 ms, shrinks
        // back to 0 by 1575 ms and stays hidden for the rest of the cycle.
        Keyframe kf0 = Keyframe.ofFloat(0, 0);
        Keyframe kf1 = Keyframe.ofFloat(.2f, 1f);
        Keyframe kf2 = Keyframe.ofFloat(.25f, 1f);
        Keyframe kf3 = Keyframe.ofFloat(.45f, 0);
        Keyframe kf4 = Keyframe.ofFloat(1f, 0f);

        PropertyValuesHolder ph1 = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2, kf3, kf4);
        PropertyValuesHolder ph2 = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2, kf3, kf4);
        ObjectAnimator star1Animator = ObjectAnimator.ofPropertyValuesHolder(mIvStar1, ph1, ph2);
        star1Animator.setDuration(3500);
        // Both star animators repeat forever from construction until unregister cancels them.
        star1Animator.setRepeatCount(ValueAnimator.INFINITE);
        star1Animator.setRepeatMode(ValueAnimator.RESTART);
        star1Animator.start();

        // Star2 stays at 0 until 1575 ms, exactly where star1 vanishes, grows to full size by 2275
        // ms, holds until 2450 ms and shrinks to 0 by 3150 ms, so the two stars take turns.
        Keyframe kf5 = Keyframe.ofFloat(0, 0);
        Keyframe kf6 = Keyframe.ofFloat(.45f, 0);
        Keyframe kf7 = Keyframe.ofFloat(.65f, 1f);
        Keyframe kf8 = Keyframe.ofFloat(.7f, 1f);
        Keyframe kf9 = Keyframe.ofFloat(.9f, 0f);

        PropertyValuesHolder ph3 = PropertyValuesHolder.ofKeyframe("scaleX", kf5, kf6, kf7, kf8, kf9);
        PropertyValuesHolder ph4 = PropertyValuesHolder.ofKeyframe("scaleY", kf5, kf6, kf7, kf8, kf9);
        ObjectAnimator star2Animator = ObjectAnimator.ofPropertyValuesHolder(mIvStar2, ph3, ph4);
        star2Animator.setDuration(3500);
        star2Animator.setRepeatCount(ValueAnimator.INFINITE);
        star2Animator.setRepeatMode(ValueAnimator.RESTART);
        star2Animator.start();
        mStar1Animator = star1Animator;
        mStar2Animator = star2Animator;

        // Pulse: each axis goes 1 to 0.8 and back to 1 over the 200 ms set on the whole
        // AnimatorSet.
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvMagic, "scaleY", 1f, 0.8f, 1f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvMagic, "scaleX", 1f, 0.8f, 1f);
        mMagicBtnAnimatorSet.play(scaleYAnim).with(scaleXAnim);
        mMagicBtnAnimatorSet.setDuration(200);
        mMagicBtnAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * Starts at 0, so the first click always passes the debounce check.
     */
    private long mLastClickTime = 0;

    /**
     * Returns true inside 200 ms of the last accepted click. Example: accepted at t=1000, a tap at
     * t=1150 gives 150 < 200 and is dropped; because dropped taps do not reset the time, a tap at
     * t=1210 gives 210 and passes.
     */
    boolean checkFastClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18384, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18384, new Class[0], Boolean.TYPE);
        }
        if (System.currentTimeMillis() - mLastClickTime < 200) {
            return true;
        }
        return false;
    }

    /**
     * Only called after a click has passed checkFastClick, so the window always counts from the
     * last accepted tap.
     */
    void resetFastClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18385, new Class[0], Void.TYPE);
        } else {
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18386, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18386, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v.getId() == R.id.magic_wand) {
            if (checkFastClick()) {
                return;
            }
            resetFastClick();
            // With the model file present the tap goes straight to switchIcon; otherwise the guide
            // dialog is shown, and its get action leads back to switchIcon through onGetClick.
            if (AIPaintingHelper.checkModelFile()) {
                switchIcon();
            } else {
                // The listener is this view, which routes the dialog's onGetClick and
                // onDownloadSuc callbacks here.
                if (mGuideDialog == null) {
                    mGuideDialog = new AIPaintingGuideDialog(getContext());
                    mGuideDialog.setOnGuideViewClickListener(this);
                }
                mGuideDialog.show();
            }
        }
    }

    @Override
    public void register(PhotoProcessCenter center) {
        mCenter = center;
    }

    /**
     * Stops the endless star loops started in init and releases the guide dialog if one was
     * created.
     */
    @Override
    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18387, new Class[0], Void.TYPE);
            return;
        }
        if (mStar1Animator != null) {
            mStar1Animator.cancel();
        }
        if (mStar2Animator != null) {
            mStar2Animator.cancel();
        }
        if (mGuideDialog != null) {
            mGuideDialog.destroy();
        }
    }

    @Override
    public void open(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18388, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18388, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        if (mCenter.getCurrentBitmap() == null) {
            return;
        }
    }

    @Override
    public void close(boolean targetOpen) {

    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18389, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18389, new Class[0], Boolean.TYPE);
        }
        // Consumes the back press only to close a showing guide dialog; otherwise it returns false
        // so the caller handles it.
        if (mGuideDialog != null && mGuideDialog.dialog.isShowing()) {
            mGuideDialog.hide();
            return true;
        }
        return false;
    }

    @Override
    public void postEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18390, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18390, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else {
            // Every event this view emits, including ShowAIPaintingEvent and MessageEvent, goes
            // through the center's onUpdateEvent.
            mCenter.onUpdateEvent(event);
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18391, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18391, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // Only VISIBLE to GONE and GONE to VISIBLE transitions are made; a view left INVISIBLE is
        // changed by neither branch.
        if (event instanceof HideMagicWandEvent) {
            if (((HideMagicWandEvent) event).hide) {
                if (getVisibility() == VISIBLE) {
                    hide();
                }
            } else {
                if (getVisibility() == GONE) {
                    show();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18392, new Class[0], Void.TYPE);
        } else {
            mCenter.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18393, new Class[0], Void.TYPE);
        } else {
            mCenter.hideLoading();
        }
    }

    @Override
    public void onSourceChange(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18394, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18394, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty treats null and "" alike. A photo that already has an AI painting id
        // shows the random icon and counts as switched, so the next tap posts ShowAIPaintingEvent
        // without the loading sequence.
        if (TextUtils.isEmpty(photo.mAiPaintingId)) {
            mIvMagic.setImageResource(R.drawable.icon_ai_magic);
            mHasSwitched = false;
        } else {
            mIvMagic.setImageResource(R.drawable.icon_ai_random);
            mHasSwitched = true;
        }
    }

    /**
     * Returns to the initial wand icon so the next accepted tap runs the load-and-flip branch
     * again.
     */
    public void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18395, new Class[0], Void.TYPE);
        } else {
            mIvMagic.setImageResource(R.drawable.icon_ai_magic);
            mHasSwitched = false;
        }
    }

    @Override
    public void onSourceSave(BeanPublishPhoto photo) {
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18396, new Class[0], Void.TYPE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18397, new Class[0], Void.TYPE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void switchIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18398, new Class[0], Void.TYPE);
        } else {
            // Already switched: request the painting panel and restart the pulse as tap feedback.
            if (mHasSwitched) {
                postEvent(new ShowAIPaintingEvent());
                mMagicBtnAnimatorSet.cancel();
                mMagicBtnAnimatorSet.start();
            } else {
                // Set before the delayed work, so a tap that passes the debounce while the loading
                // frames still play takes the branch above and posts ShowAIPaintingEvent right
                // away.
                mHasSwitched = true;

                final ImageView imageView = mIvMagic;
                // The flip turns 0 to -90 (edge-on) in the first half, jumps to -270 at the
                // midpoint (also edge-on, from the other side) and ends at -360, face-on again, so
                // the icon swap at the midpoint is never seen mid-turn.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        imageView,
                        PropertyValuesHolder.ofKeyframe("rotationY",
                                Keyframe.ofFloat(0, 0),
                                Keyframe.ofFloat(.5f, -90),
                                Keyframe.ofFloat(.5f, -270),
                                Keyframe.ofFloat(1, -360)));
                objectAnimator.setDuration(600);
                objectAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    // If the flip is cancelled, possibly before the midpoint swap, the icon is
                    // still left on the random variant.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        imageView.setImageResource(R.drawable.icon_ai_random);
                    }
                });
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private boolean hasSet = false;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final float animatedFraction = animation.getAnimatedFraction();
                        // hasSet makes the swap happen once, on the first frame at or past the
                        // midpoint, rather than on every later update.
                        if (animatedFraction >= 0.5 && !hasSet) {
                            imageView.setImageResource(R.drawable.icon_ai_random);
                            hasSet = true;
                        }
                    }
                });

                // The cast below requires ai_frame_animation to resolve to an AnimationDrawable;
                // the frames play until the delayed runnable stops them.
                imageView.setImageResource(R.drawable.ai_frame_animation);
                final AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();

                drawable.start();

                // On Huawei devices with Android 7.0+ the flip animation is skipped and the icon is set directly
                final boolean isHuaWei = DeviceUtil.HUAWEI.isHUAWEI() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
                // Runs after 2000 ms the first time and immediately once mLoadAnim is true; the
                // delay is read when posting, not when running. The painting event is posted
                // before the flip starts, so the panel request does not wait the 600 ms flip.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18404, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18404, new Class[0], Void.TYPE);
                        } else {
                            mLoadAnim = true;
                            drawable.stop();
                            postEvent(new ShowAIPaintingEvent());
                            if (isHuaWei) {
                                mIvMagic.setImageResource(R.drawable.icon_ai_random);
                            } else {
                                objectAnimator.start();
                            }
                        }
                    }
                }, mLoadAnim ? 0 : 2000);

            }
        }
    }

    @Override
    public void onGetClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18399, new Class[0], Void.TYPE);
        } else {
            switchIcon();
        }
    }

    /**
     * Skipped when the context is a BaseActivity that is already destroyed, or when the center has
     * no current photo bean; otherwise it pulses the button and runs recognition.
     */
    @Override
    public void onDownloadSuc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18400, new Class[0], Void.TYPE);
        } else if ((!(getContext() instanceof BaseActivity) || !((BaseActivity) getContext()).isActivityDestroyed())
                && mCenter.getCurrentPhotoBean() != null) {
            mMagicBtnAnimatorSet.cancel();
            mMagicBtnAnimatorSet.start();

            // Recognition runs synchronously on the current bitmap, and the bitmap's width and
            // height are stored next to the result on the same photo bean.
            mCenter.getCurrentPhotoBean().mBeanAIRec = mCenter.mAIPaintingHelper.recognize(mCenter.getCurrentBitmap());
            mCenter.getCurrentPhotoBean().mRecWidth = mCenter.getCurrentBitmap().getWidth();
            mCenter.getCurrentPhotoBean().mRecHeight = mCenter.getCurrentBitmap().getHeight();

            // Addressed to AIPaintingComponent through the center, after the bean already holds
            // the recognition result.
            postEvent(new MessageEvent(AIPaintingComponent.class, 0));
        }
    }

    public void showGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18401, new Class[0], Void.TYPE);
            return;
        }
        // Only when the gray-test check passes is the guide shown, 1500 ms later, reusing or
        // lazily creating the same dialog as onClick.
        if (GrayTestUtil.checkAIPaintingGray(getContext())) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18405, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18405, new Class[0], Void.TYPE);
                    } else {
                        if (mGuideDialog == null) {
                            mGuideDialog = new AIPaintingGuideDialog(getContext());
                            mGuideDialog.setOnGuideViewClickListener(AIMagicWandView.this);
                        }
                        mGuideDialog.show();
                    }
                }
            }, 1500);
        }
    }
}
