/*
 * Draws a line chart of visit counts from strings of the form label:count, where a count may end
 * in w to mean ten-thousands. onSizeChanged fixes the plotting rectangle inside dp margins, and
 * setDatas then parses the counts, picks an even y maximum and builds three paths (filled area,
 * polyline, dot circles) plus the list of points, all in that rectangle's pixels. onDraw only
 * replays those paths and adds grid lines, labels and value badges. Because points are computed
 * from mChartRect when setDatas runs, setDatas must follow onSizeChanged for them to land in the
 * chart area, and calling it again rebuilds everything.
 */
package com.bellaza.infashion.diary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.util.DisplayUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>浏览量图表
 */
public class VisitorChart extends View {
    private Context mContext;
    private Rect mChartRect;
    private Paint mPaint, mTextPaint;
    private List<String>/*  eg:[16日:100... 6月:1.2w] */ mDatas;
    private Path mPath, mLinePath, mCirclePath;
    private LinearGradient mLinearGradient;
    /**
     * mXGap is the horizontal pixel step between points; mMaxVisitCount is the value mapped to the
     * top of the chart, never below 6 and made even by setDatas.
     */
    private int mXGap, mMaxVisitCount;
    /**
     * Set when the last setDatas call failed to parse; onDraw then draws nothing.
     */
    private boolean mDataException;
    /**
     * Bottom-left corner of the chart area, where the filled path starts.
     */
    private Point mZeroPoint;
    /**
     * Pixel position of each data point in mDatas order; onDraw reads it by the same index to
     * place the value badges.
     */
    private List<Point> mCoordinateList;

    public VisitorChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mChartRect = new Rect();
        mZeroPoint = new Point();
        mContext = getContext();

        mCoordinateList = new ArrayList<>();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(DisplayUtil.sp2px(mContext, 10));

        mPath = new Path();
        mLinePath = new Path();
        mCirclePath = new Path();
    }

    public void setDatas(List<String> datas) {
        // Fewer than two entries is ignored and leaves the previous chart as it was; two are
        // needed because the gap divides by size minus one.
        if (datas == null || datas.size() < 2) return;

        mDatas = datas;
        mDataException = false;
        mCoordinateList.clear();
        mPath.rewind();
        mLinePath.rewind();
        mCirclePath.rewind();

        // Floor for the y maximum, so small counts such as all zeros still give a nonzero divisor
        // and a scale that is not flat.
        mMaxVisitCount = 6;

        try {
            // Integer division: a 601px wide area with 7 points gives a 100px gap, so the last
            // point sits at left + 600.
            mXGap = mChartRect.width() / (datas.size() - 1);

            for (String item : mDatas) {
                // An entry without a colon throws here, and a count that is not a number throws in
                // parseCount; both land in the catch below.
                String num = item.split(":")[1];
                int cc = parseCount(num);

                if (cc > mMaxVisitCount) mMaxVisitCount = cc;
            }

            if (mMaxVisitCount % 2 == 1) {//使最大值为偶数
                // A largest count of 7 becomes 8, so the middle label is exactly 4.
                mMaxVisitCount += 1;
            }

            // The fill path starts at the chart's bottom-left corner, runs through every point and
            // returns along the bottom edge before closing.
            mPath.moveTo(mZeroPoint.x, mZeroPoint.y);

            for (int i = 0; i < mDatas.size(); i++) {
                String item = mDatas.get(i);
                item = item.split(":")[1];
                int count = parseCount(item);
                Point p = getPointCoordinate(i, count);

                if (i == 0) {
                    mLinePath.moveTo(p.x, p.y);
                } else {
                    mLinePath.lineTo(p.x, p.y);
                }

                mPath.lineTo(p.x, p.y);
                // Dot radius is 3dp; all circles go into one path so onDraw fills and outlines
                // them in two calls.
                mCirclePath.addCircle(p.x, p.y, DisplayUtil.dip2px(mContext, 3), Path.Direction.CCW);

                mCoordinateList.add(p);
            }

            mPath.lineTo(mChartRect.right, mChartRect.bottom);
            mPath.close();

            // postInvalidate lets this method be called from a thread other than the UI thread.
            postInvalidate();
        } catch (Exception e){
            // The paths may be half built here; the flag keeps onDraw from drawing them.
            mDataException = true;
        }
    }

    /**
     * Counts ending in w are scaled by 10000, so 1.2w gives 12000; any other text must be a plain
     * integer, or the NumberFormatException reaches setDatas.
     */
    private int parseCount(String item) {
        if (item.endsWith("w")) {
            item = item.replace("w", "");
            return (int) (Float.parseFloat(item) * 10000);
        } else {
            return Integer.parseInt(item);
        }
    }

    private Point getPointCoordinate(int pos, int count) {
        Point p = new Point();
        // y is the bottom minus the count's share of the height; the long cast keeps height times
        // count from overflowing int. With height 200, count 100 and maximum 12000, 20000 / 12000
        // truncates to 1, so y = bottom - 1.
        p.set(mChartRect.left + mXGap * pos, (int) (mChartRect.bottom - mChartRect.height() * ((long) count) / mMaxVisitCount));
        return p;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //当控件大小确定后  计算图表显示区域
        int pt, pb, pl, pr;
        pt = DisplayUtil.dip2px(mContext, 20);
        pl = DisplayUtil.dip2px(mContext, 50);
        pr = DisplayUtil.dip2px(mContext, 50);
        pb = DisplayUtil.dip2px(mContext, 20);

        // The chart area keeps 50dp on the left and right for labels and 20dp above and below.
        mChartRect.set(pl, pt, w - pr, h - pb);
        // Equals the chart rectangle's bottom-left corner.
        mZeroPoint.set(pl, h - pb);

    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before valid data arrives or after a parse failure.
        if (mDataException || mDatas == null || mDatas.isEmpty()) return;

        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.5f));
        mPaint.setColor(Color.parseColor("#48C4C4C4"));
        float lineStartX, lineEndX;
        lineStartX = mChartRect.left;
        lineEndX = mChartRect.right;

        // Three horizontal grid lines: top for the maximum, centre for half of it and bottom for
        // zero.
        float[] pointsH = new float[]{
                lineStartX, mChartRect.top, lineEndX, mChartRect.top,
                lineStartX, mChartRect.centerY(), lineEndX, mChartRect.centerY(),
                lineStartX, mChartRect.bottom, lineEndX, mChartRect.bottom};

        canvas.drawLines(pointsH, mPaint);

        //绘制折线下方的填充区域
        mPaint.setColor(Color.parseColor("#4EFFBC4E"));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mPath, mPaint);

        //绘制折线
        mPaint.setColor(Color.parseColor("#FFFFBC4E"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 2));
        canvas.drawPath(mLinePath, mPaint);

        //绘制空心圆点
        mPaint.setColor(Color.parseColor("#FFFFFFFF"));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mCirclePath, mPaint);

        mPaint.setColor(Color.parseColor("#FFFFBC4E"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.5f));
        canvas.drawPath(mCirclePath, mPaint);

        //绘制y轴 文字
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#FFB0B0B0"));

        float xBias, yBias;
        xBias = lineEndX + DisplayUtil.dip2px(mContext, 7);
        yBias = mChartRect.top + DisplayUtil.dip2px(mContext, 5);//文字大小10  去除反差 故加  (注意文字大小)
        // Labels sit to the right of the chart for the maximum and for half of it; the bottom line
        // gets none.
        canvas.drawText(getNumberText(mMaxVisitCount), xBias, yBias, mTextPaint);


        yBias = mChartRect.centerY() + DisplayUtil.dip2px(mContext, 5);//文字大小10  去除反差 故加  (注意文字大小)
        canvas.drawText(getNumberText(mMaxVisitCount / 2), xBias, yBias, mTextPaint);

        //绘制x轴 文字
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        int count = mDatas.size();
        // A corner radius of 100dp, far larger than the 12dp badge height.
        float rx = DisplayUtil.dip2px(mContext, 100);
        float ry = rx;
        RectF rf = new RectF();
        for (int i = 0; i < count; i++) {
            String test = mDatas.get(i);
            String[] temp = test.split(":");

            xBias = mChartRect.left + mXGap * i;
            yBias = mChartRect.bottom + DisplayUtil.dip2px(mContext, 13);

            mTextPaint.setColor(Color.parseColor("#FFB0B0B0"));
            // Date label centred under each point's x, 13dp below the chart bottom.
            canvas.drawText(temp[0], xBias, yBias, mTextPaint);

            //绘制数值的圆角矩形背景
            Point point = mCoordinateList.get(i);
            String numText = temp[1];
            float textWidth = mTextPaint.measureText(numText);
            // The badge is 3dp wider than the text on each side and spans from 18dp to 6dp above
            // the point, so it floats over the dot.
            float rl = point.x - textWidth / 2 - DisplayUtil.dip2px(mContext, 3);
            float rr = rl + textWidth + DisplayUtil.dip2px(mContext, 6);
            float rt = point.y - DisplayUtil.dip2px(mContext, 18);
            float rb = rt + DisplayUtil.dip2px(mContext, 12);

            rf.set(rl, rt, rr, rb);
            mPaint.setStyle(Paint.Style.FILL);
            // mPaint still carries the colour set for the dot outlines, so every badge uses that
            // colour.
            canvas.drawRoundRect(rf, rx, ry, mPaint);

            //绘制文字
            xBias = point.x;
            // White value text whose baseline sits 2.5dp above the badge bottom.
            yBias = rb - DisplayUtil.dip2px(mContext, 2.5f);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(numText, xBias, yBias, mTextPaint);
        }
    }

    /**
     * Numbers from 10000 up are shown in ten-thousands with one decimal and a w suffix: 12000
     * gives 1.2w, while 6000 stays 6000.
     */
    private String getNumberText(int number) {
        if (number < 10000) {
            return number + "";
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(number / 10000f) + "w";
        }
    }
}
