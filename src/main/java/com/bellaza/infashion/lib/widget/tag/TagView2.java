package com.bellaza.infashion.lib.widget.tag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.lib.in.delegate.R;

import java.lang.reflect.Field;

public class TagView2 extends View {
    private Paint mPaint;
    private Matrix mMatrix;
    private ValueAnimator valueAnimator;
    private Context mContext;
    private Bitmap mCacheBitmap;

    private String mContent;
    private Bitmap mIconBitmap;
    private TYPE mType;
    public enum TYPE {
        LEFT, RIGHT
    }

    /**
     * The square around the point that each animation frame invalidates: from x 0 for LEFT, or
     * from the cache bitmap's right edge for RIGHT.
     */
    private Rect mRefreshRect;
    private final int REFRESH_TIME = 80;
    private final float ANIM_ADDING = 0.05f;
    private boolean isAdding = true;
    /**
     * Starts at 0.5 to match the animator's first value, so the first draw before any update
     * already uses a valid scale.
     */
    private float mScale = 0.5f;

    private Bitmap mPointBitmap;
    private int mMaxPointWidth;

    public TagView2(Context context, TagItem tag) {
        super(context);
        init(context, tag);

        createAnim();
    }

    private void createAnim() {
        valueAnimator = ValueAnimator.ofFloat(0.5f, 1f);
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (Float) animation.getAnimatedValue();
                invalidate(mRefreshRect);
            }

        });
    }

    /**
     * Builds all drawing state in order: the icon is scaled to 15 dp high, and the point bitmap's
     * width becomes mMaxPointWidth, which sets both the point area and how far the body is
     * shifted. The bitmap is the text width plus the icon, with a 6 dp gap, plus 12 dp of padding,
     * and 23 dp high. With 40 px of text, a 15 px icon and density 1, that is 40+15+6 = 61, giving
     * a 73×23 bitmap.
     */
    private void init(Context context, TagItem tag) {
        this.mContext = context;
        mContent = tag.getContent();
        mType = tag.getType();

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), tag.getIconResId());
        if (icon != null)
            mIconBitmap = scaleBitmap(icon, dp2px(15));
        else
            mIconBitmap = null;

        //反射获取bitmap
        int pointId = getResourceByReflect("bussiness_icon_tag_point");
        mPointBitmap = BitmapFactory.decodeResource(context.getResources(), pointId);
        mMaxPointWidth = mPointBitmap.getWidth();

        mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setTextSize(sp2px(12));
        float textlen = mPaint.measureText(mContent);//标签字符串长度
        float textContentLen = mPaint.measureText(mContent);
        float totalContentLen = textContentLen + (mIconBitmap == null ? 0 : mIconBitmap.getWidth() + dp2px(6));
        //创建标签bitmap
        mCacheBitmap = Bitmap.createBitmap((int) (totalContentLen + dp2px(12)), dp2px(23), Bitmap.Config.ARGB_8888);
        Path path = new Path();

        mRefreshRect = new Rect();
        float xRadio = dp2px(12);
        float yRadio = dp2px(12);
        float tmp[];
        // addRoundRect takes radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. LEFT leaves the top-left and bottom-right corners square, and RIGHT
        // leaves the top-right and bottom-left square, so the square top corner always faces the
        // point.
        if (mType == TYPE.LEFT) {
            tmp = new float[] { 0, 0, xRadio, yRadio, 0, 0, xRadio, yRadio };
            mRefreshRect.set(0, 0, mMaxPointWidth, mMaxPointWidth);
        } else {
            tmp = new float[] { xRadio, yRadio, 0, 0, xRadio, yRadio, 0, 0 };
            mRefreshRect.set(mCacheBitmap.getWidth(), 0, mCacheBitmap.getWidth() + mMaxPointWidth, mMaxPointWidth);
        }
        path.addRoundRect(new RectF(0, 0, mCacheBitmap.getWidth(), mCacheBitmap.getHeight()), tmp, Path.Direction.CW);
        //创建point
        mMatrix = new Matrix();

        // Everything is painted into the cache bitmap here once, so onDraw only has to copy it.
        Canvas canvas = new Canvas(mCacheBitmap);
        mPaint.setColor(Color.parseColor("#e626252c"));
        canvas.drawPath(path, mPaint);
        if (mIconBitmap != null) {
            canvas.drawBitmap(mIconBitmap, dp2px(6), dp2px(4), mPaint);
        }
        mPaint.setColor(Color.parseColor("#ffffff"));
        // The text baseline sits 7 dp above the bottom, at 16 dp in a 23 dp bitmap.
        float textContentPosy = mCacheBitmap.getHeight() - dp2px(7);
        // With CENTER alignment, x is the text's midpoint, which puts its right edge 6 dp inside
        // the bitmap's right edge. In the 73 px example, x = 73 − 20 − 6 = 47, so the text spans
        // 27 to 67, just after the icon (6 to 21) and its 6 px gap.
        canvas.drawText(mContent, totalContentLen + dp2px(12) - textlen / 2 - dp2px(6), textContentPosy, mPaint);
    }

    /**
     * 反射获取sdk的resource
     * @param name
     * @return
     */
    public int getResourceByReflect(String name) {
        // The id stays 0 if the field is missing or cannot be read. getInt ignores its argument
        // for a static field.
        int id = 0;
        try {
            Field field = R.drawable.class.getField(name);
            id = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Calls init again, replacing the bitmaps, paint and refresh rect, then measures with
     * UNSPECIFIED so onMeasure returns the natural size. The view must already have layout params
     * for them to be updated.
     */
    public void refresh(TagItem tag) {
        init(mContext, tag);
        measure(MeasureSpec.makeMeasureSpec(mCacheBitmap.getWidth() + mMaxPointWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mCacheBitmap.getHeight() + mMaxPointWidth, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = getMeasuredWidth();
        params.height = getMeasuredHeight();
        setLayoutParams(params);
    }

    /**
     * The body is drawn first so the point always paints over it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawBgAndText(canvas);
        drawAnim(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * offset centers the scaled point inside its square. With a 20 px point at scale 0.5, the
     * offset is (20−10)/2 = 5. save and restore keep the translate from affecting later drawing.
     */
    private void drawAnim(Canvas canvas) {
        canvas.save();
        mMatrix.setScale(mScale, mScale);
        float offset = (mMaxPointWidth - (float)mPointBitmap.getWidth() * mScale) / 2;
        canvas.translate(mType == TYPE.RIGHT ? mCacheBitmap.getWidth() + offset : offset, offset);
        canvas.drawBitmap(mPointBitmap, mMatrix, mPaint);
        canvas.restore();
    }

    /**
     * For LEFT, the body is shifted right past the point area; for both types it is shifted down
     * by the point width.
     */
    private void drawBgAndText(Canvas canvas) {
        float offsetPointX = mType == TYPE.LEFT ? mMaxPointWidth : 0;
        canvas.drawBitmap(mCacheBitmap, offsetPointX, mMaxPointWidth, mPaint);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; sp2px does the same with the font
     * scale.
     */
    private int dp2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        int pxValue = (int) (dpValue * scale + 0.5f);
        return pxValue;
    }

    private int sp2px(float spValue) {
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * The natural size is the cache bitmap plus one point width on each axis, since the point sits
     * beside and above the body.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureHanlder(widthMeasureSpec, mCacheBitmap.getWidth() + mMaxPointWidth),
                measureHanlder(heightMeasureSpec, mCacheBitmap.getHeight() + mMaxPointWidth));
    }

    /**
     * EXACTLY uses the spec size, AT_MOST clamps, and UNSPECIFIED keeps the default. With a
     * default of 100 and AT_MOST 80, the result is 80.
     */
    private int measureHanlder(int origMeasureSpec, int defsize) {
        int mode = MeasureSpec.getMode(origMeasureSpec);
        int size = MeasureSpec.getSize(origMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            defsize = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            defsize = Math.min(defsize, size);
        }
        return defsize;
    }

    /**
     * Scales both axes by the height ratio, so the aspect ratio is kept. A 60 px high icon scaled
     * to 15 px uses 0.25 with filtering.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int newHeight) {
        float ratio = (float) newHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
