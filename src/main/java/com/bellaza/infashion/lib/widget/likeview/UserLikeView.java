/*
 * Draws a row of overlapping circular avatars for the users in a BeanItem's zan_info, followed by
 * a text label, and reports a tap on an avatar to a listener. setData builds per-avatar arrays
 * (rects, bitmaps, shaders, Glide targets) and requests layout. Measuring then decides how many
 * heads fit beside the text. Layout starts a Glide load for each shown head, and each
 * PositionTarget stores its bitmap, has processBitmap wrap it in a center-cropped shader, and
 * invalidates that avatar's rect. onDraw paints the default avatar until a bitmap is present, and
 * width must be measured EXACTLY or measuring throws.
 */
package com.bellaza.infashion.lib.widget.likeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanItem;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanZanItem;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UserLikeView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MAX_HEAD_NUM = 3;
    /**
     * One rect per item in view coordinates; mDrawables, mBitmapShaders and mTargets are parallel
     * arrays of the same length, all replaced together in setData.
     */
    private Rect[] mDrawRects;
    private Bitmap[] mDrawables;
    /**
     * Number of avatars actually shown, set in measureWidth and never above mItems.size(); it
     * bounds the loops in onLayout, onDraw and getClickItem, so those arrays must already hold at
     * least this many slots.
     */
    private int mHeadNum;
    private Target[] mTargets;
    /**
     * Label drawn after the avatars and measured for width and height; null until setData sees a
     * zan_info, and reset to null when zan_info is missing.
     */
    private StringBuilder mTextBuilder;
    private Rect mTextRect = new Rect();

    private Matrix matrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapShader[] mBitmapShaders;
    /**
     * Index of the avatar under the finger at ACTION_DOWN, or -1; ACTION_UP must hit the same
     * index to count as a click.
     */
    private int mDown;
    private BeanItem mItem;
    private MotionEvent mEventDown;
    private List<BeanZanItem> mItems;
    private onLikerClickListener mOnLikerClickListener;

    private int mTextColor;
    private float mTextSize;
    private int mTextWitdh;
    private int mTextHeight;
    private int mAvatarWidth;
    private int mAvatarSpace;
    private Drawable mDefaultAvatar;

    public UserLikeView(Context context) {
        this(context, null);
    }

    public UserLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts empty so the clear loop in setData has nothing to cancel on the first real call.
        mTargets = new Target[0];
        mTextColor = ContextCompat.getColor(context, R.color.global_ffb0b0b0);
        mTextSize = context.getResources().getDimension(R.dimen.global_h5);
        mTextWitdh = 0;
        mTextHeight = 0;
        mAvatarWidth = DisplayUtil.dip2px(context, 22);
        mAvatarSpace = DisplayUtil.dip2px(context, 8);

        mBorderPaint.setColor(ContextCompat.getColor(context, R.color.global_ffffffff));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DisplayUtil.dip2px(context, 2));

        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);

        mDefaultAvatar = getResources().getDrawable(R.drawable.default_avatar);
        // setData ignores null, so the view starts with no items and mHeadNum stays 0 until real
        // data arrives.
        setData(null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When PatchProxy reports a replacement for this method id, the call is dispatched there
        // and the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 13312, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 13312, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Loads are started on every layout pass, one per shown head, each sized to its rect and
        // delivered into the target at the same index, which stores the bitmap in the matching
        // slot.
        if (this.mItems != null) {
            for (int i = 0; i < this.mHeadNum; i++) {
                if (this.mItems.get(i) != null) {
                    GlideApp.with(getContext()).asBitmap().load(mItems.get(i).user_avatar).dontAnimate().override(this.mDrawRects[i].width(), this.mDrawRects[i].height()).into(this.mTargets[i]);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13313, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13313, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        }
    }

    private int measureWidth(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 13314, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 13314, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // mTextWitdh is only refreshed for non-empty text, so with empty text it keeps the last
        // measured value.
        if (!TextUtils.isEmpty(this.mTextBuilder)) {
            this.mTextWitdh = (int) this.mTextPaint.measureText(this.mTextBuilder.toString());
        }
        if (mode != MeasureSpec.EXACTLY) {
            // Any width mode other than EXACTLY (for example wrap_content) throws, since the head
            // count is derived from a fixed width.
            throw new IllegalArgumentException(UserLikeView.class.getSimpleName() + "this View only supports match_parent");
        }
        // Adding one mAvatarSpace cancels the gap after the last head. Example: size 1080, text
        // 200, no padding, space 24, avatar 66 gives 904 / 90 = 10 heads at most.
        int availableWidth = (((size - this.mTextWitdh) - getPaddingLeft()) - getPaddingRight()) + this.mAvatarSpace;
        int maxHeadNum = availableWidth / (this.mAvatarSpace + this.mAvatarWidth);
        if (this.mItems != null) {
            // Capped by the item count, so an empty list yields 0 and nothing is drawn or loaded.
            this.mHeadNum = Math.min(this.mItems.size(), maxHeadNum);
        } else {
            this.mHeadNum = 0;
        }
        return size;
    }

    private int measureHeight(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 13315, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(measureSpec)}, this, changeQuickRedirect, false, 13315, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (!TextUtils.isEmpty(this.mTextBuilder)) {
            this.mTextPaint.getTextBounds(this.mTextBuilder.toString(), 0, this.mTextBuilder.length(), this.mTextRect);
            this.mTextHeight = this.mTextRect.height();
        }
        if (mode != MeasureSpec.EXACTLY) {
            // Unless the height is exact, the view wants the taller of the avatar and the text
            // plus vertical padding; AT_MOST clamps that to the given size.
            int desiredHeight = getPaddingTop() + Math.max(this.mAvatarWidth, this.mTextHeight) + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(desiredHeight, size);
            } else {
                size = desiredHeight;
            }
        }
        return size;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13316, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13316, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Drawn from last to first so each earlier avatar paints over the one after it where the
        // rects overlap.
        for (int i = this.mHeadNum - 1; i >= 0; i--) {
            // The default drawable stands in until a bitmap has loaded for this slot or after its
            // load was cleared.
            if (this.mDrawables == null || this.mDrawables[i] == null) {
                this.mDefaultAvatar.setBounds(this.mDrawRects[i]);
                this.mDefaultAvatar.draw(canvas);
            } else {
                this.mBitmapPaint.setShader(this.mBitmapShaders[i]);
                canvas.drawCircle((float) (this.mDrawRects[i].left + (this.mAvatarWidth / 2)), (float) (this.mDrawRects[i].top + (this.mAvatarWidth / 2)), (float) (this.mAvatarWidth / 2), this.mBitmapPaint);
            }
            // The white stroke ring is drawn over both the bitmap and the default avatar, giving
            // every head the same border.
            canvas.drawCircle((float) (this.mDrawRects[i].left + (this.mAvatarWidth / 2)), (float) (this.mDrawRects[i].top + (this.mAvatarWidth / 2)), (float) (this.mAvatarWidth / 2), this.mBorderPaint);
        }
        if (this.mHeadNum != 0 && !TextUtils.isEmpty(this.mTextBuilder)) {
            // Text starts one avatar spacing past the right edge of the last shown head. The
            // baseline is height minus descent plus half the (negative) ascent, e.g. 66 - 8 + (-30
            // / 2) = 43.
            canvas.drawText(this.mTextBuilder.toString(), 0, this.mTextBuilder.length(), (float) (this.mDrawRects[this.mHeadNum - 1].right + this.mAvatarSpace), (float) ((int) ((canvas.getHeight() - this.mTextPaint.descent()) + (this.mTextPaint.ascent() / 2.0f))), this.mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13317, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13317, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean ret = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The event is copied with obtain because the framework reuses the original; the
                // copy's coordinates are needed at ACTION_UP.
                this.mEventDown = MotionEvent.obtain(event);
                this.mDown = getClickItem(this.mEventDown);
                // The gesture is claimed only when the press lands on an avatar, which is what
                // keeps later events of the gesture coming to this view.
                ret = this.mDown > -1;
                break;
            case MotionEvent.ACTION_UP:
                // a tap only counts if the finger stayed within the touch slop
                if (this.mEventDown != null && ((double) ((float) Math.sqrt(Math.pow((double) (event.getX() - this.mEventDown.getX()), 2.0d) + Math.pow((double) (event.getY() - this.mEventDown.getY()), 2.0d)))) < ((double) ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    int up = getClickItem(event);
                    // Press and release must hit the same avatar, so sliding from one head to
                    // another fires nothing.
                    if (this.mDown == up && up > -1) {
                        ret = true;
                        if (this.mOnLikerClickListener != null) {
                            // The listener receives the whole BeanItem, not the single liker,
                            // together with the avatar index.
                            this.mOnLikerClickListener.onClick(this.mItem, up);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Anything not consumed as an avatar tap falls back to the default View handling.
        if (ret || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    private int getClickItem(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 13318, new Class[]{MotionEvent.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 13318, new Class[]{MotionEvent.class}, Integer.TYPE)).intValue();
        }
        if (this.mDrawRects == null) {
            return -1;
        }
        int i = 0;
        // Bounded by both mHeadNum and the array length. Because the scan returns the first
        // matching rect, a point in an overlap goes to the lower index, the same head that onDraw
        // paints on top.
        while (i < Math.min(this.mHeadNum, this.mDrawRects.length)) {
            if (this.mDrawRects[i] == null || !this.mDrawRects[i].contains((int) e.getX(), (int) e.getY())) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }

    public void setData(BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 13319, new Class[]{BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 13319, new Class[]{BeanItem.class}, Void.TYPE);
        } else if (item != null) {
            this.mItem = item;
            // Without zan_info, the items and label are cleared while the old arrays stay;
            // mHeadNum then drops to 0 on the next measure, so nothing from them is drawn.
            if (item.zan_info != null) {
                this.mItems = item.zan_info.zan_items;
                // The label is built from zan_count and the string resource appended after it.
                this.mTextBuilder = new StringBuilder(item.zan_info.zan_count);
                this.mTextBuilder.append(getResources().getString(R.string.attention_zan));
                if (this.mItems != null && !this.mItems.isEmpty()) {
                    int count = this.mItems.size();
                    // Pending loads from the previous data are cleared before the arrays are
                    // replaced, so old results cannot land in the new slots.
                    Target[] targets = this.mTargets;
                    int length = targets.length;
                    for (int i = 0; i < length; i++) {
                        GlideApp.with(getContext()).clear(targets[i]);
                    }
                    this.mDrawRects = new Rect[count];
                    this.mDrawables = new Bitmap[count];
                    this.mBitmapShaders = new BitmapShader[count];
                    this.mTargets = new Target[count];
                    // avatars overlap: each one is shifted by 4/5 of the avatar width
                    int x = (int) (4.0d * ((double) this.mAvatarWidth) / 5.0d);
                    for (int posX = 0; posX < count; posX++) {
                        int leftPosX = (posX * x) + getPaddingLeft();
                        this.mDrawRects[posX] = new Rect(leftPosX, getPaddingTop(), leftPosX + this.mAvatarWidth, getPaddingTop() + this.mAvatarWidth);
                        // Each target is fixed to its index, so a finished load always writes into
                        // the matching rect, bitmap and shader slot.
                        this.mTargets[posX] = new PositionTarget(posX);
                    }
                }
                // The new layout pass re-measures, which recomputes mHeadNum, and then onLayout
                // starts the avatar loads.
                requestLayout();
            } else {
                this.mItems = null;
                this.mTextBuilder = null;
                requestLayout();
            }
        }
    }

    public void setOnLikerClickListener(onLikerClickListener listener) {
        this.mOnLikerClickListener = listener;
    }

    /**
     * Glide target bound to one avatar index. It fills or empties that index's bitmap and shader
     * slots and redraws only that avatar's rect.
     */
    private class PositionTarget extends SimpleTarget<Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final int position;

        PositionTarget(int position) {
            this.position = position;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13321, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13321, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                return;
            }
            // The bitmap must be stored before processBitmap runs, since processBitmap reads it
            // from the array to build the shader.
            UserLikeView.this.mDrawables[this.position] = resource;
            UserLikeView.this.processBitmap(this.position);
            UserLikeView.this.invalidate(UserLikeView.this.mDrawRects[this.position]);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            if (PatchProxy.isSupport(new Object[]{placeholder}, this, changeQuickRedirect, false, 13322, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{placeholder}, this, changeQuickRedirect, false, 13322, new Class[]{Drawable.class}, Void.TYPE);
                return;
            }
            super.onLoadCleared(placeholder);
            // Clearing both slots makes onDraw fall back to the default avatar for this index
            // instead of drawing a released bitmap.
            if (UserLikeView.this.mDrawables != null) {
                UserLikeView.this.mDrawables[this.position] = null;
            }
            if (UserLikeView.this.mBitmapShaders != null) {
                UserLikeView.this.mBitmapShaders[this.position] = null;
            }
            UserLikeView.this.invalidate(UserLikeView.this.mDrawRects[this.position]);
        }
    }

    // center-crop the loaded bitmap into its avatar rect via the shader matrix
    private void processBitmap(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13320, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13320, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        float scale;
        float dx = 0.0f;
        float dy = 0.0f;
        // Compares aspect ratios by cross-multiplying, avoiding division. Example: a 200x100
        // bitmap into a 66x66 rect gives 13200 > 6600, so it is wider and is scaled to the rect's
        // height.
        if (this.mDrawables[position].getWidth() * this.mDrawRects[position].height() > this.mDrawRects[position].width() * this.mDrawables[position].getHeight()) {
            scale = ((float) this.mDrawRects[position].height()) / ((float) this.mDrawables[position].getHeight());
            // For that 200x100 bitmap the scale is 0.66 and the scaled width 132, so dx = (66 -
            // 132) * 0.5 = -33, shifting the image left to center its middle.
            dx = (this.mDrawRects[position].width() - this.mDrawables[position].getWidth() * scale) * 0.5f;
        } else {
            scale = ((float) this.mDrawRects[position].width()) / ((float) this.mDrawables[position].getWidth());
            dy = (this.mDrawRects[position].height() - this.mDrawables[position].getHeight() * scale) * 0.5f;
        }
        this.matrix.setScale(scale, scale);
        // This local variable refers to the same shared field, so the scale set above is kept when
        // the translation is added.
        Matrix matrix = this.matrix;
        float left = (float) this.mDrawRects[position].left;
        // Offsets are rounded to whole pixels, then moved to the rect's top-left, because the
        // shader is in canvas coordinates, not rect-local ones.
        matrix.postTranslate(((float) Math.round(dx)) + left, ((float) this.mDrawRects[position].top) + ((float) Math.round(dy)));
        // CLAMP repeats the edge pixels outside the bitmap, though the circle drawn in onDraw
        // stays inside the cropped area.
        this.mBitmapShaders[position] = new BitmapShader(this.mDrawables[position], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.mBitmapShaders[position].setLocalMatrix(this.matrix);
    }

    /**
     * Callback for a tap on an avatar; item is the BeanItem passed to setData and index is the
     * tapped head's position in the shown row.
     */
    public interface onLikerClickListener {
        void onClick(Object item, int index);
    }
}
