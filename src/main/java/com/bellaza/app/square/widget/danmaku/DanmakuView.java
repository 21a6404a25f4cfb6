/*
 * Draws a plane icon at the left with a wavy bubble holding text to its right. setText() measures
 * the text and setType() may change the bubble colour. onMeasure() sizes the view from the icon
 * and text and stores viewHeight. onSizeChanged() builds the bubble path from those sizes, and
 * onDraw() paints the icon, the bubble and the text in that order. The path and the vertical text
 * position depend on viewHeight, so onMeasure must run before onSizeChanged and onDraw.
 */
package com.bellaza.app.square.widget.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.square.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DanmakuView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the integer coordinates of one path point.
     */
    static class Point{
        Point(int x,int y){
            this.x = x;
            this.y = y;
        }
        int x;
        int y;
    }

    private static final String CLASS_NAME = DanmakuView.class.getSimpleName();
    /**
     * Corner and control points of the bubble outline, in view pixels, rebuilt on every size
     * change.
     */
    private Point startPoint;
    private Point topEdgeStart;
    private Point topCtrl1;
    private Point topCtrl2;
    private Point topCurveEnd;
    private Point rightCtrl1;
    private Point rightCtrl2;
    private Point rightCurveEnd;
    private Point rightEdgeEnd;
    private Point bottomCtrl1;
    private Point bottomCtrl2;
    private Point bottomCurveEnd;
    private Point leftCtrl1;
    private Point leftCtrl2;

    private Paint textPaint;
    private Paint bubblePaint;
    private Paint bitmapPaint;

    private Rect textBounds = new Rect();
    private Bitmap icon;
    private Path bubblePath;
    /**
     * Both stay 0 until setText runs measureText, so without setText the view is sized as if the
     * text were empty.
     */
    private int textWidthRaw;
    private int textHeightRaw;

    /**
     * Set in onMeasure; onSizeChanged and onDraw read it for vertical centring.
     */
    private int viewHeight;
    private String text = "新东方学厨师新东方学厨师新东方学厨师";

    public DanmakuView(Context context) {
        this(context,null);
    }
    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }
    public void setText(String s){
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 2226, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 2226, new Class[]{String.class}, void.class);
        } else {
            text = s;
            measureText();
        }
    }

    public void setType(String type){
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 2227, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 2227, new Class[]{String.class}, void.class);
        } else {
            // Only "red" changes the bubble colour; any other value, including null, leaves the
            // current colour.
            if ("red".equals(type)){
                bubblePaint.setColor(Color.parseColor("#F5C389"));
            }
        }
    }

    private void initPaints(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2228, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2228, new Class[]{Context.class}, void.class);
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#888888"));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(14*density);
            // Text is drawn in STROKE style, so the glyphs are outlined rather than filled.
            textPaint.setStyle(Paint.Style.STROKE);

            bubblePaint = new Paint();
            bubblePaint.setColor(Color.parseColor("#F8FCFE"));
            bubblePaint.setAntiAlias(true);
            bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Stroke width is 4 raw pixels with round joins and caps, which softens the bubble's
            // corners and the points where its curves meet.
            bubblePaint.setStrokeWidth(4);
            bubblePaint.setStrokeJoin(Paint.Join.ROUND);
            bubblePaint.setStrokeCap(Paint.Cap.ROUND);

            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);

            bubblePath = new Path();
            // The icon is decoded once per view and sets the bubble's left edge and part of the
            // view size.
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.square_icon_plane);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 2229, new Class[]{int.class, int.class, int.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 2229, new Class[]{int.class, int.class, int.class, int.class}, void.class);
        } else {
            // The bubble spans from the icon's right edge for getTextWidth() pixels. With
            // viewHeight 80 and raw text height 30, getTextHeight() is 40, so the edges sit at y
            // 10 and 70, the outer control points at 0 and 80, and the inner ones at 20 and 60.
            startPoint = new Point(getBitmapWidth(), viewHeight / 2 + getTextHeight() / 2 + 10);
            topEdgeStart = new Point(getBitmapWidth(), viewHeight / 2 - getTextHeight() / 2 - 10);
            topCtrl1 = new Point(getBitmapWidth() + getTextWidth() / 6, viewHeight / 2 - getTextHeight() / 2 - 20);
            topCtrl2 = new Point(getBitmapWidth() + getTextWidth() / 3, viewHeight / 2 - getTextHeight() / 2 - 20);
            topCurveEnd = new Point(getBitmapWidth() + getTextWidth() / 2, viewHeight / 2 - getTextHeight() / 2 - 10);
            rightCtrl1 = new Point(getBitmapWidth() + 2 * getTextWidth() / 3, viewHeight / 2 - getTextHeight() / 2);
            rightCtrl2 = new Point(getBitmapWidth() + 5 * getTextWidth() / 6, viewHeight / 2 - getTextHeight() / 2);
            rightCurveEnd = new Point(getBitmapWidth() + getTextWidth(), viewHeight / 2 - getTextHeight() / 2 - 10);
            rightEdgeEnd = new Point(getBitmapWidth() + getTextWidth(), viewHeight / 2 + getTextHeight() / 2 + 10);
            bottomCtrl1 = new Point(getBitmapWidth() + 5 * getTextWidth() / 6, viewHeight / 2 + getTextHeight() / 2 + 20);
            bottomCtrl2 = new Point(getBitmapWidth() + 2 * getTextWidth() / 3, viewHeight / 2 + getTextHeight() / 2 + 20);
            bottomCurveEnd = new Point(getBitmapWidth() + getTextWidth() / 2, viewHeight / 2 + getTextHeight() / 2 + 10);
            leftCtrl1 = new Point(getBitmapWidth() + getTextWidth() / 3, viewHeight / 2 + getTextHeight() / 2);
            leftCtrl2 = new Point(getBitmapWidth() + getTextWidth() / 6, viewHeight / 2 + getTextHeight() / 2);

            // The path is reset and rebuilt: it goes up the left edge, along the top in two
            // curves, down the right edge, and back along the bottom in two curves to the start.
            bubblePath.reset();
            bubblePath.moveTo(startPoint.x, startPoint.y);
            bubblePath.lineTo(topEdgeStart.x, topEdgeStart.y);
            bubblePath.cubicTo(topCtrl1.x, topCtrl1.y, topCtrl1.x, topCtrl1.y, topCurveEnd.x, topCurveEnd.y);
            bubblePath.cubicTo(rightCtrl1.x, rightCtrl1.y, rightCtrl2.x, rightCtrl2.y, rightCurveEnd.x, rightCurveEnd.y);
            bubblePath.lineTo(rightEdgeEnd.x, rightEdgeEnd.y);
            bubblePath.cubicTo(bottomCtrl1.x, bottomCtrl1.y, bottomCtrl2.x, bottomCtrl2.y, bottomCurveEnd.x, bottomCurveEnd.y);
            bubblePath.cubicTo(leftCtrl1.x, leftCtrl1.y, leftCtrl2.x, leftCtrl2.y, startPoint.x, startPoint.y);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2230, new Class[]{int.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2230, new Class[]{int.class, int.class}, void.class);
        } else {
            // The width is the raw text width plus the icon plus 10 pixels, which equals the
            // bubble's right edge, since getTextWidth() adds the same 10.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(textWidthRaw + icon.getWidth() + 10, MeasureSpec.EXACTLY);
            // Adds 20 pixels to the taller of the icon and the text, which leaves room for the
            // bubble's vertical reach.
            viewHeight = Math.max(icon.getHeight(), textHeightRaw) + 20;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2231, new Class[]{}, void.class)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2231, new Class[]{}, void.class);
        } else {
            textWidthRaw = (int) textPaint.measureText(text);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textHeightRaw = textBounds.height();
        }
    }

    /**
     * The 10-pixel padding is applied here and in getTextWidth, and onSizeChanged uses both for
     * the bubble.
     */
    private int getTextHeight(){
        return textHeightRaw + 10;
    }

    private int getTextWidth(){
        return textWidthRaw + 10;
    }

    private int getBitmapHeight(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2232, new Class[]{}, int.class)){
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2232, new Class[]{}, int.class);
        } else {
            return icon.getHeight();
        }
    }

    private int getBitmapWidth(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2233, new Class[]{}, int.class)){
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2233, new Class[]{}, int.class);
        } else {
            return icon.getWidth();
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2234, new Class[]{Canvas.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2234, new Class[]{Canvas.class}, void.class);
        } else {
            // The icon is drawn at the top-left without vertical centring, and the bubble is
            // painted over it before the text, so the text stays on top.
            canvas.drawBitmap(icon, 0, 0, bitmapPaint);
            canvas.drawPath(bubblePath, bubblePaint);
            // The baseline is placed half the text height below the view's centre, minus 5 pixels,
            // which centres the glyphs roughly on the bubble.
            canvas.drawText(text, icon.getWidth(), textHeightRaw / 2 + viewHeight / 2 - 5, textPaint);
        }
    }
}
