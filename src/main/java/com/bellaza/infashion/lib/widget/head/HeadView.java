/*
 * Shows a circular avatar with an optional small badge near its lower right, both sized from the
 * view's own width. init inflates the layout into this FrameLayout and finds the avatar and badge.
 * onMeasure then forces the avatar square to the content width and the badge to a quarter of it,
 * and onLayout pins the badge into a fixed box. The setHeadIcon overloads fill the avatar, the
 * setVipIcon overloads pick the badge, and the border setters keep the avatar view and a stored
 * loader config in step.
 */
package com.bellaza.infashion.lib.widget.head;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HeadView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Badge kinds: setVipIcon(TYPE) maps the first four to drawables and treats NONE as no badge.
     */
    public enum TYPE {
        VERIFY,
        TALENT,
        TAG_OWNER,
        BRAND,
        NONE,
    }

    private static final int CONTENT_LAYOUT_ID = R.layout.bussiness_lib_head_view;

    /**
     * Both views come from the inflated layout and are null if it lacks those ids. Setters check
     * for null, but a non-null avatar is cast to CircleImageView and a badge to ImageView, and any
     * other class throws ClassCastException.
     */
    private View mHeadIcon;
    private View mHeadVip;
    /**
     * Width and color are both stored so that each border setter can pass the full pair to
     * mAvatarConfig.circleBorder.
     */
    private int mBorderWidth = 0;
    private int mBorderColor = 0xffffffff;

    private static final float RATIO_ICON_BORDER = 0.025f;
    private static final float RATIO_SMALL_ICON = 0.25f;

    /**
     * Loader settings with a default and failure avatar, center crop and circle border, built in
     * init and updated by the border setters.
     */
    private CommonImageLoaderConfig mAvatarConfig;
    private float mDensity;
    private Uri mAvatarDefaultUri;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors pass through the two-argument one, so this runs exactly once per instance.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13262, new Class[0], Void.TYPE);
            return;
        }
        Drawable defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bussiness_default_avatar);
        mDensity = getResources().getDisplayMetrics().density;
        mAvatarConfig = CommonImageLoaderConfig.newInstance()
                .defaultImage(defaultDrawable).failedImage(R.drawable.bussiness_default_avatar)
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .asCircle().circleBorder(mBorderColor, mBorderWidth);
        mAvatarDefaultUri = Uri.parse("res:///" + R.drawable.bussiness_default_avatar);

        LayoutInflater.from(getContext()).inflate(CONTENT_LAYOUT_ID, this);
        mHeadIcon = findViewById(R.id.transition_avatar_id);
        mHeadVip = findViewById(R.id.transition_avatar_vip_id);

        // The gravity and the 4 dp right margin (4 * density px, e.g. 12 px at density 3) only
        // shape super.onLayout's placement; onLayout then moves the badge to an explicit box.
        if (mHeadVip != null) {
            //在调整UI
            LayoutParams lp = (LayoutParams) mHeadVip.getLayoutParams();
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lp.rightMargin = (int) (4 * mDensity);
        }
    }

    /**
     * super measures every child first; measureInner then re-measures the avatar and badge with
     * exact sizes and leaves this view's own measured size unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 13263, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 13263, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureInner();
    }

    private void measureInner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13264, new Class[0], Void.TYPE);
            return;
        }
        // Children other than the avatar and badge keep the size super.onMeasure gave them.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int realWidthMeasureSpec;
            int realHeightMeasureSpec;

            // Example: width 200 with 10 px padding on each side gives an exactly 180 x 180 avatar
            // and a (int)(180 * 0.25) = 45 x 45 badge.
            if (child == mHeadIcon) {
                realWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                        , MeasureSpec.EXACTLY);
                realHeightMeasureSpec = realWidthMeasureSpec;

                child.measure(realWidthMeasureSpec, realHeightMeasureSpec);

            } else if (child == mHeadVip) {
                realWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight())
                                * RATIO_SMALL_ICON), MeasureSpec.EXACTLY);
                realHeightMeasureSpec = realWidthMeasureSpec;

                child.measure(realWidthMeasureSpec, realHeightMeasureSpec);
            }
        }
    }

    /**
     * After the default FrameLayout layout, a badge that is not GONE is placed from 11/16 to 15/16
     * of the full measured width horizontally and across the bottom quarter vertically, with
     * padding ignored. A width of 160 gives left 110, top 120, right 150 and bottom 160, a 40 px
     * square.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, changeQuickRedirect, false, 13265, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, changeQuickRedirect, false, 13265, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        int measuredWidth = getMeasuredWidth();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            if (child == mHeadVip) {
                child.layout(measuredWidth * 11 / 16,
                        measuredWidth - measuredWidth / 4,
                        measuredWidth * 15 / 16,
                        measuredWidth);
            }
        }
    }

    public void setHeadIconBorderColor(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 13266, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 13266, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The view changes only if it is a CircleImageView; the stored value and the loader config
        // change either way.
        if (mHeadIcon instanceof CircleImageView) {
            ((CircleImageView) mHeadIcon).setBorderColor(color);
        }
        mBorderColor = color;
        mAvatarConfig.circleBorder(mBorderColor, mBorderWidth);
    }

    public void setHeadIconBorderWidth(int width) {
        if (PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, 13267, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, 13267, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mHeadIcon instanceof CircleImageView) {
            ((CircleImageView) mHeadIcon).setBorderWidth(width);
        }
        mBorderWidth = width;
        mAvatarConfig.circleBorder(mBorderColor, mBorderWidth);
    }

    public void setHeadIcon(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 13268, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 13268, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A load starts only when the avatar exists and the context is either not an Activity or
        // an Activity neither destroyed nor finishing. && binds tighter than ||, which groups the
        // two Activity checks. On failure, the default avatar drawable is shown.
        if (mHeadIcon != null && (!(getContext() instanceof Activity) || !isDestroid((Activity) getContext()) && !((Activity) getContext()).isFinishing())) {
            GlideApp.with(getContext()).load(url).error(R.drawable.bussiness_default_avatar).centerCrop().into(((CircleImageView) mHeadIcon));
        }
    }

    /**
     * isDestroyed exists from API 17, so on older versions this is always false and only
     * isFinishing guards the load in setHeadIcon.
     */
    public static boolean isDestroid(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 13269, new Class[]{Activity.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 13269, new Class[]{Activity.class}, Boolean.TYPE);
        }
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }

    public void setHeadIcon(Bitmap bm) {
        if (PatchProxy.isSupport(new Object[]{bm}, this, changeQuickRedirect, false, 13270, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bm}, this, changeQuickRedirect, false, 13270, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        if (null != mHeadIcon) {
            ((CircleImageView) mHeadIcon).setImageBitmap(bm);
        }
    }

    public void setHeadIcon(@DrawableRes int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 13271, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 13271, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null != mHeadIcon) {
            ((CircleImageView) mHeadIcon).setImageResource(resId);
        }
    }


    /**
     * A nonzero argument is used as a drawable resource id, and 0 clears the badge; unlike the
     * TYPE overload, this leaves visibility unchanged.
     */
    public void setVipIcon(int lever) {
        if (PatchProxy.isSupport(new Object[]{lever}, this, changeQuickRedirect, false, 13272, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lever}, this, changeQuickRedirect, false, 13272, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null == mHeadVip)
            return;
        if (lever != 0) {
            ((ImageView) mHeadVip).setImageResource(lever);
        } else {
            ((ImageView) mHeadVip).setImageDrawable(null);
        }
    }

    /**
     * NONE and null both reach the last branch, which clears the image and hides the badge with
     * INVISIBLE, so the badge still keeps its layout space.
     */
    public void setVipIcon(TYPE type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 13273, new Class[]{TYPE.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 13273, new Class[]{TYPE.class}, Void.TYPE);
            return;
        }
        if (null == mHeadVip)
            return;
        if (TYPE.VERIFY == type) {
            ((ImageView) mHeadVip).setImageResource(R.drawable.bussiness_icon_verify);
            mHeadVip.setVisibility(VISIBLE);
        } else if (TYPE.TALENT == type) {
            ((ImageView) mHeadVip).setImageResource(R.drawable.bussiness_icon_talent);
            mHeadVip.setVisibility(VISIBLE);
        } else if (TYPE.TAG_OWNER == type) {
            ((ImageView) mHeadVip).setImageResource(R.drawable.delegate_icon_tag_owner);
            mHeadVip.setVisibility(VISIBLE);
        } else if (TYPE.BRAND == type) {
            ((ImageView) mHeadVip).setImageResource(R.drawable.delegate_icon_brand_verify);
            mHeadVip.setVisibility(VISIBLE);
        } else {
            ((ImageView) mHeadVip).setImageDrawable(null);
            mHeadVip.setVisibility(INVISIBLE);
        }
    }

    /**
     * Codes "1" to "4" map to VERIFY, TALENT, TAG_OWNER and BRAND. Anything else, null included,
     * means NONE, because equals is called on the literal.
     */
    public void setVipIcon(String vipType) {
        if (PatchProxy.isSupport(new Object[]{vipType}, this, changeQuickRedirect, false, 13274, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vipType}, this, changeQuickRedirect, false, 13274, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if ("1".equals(vipType)) {
            setVipIcon(TYPE.VERIFY);
        } else if ("2".equals(vipType)) {
            setVipIcon(TYPE.TALENT);
        } else if ("3".equals(vipType)) {
            setVipIcon(TYPE.TAG_OWNER);
        } else if ("4".equals(vipType)) {
            setVipIcon(TYPE.BRAND);
        } else {
            setVipIcon(TYPE.NONE);
        }
    }

    public void setHeadColorFilter(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 13275, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 13275, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null != mHeadIcon) {
            ((CircleImageView) mHeadIcon).setColorFilter(color);
        }
    }

    /**
     * Returns the avatar view, or null if the layout had no avatar.
     */
    public ImageView getImageView() {
        return ((CircleImageView) mHeadIcon);
    }
}
