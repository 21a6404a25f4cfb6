/*
 * Base for a drawable that measures, draws and handles taps for a set of photo entries. A caller
 * sets the context and the data, asks the subclass to measure for a width, then lays it out;
 * Drawable.draw forwards to drawItSelf. Subclasses report redraw areas and item clicks through
 * protected helpers. These forward to one optional onLayerListener and do nothing when none is
 * set.
 */
package com.bellaza.infashion.lib.widget.nineview.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.widget.nineview.NineView;

import java.util.Collection;
import java.util.Collections;

public abstract class DrawableLayer extends Drawable {
    /**
     * Entries from the last setDatas call; never null after that call, but possibly empty.
     */
    protected BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo[] mDatas;
    protected Bitmap mZanBitmap;
    protected Bitmap mTagPointBitmap;
    protected Context mContext;
    /**
     * Number of entries, set only by setDatas and read by subclasses through getDrawCount.
     */
    private int mDrawCount;
    private onLayerListener mOnLayerListener;

    public abstract int measureSelf(int maxImageWidth, int comLikeHeight);

    public abstract void layoutSelf(Context context);

    protected abstract void drawItSelf(Canvas canvas);

    public abstract void release();

    public void setBitmaps(Bitmap zz, Bitmap tag) {
        this.mZanBitmap = zz;
        this.mTagPointBitmap = tag;
    }

    public Bitmap getZanBitmap() {
        return mZanBitmap;
    }

    public Bitmap getTagBitmap() {
        return mTagPointBitmap;
    }

    //刷新绘制区域
    protected void invalidateRect(DrawableLayer layer, Rect rect) {
        if (mOnLayerListener != null) {
            mOnLayerListener.invalidateSelf(layer, rect);
        }
    }

    //item点击事件
    protected void clickLayerItem(DrawableLayer layer, Object object) {
        if (mOnLayerListener != null) {
            mOnLayerListener.onClickLayerItem(layer, object);
        }
    }

    //双击事件
    protected void doubleClickLayerItem(DrawableLayer layer) {
        if (mOnLayerListener != null) {
            mOnLayerListener.onDoubleClickLayerItem(layer);
        }
    }

    public abstract boolean onClickEvent(MotionEvent e);

    public abstract boolean onDoubleClickEvent(MotionEvent e);

    private void setDrawCount(int count) {
        this.mDrawCount = count;
    }

    /**
     * Receiver for redraw requests and item clicks. The object passed on a click is whatever the
     * subclass chooses.
     */
    public static interface onLayerListener {
        void invalidateSelf(DrawableLayer layer, Rect rect);

        void onDoubleClickLayerItem(DrawableLayer layer);

        void onClickLayerItem(DrawableLayer layer, Object object);
    }

    //动画
    public void startAnimation() {
    }

    //动画
    public void stopAnimation() {
    }

    /**
     * Null is treated as an empty list, giving a count of zero. More than nine entries throw
     * IllegalArgumentException before any field changes, so the previous data stays in place.
     */
    public void setDatas(Collection<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> imageInfoList) {
        if (imageInfoList == null) {
            imageInfoList = Collections.emptyList();
        }

        final int realDrawCount = imageInfoList.size();

        if (realDrawCount > 9) {
            throw new IllegalArgumentException(NineView.class.getSimpleName() + " only supports 1-9 images.");
        }

        // Because the array passed in has exactly the list's size, toArray fills and returns that
        // array.
        mDatas = imageInfoList
                .toArray(new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo[realDrawCount]);

        setDrawCount(realDrawCount);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    protected int getDrawCount() {
        return mDrawCount;
    }

    @Override
    public void draw(Canvas canvas) {
        drawItSelf(canvas);
    }

    /**
     * Alpha and colour filters are ignored, and the layer always reports itself as opaque.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }


    public void setOnInvalidateListener(onLayerListener onInvalidateListener) {
        this.mOnLayerListener = onInvalidateListener;
    }
}
