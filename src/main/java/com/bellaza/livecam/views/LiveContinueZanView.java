/*
 * Shows a like-combo badge whose count pulses as new counts arrive, and then flies away in a burst
 * of balls. doGiftAnim and showForOnce start the show animation on the background and the count
 * layout. When it ends, queued counts are pulsed one after another from zanQueue, and each pulse
 * pushes the hide back by hideDelay. The hide fades the background and sends the layout along a
 * Bezier curve while it fades out. Four balls then fly from the layout's edges to the anchor view.
 * Listeners are told when the hide animation ends (ContinueAnimFinish) and when the flight ends
 * (ZanFlyFinish).
 */
package com.bellaza.livecam.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.livecam.utils.BezierEvaluator;

import java.util.LinkedList;

public class LiveContinueZanView extends RelativeLayout implements View.OnClickListener {

    /**
     * Must match the four ball views looked up in initViews and the four cases in the flight-end
     * switch.
     */
    private final int ballCount = 4;
    /**
     * A pulse that ends with an empty queue and a count exactly equal to this hides the badge at
     * once instead of waiting for the delayed hide.
     */
    public static final int ZAN_COUNT_MAX = 66;
    /**
     * One per instance, so cancelAll clears only this badge's pending hides.
     */
    private Handler handler = new Handler();

    private int zanCount;

    /**
     * Counts waiting to be pulsed, in arrival order; drained by the show and pulse end listeners
     * and cleared when the hide animation ends.
     */
    private LinkedList<Integer> zanQueue = new LinkedList<>();
    private Animation showAnim;
    private AnimationSet pulseAnimSet;
    private ScaleAnimation pulseScaleAnim;
    private ScaleAnimation iconScaleAnim;
    private AlphaAnimation pulseAlphaAnim;
    private Animation hideAnim;
    private Point startPoint;
    private Point endPoint;
    private Point controlPoint;
    private Point[] ballStartPoints;
    private Point[] ballControlPoints;
    private Point anchorPoint;
    /**
     * Milliseconds the badge stays up after the last pulse, or after the show animation in single
     * mode.
     */
    private long hideDelay = 3000;
    private int flyDistance;
    private ValueAnimator zanFlyAnimator;
    private View anchorView;
    private ValueAnimator[] ballAnimators;
    private AlphaAnimation zanFadeOutAnim;
    /**
     * Hide sequence posted by showGiftAnim; the same steps run inline after the show animation in
     * single mode and after the maximum count.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Resets the count so the next combo starts fresh.
            zanCount = 1;
            hotZanBgView.startAnimation(hideAnim);
            // A start point still holding a 0 coordinate has not been captured yet, so the
            // layout's current position is taken and the end point derived from it.
            if (null == startPoint || (startPoint.x == 0 || startPoint.y == 0)) {
                setStartPosition();
                setEndPosition();
            }
            if (startPoint != null && endPoint != null) {
                int top = startPoint.y;
                int difDistance = flyDistance;
                // Control point sits midway in x and flyDistance below the start, e.g. start
                // (600,400), end (420,490), flyDistance 180 gives control (510,580), so the path
                // dips below both ends.
                int middleX = (startPoint.x + endPoint.x) / 2;
                top += difDistance;
                controlPoint.set(middleX, top);
                zanFlyAnimator.setObjectValues(startPoint, endPoint);
                zanFlyAnimator.setEvaluator(new BezierEvaluator(controlPoint));
                zanFlyAnimator.start();
                // The fade runs 800 ms, the same as the flight, so the layout vanishes as it
                // lands.
                zanLayout.startAnimation(zanFadeOutAnim);
            }
        }
    };
    /**
     * True when started by doGiftAnim, false for showForOnce; decides what the show animation's
     * end does.
     */
    private boolean queueMode;
    private LinearLayout zanLayout;
    private StrokeTextView zanCountText;
    private ImageView hotZanIcon;
    private ImageView hotZanBgView;
    private ContinueAnimFinish continueAnimFinish;
    private boolean stopClick;
    private ImageView[] ballViews;
    private ZanFlyFinish zanFlyFinish;

    public LiveContinueZanView(Context context) {
        super(context);
        startPoint = new Point();
        endPoint = new Point();
        controlPoint = new Point();
        anchorPoint = new Point();
        initViews(context);
    }

    public LiveContinueZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startPoint = new Point();
        endPoint = new Point();
        controlPoint = new Point();
        anchorPoint = new Point();
        initViews(context);
    }

    public LiveContinueZanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startPoint = new Point();
        endPoint = new Point();
        controlPoint = new Point();
        anchorPoint = new Point();
        initViews(context);
    }

    private void initViews(Context context) {
        ballViews = new ImageView[ballCount];
        LayoutInflater.from(context).inflate(R.layout.layout_zan_count, this, true);
        zanLayout = (LinearLayout) findViewById(R.id.layout_hot_zan);
        zanCountText = (StrokeTextView) findViewById(R.id.tv_zan_count);
        hotZanIcon = (ImageView) findViewById(R.id.iv_hot_zan);
        hotZanBgView = (ImageView) findViewById(R.id.iv_hot_zan_bg);
        ballViews[0] = (ImageView) findViewById(R.id.ball_one);
        ballViews[1] = (ImageView) findViewById(R.id.ball_two);
        ballViews[2] = (ImageView) findViewById(R.id.ball_three);
        ballViews[3] = (ImageView) findViewById(R.id.ball_four);

        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.continue_zan_show);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In queue mode the first queued count is pulsed right after showing; otherwise no
                // pulse runs and only the delayed hide is scheduled.
                if (queueMode) {
                    if (!zanQueue.isEmpty()) {
                        showGiftAnim(pulseAnimSet, zanQueue.poll().intValue());
                    }
                } else {
                    // Posted on the handler, so cancelAll, the next show or the next pulse drops
                    // it before it hides that badge.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zanCount = 1;
                            hotZanBgView.startAnimation(hideAnim);
                            if (null == startPoint || (startPoint.x == 0 || startPoint.y == 0)) {
                                setStartPosition();
                                setEndPosition();
                            }
                            if (startPoint != null && endPoint != null) {
                                int top = startPoint.y;
                                int difDistance = flyDistance;
                                int middleX = (startPoint.x + endPoint.x) / 2;
                                top += difDistance;
                                controlPoint.set(middleX, top);
                                zanFlyAnimator.setObjectValues(startPoint, endPoint);
                                zanFlyAnimator.setEvaluator(new BezierEvaluator(controlPoint));
                                zanFlyAnimator.start();
                                zanLayout.startAnimation(zanFadeOutAnim);
                            }
                        }
                    }, hideDelay);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Fill-after keeps the background in its hidden end state until the next show restarts it.
        hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.continue_zan_end);
        hideAnim.setFillAfter(true);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Drops any counts that arrived too late to be shown, so a new combo does not
                // replay them.
                if (zanQueue != null) {
                    zanQueue.clear();
                }
                hotZanBgView.setVisibility(View.INVISIBLE);
                if (continueAnimFinish != null) {
                    continueAnimFinish.continueEnd(LiveContinueZanView.this);
                }
            }
        });

        // Pulse played on the count text for each new count: a shrink from 1.5x and a fade-in from
        // 0.4 alpha, both run for the 100 ms set on the whole set.
        pulseAnimSet = new AnimationSet(true);
        // Pivot at the text's left edge and bottom, so the number grows up and to the right.
        pulseScaleAnim = new ScaleAnimation(1.5f, 1.0f, 1.5f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        // Pops the icon from nothing to full size around its centre over 300 ms on each show.
        iconScaleAnim = new ScaleAnimation(0.0f, 1f, 0.0f,
                1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        iconScaleAnim.setDuration(300);

        pulseAnimSet.addAnimation(pulseScaleAnim);

        pulseAlphaAnim = new AlphaAnimation(0.4f, 1.0f);
        pulseAnimSet.addAnimation(pulseAlphaAnim);

        pulseAnimSet.setDuration(100);
        pulseAnimSet.setFillAfter(true);
        pulseAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Each pulse end pulls the next queued count, so counts play back to back at 100
                // ms each.
                if (!zanQueue.isEmpty()) {
                    showGiftAnim(pulseAnimSet, zanQueue.poll().intValue());
                } else if (zanCount == ZAN_COUNT_MAX) {
                    handler.removeCallbacks(hideRunnable);
                    zanCount = 1;
                    hotZanBgView.startAnimation(hideAnim);
                    if (null == startPoint || (startPoint.x == 0 || startPoint.y == 0)) {
                        setStartPosition();
                        setEndPosition();
                    }
                    if (startPoint != null && endPoint != null) {
                        int top = startPoint.y;
                        int difDistance = flyDistance;
                        int middleX = (startPoint.x + endPoint.x) / 2;
                        top += difDistance;
                        controlPoint.set(middleX, top);
                        zanFlyAnimator.setObjectValues(startPoint, endPoint);
                        zanFlyAnimator.setEvaluator(new BezierEvaluator(controlPoint));
                        zanFlyAnimator.start();
                        zanLayout.startAnimation(zanFadeOutAnim);
                    }
                }
            }
        });

        // One sixth of the screen width, e.g. 180 px on a 1080 px screen; sets both the flight
        // offset and the curve's dip.
        flyDistance = DisplayUtil.getScreenWidth(context) / 6;
        zanFlyAnimator = new ValueAnimator();
        zanFadeOutAnim = new AlphaAnimation(1, 0);
        zanFlyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point curPoint = (Point) animation.getAnimatedValue();
                zanLayout.setX(curPoint.x);
                zanLayout.setY(curPoint.y);
            }
        });
        zanFadeOutAnim.setDuration(800);
        zanFlyAnimator.setDuration(800);
        zanFlyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Raised when the flight starts; read back through getIsStopClick.
                setIsStopClick(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Ball starts taken from the landed layout: left middle, a quarter in along the
                // top, centre, and a quarter in along the bottom.
                ballStartPoints[0].set((int) zanLayout.getX(), (int) zanLayout.getY() + zanLayout.getHeight() / 2);
                ballStartPoints[1].set((int) zanLayout.getX() + zanLayout.getWidth() / 4, (int) zanLayout.getY());
                ballStartPoints[2].set((int) zanLayout.getX() + zanLayout.getWidth() / 2, (int) zanLayout.getY() + zanLayout.getHeight() / 2);
                ballStartPoints[3].set((int) zanLayout.getX() + zanLayout.getWidth() / 4, (int) zanLayout.getY() + zanLayout.getHeight());
                // Puts the layout back at its start and hides it, so the next show begins from the
                // original spot.
                zanLayout.setX(startPoint.x);
                zanLayout.setY(startPoint.y);
                zanLayout.setVisibility(View.INVISIBLE);
                //set positon and start ball animation
                for (int i = 0; i < ballCount; i++) {
                    // The anchor view must be set through setAnchorView before any flight ends;
                    // the target is one anchor height above its top-left corner.
                    anchorPoint.set((int) anchorView.getX(), (int) anchorView.getY() - anchorView.getHeight());
                    int middleX = (ballStartPoints[i].x + anchorPoint.x) / 2;
                    double distance = Math.sqrt(Math.pow(Math.abs(ballStartPoints[i].x - anchorPoint.x), 2)
                            + Math.pow(Math.abs(ballStartPoints[i].y - anchorPoint.y), 2));
                    // Short paths are raised to 450 ms, and each later ball is 50 ms faster: a 300
                    // px path gives 450, 400, 350 and 300 ms.
                    if (distance < 450) {
                        distance = 450;
                    }
                    ballAnimators[i].setDuration((long) distance - 50 * i);
                    int middleY = 0;
                    // Balls 0 and 3 arc level with their own start, while balls 1 and 2 bend
                    // through y = 0, the top of this layout.
                    switch (i) {
                        case 0:
                            middleY = ballStartPoints[i].y;
                            break;
                        case 1:
                            middleY = 0;
                            break;
                        case 2:
                            middleY = 0;
                            break;
                        case 3:
                            middleY = ballStartPoints[i].y;
                            break;
                    }
                    ballControlPoints[i].set(middleX, middleY);
                    // All balls share the one anchorPoint object as their end value, rewritten to
                    // the same position on each pass.
                    ballAnimators[i].setObjectValues(ballStartPoints[i], anchorPoint);
                    ballAnimators[i].setEvaluator(new BezierEvaluator(ballControlPoints[i]));
                    ballAnimators[i].start();
                }
                if (zanFlyFinish != null) {
                    zanFlyFinish.zanFlyEnd();
                }
            }
        });
        // Accelerating, so the badge starts slowly and speeds into its landing point.
        zanFlyAnimator.setInterpolator(new AccelerateInterpolator());

        ballStartPoints = new Point[ballCount];
        ballAnimators = new ValueAnimator[ballCount];
        ballControlPoints = new Point[ballCount];
        for (int i = 0; i < ballCount; i++) {
            ballStartPoints[i] = new Point();
            ballControlPoints[i] = new Point();
            ballAnimators[i] = getAnimator(ballViews[i]);
        }
    }

    /**
     * Hard stop for the whole effect: cancelled ball animators hit their end listener and hide
     * their views.
     */
    public void cancelAll() {
        hotZanBgView.setVisibility(View.INVISIBLE);
        zanLayout.setVisibility(View.INVISIBLE);
        zanFlyAnimator.cancel();
        for (ValueAnimator anim : ballAnimators) {
            anim.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Counts of 0 or below are shown as 1.
     */
    public final void doGiftAnim(int count) {
        if (count <= 0) {
            count = 1;
        }
        setVisibility(View.VISIBLE);
        zanCountText.setText("");
        setZanCount(count);
        // The same count is also queued, so the show animation's end in queue mode pulses it once.
        zanQueue.offer(Integer.valueOf(count));
        startZanAnim(true);
    }

    /**
     * Queues another count; if the queue was empty and no pulse is running, it is pulsed right
     * away, otherwise the running chain picks it up.
     */
    public void showGiftOnceMore(int count) {
        boolean isQueueEmpty = zanQueue.isEmpty();
        zanQueue.offer(Integer.valueOf(count));

        if (isQueueEmpty) {
            if (hideAnim != null && hideAnim == getAnimation()) {
                hideAnim.cancel();
            }
            if (pulseAnimSet.hasEnded()) {
                showGiftAnim(pulseAnimSet, zanQueue.poll().intValue());
            }
        }
    }

    /**
     * Shows the badge without a count and without queue mode, so it just hides after hideDelay.
     */
    public void showForOnce() {
        setVisibility(View.VISIBLE);
        zanCountText.setText("");
        startZanAnim(false);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Setting a count restarts the hide timer: all pending posts are removed and a fresh hide is
     * posted hideDelay later.
     */
    private void showGiftAnim(Animation pulseAnim, int count) {
        setZanCount(count);
        zanCountText.startAnimation(pulseAnim);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideRunnable, hideDelay);
    }

    private void setZanCount(int count) {
        this.zanCount = count;
        zanCountText.setText(String.valueOf(count));
    }

    /**
     * Clears pending hides from a previous run before replaying the show on both the background
     * and the count layout.
     */
    private void startZanAnim(boolean isContinue) {
        queueMode = isContinue;
        handler.removeCallbacksAndMessages(null);
        hotZanIcon.startAnimation(iconScaleAnim);
        hotZanBgView.setVisibility(View.VISIBLE);
        hotZanBgView.startAnimation(showAnim);
        zanLayout.setVisibility(View.VISIBLE);
        zanLayout.startAnimation(showAnim);
    }

    /**
     * True once the hide animation has ended or cancelAll has run, since both set the background
     * invisible.
     */
    public boolean isFinish() {
        boolean isFinish = (hotZanBgView.getVisibility() == View.INVISIBLE);
        return isFinish;
    }

    public void setStartPosition() {
        startPoint.x = (int) zanLayout.getX();
        startPoint.y = (int) zanLayout.getY();
    }

    /**
     * End point lies flyDistance to the left and half of it lower, e.g. start (600,400) and
     * flyDistance 180 give (420,490).
     */
    public void setEndPosition() {
        endPoint.x = startPoint.x - flyDistance;
        endPoint.y = startPoint.y + flyDistance / 2;
    }

    /**
     * Builds one ball's flight: the view becomes visible on the first frame, follows the animated
     * point, and is hidden on end.
     */
    private ValueAnimator getAnimator(final View targetView) {
        ValueAnimator valueAnim = new ValueAnimator();
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.setVisibility(View.VISIBLE);
                Point curPoint = (Point) animation.getAnimatedValue();
                targetView.setX(curPoint.x);
                targetView.setY(curPoint.y);
            }
        });
        valueAnim.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                targetView.setVisibility(View.INVISIBLE);
            }
        });
        valueAnim.setInterpolator(new AccelerateInterpolator());
        return valueAnim;
    }

    public void setIsStopClick(boolean isStopClick) {
        this.stopClick = isStopClick;
    }

    public boolean getIsStopClick() {
        return stopClick;
    }

    @Override
    public void onClick(View view) {
    }

    public void setContinueAnimFinish(ContinueAnimFinish continueAnimFinish) {
        this.continueAnimFinish = continueAnimFinish;
    }

    public static interface ContinueAnimFinish {
        public void continueEnd(View view);
    }

    public void setZanFlyFinish(ZanFlyFinish zanFlyFinish) {
        this.zanFlyFinish = zanFlyFinish;
    }

    public static interface ZanFlyFinish {
        public void zanFlyEnd();
    }
}
