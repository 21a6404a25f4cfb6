/*
 * Draws a small rounded badge with the picture count near the bottom-right corner of the canvas,
 * and only when more than three items were set. setDatas stores the count. drawItSelf formats that
 * count into the grid_image_display string and paints a translucent pill with white text on top of
 * it. Measuring, layout and input handling do nothing here. Instances come from a shared pool
 * through obtain, because the constructor is private.
 */
package com.bellaza.infashion.lib.widget.multipleview.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.util.Pools;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.multipleview.BeanItemWithUrl;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

public class TextLayer extends DrawableLayer<BeanItemWithUrl> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int mDisplayNumber;//图片总个数

    /**
     * Holds up to five spare layers; obtain takes one from here before it builds a new instance.
     */
    private static Pools.SimplePool<TextLayer> TextLayerPool = new Pools.SimplePool<>(5);

    private Paint mPaint = new Paint();
    /**
     * Base spacing unit of 2dp in pixels; every badge offset and inset in drawItSelf is a multiple
     * of it.
     */
    private int mPadding;


    private TextLayer(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(DisplayUtil.sp2px(mContext, 10f));
        mPadding = DisplayUtil.dip2px(mContext, 2f);
    }

    public static TextLayer obtain(){
        // When PatchProxy reports this method as redirected, the result of accessDispatch is
        // returned and the pool is not touched; methods below that open with the same check behave
        // the same way.
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 13452, new Class[0], TextLayer.class)){
            return (TextLayer)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 13452, new Class[0], TextLayer.class);
        }
        TextLayer layer = TextLayerPool.acquire();
        if(layer == null){
            layer = new TextLayer();
        }
        return layer;
    }

    @Override
    public int measureSelf(int parentWidth, int parentHeight) {
        return 0;
    }

    @Override
    public void layoutSelf(Context context) {

    }

    @Override
    public void drawItSelf(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13453, new Class[]{Canvas.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13453, new Class[]{Canvas.class}, void.class);
            return;
        }

        // Zero means setDatas saw null or three or fewer items, so nothing is drawn.
        if (mDisplayNumber > 0) {
            mPaint.setARGB(77, 51, 51, 51);

            String text = String.format(mContext.getString(R.string.grid_image_display), String.valueOf(mDisplayNumber));
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();

            float widthAll = mPaint.measureText(text);
            float heightAll = fontMetrics.bottom - fontMetrics.top;
            // With padding p, text starts 9p plus its own width in from the right, and the rect
            // adds 4p on each side, so the pill ends 5p from the right edge. For a 300px canvas, p
            // = 4 and text 60px wide, textX = 204 and the pill spans 188 to 280.
            float textX = canvas.getWidth() - mPadding * 5 - mPadding * 4 -widthAll;

            // The text box sits 6p plus its height above the bottom, so with p above it the pill
            // is heightAll + 2p tall and ends 5p above the bottom edge.
            float textY = canvas.getHeight() - mPadding * 5 -  mPadding- heightAll;
            // Half the pill height, so both ends become full semicircles.
            float radius = (heightAll + mPadding *2) / 2;
            canvas.drawRoundRect(new RectF(textX - mPadding * 4, textY - mPadding, textX + widthAll + mPadding * 4, canvas.getHeight() - mPadding * 5), radius, radius, mPaint);
            mPaint.setColor(Color.WHITE);
            // fontMetrics.top is negative, so subtracting it puts the baseline just under the top
            // of the text box; the 0.98 factor lifts it slightly.
            canvas.drawText(text, textX, textY - fontMetrics.top * 0.98f, mPaint);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean onClickEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setDatas(Collection<BeanItemWithUrl> datas) {
        if(PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13454, new Class[]{Collection.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13454, new Class[]{Collection.class}, void.class);
            return;
        }
        mDisplayNumber = 0;
        // Only sizes above three are kept; a null or shorter list clears the badge.
        if(datas != null && datas.size() > 3){
            mDisplayNumber = datas.size();
        }
    }
}
