/*
 * Shows an avatar image with a small badge near its lower right, inflated from a layout resource
 * and sized from this view's own width. Each measure pass lets RelativeLayout measure first. It
 * then re-measures the avatar as a square of the content width and the badge at a quarter of that,
 * and sets the avatar border to 2.5% of the full width. Layout then moves the badge into a fixed
 * box near the bottom right. The avatar is loaded by URL through Glide at its last measured size,
 * and the badge shows one of two icons or nothing. Each method except the constructors first lets
 * PatchProxy take over the call when it reports a patch.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.story.screenshoot.HeaderViewTarget;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public class HeadView2 extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int CONTENT_LAYOUT_ID = R.layout.story_screenshot_headview;
    /**
     * Badge side as a fraction of the content width, padding excluded.
     */
    private static final float RATIO_SMALL_ICON = 0.25f;
    /**
     * Avatar border as a fraction of the full measured width, padding included.
     */
    private static final float RATIO_ICON_BORDER = 0.025f;

    private CircleImageView mHeadIcon;
    private View mHeadVip;

    private int mBorderWidth = 0;
    private int mBorderColor = Color.WHITE;

    private float mDensity;

    /**
     * Selects the badge shown by setVipIcon(TYPE); NONE and null both clear it.
     */
    public enum TYPE {VERIFY, TALENT, NONE}

    public HeadView2(Context context) {
        this(context, null);
    }

    public HeadView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20785, new Class[0], Void.TYPE);
            return;
        }
        mDensity = getResources().getDisplayMetrics().density;
        // Inflated with this view as root, so the layout's views become direct children, which
        // measureInner and onLayout walk through.
        LayoutInflater.from(getContext()).inflate(CONTENT_LAYOUT_ID, this);
        // Both casts depend on the inflated layout: the avatar must be a CircleImageView, and the
        // badge must be an ImageView for the setVipIcon casts.
        mHeadIcon = (CircleImageView) findViewById(R.id.transition_avatar_id);
        mHeadVip = findViewById(R.id.transition_avatar_vip_id);
        // These bottom-right rules and the 4dp margin only shape RelativeLayout's own layout pass;
        // onLayout then repositions the badge unless it is GONE.
        if (mHeadVip != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHeadVip.getLayoutParams();
            lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
            lp.rightMargin = (int)(4 * mDensity);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 20786, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 20786, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so that getMeasuredWidth is this view's final width. The child sizes
        // super chose are then replaced; this view's own size is kept.
        measureInner();
    }

    private void measureInner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20787, new Class[0], Void.TYPE);
            return;
        }
        final int child_count = getChildCount();
        View child = null;
        for (int i = 0; i < child_count; i++) {
            child = getChildAt(i);
            if (child == mHeadIcon) {
                // Example: width 200 with 10px padding on each side gives a 180px square avatar, a
                // 45px badge and a 5px border.
                final int childSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                final int measureSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
                child.measure(measureSpec, measureSpec);
            } else if (child == mHeadVip) {
                final int childSize = (int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * RATIO_SMALL_ICON);
                final int measureSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
                child.measure(measureSpec, measureSpec);
            }
        }

        // Set on every measure, so a width passed to setHeadIconBorderWidth lasts only until the
        // next measure pass.
        final int borderWidth = (int) (getMeasuredWidth() * RATIO_ICON_BORDER);
        mHeadIcon.setBorderWidth(borderWidth);
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 20788, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 20788, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        final int child_count = getChildCount();
        final int width = getMeasuredWidth();
        View child = null;
        for (int i = 0; i < child_count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (child == mHeadVip) {
                    // The box runs from 11/16 to 15/16 of the width across and from 3/4 of the
                    // width to the full width down, in integer division. Width 160 gives 110, 120,
                    // 150, 160, a 40px square. The vertical edges also use the width, so the badge
                    // meets the bottom edge only when the view is square.
                    child.layout(width * 11 / 16, width - width / 4, width * 15 / 16, width);
                }
            }
        }
    }

    public void setHeadIconBorderColor(final int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 20789, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 20789, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mHeadIcon.setBorderColor(color);
    }

    public void setHeadIconBorderWidth(final int borderWidth) {
        if (PatchProxy.isSupport(new Object[]{borderWidth}, this, changeQuickRedirect, false, 20790, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{borderWidth}, this, changeQuickRedirect, false, 20790, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mHeadIcon.setBorderWidth(borderWidth);
        mBorderWidth = borderWidth;
    }

    public void setHeadIcon(String url, MultiTaskCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 20791, new Class[]{String.class, MultiTaskCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 20791, new Class[]{String.class, MultiTaskCallback.class}, Void.TYPE);
            return;
        }
        if (mHeadIcon != null) {
            Drawable defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bussiness_default_avatar);
            // Uses the application context, so the load follows the application lifecycle rather
            // than an activity's. The target size is the avatar's last measured size, which is 0
            // until the first measure pass. The default avatar shows until the bitmap arrives, and
            // the callback is handed to HeaderViewTarget along with the avatar view.
            GlideApp.with(getContext().getApplicationContext()).asBitmap().load(url).placeholder(defaultDrawable)
                    .override(mHeadIcon.getMeasuredWidth(),mHeadIcon.getMeasuredHeight()).into(new HeaderViewTarget(mHeadIcon, callback));
        }
    }

    public void setVipIcon(int drawableRes) {
        if (PatchProxy.isSupport(new Object[]{drawableRes}, this, changeQuickRedirect, false, 20792, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawableRes}, this, changeQuickRedirect, false, 20792, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mHeadVip != null) {
            // Zero clears the badge image. Unlike setVipIcon(TYPE), this leaves the badge's
            // visibility unchanged.
            if (drawableRes != 0) {
                ((ImageView) mHeadVip).setImageResource(drawableRes);
            } else {
                ((ImageView) mHeadVip).setImageDrawable(null);
            }
        }
    }

    public void setVipIcon(TYPE vipType) {
        if (PatchProxy.isSupport(new Object[]{vipType}, this, changeQuickRedirect, false, 20793, new Class[]{TYPE.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vipType}, this, changeQuickRedirect, false, 20793, new Class[]{TYPE.class}, Void.TYPE);
            return;
        }
        if (mHeadVip == null) {
            return;
        }
        if (TYPE.VERIFY == vipType) {
            ((ImageView) mHeadVip).setImageResource(R.drawable.bussiness_icon_verify);
            mHeadVip.setVisibility(VISIBLE);
        } else if (TYPE.TALENT == vipType) {
            ((ImageView) mHeadVip).setImageResource(R.drawable.bussiness_icon_talent);
            mHeadVip.setVisibility(VISIBLE);
        } else {
            ((ImageView) mHeadVip).setImageDrawable(null);
            // INVISIBLE rather than GONE, so the badge is still measured and onLayout still
            // positions it.
            mHeadVip.setVisibility(View.INVISIBLE);
        }
    }
}
