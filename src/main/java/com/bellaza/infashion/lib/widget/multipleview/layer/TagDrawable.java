/*
 * Draws one photo tag: a background box holding an optional icon and white text, plus a point
 * bitmap whose size pulses with the owning TagLayer's mScale. The layer first calls setBounds,
 * which copies the bounds into destRect through onBoundsChange. It then calls setDrawableScale,
 * which sizes the text and icon and places mContentDrawRect from destRect, or marks the tag as not
 * drawable when the box cannot fit. draw then paints the box, icon and text, and only after that
 * the point. Each method first asks PatchProxy whether a replacement is registered; if so, it
 * dispatches to it and returns.
 */
package com.bellaza.infashion.lib.widget.multipleview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;

import com.bellaza.infashion.lib.widget.multipleview.helper.DipUtil;
import com.bellaza.infashion.lib.widget.tag.TagItem;
import com.bellaza.infashion.lib.widget.tag.TagView2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int width;
    private int height;
    private Bitmap mPointBitmap;
    private Drawable mContentBg;
    private String mContent;
    private TagView2.TYPE mType;

    /**
     * Cleared by setDrawableScale when the box overflows the bounds by more than the point offset;
     * while false, draw paints nothing, not even the point.
     */
    private boolean isDrawable = true;
    private float mDrawableScale = 1.0f;
    private float mContentWidth;
    /**
     * Anchor area for the tag; Gravity.FILL makes it equal to the current bounds, whose top-left
     * is the tag's anchor position.
     */
    private final Rect destRect = new Rect();
    /**
     * Where the background box is painted. getRefreshRect hands out this same object, so callers
     * holding it see later updates.
     */
    private final Rect mContentDrawRect = new Rect();
    private Drawable mIconDrawable;//标签图标
    private final TextPaint mTextPaint = new TextPaint();
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private TagLayer mTagLayer;//标签图层
    /**
     * Unscaled pixel width of the point bitmap; it is multiplied by mDrawableScale wherever the
     * point's on-screen size is needed.
     */
    private int mMaxPointWidth;
    private TagItem mItem;

    private int mIconLRPadding = DipUtil.dpToPx(6);
    private int mIconTBPadding = DipUtil.dpToPx(6);
    private int mTextSize = DipUtil.dpToPx(12);
    private int mTagHeight = DipUtil.dpToPx(23);


    public TagDrawable(TagItem item, Bitmap pointBitmap, Drawable contentBg, Drawable bitmapIcon) {
        init(item, pointBitmap, contentBg, bitmapIcon);
    }

    private void init(TagItem item, Bitmap pointBitmap, Drawable contentBg, Drawable bitmapIcon) {
        if (PatchProxy.isSupport(new Object[]{item, pointBitmap, contentBg, bitmapIcon}, this, changeQuickRedirect, false, 13431, new Class[]{TagItem.class, Bitmap.class, Drawable.class, Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, pointBitmap, contentBg, bitmapIcon}, this, changeQuickRedirect, false, 13431, new Class[]{TagItem.class, Bitmap.class, Drawable.class, Drawable.class}, Void.TYPE);
            return;
        }
        mItem = item;
        mContentBg = contentBg;
        mContent = mItem.getContent();
        mType = mItem.getType();
        mIconDrawable = bitmapIcon;
        mPointBitmap = pointBitmap;
        // pointBitmap must be non-null here, because its width is read straight away.
        mMaxPointWidth = mPointBitmap.getWidth();

        mPointPaint.setAntiAlias(true);
        mPointPaint.setFilterBitmap(true);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
    }

    private void drawAnim(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13432, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13432, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (mTagLayer == null) {
            return;
        }
        canvas.save();
        mMatrix.setScale(mTagLayer.mScale, mTagLayer.mScale);
        int tempScaleWidth = (int) (mMaxPointWidth * mDrawableScale);
        // Shrinking by the matrix scale s would leave the bitmap stuck in the top-left corner, so
        // this offset re-centres it in the full point square. For example, a 24px point at
        // drawable scale 0.5 gives a 12px square; with s=0.5 the offset is 3px, and the 6px bitmap
        // sits in the middle.
        float matrixOffset = (1 - mTagLayer.mScale) / 2.0f * (tempScaleWidth);
        float transX;
        // RIGHT tags draw the point just past the box's right edge; the other type draws it at the
        // anchor's left, where setDrawableScale left room.
        if (mType == TagView2.TYPE.RIGHT) {
            transX = mContentDrawRect.right + matrixOffset;
        } else {
            transX = destRect.left + matrixOffset;
        }
        float transY = destRect.top + matrixOffset;
        canvas.translate(transX, transY);
        // The translate happens before this scale, so the offset above is in screen pixels; the
        // bitmap ends up scaled by both mDrawableScale and mScale.
        canvas.scale(mDrawableScale, mDrawableScale);
        canvas.drawBitmap(mPointBitmap, mMatrix, mPointPaint);
        canvas.restore();
    }

    private boolean drawTextAndBg(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13433, new Class[]{Canvas.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13433, new Class[]{Canvas.class}, Boolean.TYPE);
        }
        if (!isDrawable) {
            return false;
        }
        // The same background Drawable is shared by every tag of one direction in the layer, so
        // its bounds must be set right before each draw.
        mContentBg.setBounds(mContentDrawRect);
        mContentBg.draw(canvas);

        if (mIconDrawable != null)
            mIconDrawable.draw(canvas);
        // Baseline that centres the text vertically (ascent is negative). For example, with top
        // 100, bottom 140, ascent -14 and descent 4: 140 - (40 - 10)/2 = 125.
        float y = mContentDrawRect.bottom - (mContentDrawRect.height() + mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // Text starts one scaled padding after the icon's right edge, or after the box's left edge
        // when there is no icon.
        float contentX = (mIconDrawable != null ? mIconDrawable.getBounds().right : mContentDrawRect.left ) + mIconLRPadding * mDrawableScale;
        canvas.drawText(mContent, contentX, y, mTextPaint);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13434, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13434, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The point is drawn only when the box was drawn, so a hidden tag also hides its point.
        if (drawTextAndBg(canvas))
            drawAnim(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, this, changeQuickRedirect, false, 13435, new Class[]{Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bounds}, this, changeQuickRedirect, false, 13435, new Class[]{Rect.class}, Void.TYPE);
            return;
        }
        super.onBoundsChange(bounds);
        Rect parentRect = getBounds();
        // With FILL, destRect takes the container's edges whatever width and height hold, so
        // setDrawableScale must run after setBounds to see the new anchor.
        Gravity.apply(Gravity.FILL, width, height, parentRect, destRect);
    }


    public Rect getRefreshRect() {
        return mContentDrawRect;
    }

    public String getTagId() {
        return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13436, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13436, new Class[0], String.class) : mItem != null ? mItem.getTagId() : null;
    }


    /**
     * Recomputes all layout from destRect, so call it after setBounds. scale is the ratio of the
     * image cell width to the screen width.
     */
    public void setDrawableScale(float scale) {
        if (PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 13437, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 13437, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }

        this.mDrawableScale = scale;

        mTextPaint.setTextSize(mTextSize * mDrawableScale);
        float textWidth = mTextPaint.measureText(mContent);
        // Width of the text plus one scaled padding on each side. For example, 60px of text with
        // 18px padding at 0.5 gives 78px.
        float textFinalWidth = textWidth + mIconLRPadding * 2 * mDrawableScale;
        // Adds the scaled icon width when there is an icon: a 30px icon at 0.5 brings the 78px
        // above to 93px.
        mContentWidth = textFinalWidth + (mIconDrawable == null ? 0 : (mIconDrawable.getIntrinsicWidth() * scale));
        width = (int) (mContentWidth + mMaxPointWidth);
        // height adds the unscaled tag height and point width.
        height = mTagHeight + mMaxPointWidth;
        float startTop = 0;
        // Despite their names, startTop is used as the box's x and startLeft as its y. y always
        // starts one scaled point width down, while x moves right by that amount only for LEFT
        // tags, leaving room for the point before the box.
        float startLeft = (int) (mMaxPointWidth * mDrawableScale);
        if (mType == TagView2.TYPE.LEFT) {
            startTop = (int) (mMaxPointWidth * mDrawableScale);
            startLeft = (int) (mMaxPointWidth * mDrawableScale);
        }

        startTop += destRect.left;
        startLeft += destRect.top;

        int tempBottom = (int) (startLeft + mContentBg.getIntrinsicHeight() * mDrawableScale);

        // offsetY is how far the box's bottom passes the bounds' bottom, and tempHeight is the gap
        // above the box (the scaled point width). For example, with top 100 and a 12px gap, the
        // box runs from 112 down to 152. If the bottom is 145, it overflows by 7, which is within
        // 12, so it shifts up to 105..145. If the bottom is 130, it overflows by 22 and the tag is
        // hidden.
        int offsetY = tempBottom - destRect.bottom;

        int tempHeight = (int) startLeft - destRect.top;
        //放不下时不显示标签
        if (offsetY > tempHeight) {
            isDrawable = false;
        }

        // Overflow that fits within the gap is absorbed by moving the box up and clamping its
        // bottom to the bounds.
        if (offsetY > 0) {
            tempBottom = destRect.bottom;
            startLeft -= offsetY;
        }


        int right = (int) (startTop + mContentWidth);
        mContentDrawRect.set((int) startTop, (int) startLeft, right, tempBottom);

        if (mIconDrawable != null) {
            // Icon is inset by the scaled padding from the box's top-left; its right and bottom
            // come from the scaled intrinsic size measured from the box edge, not from the inset.
            mIconDrawable.setBounds((int) (mContentDrawRect.left + mIconLRPadding * mDrawableScale), (int) (mContentDrawRect.top + mIconTBPadding * mDrawableScale), (int) (mContentDrawRect.left + mIconDrawable.getIntrinsicWidth() * mDrawableScale), (int) (mContentDrawRect.top + mIconDrawable.getIntrinsicHeight() * mDrawableScale));
        }
    }

    public TagItem getTagItem() {
        return mItem;
    }

    /**
     * The layer supplies the animated mScale read in drawAnim; until it is set, no point is drawn.
     */
    public void setLayer(TagLayer layer) {
        this.mTagLayer = layer;
    }
}
