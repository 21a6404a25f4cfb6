/*
 * Shows the name of the newly chosen filter as a hint that slides across the screen.
 * onFinishInflate looks up the hint group and its two text views by id, so the view must be
 * inflated from a layout that contains them before onFilterSwitch is called. Each switch cancels
 * the running animation, sets the text, and plays a translation and an alpha animator together.
 * The hint enters from one side, rests at its home position, then leaves on the other side while
 * fading out. On the first switch it also shows the right-hand text and uses the longer duration.
 */
package com.bellaza.camera2.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 切换滤镜提示
 */

public class FilterPromptView extends FrameLayout {

    /**
     * Container that is moved and faded, so both text views move together.
     */
    private View tipGroup;
    /**
     * Screen width in pixels, read once in the constructor and used to place the hint fully off
     * screen.
     */
    private float screenWidth;

    /**
     * Kept so the next switch can cancel the set that is still running.
     */
    private AnimatorSet animatorSet;
    //短动画执行时长
    private static long shortDuration = 700;
    //长动画执行时长
    private static long longDuration = 1200;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the XML-inflation constructors exist; this one passes defStyleAttr 0.
     */
    public FilterPromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterPromptView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3963, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // These lookups run after inflation; before that, tipGroup and both text views are null
        // and onFilterSwitch would fail.
        tipGroup = findViewById(R.id.filter_tip_group);
        leftTextView = (TextView) findViewById(R.id.filter_prompt_left_view);
        rightTextView = (TextView) findViewById(R.id.filter_prompt_right_view);
    }

    /**
     * 播放切换滤镜的提示动画。
     *
     * @param leftToRight 滑动方式：从左向右滑动或者从右向左滑动
     * @param filterName  滤镜名字
     * @param isFirst     是不是第一次切换
     */
    public void onFilterSwitch(boolean leftToRight, String filterName, boolean isFirst) {
        if (PatchProxy.isSupport(new Object[]{new Byte(leftToRight ? (byte) 1 : (byte) 0), filterName, new Byte(isFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3964, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(leftToRight ? (byte) 1 : (byte) 0), filterName, new Byte(isFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3964, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Cancelling first stops two sets from animating translationX and alpha at once when the
        // user swipes quickly.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        leftTextView.setText(filterName);
        // The right-hand text is shown only on the first switch.
        rightTextView.setVisibility(isFirst ? VISIBLE : GONE);

        // The offset is half the screen plus the label width, so the label starts beyond the edge.
        // For example, a 1080px screen and a 200px label give 740. getMeasuredWidth still holds
        // the value from the last layout pass.
        float distance = screenWidth / 2 + leftTextView.getMeasuredWidth();
        // leftToRight true starts the hint at +distance, to the right of its home position, and
        // ends it at -distance. false mirrors this.
        float startX = leftToRight ? distance : -distance;
        float endX = leftToRight ? -distance : distance;
        // With a null or empty name, the text is set and the old set is cancelled, but nothing new
        // plays.
        if (!TextUtils.isEmpty(filterName)) {
            tipGroup.clearAnimation();
            tipGroup.setAlpha(1);
            tipGroup.setTranslationX(startX);
            // The six values are spread evenly over the animation fraction. The hint slides in
            // during the first fifth, holds at 0 through the middle three fifths, and slides out
            // during the last fifth.
            ObjectAnimator translationAnimtor = ObjectAnimator.ofFloat(tipGroup, "translationX", startX, 0, 0, 0, 0, endX);
            // 1200 ms on the first switch, 700 ms otherwise.
            translationAnimtor.setDuration(isFirst ? longDuration : shortDuration);
            // Alpha uses the same spacing: it rises from 0.3 to 1 while the hint slides in, holds,
            // then falls to 0 as it leaves, so the hint ends invisible.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(tipGroup, "alpha", .3f, 1, 1, 1, 1, 0);
            alphaAnimator.setDuration(isFirst ? longDuration : shortDuration);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationAnimtor, alphaAnimator);
            animatorSet.start();

        }
    }

    /**
     * Assigned in onFinishInflate and used by onFilterSwitch.
     */
    private TextView leftTextView;
    private TextView rightTextView;
}
