/*
 * Lets the user drag a finger across a photo to lay a trail of repeated stickers, coloured line
 * pieces or text glyphs along the stroke. onTouchEvent feeds touchDown, touchMove and touchUp.
 * touchMove grows a smoothed SerializablePath and re-measures it. segmentDetect then walks the
 * path in strides, building DrawShape and Matrix pairs kept per path index and pushed onto a
 * pending stack. onDraw flushes that stack into an off-screen cache bitmap and blits it. Undo and
 * redo move a visible-path count and rebuild the cache from the stored pairs. register and
 * onSourceChange must run before setMagnifier, touches or drawTrace, because they provide the
 * photo size, display rect and cache bitmap.
 */
package com.bellaza.infashion.publish2.component.holder.trace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.trace.TraceMagnifierView;
import com.bellaza.infashion.publish2.component.holder.trace.bean.TracePaintBean;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.DrawBitmap;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.DrawPath;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.DrawPathExt;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.DrawShape;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.DrawText;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.SerializablePaint;
import com.bellaza.infashion.publish2.component.holder.trace.pojo.SerializablePath;
import com.bellaza.infashion.publish2.component.holder.trace.util.PaintUtil;
import com.vdurmont.emoji.EmojiManager;
import com.vdurmont.emoji.EmojiTrie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * Description 轨迹涂鸦View,画布上屏
 */
public class TracePaintView extends View implements ITraceControlAction {

    private static final String TAG = "TracePaint";
    /**
     * Minimum movement in pixels, on either axis, before touchMove accepts a point; smaller moves
     * leave mCurrentX/mCurrentY untouched, so tiny steps add up until one axis reaches 3.
     */
    private static final int TOUCH_MOVE_DRAW = 3;

    private Context mContext;
    private Paint.FontMetricsInt fontMetricsInt;
    /**
     * The stroke of the current gesture; created on the first accepted move and appended to
     * mDrawPathList at the same time.
     */
    private SerializablePath mCurrentPath;
    /**
     * Holds the piece of the stroke cut out for a "line" template, rebuilt for each full or
     * partial line piece.
     */
    private SerializablePath mCurrentPathFollow;
    /**
     * Paint handed to sticker shapes; its scale sets both the sticker size and the stride between
     * stickers.
     */
    private SerializablePaint mOnePaint;
    /**
     * Template paint for text traces; each placed text piece gets a new SerializablePaint built
     * from it.
     */
    private SerializablePaint mTextPaint;
    /**
     * Built from mTextPaint as it stands after initPaint, then given the 30dp size; later only its
     * typeface is updated.
     */
    private SerializablePaint mTextPaintMeasure;
    private Matrix mStyleMatrix;
    /**
     * Centred TextPaint used to render characters into bitmaps in textConvert2Bitmap; setTextColor
     * also compares against its colour.
     */
    private TextPaint mPaint;
    /** 单位矩阵,用于路径类绘制对象 */
    private Matrix mEyeMatrix;
    /**
     * Last non-empty text passed to setTraceText, kept so a colour change can re-render it.
     */
    private String mTextContent;
    /**
     * Measures mCurrentPath; touchMove and addShapeForShortPath reset it whenever the path
     * changes, so lengths and positions always refer to the latest path.
     */
    private PathMeasure mPathMeasure;
    private PhotoProcessCenter mCenter;
    /**
     * The template at position, cached by getNextStride, segmentDetect and addShapeForShortPath
     * for the code that follows them.
     */
    private TracePaintBean mTracePaintBean;
    /**
     * Templates cycled along the stroke in non-TEXT modes; type "image" places a bitmap, type
     * "line" places a coloured path piece.
     */
    private List<TracePaintBean> mPaintBeans = new ArrayList<TracePaintBean>();
    /**
     * Supplies text and textWidth in TEXT mode; while it is empty, TEXT mode places nothing.
     */
    private List<TracePaintBean.TextTrace> mTextTraces = new ArrayList<TracePaintBean.TextTrace>();

    /**
     * Cursor into mPaintBeans or mTextTraces; each placed item advances it and it wraps to 0 at
     * the list end, so templates repeat in order.
     */
    private int position = 0;
    /** 底层bitmap对应的Canvas */
    private Canvas mCacheCanvas;
    /** 仅首次布局时记录宽高 */
    private boolean bInited = false;
    /** 每条路径对应的矩阵集合 */
    private SparseArray<List<Matrix>> mSaPathMatrix;
    /** 每条线路对应的绘图对象集合 */
    private SparseArray<List<DrawShape>> mSaPathDrawShape;
    /**
     * TEXT selects mTextTraces; any other value uses mPaintBeans.
     */
    private ITraceControlAction.PAINT_TYPE mCurrPaintType;

    /**
     * Shapes created since the last onDraw; onDraw pops them into the cache canvas, so each is
     * rendered onto the cache bitmap only once.
     */
    private Stack<CacheBean> mCacheShape;
    /** 当前图片宽高 */
    private int imgWidth;
    private int imgHeight;
    /** 图片在View中的显示区域 */
    private Rect mRect;

    /**
     * True from the first accepted move of a gesture until touch up or cancel, so a gesture
     * creates exactly one path.
     */
    private boolean bPathDrawing;


    /**
     * Pairs a shape with the matrix it is drawn with, for one draw into the cache canvas.
     */
    private static class CacheBean {
        public final DrawShape shape;
        public final Matrix matrix;

        private CacheBean(DrawShape shape, Matrix matrix) {
            this.shape = shape;
            this.matrix = matrix;
        }
    }

    /** 画笔的线路路径 */
    private List<SerializablePath> mDrawPathList = new ArrayList<>();

    /**
     * Gates only paint(); touch handling does not read it.
     */
    private boolean bPaintEnable = true;
    /** 当前路径索引 */
    private int mCurrPathIdx = 0;
    /** 画笔撤销后滑动重置索引 */
    private int mSlidePathIdx = 0;
    /**
     * View size from the first layout only; the aligned addText centres against it.
     */
    private int mWidth, mHeight;
    /**
     * Factor from image pixels to view pixels, set by onSourceChange; forMagnifier divides by it
     * to map touches back to image pixels.
     */
    private float mScale;

    /** 底层bitmap画布 */
    private Bitmap mCacheBitmap;

    /**
     * Size of the cache bitmap; forMagnifier uses the width to compute a right margin.
     */
    private int SCREEN_H, SCREEN_W;

    /** 文字等绘制对象集合 */
    private List<DrawShape> mDrawShapes = new ArrayList<DrawShape>();

    /**
     * Last accepted touch point, which is the control point of the next quadratic segment.
     */
    private float mCurrentX;
    private float mCurrentY;

    private OnTouchDownUpListener mDownUpListener;
    private OnUndoRedoListener mOnUnReListener;
    private OnDrawListener mOnDrawListener;

    /**
     * Used without a null check on ACTION_UP and ACTION_CANCEL, so setMagnifier must run before
     * touches arrive.
     */
    private TraceMagnifierView magnifierView;
    private FrameLayout.LayoutParams magnifierLp;
    /** 放大镜view宽度 */
    private int magnifierWidth;
    /** 从View原图上框选区域 */
    private Rect rectOriginBefore;
    /** 指手指上方框选区域 */
    private Rect rectCoverBefore;
    /** 指手指上方 - 提供给trace放大镜用于存储矩形信息 */
    private Rect rectAfter;

    private final float[] matrixValues = new float[9];
    /** 背景颜色 */
    private int mBgColor = Color.WHITE;
    /** 间隔距离 */
    private float mSegmentStride;
    /** 当前已绘制到的路径长度 */
    private float mSegmentEnd;
    /**
     * Length of mCurrentPath after the latest move; items are placed only while their whole stride
     * fits inside it.
     */
    private float mTotalLength;
    /**
     * Multiplied by the current text scale and passed to each DrawPathExt as its text offset.
     */
    private float mVOffset;
    /**
     * Reused output arrays for PathMeasure.getPosTan: the point and the unit tangent at a
     * distance.
     */
    private float[] pos = new float[2];
    private float[] tan = new float[2];

    /**
     * True while a "line" template piece has begun but its full length has not yet fitted on the
     * stroke.
     */
    private boolean mIsInLine;
    /**
     * Makes tempLength get captured only once per line piece, at the distance where that piece
     * started.
     */
    private boolean mIsNewLineInit;
    /**
     * Path distance where the line piece now being grown starts.
     */
    private float tempLength;
    private static final int STRIDE_TXT_ADD = 2;
    /**
     * Text stride is textWidth × text scale × 1.2, which leaves a gap of one fifth of the scaled
     * width between glyphs.
     */
    private static final float STRIDE_TXT_MULTY = 1.2f;

    private float circleRadius = -1;

    /**
     * Written into the id of each new path; getUsedTemps collects these ids.
     */
    private String mTempId;

    public TracePaintView(Context context) {
        this(context, null);
    }

    public TracePaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        mPathMeasure = new PathMeasure();
        mSaPathMatrix = new SparseArray<List<Matrix>>();
        mSaPathDrawShape = new SparseArray<List<DrawShape>>();
        mCacheShape = new Stack<CacheBean>();
        mEyeMatrix = new Matrix();
        initPaint();
    }

    /**
     * mOnePaint strokes, mTextPaint fills and strokes, and mPaint centres text horizontally;
     * fontMetricsInt is read once at the 30dp size and is not refreshed later.
     */
    private void initPaint() {
        mOnePaint = new SerializablePaint();
        mOnePaint.setAntiAlias(true);
        mOnePaint.setDither(true);
        mOnePaint.setStyle(Paint.Style.STROKE);
        mOnePaint.setStrokeJoin(Paint.Join.ROUND);
        mOnePaint.setStrokeCap(Paint.Cap.ROUND);
        mOnePaint.setColor(Color.WHITE);

        mTextPaint = new SerializablePaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setStrokeJoin(Paint.Join.ROUND);
        mTextPaint.setColor(Color.WHITE);

        mTextPaintMeasure = new SerializablePaint(mTextPaint);
        mTextPaintMeasure.setTextSize(dp2px(30));

        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(dp2px(30));
        mPaint.setDither(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        fontMetricsInt = mPaint.getFontMetricsInt();
    }

    /**
     * Resets text size to 30dp and both sticker and text scale to 0.5, halving bitmap widths and
     * text strides.
     */
    public void initDefaultConfig() {
        mTextPaint.setTextSize(dp2px(30));
        mTextPaint.setScale(0.5f);
        mOnePaint.setScale(0.5f);
    }

    /**
     * Drawing area height: the screen height minus the status bar and a fixed 168dp band; the
     * cache bitmap and display rect use it, not the laid-out size.
     */
    private int getViewHeight() {
        return DisplayUtil.getScreenHeight(mContext) - DisplayUtil.getStatusBarHeight(mContext) - DisplayUtil.dip2px(mContext, 168);
    }

    private int getViewWidth() {
        return DisplayUtil.getScreenWidth(mContext);
    }

    /**
     * Fits the photo inside the drawing area keeping its aspect ratio, centres it on the free
     * axis, and allocates a new transparent cache bitmap. Earlier drawings are gone from the
     * cache, but the path lists are kept.
     */
    public void onSourceChange(BeanPublishPhoto beanPhoto) {
        imgWidth = mCenter.getCurrentBitmap().getWidth();
        imgHeight = mCenter.getCurrentBitmap().getHeight();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        mRect = new Rect();
        //原图宽高比 和放大图片宽高比
        if (imgWidth / (float) imgHeight > viewWidth / (float) viewHeight) {
            int scaledHeight = (int) ((float) viewWidth * imgHeight / imgWidth);
            mScale = 1.0f * viewWidth / imgWidth;
            mRect.left = 0;
            mRect.right = viewWidth;
            mRect.top = Math.max(0, (viewHeight - scaledHeight) / 2);
            mRect.bottom = mRect.top + scaledHeight;
        } else {
            // A taller photo fits the height. Example: 1000×2000 into 1080×1600 gives scaledWidth
            // = 800, mScale = 0.8, left = 140 and right = 940.
            int scaledWidth = (int) ((float) viewHeight * imgWidth / imgHeight);
            mScale = 1.0f * viewHeight / imgHeight;
            mRect.left = Math.max(0, (viewWidth - scaledWidth) / 2);
            mRect.right = mRect.left + scaledWidth;
            mRect.top = 0;
            mRect.bottom = viewHeight;
        }
        // The cache covers the whole drawing area, not just mRect; drawTrace crops it by
        // translating by mRect's corner.
        mCacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
        SCREEN_W = viewWidth;
        SCREEN_H = viewHeight;
    }

    /**
     * Hands the magnifier the photo and the cache bitmap, so it must be called after
     * onSourceChange has created the cache. Missing layout params are replaced with wrap-content
     * ones so forMagnifier can set margins and gravity.
     */
    public void setMagnifier(TraceMagnifierView magnifierView) {
        this.magnifierView = magnifierView;
        magnifierLp = (FrameLayout.LayoutParams) magnifierView.getLayoutParams();
        if (magnifierLp == null) {
            magnifierLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        magnifierWidth = DisplayUtil.dip2px(getContext(), 100);
        rectOriginBefore = new Rect();
        rectCoverBefore = new Rect();
        rectAfter = new Rect(0, 0, magnifierWidth, magnifierWidth);
        magnifierView.setMagnifier(mCenter.getCurrentBitmap(), mCacheBitmap);
    }

    public void register(PhotoProcessCenter center) {
        mCenter = center;
    }

    public void setDownUpListener(OnTouchDownUpListener paintDownUpListener) {
        mDownUpListener = paintDownUpListener;
    }

    public void setOnDrawListener(OnDrawListener drawListener) {
        mOnDrawListener = drawListener;
    }

    public void setOnUnReListener(OnUndoRedoListener unReListener) {
        mOnUnReListener = unReListener;
    }

    /**
     * Records the size only on the first layout, so later resizes do not change mWidth/mHeight,
     * and reports it once via afterPaintInit.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!bInited) {
            mWidth = right - left;
            mHeight = bottom - top;
            bInited = true;
            if (mOnDrawListener != null) {
                mOnDrawListener.afterPaintInit(mWidth, mHeight);
            }
        }
    }

    /**
     * 在指定位置添加文字
     *
     * @param content
     */
    public void addText(String content, float pointX, float pointY) {
        // The text goes into mDrawShapes only, not into the path lists or the pending stack, so it
        // reaches listeners through afterEachPaint rather than the cache bitmap.
        DrawText drawText = new DrawText(pointX, pointY, getCurrentTextPaint());
        drawText.setText(content);
        mDrawShapes.add(drawText);
        invalidate();
    }

    /**
     * The two switches fall through on purpose: align 2 centres on both axes, 3 only horizontally,
     * 4 only vertically, and any other value keeps the given point. Example: mWidth 1080 and text
     * width 200 give startX 440; mHeight 1600 and text height 60 give baseline startY 830, so the
     * text box is centred.
     */
    public void addText(String text, float startX, float startY, int align) {
        Rect measure = PaintUtil.measureText(getCurrentTextPaint(), text);
        switch (align) {
            case 2:
            case 3:
                startX = (mWidth - measure.width()) / 2;
        }
        switch (align) {
            case 2:
            case 4:
                startY = (measure.height() + mHeight) / 2;
        }
        DrawText drawText = new DrawText(startX, startY, getCurrentTextPaint());
        drawText.setText(text);
        mDrawShapes.add(drawText);
        invalidate();
    }

    public boolean isPaintEnable() {
        return bPaintEnable;
    }

    public void setPaintEnable(boolean bPaintEnable) {
        this.bPaintEnable = bPaintEnable;
    }

    /**
     * Undo is enabled while at least one path is visible; redo is enabled while some drawn path is
     * hidden. Example: with three paths mCurrPathIdx is 2 and mSlidePathIdx is 3, so undo is on
     * and redo off; after one undo mSlidePathIdx is 2 and redo turns on.
     */
    private void checkUndoRedo() {
        LogUtil.d(TAG, "mSlidePathIdx = " + mSlidePathIdx);
        LogUtil.d(TAG, "mDrawPathList.size = " + mDrawPathList.size());
        LogUtil.d(TAG, "mCurrPathIdx = " + mCurrPathIdx);

        boolean enableUndo = mSlidePathIdx > 0;

        boolean enableRedo = mSlidePathIdx <= mCurrPathIdx;

        if (mOnUnReListener != null) {
            mOnUnReListener.onUndoEnable(enableUndo);
            mOnUnReListener.onRedoEnable(enableRedo);
        }
    }

    /**
     * 在画布缓存状态下,重新绘制之前选中路径部分的state
     */
    @Override
    public void undo() {
        // No bound is checked here, so callers should act only while onUndoEnable reported true.
        // The hidden paths stay stored until the next stroke starts, which lets redo restore them.
        mSlidePathIdx--;
        resetCacheBitmap();
        invalidate();
        checkUndoRedo();
        if (mOnDrawListener != null) {
            mOnDrawListener.afterEachPaint(mDrawShapes);
        }
    }

    /**
     * 在画布缓存状态下,重新绘制之后选中路径部分的state
     */
    @Override
    public void redo() {
        // Likewise relies on onRedoEnable; the cache is rebuilt from the first mSlidePathIdx
        // paths.
        mSlidePathIdx++;
        resetCacheBitmap();
        invalidate();
        checkUndoRedo();
        if (mOnDrawListener != null) {
            mOnDrawListener.afterEachPaint(mDrawShapes);
        }
    }

    @Override
    public void clearAll() {
        // Each per-path shape list is cleared by index before the sparse arrays are emptied.
        for (int i = 0; i < mDrawPathList.size(); i++) {
            mSaPathDrawShape.get(i).clear();
        }
        mSaPathDrawShape.clear();
        mSaPathMatrix.clear();
        mDrawPathList.clear();
        mSlidePathIdx = 0;
        mCurrPathIdx = 0;
        mDrawShapes.clear();
        if (mCacheShape != null) {
            mCacheShape.clear();
        }
        BitmapUtil.recycleBitmap(mCacheBitmap);
    }

    @Override
    public void setTempId(String temp_id) {
        mTempId = temp_id;
    }

    public void setBgColorFromRes(@ColorRes int resId) {
        setBgColor(getContext().getResources().getColor(resId));
    }

    public void setBgColor(int color) {
        this.mBgColor = color;
    }

    public void setTextColorFromRes(@ColorRes int resId) {
        setTextColor(getContext().getResources().getColor(resId));
    }

    @Override
    public void setTraceType(ITraceControlAction.PAINT_TYPE mCurrPaintType) {
        // Starts the new trace type from its first template.
        this.mCurrPaintType = mCurrPaintType;
        this.position = 0;
    }

    @Override
    public void setTracePics(List<TracePaintBean> beans) {
        // A null or empty list is ignored and the previous templates stay; a cursor past the end
        // of the new list restarts at 0.
        if (beans != null && beans.size() > 0) {
            mPaintBeans = beans;
            if (position >= beans.size()) {
                position = 0;
            }
        }
    }

    @Override
    public void setTraceText(String text) {
        // Renders the text into one bitmap per character or emoji plus a trailing blank, installs
        // them as image templates and restarts the cycle; empty text is ignored.
        if (!TextUtils.isEmpty(text)) {
            mTextContent = text;
            this.setTracePics(genTextTraceBean());
            this.position = 0;
        }
    }

    @Override
    public void setTextColor(int color) {
        // The comparison uses mPaint's colour; when it differs, the stored text is re-rendered in
        // the new colour, which does nothing if no text was set yet.
        if (mPaint.getColor() != color) {
            mTextPaint.setColor(color);
            mPaint.setColor(color);
            this.setTraceText(mTextContent);
        }
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mTextPaint.setTypeface(tf);
        mPaint.setTypeface(tf);
        mTextPaintMeasure.setTypeface(tf);
    }

    /**
     * 设置贴图粗细
     *
     * @param ratio
     */
    @Override
    public void setPaintScale(float ratio, int type) {
        // Type 0 scales stickers, 1 scales text and any other value scales both. Matrices already
        // built keep the scale they were made with.
        if (type == 0) {
            mOnePaint.setScale(ratio);
        } else if (type == 1) {
            mTextPaint.setScale(ratio);
        } else {
            mOnePaint.setScale(ratio);
            mTextPaint.setScale(ratio);
        }
    }

    /**
     * Each character bitmap becomes an "image" template, so its stride is its width times the
     * sticker paint's scale.
     */
    private List<TracePaintBean> genTextTraceBean() {
        List<TracePaintBean> beans = new ArrayList<>();
        List<Bitmap> bmps = textConvert2Bitmap(mTextContent);
        for (Bitmap bitmap : bmps) {
            TracePaintBean paintBean = new TracePaintBean();
            paintBean.bitmap = bitmap;
            paintBean.type = "image";
            beans.add(paintBean);
        }
        return beans;
    }

    /**
     * 文字转成bitmap列表,便于脚手印模式进行图片代掉文字
     */
    public List<Bitmap> textConvert2Bitmap(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        int[] wh = getDefaultWh();
        List<String> pieces = splitFromText(text);
        int height = (int) (mPaint.descent() - mPaint.ascent());
        for (int i = 0; i < pieces.size(); i++) {
            String print = pieces.get(i);
            Rect rect = new Rect();
            mPaint.getTextBounds(print, 0, print.length(), rect);
            Bitmap bmp = Bitmap.createBitmap((int) (rect.width() == 0 ? wh[0] : rect.width() * 1.1f), (int) (height * 1.3f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawText(print, canvas.getWidth() / 2, (int) (height / 2 - (mPaint.descent() + mPaint.ascent()) / 2), mPaint);
            bitmaps.add(bmp);
        }
        Bitmap blankBmp = Bitmap.createBitmap(wh[0], wh[1], Bitmap.Config.ARGB_8888);
        bitmaps.add(blankBmp);
        return bitmaps;
    }

    /**
     * 切割获取emoji表情,方便生成每个字的play位置
     *
     * @param txt
     * @return
     */
    public List<String> splitFromText(String txt) {
        // Every char becomes its own piece except runs that EmojiManager matches as an emoji,
        // which stay whole so one emoji is one sticker.
        List<String> strs;
        strs = new ArrayList<String>();
        char[] txtArray = txt.toCharArray();
        int index = 0;
        int emojiIndex = 0;
        while (index < txtArray.length) {
            emojiIndex = getEmojiEndPos(txtArray, index);
            if (emojiIndex == -1) {
                strs.add(String.valueOf(txtArray[index]));
                index++;
            } else {
                strs.add(new String(txtArray, index, emojiIndex - index));
                // Moves index to the exclusive end of the emoji just added.
                index = index + (emojiIndex - index);
            }
        }
        return strs;
    }

    /**
     * Grows the candidate from start one char at a time, remembering the longest exact match and
     * stopping once no longer match is possible. Returns the exclusive end, or −1 when no prefix
     * matches. A multi-char emoji therefore wins over a shorter prefix that also matches.
     */
    private int getEmojiEndPos(char[] chars, int start) {
        int result = -1;
        for (int i = start + 1; i <= chars.length; i++) {
            EmojiTrie.Matches idEmoji = EmojiManager.isEmoji(Arrays.copyOfRange(chars, start, i));
            if (idEmoji.exactMatch()) {
                result = i;
            } else if (idEmoji.impossibleMatch()) {
                return result;
            }
        }
        return result;
    }

    /**
     * Width and height of a sample glyph at mPaint's size, each at least 11dp; the 11dp square is
     * also the fallback when the glyph measures empty.
     */
    private int[] getDefaultWh() {
        int[] wh = new int[2];
        String sample = "大";
        Rect rect = new Rect();
        mPaint.getTextBounds(sample, 0, sample.length(), rect);
        if (rect.width() > 0 && rect.height() > 0) {
            wh[0] = Math.max(rect.width(), dp2px(11));
            wh[1] = (int) Math.max(mPaint.descent() - mPaint.ascent(), dp2px(11));
        } else {
            wh[0] = dp2px(11);
            wh[1] = dp2px(11);
        }
        return wh;
    }

    public Bitmap getBitmap(boolean bShowBg) {
        // Dropping the old drawing cache makes getDrawingCache render the view again, so the
        // result shows the current state.
        destroyDrawingCache();
        return getDrawingCache();
    }

    /**
     * 获取当前画笔
     *
     * @return
     */
    private SerializablePaint getCurrentPaint() {
        return mOnePaint;
    }

    /**
     * 获取当前文字画笔
     *
     * @return
     */
    private SerializablePaint getCurrentTextPaint() {
        return mTextPaint;
    }

    /**
     * A fresh stroke paint for each line piece, so every piece keeps its own colour and width.
     */
    private SerializablePaint getOneNewPaint() {
        SerializablePaint mOneNewPaint = new SerializablePaint();
        mOneNewPaint.setAntiAlias(true);
        mOneNewPaint.setDither(true);
        mOneNewPaint.setStyle(Paint.Style.STROKE);
        mOneNewPaint.setStrokeJoin(Paint.Join.ROUND);
        mOneNewPaint.setStrokeCap(Paint.Cap.ROUND);
        mOneNewPaint.setStyle(Paint.Style.STROKE);
        return mOneNewPaint;
    }

    /**
     * 每次都获取到下一个步长,最终确定是否需进行绘制
     *
     * @return
     */
    private float getNextStride() {
        // Repeats the stride rules of segmentDetect for the template at position without placing
        // anything, returning −1 when there is no template or the type is unknown.
        float result = -1;
        float currScale = getCurrentPaint().getScale();
        float currTextScale = mTextPaint.getScale();
        if (mCurrPaintType == ITraceControlAction.PAINT_TYPE.TEXT) {
            if (mTextTraces == null || mTextTraces.size() == 0) {
                return result;
            }
            result = mTextTraces.get(position).textWidth * currTextScale * STRIDE_TXT_MULTY;
        } else {
            if (mPaintBeans == null || mPaintBeans.size() == 0) {
                return result;
            }
            mTracePaintBean = mPaintBeans.get(position);
            if ("image".equals(mTracePaintBean.type)) {
                result = mTracePaintBean.bitmap.getWidth() * currScale;
            } else if ("line".equals(mTracePaintBean.type)) {
                // lineLength is in dp and is converted to pixels.
                result = dp2px(mTracePaintBean.lineLength);
            }
        }
        return result;
    }

    /**
     * 分段检测矩阵compute
     */
    private void segmentDetect() {
        // Places as many items as fit between mSegmentEnd, the distance already used, and
        // mTotalLength. Each item sits at the midpoint of its stride, turned to the path tangent,
        // and the method recurses while the next stride fits. Example: a 100px sticker at scale
        // 0.5 has stride 50; on a 130px path, items land at 25 and 75, mSegmentEnd becomes 100,
        // and the next 50 waits for a longer path.
        if (mCurrentPath != null) {
            int type = -1;
            float currScale = getCurrentPaint().getScale();
            float currTextScale = mTextPaint.getScale();
            float mCurrTempStart = mSegmentEnd;
            if (mCurrPaintType == ITraceControlAction.PAINT_TYPE.TEXT) {
                if (mTextTraces == null || mTextTraces.size() == 0) {
                    return;
                }
                mSegmentStride = mTextTraces.get(position).textWidth * currTextScale * STRIDE_TXT_MULTY;
                type = 2;
            } else {
                if (mPaintBeans == null || mPaintBeans.size() == 0) {
                    return;
                }
                mTracePaintBean = mPaintBeans.get(position);
                if ("image".equals(mTracePaintBean.type)) {
                    // An unusable bitmap is skipped by advancing the cursor without using any
                    // length; the next move tries the following template.
                    if (!BitmapUtil.checkBitmapValid(mTracePaintBean.bitmap)) {
                        position++;
                        if (position >= mPaintBeans.size()) {
                            position = 0;
                        }
                        return;
                    }
                    mSegmentStride = mTracePaintBean.bitmap.getWidth() * currScale;
                    type = 0;
                } else if ("line".equals(mTracePaintBean.type)) {
                    // A line piece runs from tempLength, taken once when the piece begins, to the
                    // end of its stride.
                    mSegmentStride = dp2px(mTracePaintBean.lineLength);
                    type = 1;
                    mIsInLine = true;
                    if (!mIsNewLineInit) {
                        tempLength = mSegmentEnd;
                        mIsNewLineInit = true;
                    }
                }
            }
            float segmentEnd = mSegmentEnd + mSegmentStride;
            if (segmentEnd <= mTotalLength) {
                // Samples the point and tangent halfway through the stride.
                mPathMeasure.getPosTan((mCurrTempStart + segmentEnd) / 2, pos, tan);
                // atan2 of the tangent converted from radians to degrees, so stickers follow the
                // stroke direction.
                float degree = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
                if (type == 0) {
                    Bitmap bmp = mTracePaintBean.bitmap;
                    Matrix matrix = new Matrix();
                    // Scale and rotate about the bitmap centre, then translate so that centre
                    // lands on the sampled point. Example: a 100×100 bitmap at (300, 400) is
                    // translated by (250, 350).
                    matrix.postScale(currScale, currScale, bmp.getWidth() / 2, bmp.getHeight() / 2);
                    matrix.postRotate(degree, bmp.getWidth() / 2, bmp.getHeight() / 2);
                    matrix.postTranslate(pos[0] - bmp.getWidth() / 2, pos[1] - bmp.getHeight() / 2);
                    mSaPathMatrix.get(mCurrPathIdx).add(matrix);
                    DrawBitmap dr = new DrawBitmap(bmp, getCurrentPaint());
                    mSaPathDrawShape.get(mCurrPathIdx).add(dr);
                    mCacheShape.push(new CacheBean(dr, matrix));
                    position++;
                    if (position >= mPaintBeans.size()) {
                        position = 0;
                    }
                } else if (type == 1) {
                    mCurrentPathFollow = new SerializablePath();
                    if (mPathMeasure.getSegment(tempLength, segmentEnd, mCurrentPathFollow, true)) {
                        // The zero-length rLineTo follows the platform advice for paths from
                        // getSegment to render on older hardware-accelerated canvases.
                        mCurrentPathFollow.rLineTo(0, 0);
                        // Line and text pieces use the shared identity matrix because their paths
                        // are already in view coordinates.
                        mSaPathMatrix.get(mCurrPathIdx).add(mEyeMatrix);
                        SerializablePaint oneNewPaint = getOneNewPaint();
                        if (!TextUtils.isEmpty(mTracePaintBean.lineColor)) {
                            oneNewPaint.setColor(Color.parseColor(mTracePaintBean.lineColor));
                        } else {
                            oneNewPaint.setColor(Color.WHITE);
                        }
                        oneNewPaint.setStrokeWidth(dp2px(mTracePaintBean.lineWidth));
                        DrawPath drawPath = new DrawPath(mCurrentPathFollow, oneNewPaint);
                        mSaPathDrawShape.get(mCurrPathIdx).add(drawPath);
                        mCacheShape.push(new CacheBean(drawPath, mEyeMatrix));
                        tempLength = mTotalLength;
                    }
                    // A finished line piece moves on to the next template and clears the line
                    // flags so the next line piece captures a new start.
                    position++;
                    if (position >= mPaintBeans.size()) {
                        position = 0;
                    }
                    mIsInLine = false;
                    mIsNewLineInit = false;
                } else if (type == 2) {
                    SerializablePath path = new SerializablePath();
                    // The cut-out segment becomes the baseline path for this text piece.
                    if (mPathMeasure.getSegment(mCurrTempStart, segmentEnd, path, true)) {
                        SerializablePaint newTextPaint = new SerializablePaint(mTextPaint);
                        mSaPathMatrix.get(mCurrPathIdx).add(mEyeMatrix);
                        DrawPathExt pathExt = new DrawPathExt(path, newTextPaint, mTextTraces.get(position).text, currTextScale * mVOffset);
                        mSaPathDrawShape.get(mCurrPathIdx).add(pathExt);
                        mCacheShape.push(new CacheBean(pathExt, mEyeMatrix));
                        position++;
                        if (position >= mTextTraces.size()) {
                            position = 0;
                        }
                    } else {
                        LogUtil.d(TAG, "getSegment = false");
                    }
                }
                // Marks the stride as used, then recurses only while the next stride fits strictly
                // inside the path.
                mSegmentEnd = segmentEnd;
                float nextStride = getNextStride();
                if (nextStride > 0 && nextStride + mSegmentEnd < mTotalLength) {
                    segmentDetect();
                }
            } else if (mIsInLine) {
                // The line piece does not fit yet, so the part from tempLength to the current end
                // is drawn now to keep the trail visible. tempLength moves to the end so the next
                // partial adds only new length, while mSegmentEnd stays put until the full piece
                // fits.
                mCurrentPathFollow = new SerializablePath();
                if (mPathMeasure.getSegment(tempLength, mTotalLength, mCurrentPathFollow, true)) {
                    mCurrentPathFollow.rLineTo(0, 0);
                    mSaPathMatrix.get(mCurrPathIdx).add(mEyeMatrix);
                    SerializablePaint oneNewPaint = getOneNewPaint();
                    if (!TextUtils.isEmpty(mTracePaintBean.lineColor)) {
                        oneNewPaint.setColor(Color.parseColor(mTracePaintBean.lineColor));
                    } else {
                        oneNewPaint.setColor(Color.WHITE);
                    }
                    oneNewPaint.setStrokeWidth(dp2px(mTracePaintBean.lineWidth));
                    DrawPath drawPath = new DrawPath(mCurrentPathFollow, oneNewPaint);
                    mSaPathDrawShape.get(mCurrPathIdx).add(drawPath);
                    mCacheShape.push(new CacheBean(drawPath, mEyeMatrix));
                    tempLength = mTotalLength;
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        // Each frame fills the background, clips to the photo rect, renders pending shapes into
        // the cache and blits the cache, so shapes are not redrawn every frame.
        super.onDraw(canvas);
        //整个画布是一个bitmap图片
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(mBgColor);
        if (mRect != null) {
            canvas.clipRect(mRect);
        }
        //鉴于此刻画笔，当前层的操作建立在bitmap缓存层，即bitmap画布，所以此刻没必要绘制线条
        CacheBean bean;
        // Pending shapes are popped newest first, so among shapes waiting together, older ones are
        // drawn over newer ones.
        while (!mCacheShape.empty() && mCacheCanvas != null) {
            bean = mCacheShape.pop();
            bean.shape.draw(mCacheCanvas, bean.matrix);
        }
        if (BitmapUtil.checkBitmapValid(mCacheBitmap)) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        }
    }

    /**
     * 将轨迹绘制到指定bitmap上
     *
     * @param bitmap
     * @return
     */
    public Bitmap drawTrace(Bitmap bitmap) {
        // Immutable bitmaps are copied because a Canvas needs a mutable target; the caller gets
        // whichever bitmap was drawn on.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Maps the cache onto the photo: the scale turns mRect's width into the bitmap's width,
        // and the translate, given before scaling, moves mRect's corner to the origin. Example: a
        // 2000px-wide photo and a 1080px rect give ratio ≈ 1.85, so a cache pixel 540px right of
        // mRect.left lands at x ≈ 1000.
        float ratio = bitmap.getWidth() / (float) mRect.width();
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(ratio, ratio);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //矩阵变换
        canvas.translate(-mRect.left, -mRect.top);
        if (BitmapUtil.checkBitmapValid(mCacheBitmap)) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        }
        return bitmap;
    }

    /**
     * 将指定路径上的全部绘制对象画到画布上
     */
    private void drawAllOnPath(Canvas canvas, int position) {
        // Shape i is drawn with matrix i, so every add to a shape list must be paired with an add
        // to the matrix list of the same path.
        List<DrawShape> list = mSaPathDrawShape.get(position);
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).draw(canvas, mSaPathMatrix.get(position).get(i));
        }
    }

    private void paint(DrawShape shape) {
        // Adds the shape to mDrawShapes only while painting is enabled.
        if (bPaintEnable) {
            mDrawShapes.add(shape);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event. A second pointer going down is only logged and moves with more
        // than one pointer are ignored. Up finishes the stroke and cancel resets its state without
        // placing a short-path item. The invalidate at the end makes onDraw flush any shapes the
        // event created.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d(TAG, "ACTION_SINGLE_DOWN");
                touchDown(x, y);
                // Lets the magnifier know a touch is in progress.
                isTouchUp = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtil.d(TAG, "ACTION_DOUBLE_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) { // 画笔不支持多点触摸
                    LogUtil.v(TAG, "ACTION_SINGLE_MOVE");
                    touchMove(x, y);
                    forMagnifier(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.d(TAG, "ACTION_UP");
                touchUp(x, y);
                isTouchUp = true;
                checkUndoRedo();
                magnifierView.setTouchUp(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouchUp = true;
                bPathDrawing = false;
                mSegmentEnd = 0;
                mIsInLine = false;
                mIsNewLineInit = false;
                if (mOnUnReListener != null) {
                    mOnUnReListener.onClickable(true);
                }
                magnifierView.setTouchUp(true);
                checkUndoRedo();
                if (mDownUpListener != null) {
                    mDownUpListener.onTouchDownUp(false);
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 根据触点更新放大镜区域
     */
    private void forMagnifier(float touchX, float touchY) {
        // Maps the touch to image pixels and takes a square source rect of magnifierWidth/mScale
        // around it, slid inside the photo at the edges. Example: mScale 0.5 and magnifierWidth
        // 300 give width 150; a touch 400px right of mRect.left gives x1 800 and a source span
        // from 500 to 1100.
        float x1 = (touchX - mRect.left) / mScale;     //触点对应原图坐标x
        float y1 = (touchY - mRect.top) / mScale;     //触点对应原图坐标y
        int width = magnifierWidth / 2;  //放大框区域宽度缩小一半

        float x2 = x1 - width / mScale; //(x1, y1)-(x2, y2)即获取放大镜框出的source矩形区域
        float y2 = y1 - width / mScale;

        float x3 = x1 + width / mScale;
        float y3 = y1 + width / mScale;

        float xOffset = magnifierWidth / 2;   //虚拟矩形x偏移值,左右对称垂直
        float yOffset = magnifierWidth / 2;   //虚拟矩形y偏移值,上下对称水平

        // At an edge the source rect is slid back inside the photo, keeping its full size.
        if (x2 < 0) {
            xOffset *= x1 * 1.0f / width;
            x3 = magnifierWidth / mScale;
            x2 = 0;
        }
        if (y2 < 0) {
            yOffset *= y1 * 1.0f / width;
            y3 = magnifierWidth / mScale;
            y2 = 0;
        }
        if (x3 > imgWidth) {
            xOffset = xOffset + 1.0f * (x3 - imgWidth) / width * xOffset;
            x2 = imgWidth - width * 2 / mScale;
            x3 = imgWidth;
        }
        if (y3 > imgHeight) {
            yOffset = yOffset + 1.0f * (y3 - imgHeight) / width * yOffset;
            y2 = imgHeight - width * 2 / mScale;
            y3 = imgHeight;
        }

        // 放大镜view相对于parentView具体位置
        if (magnifierLp != null) {
            // When the finger is in the top-left corner area the magnifier would cover, it moves
            // to the top-right of the photo; otherwise it sits at the top-left.
            if (touchX < magnifierWidth + mRect.left && touchY < magnifierWidth + mRect.top) {
                magnifierLp.topMargin = mRect.top;
                magnifierLp.rightMargin = SCREEN_W - mRect.right;
                magnifierLp.leftMargin = 0;
                magnifierLp.gravity = Gravity.RIGHT;
                magnifierView.setLayoutParams(magnifierLp);
            } else {
                magnifierLp.topMargin = mRect.top;
                magnifierLp.leftMargin = mRect.left;
                magnifierLp.rightMargin = 0;
                magnifierLp.gravity = Gravity.LEFT;
                magnifierView.setLayoutParams(magnifierLp);
            }
        }
        //获取原生view的source矩形区域
        if (rectOriginBefore != null) {
            rectOriginBefore.left = (int) x2;
            rectOriginBefore.right = (int) x3;
            rectOriginBefore.top = (int) y2;
            rectOriginBefore.bottom = (int) y3;
        }

        //获取手指指向的矩形区域
        float x6 = touchX - width;
        float x7 = touchX + width;
        float y6 = touchY - width;
        float y7 = touchY + width;

        if (x6 < mRect.left) {
            x7 = mRect.left + width * 2;
            x6 = mRect.left;
        }
        if (y6 < mRect.top) {
            y7 = mRect.top + width * 2;
            y6 = mRect.top;
        }
        if (x7 > mRect.right) {
            x6 = mRect.right - width * 2;
            x7 = mRect.right;
        }
        if (y7 > mRect.bottom) {
            y6 = mRect.bottom - width * 2;
            y7 = mRect.bottom;
        }
        rectCoverBefore.left = (int) x6;
        rectCoverBefore.right = (int) x7;
        rectCoverBefore.top = (int) y6;
        rectCoverBefore.bottom = (int) y7;

        //指定source映射到虚拟矩形窗格
        magnifierView.setCircle(magnifierWidth / 2, magnifierWidth / 2); //放大镜框中心点
        magnifierView.setRect(rectOriginBefore, rectCoverBefore, isTouchUp);
    }

    public float getScale() {
        // Always returns 1, whatever mScale is.
        return 1.0f;
    }

    /**
     * Only records the start point and tells the listeners; no path exists until a move passes the
     * threshold, so a tap alone adds nothing.
     */
    private void touchDown(float x, float y) {
        mCurrentX = x;
        mCurrentY = y;
        if (mOnUnReListener != null) {
            mOnUnReListener.onClickable(false);
        }
        if (mDownUpListener != null) {
            mDownUpListener.onTouchDownUp(true);
        }
    }

    private void touchMove(float x, float y) {
        // dx and dy are measured from the last accepted point, not from the previous event.
        float previousX = mCurrentX;
        float previousY = mCurrentY;
        float dx = Math.abs(x - previousX);
        float dy = Math.abs(y - previousY);

        if (dx >= TOUCH_MOVE_DRAW || dy >= TOUCH_MOVE_DRAW) {
            mCurrentX = x;
            mCurrentY = y;

            if (!bPathDrawing) {
                LogUtil.i(TAG, "SerializablePath");
                mCurrentPath = new SerializablePath();
                mCurrentPath.id = mTempId;
                // The path starts at the last accepted point, which is the touch-down point for
                // the first move.
                mCurrentPath.moveTo(previousX, previousY); //设置第一笔重点
                //因为撤销作用部分Path会向前偏移
                //在这个地方判断,背景层是否可以撤销重绘
                if (mSlidePathIdx < mDrawPathList.size() && mDrawPathList.size() > 0) {
                    // 删除多余线列表
                    removeLastTraceItem(mSlidePathIdx);
                }
                // Undone paths above mSlidePathIdx have just been removed, so the new path becomes
                // the top and redo history is lost.
                mDrawPathList.add(mCurrentPath);
                //重要,修正位置
                mCurrPathIdx = mDrawPathList.size() - 1;
                //修正重新画一笔时候过滤多余路径
                mSlidePathIdx = mDrawPathList.size();

                // Fresh, parallel shape and matrix lists keyed by the new path's index.
                mSaPathMatrix.put(mCurrPathIdx, new ArrayList<Matrix>());
                mSaPathDrawShape.put(mCurrPathIdx, new ArrayList<DrawShape>());
                bPathDrawing = true;
            }
            //二阶贝塞尔，相比一阶有平整效果
            float cX = (mCurrentX + previousX) / 2;
            float cY = (mCurrentY + previousY) / 2;
            //设置上一个重点为控制点,此时不会将结束点添加进去,只是随手指移动绘制临时轨迹
            mCurrentPath.quadTo(previousX, previousY, cX, cY);
            LogUtil.v(TAG, "previousX = " + previousX + ", previousY = " + previousY + ", cX = " + cX + ", cY = " + cY);
            // The whole path is re-measured on every accepted move; mTotalLength only grows during
            // a stroke.
            mPathMeasure.setPath(mCurrentPath, false);
            mTotalLength = mPathMeasure.getLength();
            LogUtil.d(TAG, "mTotalLength = " + mTotalLength);
            //生成测量段路径矩阵
            try {
                // Errors while placing items are logged so touch handling goes on.
                segmentDetect();
            } catch (Exception e) {
                LogRecorder.instance().recordWidthTime("trace paint segment detect : " + e.getMessage());
            }
        }
    }

    /**
     * [start, size()] will remove.
     *
     * @param start
     */
    private void removeLastTraceItem(int start) {
        // Removes from the end down to start so the indices still to be removed stay valid; the
        // sparse arrays use the same indices. Example: five paths and start 3 remove indices 4 and
        // then 3.
        for (int i = mDrawPathList.size() - 1; i >= start; i--) {
            mDrawPathList.remove(i);
            mSaPathDrawShape.remove(i);
            mSaPathMatrix.remove(i);
        }
    }

    private boolean isTouchUp = true;

    /**
     * Resets mSegmentEnd so the next stroke places items from distance 0. A line piece still in
     * progress stays as drawn, and the cursor moves past its template. addShapeForShortPath covers
     * strokes too short for any full stride.
     */
    private void touchUp(float x, float y) {
        if (mDownUpListener != null) {
            mDownUpListener.onTouchDownUp(false);
        }
        if (mOnUnReListener != null) {
            mOnUnReListener.onClickable(true);
        }
        if (mCurrentPath != null) {
            if (!bPathDrawing && x == this.mCurrentX && y == this.mCurrentY) {
            }
            //临界值归零
            mSegmentEnd = 0;
            if (mOnDrawListener != null) {
                mOnDrawListener.afterEachPaint(mDrawShapes);
            }

            if (bPathDrawing) {
                if (mIsInLine) {
                    mIsInLine = false;
                    mIsNewLineInit = false;
                    LogUtil.e(TAG, "touchUp position = " + position);
                    position++;
                    if(position >= mPaintBeans.size()) {
                        position = 0;
                    }
                }
                addShapeForShortPath(x, y);
            }
            //重设路径状态,下次重新进行绘制
            bPathDrawing = false;
            mCenter.tinyMove();
        }
    }

    /**
     * Description:普通短路径,一般的点只判定1笔
     */
    private void addShapeForShortPath(float x, float y) {
        // Acts only when the current path exists and produced no shapes, so longer strokes are
        // left alone.
        if (mSaPathDrawShape.get(mCurrPathIdx) == null || mSaPathDrawShape.get(mCurrPathIdx).size() != 0) //证明有路径对应的状态集合已经有内容存在
            return;
        int type = -1;

        float currScale = getCurrentPaint().getScale();
        float currTextScale = mTextPaint.getScale();

        if (mCurrPaintType == ITraceControlAction.PAINT_TYPE.TEXT) {
            if (mTextTraces == null || mTextTraces.size() == 0) {
                return;
            }
            type = 2;
        } else {
            if (mPaintBeans == null || mPaintBeans.size() == 0) {
                return;
            }
            mTracePaintBean = mPaintBeans.get(position);
            // Line templates place nothing for a short stroke.
            if ("line".equals(mTracePaintBean.type)) {
                return;
            }
            if ("image".equals(mTracePaintBean.type)) {
                type = 0;
            }
        }

        LogUtil.i(TAG, "currScale= " + currScale + ", segmentEnd= " + mPathMeasure.getLength());

        float segmentStart = 0;
        float segmentEnd = mPathMeasure.getLength();
        // A zero-length path leaves nothing to place on.
        if (segmentEnd <= 0) { //exception case, ignore
            return;
        }
        if (type == 0) {
            // The single sticker sits at the midpoint of the whole stroke, turned to the tangent
            // there.
            mPathMeasure.getPosTan((segmentStart + segmentEnd) / 2, pos, tan);
            float degree = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
            Bitmap bmp = mTracePaintBean.bitmap;
            Matrix matrix = new Matrix();
            //逐个贴图,自动旋转
            matrix.postScale(currScale, currScale, bmp.getWidth() / 2, bmp.getHeight() / 2);
            matrix.postRotate(degree, bmp.getWidth() / 2, bmp.getHeight() / 2);
            matrix.postTranslate(pos[0] - bmp.getWidth() / 2, pos[1] - bmp.getHeight() / 2);
            mSaPathMatrix.get(mCurrPathIdx).add(matrix);
            DrawBitmap dr = new DrawBitmap(bmp, getCurrentPaint());
            mSaPathDrawShape.get(mCurrPathIdx).add(dr);
            //缓存层数据
            mCacheShape.push(new CacheBean(dr, matrix));
            LogUtil.d(TAG, "bitmap.getHeight()= " + bmp.getHeight() + ", bitmap.getWidth()= " + bmp.getWidth());
            LogUtil.d(TAG, "segmentEnd= " + segmentEnd + "degree = " + degree + ", matrix= " + matrix);
            position++;
            if(position >= mPaintBeans.size()) {
                position = 0;
            }
        } else if (type == 2) {
            // The path is extended by a diagonal line from its current end to (x + stride, y +
            // stride), and the text baseline is cut from the old end along that line for one
            // stride. Example: stride 60 adds a line toward (x+60, y+60) and takes its first 60px.
            float stride = mTextTraces.get(position).textWidth * currTextScale * STRIDE_TXT_MULTY;
            LogUtil.i(TAG, "getLength 0000 = " + mPathMeasure.getLength());
            SerializablePath segPath = new SerializablePath();
            float start = segmentEnd;
            float end = start + stride;
            // 在路径末端延长一段,用于放置文字
            mCurrentPath.lineTo(x + stride, y + stride);
            mPathMeasure.setPath(mCurrentPath, false);
            LogUtil.i(TAG, "getLength 1111 = " + mPathMeasure.getLength());
            //文字贴纸方式描边
            if (mPathMeasure.getSegment(start, end, segPath, true)) {
                SerializablePaint newTextPaint = new SerializablePaint(mTextPaint);
                //缓存层数据,在缓存层绘制, Path-DrawText支持矩阵操作
                mSaPathMatrix.get(mCurrPathIdx).add(mEyeMatrix);
                DrawPathExt pathText = new DrawPathExt(segPath, newTextPaint, mTextTraces.get(position).text, currTextScale * mVOffset);
                mSaPathDrawShape.get(mCurrPathIdx).add(pathText);
                //前台绘制对象
                mCacheShape.push(new CacheBean(pathText, mEyeMatrix));
                position++;
                if (position >= mTextTraces.size()) {
                    position = 0;
                }
            } else {
                LogUtil.d(TAG, "getSegment = false");
            }
        }
        invalidate();
    }

    private int dp2px(int dpValue) {
        return DisplayUtil.dip2px(mContext, dpValue);
    }

    /**
     * 获取当前所用的贴图模版
     *
     * @return 模版组合
     */
    public String getUsedTemps() {
        // Distinct path ids in first-seen order, joined by commas; paths hidden by undo but still
        // stored count too. Example: ids A, B, A give "A,B".
        List<String> idArrays = new ArrayList<String>();
        for (SerializablePath path : mDrawPathList) {
            if (!idArrays.contains(path.id)) {
                idArrays.add(path.id);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < idArrays.size(); i++) {
            builder.append(idArrays.get(i));
            if (i < idArrays.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public List<SerializablePath> getDrawPathList() {
        // Returns the view's own list, so changes by the caller affect undo, redo and
        // getUsedTemps.
        return mDrawPathList;
    }

    /**
     * 提交了bitmap绘制之后,遍历路径重绘底部bitmap
     */
    public void resetCacheBitmap() {
        // Clears the cache to transparent, then replays the first mSlidePathIdx paths with their
        // stored matrices; needs the canvas created by onSourceChange.
        mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < mSlidePathIdx; i++) {
            drawAllOnPath(mCacheCanvas, i);
        }
    }

    /**
     * onClickable turns false on touch down and true on up or cancel; the enable callbacks come
     * from checkUndoRedo.
     */
    public interface OnUndoRedoListener {

        void onUndoEnable(boolean enable);

        void onRedoEnable(boolean enable);

        void onClickable(boolean clickable);
    }

    /**
     * afterPaintInit fires once, from the first layout; afterEachPaint fires after touch up, undo
     * and redo with mDrawShapes.
     */
    public interface OnDrawListener {
        void afterPaintInit(int mWidth, int mHeight);

        void afterEachPaint(List<DrawShape> list);
    }

    /**
     * Receives true on touch down and false on up or cancel.
     */
    public interface OnTouchDownUpListener {
        void onTouchDownUp(boolean isDown);
    }
}
