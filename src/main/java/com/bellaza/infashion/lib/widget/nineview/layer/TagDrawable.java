/*
 * Draws one photo tag: a background box holding an optional icon and a white text label, with a
 * pulsing point bitmap beside it. setDrawableScale must run before the first draw, since it sets
 * the text size and computes the content width and the width and height that feed the gravity
 * step. A bounds change only sets a flag; the next draw rebuilds destRect from the bounds, lays
 * out and paints the box, icon and text into mContentDrawRect, and then draws the point. The
 * point's size comes from the shared mScale of the owning TagLayer. mContentDrawRect is handed out
 * by reference as the tag's refresh and hit area.
 */
package com.bellaza.infashion.lib.widget.nineview.layer;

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

/**
 * Description:单个Tag的绘制
 */
public class TagDrawable extends Drawable {
    /**
     * 左侧或右侧背景
     * */
    private Drawable mContentBg;

    /**
     * LEFT shifts the box right by one point width so the point sits at its left; RIGHT draws the
     * point at the box's right edge.
     */
    private TagView2.TYPE mType;
    private String mContent;
    private TagItem mItem;
    /**
     * Source of the animated point scale; while it is null, drawAnim draws nothing.
     */
    private TagLayer mTagLayer;

    /**
     * Tag整体缩放比例
     * */
    private float mDrawableScale = 1F;
    /**
     * Area the tag may use, rebuilt from the bounds only on the first draw after a bounds change.
     */
    private final Rect destRect = new Rect();

    /**
     * 仅仅用于刷新针对当前的ImageView
     * */
    private final Rect mContentDrawRect = new Rect();
    private final TextPaint mTextPaint = new TextPaint();
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * width and height are set in setDrawableScale and use the unscaled point width, so they are
     * only rough sizes for the gravity step.
     */
    private int width;
    private int height;

    /**
     * Scaled text width plus two scaled icon paddings plus the scaled icon width.
     */
    private float mContentWidth;

    private Drawable mIconDrawable;
    private Bitmap mPointBitmap;
    /**
     * Used both as the point's size and as the vertical gap between the tag's top and the box.
     */
    private int mMaxPointWidth;

    private boolean applyGravity;

    private int mIconLRPadding = DipUtil.dpToPx(6);
    private int mIconTBPadding = DipUtil.dpToPx(6);
    private int mTextSize = DipUtil.dpToPx(12);
    private int mTagHeight = DipUtil.dpToPx(23);

    public TagDrawable(TagItem item, Bitmap pointBitmap, Drawable contentBg, Drawable iconBg){
        init(item,pointBitmap,contentBg,iconBg);
    }

    private void init(TagItem item,Bitmap pointBitmap, Drawable bgDrawable,Drawable iconDrawable){
        mItem = item;
        mContentBg = bgDrawable;
        mContent = mItem.getContent();
        mType = mItem.getType();
        this.mIconDrawable = iconDrawable;

        mPointBitmap = pointBitmap;
        /**
         * 获取小红点的宽度
         * */
        mMaxPointWidth = mPointBitmap.getWidth();

        mPointPaint.setAntiAlias(true);
        mPointPaint.setFilterBitmap(true);

        mTextPaint.setAntiAlias(true);
        int textColor = Color.parseColor("#ffffff");
        mTextPaint.setColor(textColor);
    }

    private void drawAnim(Canvas canvas){
        if(mTagLayer != null){
            canvas.save();
            // 动画首先从小红点开始
            mMatrix.setScale(mTagLayer.mScale,mTagLayer.mScale);
            // Centres the shrinking point inside its full slot: with curWidth 40 and mScale 0.5,
            // dx is 0.25 * 40 = 10, so the 20 px point sits 10 px in from each side.
            int curWidth = (int) (mMaxPointWidth * mDrawableScale);
            float dx = (1 - mTagLayer.mScale) / 2 * curWidth;
            float dy = dx;
            if(mType == TagView2.TYPE.RIGHT){
                dx += mContentDrawRect.right;
            } else {
                dx += destRect.left;
            }
            // Translating before scaling keeps dx and dy in unscaled pixels; the matrix then
            // applies the pulse on top of mDrawableScale.
            canvas.translate(dx,dy + destRect.top);
            canvas.scale(mDrawableScale,mDrawableScale);
            canvas.drawBitmap(mPointBitmap, mMatrix, mPointPaint);
            canvas.restore();
        }
    }

    private boolean drawTextAndBg(Canvas canvas){
        boolean shouldContinue = false;
        /**
         * 修改过的小红点宽度
         * */
        int curWidth = (int) (mMaxPointWidth * mDrawableScale);
        /**
         * 左侧需要偏移一位标签的长度
         * */
        int extraLeft = mType == TagView2.TYPE.LEFT ? (int) (mMaxPointWidth * mDrawableScale) : 0;
        int left = destRect.left + extraLeft;
        int top = destRect.top + curWidth;
        int right = (int) (left + mContentWidth);
        int bottom = (int) (top + mContentBg.getIntrinsicHeight() * mDrawableScale);
        /**
         * 默认全部显示,不需要校正
         * */
        int overflowHeight = bottom - destRect.bottom;
        int tagHeight = bottom - destRect.top;
        if(overflowHeight > tagHeight){
            /**
             * 整个Tag顶部超出范围,不显示,不继续执行该动画
             * */
        } else {
            shouldContinue = true;
            // If the box would pass the bottom of destRect, it moves up while keeping its height:
            // bottom 520 against a limit of 500 gives overflow 20, so top rises by 20 and bottom
            // becomes 500.
            if(overflowHeight > 0){
                /**
                 * 底部超出范围,则向上滑动
                 * */
                top -= overflowHeight;
                bottom = destRect.bottom;
            }
            mContentDrawRect.set(left, top, right, bottom);
            mContentBg.setBounds(mContentDrawRect);

            /**
             * draw content bg
             * */
            mContentBg.draw(canvas);

            /**
             * draw icon
             * */
            if(mIconDrawable != null){
                // The icon is inset by the scaled padding on the left and top, but its right and
                // bottom edges are measured from the box edge, so its drawn size is the intrinsic
                // size minus the padding.
                mIconDrawable.setBounds((int) (mContentDrawRect.left + (mIconLRPadding * mDrawableScale)),
                        (int) (mContentDrawRect.top + (mIconTBPadding * mDrawableScale)),
                        (int) (mContentDrawRect.left + mIconDrawable.getIntrinsicWidth() * mDrawableScale),
                        (int) (mContentDrawRect.top + mIconDrawable.getIntrinsicHeight() * mDrawableScale)
                );
                mIconDrawable.draw(canvas);
            }

            /**
             * draw text
             * */
            float textToTop = ((mContentDrawRect.height() + mTextPaint.descent() + mTextPaint.ascent()) / 2);
            float textToBottom = mContentDrawRect.bottom - textToTop;
            // Text starts one scaled padding after the icon's right edge, or after the box's left
            // edge when there is no icon.
            float textToLeft = (mIconDrawable == null ? mContentDrawRect.left : mIconDrawable.getBounds().right) + (mIconLRPadding * mDrawableScale);
            canvas.drawText(mContent, textToLeft, textToBottom, mTextPaint);
        }
        return shouldContinue;
    }

    @Override
    public void draw(Canvas canvas) {
        // With FILL, the measured width and height give way to the container, so destRect takes
        // the full bounds.
        if(applyGravity){
            Gravity.apply(
                    /** 铺满整个区域 */
                    Gravity.FILL,
                    width,
                    height,
                    getBounds(),
                    destRect);
            applyGravity = false;
        }
        /**
         * 先画文字内容
         * */
        boolean shouldContinue = drawTextAndBg(canvas);
        // The point is drawn only when the box was laid out, and after it, so the point appears on
        // top.
        if(shouldContinue){
            /**
             * 在画动画
             * */
            drawAnim(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Layout is deferred to the next draw, where destRect is recomputed once.
        applyGravity = true;
    }

    /**
     * Returns the live field, which each draw overwrites, so holders always see the latest drawn
     * area.
     */
    public Rect getRefreshRect(){
        return mContentDrawRect;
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

    public String getTagId(){
        // Null when no item is set.
        return mItem != null ? mItem.getTagId() : null;
    }

    public void setDrawableScale(float scale){
        mDrawableScale = scale;

        // Text size and all paddings scale together with the tag, for example a 12 dp text at
        // scale 0.5 becomes 6 dp.
        mTextPaint.setTextSize(mTextSize * mDrawableScale);
        float textWidth = mTextPaint.measureText(mContent);
        float iconTextPadding = mIconLRPadding * 2 * mDrawableScale;
        textWidth += iconTextPadding;
        float iconWidth = mIconDrawable == null ? 0 : mIconDrawable.getIntrinsicWidth() * scale;
        mContentWidth = textWidth + iconWidth;

        width = (int) (mContentWidth + mMaxPointWidth);
        height = mMaxPointWidth + mTagHeight;
    }

    public TagItem getTagItem(){
        return mItem;
    }

    /**
     * Gives drawAnim access to the layer's animated point scale.
     */
    public void setLayer(TagLayer layer){
        mTagLayer = layer;
    }
}
