/*
 * Draws a circular avatar with an optional badge and a one-line user name to its right, and
 * reports taps on that area to a listener. A setter stores the URL, name and badge, replaces the
 * Glide target, recomputes the avatar and hit rectangles and requests layout. onLayout then starts
 * the bitmap load into that target, whose callback builds a center-cropped shader and invalidates.
 * onMeasure fills in default avatar sizes, sizes the view from avatar, gap, name width and
 * padding, and ellipsizes the name to fit; onDraw paints the avatar, badge and name. Most methods
 * first offer the call to a Robust redirect and skip their own body when it takes it.
 */
package com.bellaza.infashion.lib.widget.head;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserAvatarInfoView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnUserClickListener mOnUserClickListener;
    private String mAvatarUrl;
    private Drawable mDefaultAvatar;
    private BitmapShader mAvatarBitmapShader;
    private Bitmap mAvatarBitmap;
    /**
     * Current Glide target for the avatar; null until a non-empty URL is set, and the load only
     * starts from onLayout when it is non-null.
     */
    private Target<Bitmap> mTargets;
    /**
     * Copy of the ACTION_DOWN event, kept so ACTION_UP can measure how far the finger moved.
     */
    private MotionEvent mEventDown;
    /**
     * True when the last down or up point fell inside the user info rectangle; it also decides
     * what onTouchEvent returns.
     */
    private boolean mIsClick;
    /**
     * Pixel width of the full, not ellipsized, name; calculator updates it only when the name is
     * non-empty.
     */
    private int mUsernameWidth;
    private String mUserName;
    private Drawable mVipIcon;
    private static final float RATIO_SMALL_ICON = 0.5f;

    /**
     * These initializers run after the View super constructor has returned, so getContext() and
     * getResources() are already usable here.
     */
    private int DEFAULT_AVATAR_WIDTH = DisplayUtil.dip2px(getContext(), 38);
    private int DEFAULT_AVATAR_HEIGHT = DisplayUtil.dip2px(getContext(), 38);
    private int DEFAULT_BORDER_WIDTH = DisplayUtil.dip2px(getContext(), 1);
    private int DEFAULT_BORDER_COLOR = 0xFFFFFFFF;
    private int DEFAULT_USERNAME_TEXT_COLOR = getResources().getColor(R.color.dcolor_333333_100);
    private int DEFAULT_USERNAME_TEXT_SIZE = DisplayUtil.dip2px(getContext(), 16);
    private int DEFAULT_SPACE_MARGIN = DisplayUtil.dip2px(getContext(), 15);

    private int mBorderWidth = 0;
    private int mBorderColor = 0;
    private int mAvatarWidth = 0;
    private int mUserNameSize = DEFAULT_USERNAME_TEXT_SIZE;
    private int mUserNameColor = DEFAULT_USERNAME_TEXT_COLOR;
    private int mAvatarHeight = 0;
    private int mAvatarNameSpace = 0;
    /**
     * Ellipsized form of the user name that onDraw paints; it is rebuilt in measureWidth on each
     * measure pass.
     */
    private CharSequence mName;

    private Matrix matrix = new Matrix();
    /**
     * Fill paint for the avatar circle; onDraw gives it the bitmap shader before drawing.
     */
    private final Paint mPaint = new Paint();
    private final TextPaint mTextPaint = new TextPaint();
    private final Paint mBorderStrok = new Paint();
    /**
     * mAvatarRect is the avatar's box at the padding origin; mUserInfoRect spans avatar, gap and
     * name and is the tap area.
     */
    private Rect mAvatarRect = new Rect();
    private Rect mUserInfoRect = new Rect();

    public UserAvatarInfoView(Context context) {
        this(context, null);
    }

    public UserAvatarInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An attribute's default is used only when that attribute is present; every other field
        // except the user name size and color stays 0 here.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarInfoView);
            try {
                int index;
                for (int i = 0; i < a.getIndexCount(); i++) {
                    index = a.getIndex(i);
                    if (index == R.styleable.UserAvatarInfoView_uavWidth) {
                        mAvatarWidth = a.getDimensionPixelOffset(index, DEFAULT_AVATAR_WIDTH);
                    } else if (index == R.styleable.UserAvatarInfoView_uavHeight) {
                        mAvatarHeight = a.getDimensionPixelOffset(index, DEFAULT_AVATAR_HEIGHT);
                    } else if (index == R.styleable.UserAvatarInfoView_uavBorderWidth) {
                        mBorderWidth = a.getDimensionPixelOffset(index, DEFAULT_BORDER_WIDTH);
                    } else if (index == R.styleable.UserAvatarInfoView_uavBorderColor) {
                        mBorderColor = a.getColor(index, DEFAULT_BORDER_COLOR);
                    } else if (index == R.styleable.UserAvatarInfoView_uavUserNameColor) {
                        mUserNameColor = a.getColor(index, DEFAULT_USERNAME_TEXT_COLOR);
                    } else if (index == R.styleable.UserAvatarInfoView_uavUserNameSize) {
                        mUserNameSize = a.getDimensionPixelOffset(index, DEFAULT_USERNAME_TEXT_SIZE);
                    } else if (index == R.styleable.UserAvatarInfoView_uavSpaceMargin) {
                        mAvatarNameSpace = a.getDimensionPixelOffset(index, DEFAULT_SPACE_MARGIN);
                    }
                }
            } finally {
                a.recycle();
            }
        }
        // The paints are set up after the attribute loop so they pick up any size, color or border
        // width read from XML.
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mTextPaint.setColor(mUserNameColor);
        mTextPaint.setTextSize(mUserNameSize);
        mTextPaint.setAntiAlias(true);
        mBorderStrok.setStyle(Paint.Style.STROKE);
        mBorderStrok.setColor(mBorderColor);
        mBorderStrok.setStrokeWidth(mBorderWidth);
        mBorderStrok.setAntiAlias(true);
        mDefaultAvatar = getResources().getDrawable(R.drawable.bussiness_default_avatar);
        // With a null URL this resets the URL, bitmap and name and requests a layout; no load
        // target is created.
        setAvatarUrl(null, null, false, false);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When the Robust redirect reports support for this method, the call is forwarded to it
        // and the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 13276, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 13276, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }

        super.onLayout(changed, left, top, right, bottom);
        // The load is started here rather than in the setter, so it runs after requestLayout and
        // with the avatar size settled by onMeasure.
        if (mTargets != null) {
            // override asks Glide for a bitmap decoded at the avatar's pixel size, and
            // DiskCacheStrategy.ALL keeps both source and resized data on disk.
            GlideApp.with(getContext()).asBitmap()
                    .load(mAvatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(mAvatarWidth, mAvatarHeight).into(mTargets);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13277, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13277, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }

        // The constructor leaves the avatar size at 0 when no attribute set it, so defaults are
        // filled in here, before calculator and measureWidth read them.
        if (mAvatarWidth == 0) {
            mAvatarWidth = DEFAULT_AVATAR_WIDTH;
        }
        if (mAvatarHeight == 0) {
            mAvatarHeight = DEFAULT_AVATAR_HEIGHT;
        }
        calculator();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 13278, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 13278, new Class[]{int.class}, Integer.TYPE)).intValue();
        }

        // With EXACTLY the given size is returned unchanged; otherwise the content width is used,
        // capped by the size under AT_MOST.
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int preferredWidth = size;
        if (mode != MeasureSpec.EXACTLY) {
            // 期望的尺寸
            preferredWidth = mAvatarWidth + mBorderWidth + mAvatarNameSpace + mUsernameWidth + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                // 和期望一致
                preferredWidth = Math.min(preferredWidth, size);
            }
        }
        // Example: avatar 114, border 3, gap 45, name 200, no padding gives 362; under AT_MOST 300
        // the width is 300 and the name is cut to 300-114-3-45-10 = 128 px.
        if (mUserName != null) {
            // The available width is taken from the width this pass is about to report.
            int availableWidth = preferredWidth - mAvatarWidth - mBorderWidth - mAvatarNameSpace - getPaddingLeft() - getPaddingRight() - 10;
            mName = TextUtils.ellipsize(mUserName, mTextPaint, availableWidth, TextUtils.TruncateAt.END);
        }
        return preferredWidth;
    }

    private int measureHeight(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 13279, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 13279, new Class[]{int.class}, Integer.TYPE)).intValue();
        }

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int preferredHeight = size;
        if (mode != MeasureSpec.EXACTLY) {
            // 期望的尺寸
            preferredHeight = mAvatarHeight + mBorderWidth + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                // 和期望一致
                preferredHeight = Math.min(preferredHeight, size);
            }
        }

        return preferredHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13280, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13280, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        super.onDraw(canvas);
        // With no bitmap yet, or a recycled one, the default drawable fills the avatar rectangle
        // instead of the circle.
        if (mAvatarBitmap == null || mAvatarBitmap.isRecycled()) {
            mDefaultAvatar.setBounds(mAvatarRect);
            mDefaultAvatar.draw(canvas);
        } else if (mAvatarBitmapShader != null) {
            mPaint.setShader(mAvatarBitmapShader);
            // The radius comes from the avatar width only, so a non-square avatar size draws a
            // circle as wide as the rectangle.
            int radius = (mAvatarRect.right - mAvatarRect.left) / 2;
            canvas.drawCircle(getPaddingLeft() + radius, getPaddingTop() + radius, radius, mPaint);
            if (mBorderWidth != 0) {
                // The border is drawn as a stroke on the same circle, so half its width falls
                // inside the avatar and half outside.
                canvas.drawCircle(getPaddingLeft() + radius, getPaddingTop() + radius, radius, mBorderStrok);
            }
        }
        if (mVipIcon != null) {
            // The badge is drawn at half its intrinsic size, aligned to the avatar rectangle's
            // bottom-right corner.
            int w = (int) (RATIO_SMALL_ICON * mVipIcon.getIntrinsicWidth());
            int h = (int) (RATIO_SMALL_ICON * mVipIcon.getIntrinsicHeight());
            mVipIcon.setBounds(mAvatarRect.right - w, mAvatarRect.bottom - h, mAvatarRect.right, mAvatarRect.bottom);
            mVipIcon.draw(canvas);
        }
        if (!TextUtils.isEmpty(mUserName)) {
            // ascent is negative, so this lifts the baseline above the bottom; for example a
            // height of 100, descent 4 and ascent -16 gives 100 - 4 - 8 = 88.
            int baseline = (int) (canvas.getHeight() - mTextPaint.descent() + mTextPaint.ascent() / 2);
            canvas.drawText(mName, 0, mName.length(), mAvatarRect.right + mAvatarNameSpace, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13281, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13281, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // obtain makes a copy, since the framework may reuse the event object after this
                // call returns.
                mEventDown = MotionEvent.obtain(event);
                // Returning true for a down inside the name area makes this view receive the rest
                // of the gesture, including ACTION_UP.
                mIsClick = getClickItem(mEventDown);
                break;
            case MotionEvent.ACTION_UP:
                if (mEventDown != null) {
                    float distanceX = event.getX() - mEventDown.getX();
                    float distanceY = event.getY() - mEventDown.getY();
                    float distances = (float) Math.sqrt(Math.pow(distanceX, 2) + Math.pow(
                            distanceY, 2));
                    // Only a release that moved less than the touch slop counts; for example with
                    // a slop of 24 px, a 10 px move is a tap and a 30 px drag is not.
                    if (distances < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        // The up point must also lie inside the user info rectangle; a tap that
                        // slides out of it does not call the listener.
                        mIsClick = getClickItem(event);
                        if (mIsClick && mOnUserClickListener != null) {
                            mOnUserClickListener.onClick();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return mIsClick || super.onTouchEvent(event);
    }

    private boolean getClickItem(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13282, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13282, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        // Coordinates are truncated to int before the test, and Rect.contains excludes the right
        // and bottom edges.
        return mUserInfoRect.contains((int) event.getX(), (int) event.getY());
    }

    public void setAvatarUrl(final String avatarUrl, String name, boolean isVerified, boolean isTalent) {
        if (PatchProxy.isSupport(new Object[]{avatarUrl, name, new Byte(isVerified ? (byte) 1 : (byte) 0), new Byte(isTalent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13283, new Class[]{String.class, String.class, boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarUrl, name, new Byte(isVerified ? (byte) 1 : (byte) 0), new Byte(isTalent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13283, new Class[]{String.class, String.class, boolean.class, boolean.class}, Void.TYPE);
            return;
        }

        this.mAvatarUrl = avatarUrl;
        if (mTargets != null) {
            // Clearing the old target cancels its pending load, so a late bitmap for a previous
            // URL does not reach this view.
            GlideApp.with(getContext()).clear(mTargets);
        }
        // Dropping the bitmap makes onDraw show the default avatar until the new load completes.
        mAvatarBitmap = null;
        this.mUserName = name;
        // Verified takes precedence over talent; only one badge is ever shown.
        if (isVerified) {
            mVipIcon = getResources().getDrawable(R.drawable.bussiness_icon_verify);
        } else {
            if (isTalent) {
                mVipIcon = getResources().getDrawable(R.drawable.bussiness_icon_talent);
            } else {
                mVipIcon = null;
            }
        }
        // With an empty URL the target is left as it was; the layout pass still recomputes the
        // name and hit rects.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            // A fresh target is created for each URL, and requestLayout below makes onLayout load
            // into it.
            mTargets = new PositionTarget();
            calculator();
        }
        requestLayout();
    }

    public void setAvatarUrl(BeanFriendInfoFlow.BeanFriendData.BeanItem itemData) {
        if (PatchProxy.isSupport(new Object[]{itemData}, this, changeQuickRedirect, false, 13284, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemData}, this, changeQuickRedirect, false, 13284, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class}, Void.TYPE);
            return;
        }

        // itemData and its user_info and photo_info are read without null checks, so callers must
        // pass them filled in.
        mAvatarUrl = itemData.user_info.avatar;
        if (mTargets != null) {
            GlideApp.with(getContext()).clear(mTargets);
        }
        mAvatarBitmap = null;
        // For the user's own item the name comes from the stored login data; otherwise AliasUtil
        // picks the name from the user id and name.
        if (itemData.photo_info.is_user_own) {
            mUserName = LoginPrefs.getInstance(getContext()).getLoginData().name;
        } else {
            mUserName = AliasUtil.getAliasName(itemData.user_info.id, itemData.user_info.name);
        }
        if (itemData.user_info.in_verified) {
            mVipIcon = getResources().getDrawable(R.drawable.bussiness_icon_verify);
        } else {
            if (itemData.user_info.is_talent) {
                mVipIcon = getResources().getDrawable(R.drawable.bussiness_icon_talent);
            } else {
                mVipIcon = null;
            }
        }
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            mTargets = new PositionTarget();
            calculator();
        }
        requestLayout();
    }

    private void calculator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13285, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13285, new Class[0], Void.TYPE);
            return;
        }

        // Runs from both setters and from onMeasure, so the rectangles follow the latest padding,
        // avatar size and name.
        int avatarWidth = mAvatarWidth;
        if (!TextUtils.isEmpty(mUserName)) {
            mUsernameWidth = (int) mTextPaint.measureText(mUserName);
        }
        mAvatarRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + avatarWidth, getPaddingTop() + mAvatarHeight);
        // The tap area reaches from the avatar's left edge to the end of the full name, using the
        // unellipsized width.
        mUserInfoRect.set(mAvatarRect.left, mAvatarRect.top, mAvatarRect.right + mAvatarNameSpace + mUsernameWidth, mAvatarRect.bottom);
    }

    /**
     * Non-static inner class, so the loaded bitmap and shader are written straight into the view's
     * fields.
     */
    private class PositionTarget extends SimpleTarget<Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13286, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13286, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                return;
            }

            mAvatarBitmap = resource;
            // CLAMP repeats edge pixels outside the bitmap, which the circle never reaches once
            // the bitmap covers the avatar box.
            mAvatarBitmapShader = new BitmapShader(mAvatarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Scale and center-crop the bitmap into the avatar bounds
            float scale;
            float dx = 0, dy = 0;
            int bw = mAvatarBitmap.getWidth();
            int bh = mAvatarBitmap.getHeight();
            // Cross-multiplying compares aspect ratios without division; the side that is
            // relatively shorter is scaled to fill, and the other is centered and cropped.
            if (mAvatarHeight * bw > mAvatarWidth * bh) {
                scale = (float) mAvatarHeight / (float) bh;
                // Example: a 100x100 avatar and a 200x100 bitmap give scale 1 and dx = (100 - 200)
                // * 0.5 = -50, shifting the image left to center it.
                dx = (mAvatarWidth - bw * scale) * 0.5f;
            } else {
                scale = (float) mAvatarWidth / (float) bw;
                dy = (mAvatarHeight - bh * scale) * 0.5f;
            }

            matrix.setScale(scale, scale);
            // The translation adds the padding, since the shader maps into view coordinates where
            // the avatar starts at the padding origin.
            matrix.postTranslate(getPaddingLeft() + Math.round(dx), getPaddingTop() + Math.round(dy));
            mAvatarBitmapShader.setLocalMatrix(matrix);
            // Triggers onDraw, which now takes the shader branch instead of the default drawable.
            invalidate();
        }
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        // The listener is called only for a tap inside the avatar and name area; null disables it.
        this.mOnUserClickListener = onUserClickListener;
    }

    public interface OnUserClickListener {
        void onClick();
    }
}
