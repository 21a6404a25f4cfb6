/*
 * Shows a card after a story is published, slides it down the screen, then hands the story to the
 * share screen and closes. When the layout is first drawn, the card is moved up by its own
 * measured height and animated down to the screen height. Releasing a finger on the card or on the
 * blank area runs performFingerUp. That method either slides the card up and closes, slides it
 * down to the share screen, or snaps it back to zero. Every slide goes through animteTranslate,
 * which keeps one current animator in mTranslateAnimator and resizes mExpandBg on each frame from
 * the card's translationY. Back press slides the card up by its height and only closes.
 */
package com.bellaza.infashion.story.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.story.widget.TouchListenRelativeLayout;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * story 发完故事的提示界面
 * 1.滑动效果；
 * 2.拖动效果；
 */
@RouterPath(path = "diary/storypublishsuccess")
public class StoryPublishSuccessActivity extends BaseActivity {
    /**
     * Each method first asks PatchProxy whether this redirect handles it. If it does,
     * accessDispatch runs that implementation and the body in the else branch is skipped;
     * otherwise the body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = StoryPublishSuccessActivity.class.getSimpleName();

    /**
     * The card that every animation moves. Its translationY is the only position state, read at
     * release time and on each animation frame.
     */
    private TouchListenRelativeLayout mTouchListenRelativeLayout;
    /**
     * The blank area around the card. Only its finger release is used, and it goes through the
     * same performFingerUp, so the decision always depends on the card's position, not on where
     * the finger was.
     */
    private TouchListenRelativeLayout mLayoutBlank;
    /**
     * Its measured height is the base that setExpandHeight adds the card's offset to.
     */
    private View mLayoutNotice;
    private View mRootView;
    /**
     * The background whose layout height follows the card frame by frame; it is never given a
     * negative height.
     */
    private View mExpandBg;

    /**
     * Makes startAnim run at most once, even if onPreDraw is called again before its removal takes
     * effect.
     */
    private boolean mIsMeasured;

    /**
     * The most recently started slide. It is replaced on each animteTranslate call and never
     * cleared, so it may refer to an animator that has already ended.
     */
    private ObjectAnimator mTranslateAnimator;

    /**
     * Read from the "story" extra and forwarded unchanged to the share screen. When it is absent,
     * no tap or release listeners are installed, but the entrance animation still runs.
     */
    private BeanStory mBeanStory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20095, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20095, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Must come before setContentView; Android rejects window features that are requested
            // after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_story_publish_success);

            mRootView = findViewById(R.id.root_view);
            mTouchListenRelativeLayout = (TouchListenRelativeLayout) findViewById(R.id.layout_content);
            mLayoutNotice = findViewById(R.id.layout_notice);
            mExpandBg = findViewById(R.id.expand_bg);
            mLayoutBlank = (TouchListenRelativeLayout) findViewById(R.id.layout_blank);

            // startAnim needs the card's measured height. Before the first layout pass that height
            // is 0, so the card would start at translationY 0 instead of above itself.
            mTouchListenRelativeLayout.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);

            if (getIntent() != null && getIntent().getExtras() != null) {
                mBeanStory = (BeanStory) getIntent().getExtras().getSerializable("story");
                if (mBeanStory != null) {
                    // A tap skips the release thresholds and takes the same path as a long
                    // downward drag: slide to the screen height, then open the share screen.
                    mTouchListenRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20102, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20102, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // The listener is added after the animator has already started,
                                // which still works because it only acts in onAnimationEnd.
                                animteTranslate(DisplayUtil.getScreenHeight(StoryPublishSuccessActivity.this),
                                        400).addListener(mExpandAnimatorListener);
                            }
                        }
                    });

                    // Only the release is handled. Move and down events are ignored here.
                    mTouchListenRelativeLayout.setOnFingerMoveListener(new TouchListenRelativeLayout.OnFingerMoveListener() {
                        @Override
                        public void onMove(float transY) {
                        }

                        @Override
                        public void onDown() {
                        }

                        @Override
                        public void onUp() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20103, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20103, new Class[0], Void.TYPE);
                            } else {
                                performFingerUp();
                            }
                        }
                    });

                    // The blank area gets the same release handling as the card, so a gesture that
                    // ends outside the card still settles it.
                    mLayoutBlank.setOnFingerMoveListener(new TouchListenRelativeLayout.OnFingerMoveListener() {
                        @Override
                        public void onMove(float transY) {

                        }

                        @Override
                        public void onDown() {

                        }

                        @Override
                        public void onUp() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20104, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20104, new Class[0], Void.TYPE);
                            } else {
                                performFingerUp();
                            }
                        }
                    });
                }
            }
        }
    }

    private void performFingerUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20096, new Class[0], Void.TYPE);
        } else {
            // rootHeight is only logged; the decision uses just the card's height and offset.
            float rootHeight = mRootView.getMeasuredHeight();
            float viewHeight = mTouchListenRelativeLayout.getMeasuredHeight();
            float curTransY = mTouchListenRelativeLayout.getTranslationY();
            LogUtil.d(TAG, "root height: " + rootHeight + "  view height: " + viewHeight + "  curTransY: " + curTransY);
            // 上移超过自身高度的一半需要关闭界面
            if (curTransY < -viewHeight / 2f) {
                // Example with a card height of 300: translationY -160 is below -150, so the card
                // slides to -300 over 400 ms and then the screen closes without sharing.
                animteTranslate(-viewHeight, 400).addListener(mPickupAnimatorListener);
                // 首先如果发现下移距离大于2倍自身高度，则显示扩张动画;否则还原当前位置
            } else if (curTransY > 2f * viewHeight) {
                // Same height of 300: translationY 650 is above 600, so the card slides to the
                // screen height and the share screen opens, just as after a tap.
                animteTranslate(DisplayUtil.getScreenHeight(this), 400).addListener(mExpandAnimatorListener);
            } else {
                // Any offset from -150 to 600 inclusive returns to 0. With no end listener the
                // screen stays open, and the per-frame update shrinks mExpandBg back as the card
                // returns.
                animteTranslate(0, 400);
            }
        }
    }

    /**
     * Ends an upward dismissal by closing the screen without opening the share screen.
     */
    private Animator.AnimatorListener mPickupAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20106, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20106, new Class[]{Animator.class}, Void.TYPE);
            } else {
                // Runs only when the slide ends on its own. When a later animteTranslate call
                // replaces this animator, it removes the listeners first, so the screen is not
                // closed.
                finish();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

        }
    };

    /**
     * Animates the card's translationY from its current value to toTransY, and resizes the
     * expanding background on every frame. The animator is returned already started. Listeners
     * that callers add afterwards still receive onAnimationEnd, but may miss onAnimationStart,
     * which none of them uses. Each call creates a new animator and cancels one that is already
     * running, without notifying that one's listeners.
     */
    private ObjectAnimator animteTranslate(float toTransY, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Float(toTransY), new Long(duration)}, this, changeQuickRedirect, false, 20097, new Class[]{float.class, long.class}, ObjectAnimator.class)) {
            return (ObjectAnimator) PatchProxy.accessDispatch(new Object[]{new Float(toTransY), new Long(duration)}, this, changeQuickRedirect, false, 20097, new Class[]{float.class, long.class}, ObjectAnimator.class);
        } else {
            // Listeners are removed before cancel because cancelling also delivers onAnimationEnd,
            // which would otherwise run a close or share hand-off for a slide that was abandoned.
            if (mTranslateAnimator != null) {
                mTranslateAnimator.removeAllListeners();
                mTranslateAnimator.cancel();
            }
            // With a single target value, the animation starts from the card's current
            // translationY. A release during a running slide therefore continues from where the
            // card is.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTouchListenRelativeLayout, "translationY", toTransY);
            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Each frame passes the card's translationY to setExpandHeight, so the background
            // grows and shrinks with the card whatever the target is.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 20105, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 20105, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        float curTransY = mTouchListenRelativeLayout.getTranslationY();
                        setExpandHeight(curTransY);
                    }
                }
            });
            // Stored before start so that the next call can find this animator and cancel it.
            mTranslateAnimator = animator;
            animator.start();
            return animator;
        }
    }

    /**
     * After the card reaches the screen height, closes this screen and starts StoryShareActivity2,
     * passing the same story under the "story" key.
     */
    private Animator.AnimatorListener mExpandAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20107, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20107, new Class[]{Animator.class}, Void.TYPE);
            } else {
                finish();
                Intent intent = new Intent(StoryPublishSuccessActivity.this, StoryShareActivity2.class);
                intent.putExtra("story", mBeanStory);
                startActivity(intent);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Used only by back press. It closes the screen at the end of the upward slide and opens
     * nothing else.
     */
    private Animator.AnimatorListener mFinishAcivityAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20108, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20108, new Class[]{Animator.class}, Void.TYPE);
            } else {
                finish();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 设置展开高度
     *
     * @param curTransY
     */
    private void setExpandHeight(float curTransY) {

        if (PatchProxy.isSupport(new Object[]{new Float(curTransY)}, this, changeQuickRedirect, false, 20098, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(curTransY)}, this, changeQuickRedirect, false, 20098, new Class[]{float.class}, Void.TYPE);
        } else {
            // 用提示布局的高度加上当前位移来计算展开高度
            float toHeight = curTransY + mLayoutNotice.getMeasuredHeight();
            // The sum goes negative while the card sits higher than the notice's height allows;
            // for example, notice 200 and translationY -300 give -100. Clamping to 0 matters
            // because negative layout heights are the MATCH_PARENT and WRAP_CONTENT constants.
            if (toHeight < 0) {
                toHeight = 0;
            }

            ViewGroup.LayoutParams params = mExpandBg.getLayoutParams();
            // The cast truncates toward zero, so 700.6 becomes 700. setLayoutParams then requests
            // a new layout on every frame.
            params.height = (int) toHeight;
            mExpandBg.setLayoutParams(params);
        }
    }

    /**
     * 布局加载完后才会走
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20109, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20109, new Class[0], Boolean.TYPE);
            } else {
                if (!mIsMeasured) {
                    mIsMeasured = true;
                    // Removed after the first call so that the entrance animation is not started
                    // again on later frames.
                    mTouchListenRelativeLayout.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
                    startAnim();
                }
                // Returning false cancels the current draw pass; the view system schedules another
                // one.
                return false;
            }
        }
    };

    private void startAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20099, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20099, new Class[0], Void.TYPE);
        } else {
            // Placing the card exactly its own height higher makes it start just clear of its
            // laid-out position. For example, height 300 gives translationY -300 before it slides
            // down.
            int measureHeight = mTouchListenRelativeLayout.getMeasuredHeight();
            mTouchListenRelativeLayout.setTranslationY(-measureHeight);
            // The entrance animation runs straight on to the share hand-off after 500 ms unless a
            // tap, release or back press replaces it first.
            animteTranslate(DisplayUtil.getScreenHeight(this), 500).addListener(mExpandAnimatorListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20100, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20100, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20101, new Class[0], Void.TYPE);
        } else {
            // The base class is not called, so back does not close the screen at once. The slide
            // replaces any running animator, which means back during the entrance also cancels the
            // share hand-off.
            animteTranslate(-mTouchListenRelativeLayout.getMeasuredHeight(), 400).addListener(mFinishAcivityAnimatorListener);
        }
    }
}
