/*
 * Draws a play icon centred in the area whose size was last passed to measureSelf. Instances come
 * from a pool of up to three through obtain. setContext loads the icon, so it must run before the
 * first draw. The layer does not handle any touch.
 */
package com.bellaza.infashion.lib.widget.nineview.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pools;
import android.view.MotionEvent;

import com.bellaza.lib.in.delegate.R;

public class VideoIconLayer extends DrawableLayer {
    private static Pools.SimplePool<VideoIconLayer> iconLayerPool = new Pools.SimplePool<VideoIconLayer>(3);
    private Drawable mPlayerIcon;
    private int mViewWidth;
    private int mViewHeight;

    public static VideoIconLayer obtain() {
        VideoIconLayer layer = iconLayerPool.acquire();
        return layer == null ? new VideoIconLayer() : layer;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // Each new context reloads the icon.
        mPlayerIcon = context.getResources().getDrawable(R.drawable.delegate_icon_play);
    }

    @Override
    public int measureSelf(int widthSize, int heightSize) {
        // Stores the view size for centring; no size of its own is reported.
        mViewWidth = widthSize;
        mViewHeight = heightSize;
        return 0;
    }

    @Override
    public void layoutSelf(Context context) {

    }

    @Override
    protected void drawItSelf(Canvas canvas) {
        // Centres the icon at its intrinsic size: a 300 by 200 view and a 60 by 60 icon give
        // bounds 120, 70, 180, 130.
        int contentWidth = mPlayerIcon.getIntrinsicWidth();
        int contentHeight = mPlayerIcon.getIntrinsicHeight();
        mPlayerIcon.setBounds(
                (mViewWidth - contentWidth) / 2,
                (mViewHeight - contentHeight) / 2,
                (mViewWidth - contentWidth) / 2 + contentWidth,
                (mViewHeight - contentHeight) / 2 + contentHeight
        );
        mPlayerIcon.draw(canvas);
    }

    @Override
    public void release() {

    }

    @Override
    public boolean onClickEvent(MotionEvent motionEvent) {
        // Taps on the icon are passed on.
        return false;
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent motionEvent) {
        return false;
    }
}
