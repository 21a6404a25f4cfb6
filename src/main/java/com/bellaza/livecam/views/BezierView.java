/*
 * Plays a "like" effect: an icon flies from a start point along a curve while fading, then four
 * ball images start around its final box and each curve toward a point above the anchor view
 * before being removed. Each addBezierZan call creates its own views and animators, so several
 * effects can run at once. Paths come from BezierEvaluator with one intermediate point each;
 * setAnchorView must be called before an icon finishes its flight, because the ball target is read
 * from anchorView then.
 */
package com.bellaza.livecam.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.livecam.utils.BezierEvaluator;

public class BezierView extends FrameLayout {
    /**
     * Must equal the length of ballIcons, which is indexed by ball number.
     */
    private final int ballCount = 4;
    private int spacing;
    /**
     * Only its 800 ms duration is used; each icon gets its own fresh AlphaAnimation.
     */
    private AlphaAnimation fadeAnimation;
    private int[] ballIcons = new int[]{
            R.drawable.icon_ball_one,
            R.drawable.icon_ball_two,
            R.drawable.icon_ball_three,
            R.drawable.icon_ball_four
    };
    View anchorView;
    private LayoutParams ballLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public BezierView(Context context) {
        super(context);
        init();
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // One sixth of the screen width sets the flight size; a 1080-pixel-wide screen gives 180.
        spacing = DisplayUtil.getScreenWidth(getContext()) / 6;

        fadeAnimation = new AlphaAnimation(1.0f, 0.2f);
        fadeAnimation.setDuration(800);
    }

    public void addBezierZan(final float startX, final float startY, final int iconId, final boolean isFromLeft) {
        final ImageView icon = new ImageView(getContext());
        final ImageView[] ballImages = new ImageView[ballCount];

        icon.setLayoutParams(ballLayoutParams);
        icon.setImageResource(iconId);
        addView(icon);

        final ValueAnimator bezierAnimator = new ValueAnimator();
        final ValueAnimator[] ballAnimators = new ValueAnimator[ballCount];
        final Point[] ballIntermediates = new Point[ballCount];
        final Point[] ballEndPoints = new Point[ballCount];

        Point targetPoint = new Point();
        Point startPoint = new Point();
        Point endPoint = new Point();
        final Point intermediatePoint = new Point();

        bezierAnimator.setDuration(800);
        bezierAnimator.setInterpolator(new AccelerateInterpolator());

        // Balls are added hidden and get no path yet, because their paths start from the icon's
        // final position and size, known only when its flight ends.
        for (int i = 0; i < ballCount; i++) {
            ballIntermediates[i] = new Point();
            ballImages[i] = new ImageView(getContext());
            ballImages[i].setVisibility(View.INVISIBLE);
            ballImages[i].setLayoutParams(ballLayoutParams);
            ballImages[i].setImageResource(ballIcons[i]);
            addView(ballImages[i]);
            ImageView ball = ballImages[i];
            ValueAnimator ballAnimator = new ValueAnimator();
            ballAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (ball != null) {
                        // Made visible on the first frame, so the ball never shows before it has a
                        // position on its path.
                        ball.setVisibility(View.VISIBLE);
                        Point currentPoint = (Point) animation.getAnimatedValue();
                        ball.setX(currentPoint.x);
                        ball.setY(currentPoint.y);
                    }
                }
            });
            ballAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (ball != null) {
                        removeView(ball);
                    }
                }
            });
            ballAnimator.setInterpolator(new AccelerateInterpolator());
            ballAnimators[i] = ballAnimator;
        }


        startPoint.set((int) startX, (int) startY);
        // With spacing 180, a left start ends 180 right and 270 down; otherwise 90 right and 360
        // up.
        if (isFromLeft) {
            endPoint.set(startPoint.x + spacing, startPoint.y + spacing * 3 / 2);
        } else {
            endPoint.set(startPoint.x + spacing / 2, startPoint.y - spacing * 2);
        }


        icon.setX(startX);
        icon.setY(startY);
        icon.setVisibility(View.VISIBLE);
        bezierAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (icon != null) {
                    Point currentPoint = (Point) animation.getAnimatedValue();
                    icon.setX(currentPoint.x);
                    icon.setY(currentPoint.y);
                }
            }
        });
        bezierAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Start points around the icon's final box: left edge middle, top edge a quarter
                // in, center, and bottom edge a quarter in.
                ballEndPoints[0] = new Point((int) icon.getX(), (int) icon.getY() + icon.getHeight() / 2);
                ballEndPoints[1] = new Point((int) icon.getX() + icon.getWidth() / 4, (int) icon.getY());
                ballEndPoints[2] = new Point((int) icon.getX() + icon.getWidth() / 2, (int) icon.getY() + icon.getHeight() / 2);
                ballEndPoints[3] = new Point((int) icon.getX() + icon.getWidth() / 4, (int) icon.getY() + icon.getHeight());

                removeView(icon);
                int location[] = new int[2];
                anchorView.getLocationInWindow(location);
                // Target is the anchor's horizontal center, half its height above its top edge, in
                // window coordinates; all four animators share this Point as their end value.
                targetPoint.set(location[0] + anchorView.getWidth() / 2,
                        location[1] - anchorView.getHeight() / 2);
                for (int i = 0; i < ballCount; i++) {
                    int intermediateX = (ballEndPoints[i].x + targetPoint.x) / 2;
                    // outer balls keep their own height, middle balls arc through the top
                    int intermediateY = (i == 0 || i == 3) ? ballEndPoints[i].y : 0;
                    // Duration in milliseconds is the straight-line pixel distance with a floor of
                    // 450, less 50 per ball index: a ball 300 pixels away gets 450, or 300 if it
                    // is ball 3.
                    int duration =
                            (int) Math.sqrt(Math.pow(Math.abs(ballEndPoints[i].x - targetPoint.x), 2)
                                    + Math.pow(Math.abs(ballEndPoints[i].y - targetPoint.y), 2));

                    if (duration < 450) {
                        duration = 450;
                    }

                    ballAnimators[i].setDuration(duration - i * 50);
                    ballIntermediates[i].set(intermediateX, intermediateY);
                    ballAnimators[i].setObjectValues(ballEndPoints[i], targetPoint);
                    ballAnimators[i].setEvaluator(new BezierEvaluator(ballIntermediates[i]));
                    ballAnimators[i].start();
                }
            }
        });

        // The intermediate point is one spacing above the end for a left start and one below it
        // otherwise; with spacing 180 and end (300, 500) from the left it is (300, 320).
        intermediatePoint.set(endPoint.x, isFromLeft ? endPoint.y - spacing : endPoint.y + spacing);

        bezierAnimator.setObjectValues(startPoint, endPoint);
        bezierAnimator.setEvaluator(new BezierEvaluator(intermediatePoint));
        bezierAnimator.start();
        // The fade lasts as long as the 800 ms flight, so the icon reaches 0.2 alpha about when it
        // is removed.
        AlphaAnimation iconFade = new AlphaAnimation(1.0f, 0.2f);
        iconFade.setDuration(fadeAnimation.getDuration());
        icon.startAnimation(iconFade);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
}
