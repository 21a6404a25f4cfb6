/*
 * Draws a horizontal slider whose filled range runs from the position of value 0 to the thumb, so
 * with a range that straddles zero the fill grows left or right from that point, with an optional
 * numeric label above the thumb. The position is kept as normalizedValue in [0,1] and is mapped
 * linearly to the real value between minValue and maxValue, and to a pixel x across the inset
 * track. Touch events go through updateValueFromEvent, which converts x to a normalized value and
 * invalidates; onDraw then reads that same value for the label, the fill and the thumb. Listener
 * callbacks frame a drag: onStartTrackingTouch, repeated onSeekBarValueMoving, then
 * onStopTrackingTouch and onSeekBarValueChange. Nearly every method first asks PatchProxy whether
 * changeQuickRedirect supports it, and if so returns the dispatched result instead of running its
 * own body.
 */
package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义SeekBar，可以从0点开始滑动
 */
public class StartPointSeekBar extends View {
    
    /**
     * Static and shared by all instances; when PatchProxy.isSupport accepts it, each guarded
     * method returns PatchProxy.accessDispatch's result instead of running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 已经滑动范围的颜色 */
    private static final int defaultRangeColor = Color.parseColor("#ff4f4f");
    /** 背景线条的颜色 */
    private static final int defaultBackgroundColor = Color.parseColor("#e3e3e3");
    /** 进度文字的颜色 */
    private static final int defaultTextColor = Color.parseColor("#333333");
    /**
     * Taken once from the thumb drawable given at construction; replacing the drawable later with
     * setThumbImage does not update it.
     */
    private final float thumbHalfWidth;
    private final float thumbHalfHeight;
    /**
     * Height of the label band, textPadding plus textSize; onMeasure adds it above and below the
     * thumb, and isTouchOnThumbAt treats touches above it as missing the thumb.
     */
    private final int verticalPadding;
    
    /**
     * setNormalizedValue only clamps at 0, so the upper bound of 1 depends on xToNormalized
     * clamping and on setProgress's range check.
     */
    private double normalizedValue; // normalized to [0,1]
    private double minValue, maxValue;
    /**
     * True from startTracking until stopTracking; it decides whether MOVE updates the value
     * directly and whether the label shows when showTextOnlyDragging is set.
     */
    private boolean dragging;
    /**
     * Set from isTouchOnThumb on ACTION_DOWN and cleared on ACTION_UP; MOVE is ignored unless it
     * is true, and onDraw passes it to drawThumb to choose the pressed drawable.
     */
    private boolean thumbTouched;
    private Drawable thumbDrawable, thumbPressedDrawable;
    
    private Paint paint;
    private Rect textBounds;
    /**
     * Scratch rectangle reused in turn for the label background, the full track and the filled
     * range in every onDraw.
     */
    private RectF trackRect;
    
    /**
     * Half the thumb width plus 4dp, so the thumb stays inside the view at either end; e.g. a 40px
     * thumb at density 2 gives 20 + 8 = 28px on each side.
     */
    private final float trackInset; // inset due to thumb size
    private final float thumbWidth;
    /**
     * Down position; MOVE compares the distance from it with touchSlop before it starts a drag.
     */
    private float touchDownX;
    private float textSize;
    private int backgroundLineColor;
    private int backgroundRangeColor;
    private int textBackgroundColor;
    private int progressTextColor;
    private int lineHeight;
    private boolean showText;
    private boolean showTextOnlyDragging;
    private int touchSlop;
    private final int textPadding;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    public StartPointSeekBar(Context context) {
        this(context, null);
    }
    
    public StartPointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public StartPointSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
        trackRect = new RectF();
        normalizedValue = 0;
        
        // Every attribute must be read before the recycle call below, after which typedArray must
        // not be used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StartPointSeekBar, defStyle, 0);
        thumbDrawable = typedArray.getDrawable(R.styleable.StartPointSeekBar_seekThumbDrawable);
        if (thumbDrawable == null) {
            thumbDrawable = getResources().getDrawable((R.drawable.delegate_seek_thumb_normal));
        }
        thumbPressedDrawable = typedArray.getDrawable(R.styleable.StartPointSeekBar_seekThumbPressedDrawable);
        // With no pressed drawable in the attributes, the normal drawable resource is used, so
        // pressing shows no visual change.
        if (thumbPressedDrawable == null) {
            thumbPressedDrawable = getResources().getDrawable((R.drawable.delegate_seek_thumb_normal));
        }
        // Defaults of -100 and 100 place value 0 at the middle of the track, so the fill starts
        // from the centre.
        minValue = typedArray.getFloat(R.styleable.StartPointSeekBar_seekMinValue, -100);
        maxValue = typedArray.getFloat(R.styleable.StartPointSeekBar_seekMaxValue, 100);
        backgroundLineColor = typedArray.getColor(R.styleable.StartPointSeekBar_seekBkgColor, defaultBackgroundColor);
        backgroundRangeColor = typedArray.getColor(R.styleable.StartPointSeekBar_seekBkgRangeColor, defaultRangeColor);
        progressTextColor = typedArray.getColor(R.styleable.StartPointSeekBar_seekTextColor, defaultTextColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.StartPointSeekBar_seekTextSize, sp2px(context, 10));
        lineHeight = typedArray.getDimensionPixelSize(R.styleable.StartPointSeekBar_seekLineHeight, dip2px(context, 1.5f));
        textBackgroundColor = typedArray.getColor(R.styleable.StartPointSeekBar_seekTextBackgroundColor, 0x00000000);
        textPadding = typedArray.getDimensionPixelSize(R.styleable.StartPointSeekBar_seekTextPadding, dip2px(context, 4));
        showTextOnlyDragging = typedArray.getBoolean(R.styleable.StartPointSeekBar_seekShowTextOnlyDragging, false);
        showText = typedArray.getBoolean(R.styleable.StartPointSeekBar_seekShowText, true);
        
        typedArray.recycle();
        
        thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbDrawable.getIntrinsicHeight();
        // Depends on thumbHalfWidth, so it must stay after the thumb size is read.
        trackInset = thumbHalfWidth + dip2px(context, 4);
        verticalPadding = textPadding + (int) textSize;
        
        paint.setTextSize(textSize);
        // With CENTER alignment, the x passed to drawText is the middle of the label, so onDraw
        // can pass the thumb's x directly.
        paint.setTextAlign(Paint.Align.CENTER);
        
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Platform distance a finger may move before ACTION_MOVE counts as a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        onSeekBarChangeListener = listener;
    }
    
    /**
     * Rounds half up; e.g. 1.5dp at density 3 gives (int)(4.5 + 0.5) = 5px.
     */
    public static int dip2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 24687, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 24687, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int)(dpValue * scale + 0.5f);
        }
    }
    
    public static int sp2px(Context context, float sp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(sp)}, null, changeQuickRedirect, true, 24688, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{context, new Float(sp)}, null, changeQuickRedirect, true, 24688, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        } else {
            // scaledDensity includes the user's font scale, so text sizes follow the system font
            // setting, unlike dip2px.
            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int)(sp * scale + 0.5f);
        }
    }
    
    /**
     * normalizedValue is kept, so the thumb stays at the same fraction while the reported value
     * changes; e.g. a thumb at 0.5 reads 0 for -100..100 and 100 after switching to 0..200.
     */
    public void setAbsoluteMinMaxValue(double min, double max) {
        if (PatchProxy.isSupport(new Object[]{new Double(min), new Double(max)}, this, changeQuickRedirect, false, 24689, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(min), new Double(max)}, this, changeQuickRedirect, false, 24689, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE);
        } else {
            minValue = min;
            maxValue = max;
            invalidate();
        }
    }
    
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 24690, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 24690, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Fallback width when the parent gives no constraint.
            int width = 200;
            int height;
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            // Under an UNSPECIFIED height the view is only as tall as the thumb; otherwise the
            // thumb height is capped by the spec and a label band is added above and below, e.g.
            // 40 + 2 × 30 = 100 for a 40px thumb with verticalPadding 30.
            height = thumbDrawable.getIntrinsicHeight();
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                height += 2 * verticalPadding;
            }
            
            setMeasuredDimension(width, height);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24691, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24691, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // A disabled bar returns false, so it consumes no part of the gesture and the value
            // does not change.
            if (!isEnabled()) {
                return false;
            }
            
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    thumbTouched = isTouchOnThumb(touchDownX, event.getY());
                    if (!thumbTouched) {
                        // A down that misses the thumb is passed to View's default handling, and
                        // thumbTouched stays false, so the MOVE branch below ignores the gesture.
                        return super.onTouchEvent(event);
                    } else {
                        setPressed(true);
                        invalidate();
                        // Tracking starts on the down itself, so dragging is already true at the
                        // first MOVE.
                        startTracking();
                        updateValueFromEvent(event);
                        // Keeps a scrolling parent from taking over the gesture once the thumb is
                        // held.
                        requestParentNoIntercept();
                    }
                    break;
                
                case MotionEvent.ACTION_MOVE:
                    if (thumbTouched) {
                        if (dragging) {
                            updateValueFromEvent(event);
                        } else if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startTracking();
                            updateValueFromEvent(event);
                            requestParentNoIntercept();
                        }
                        // Fires on every MOVE while the thumb is held, with the real value, not
                        // the normalized one.
                        if (onSeekBarChangeListener != null) {
                            onSeekBarChangeListener.onSeekBarValueMoving(this, normalizedToValue(normalizedValue));
                        }
                    }
                    break;
                
                case MotionEvent.ACTION_UP:
                    // UP is handled whether or not the down hit the thumb, so a tap away from the
                    // thumb still moves the value to the tap position.
                    if (dragging) {
                        updateValueFromEvent(event);
                        stopTracking();
                        setPressed(false);
                    } else {
                        // Touch up when we never crossed the touch slop threshold
                        // should
                        // be interpreted as a tap-seek to that location.
                        startTracking();
                        updateValueFromEvent(event);
                        stopTracking();
                    }
                    // Cleared before the redraw so drawThumb goes back to the normal drawable.
                    thumbTouched = false;
                    invalidate();
                    // Reports the final value once per UP, after onStopTrackingTouch.
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onSeekBarValueChange(this, normalizedToValue(normalizedValue));
                    }
                    break;
                
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL ends the drag without reading the event's position and without
                    // calling onSeekBarValueChange.
                    if (dragging) {
                        stopTracking();
                        setPressed(false);
                    }
                    invalidate();
                    break;
            }
            return true;
        }
    }
    
    private void requestParentNoIntercept() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24692, new Class[0], Void.TYPE);
        } else if (getParent() != null) {
            // Asks the parent and its ancestors not to intercept the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
    
    private void updateValueFromEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24693, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24693, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            // Only x matters; vertical movement while dragging has no effect on the value.
            float x = event.getX();
            // 根据触摸位置更新seek的value
            setNormalizedValue(xToNormalized(x));
        }
    }
    
    /**
     * Maps a pixel x onto the inset track and clamps to [0,1]; e.g. width 300 and trackInset 20
     * give a span of 260, so x = 150 yields (150 - 20) / 260 = 0.5 and x = 10 yields 0.
     */
    private double xToNormalized(float x) {
        if (PatchProxy.isSupport(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 24694, new Class[]{Float.TYPE}, Double.TYPE)) {
            return (Double)PatchProxy.accessDispatch(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 24694, new Class[]{Float.TYPE}, Double.TYPE);
        } else {
            int width = getWidth();
            // Returns 0 when the view is too narrow for any track, e.g. a width of 0 before the
            // first layout.
            if (width <= 2 * trackInset) {
                return 0;
            } else {
                return Math.min(1, Math.max(0, (x - trackInset) / (width - 2 * trackInset)));
            }
        }
    }
    
    /**
     * Linear map from [0,1] to the value range; e.g. 0.25 with -100..100 gives -100 + 0.25 × 200 =
     * -50.
     */
    private double normalizedToValue(double normalized) {
        return minValue + normalized * (maxValue - minValue);
    }
    
    /**
     * Inverse of normalizedToValue; a value outside the range gives a result outside [0,1], e.g. 0
     * with 10..110 gives -0.1.
     */
    private double valueToNormalized(double newValue) {
        if (0 != maxValue - minValue) {
            return (newValue - minValue) / (maxValue - minValue);
        } else {
            // prevent division by zero, simply return 0.
            return 0d;
        }
    }
    
    private void setNormalizedValue(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, false, 24695, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, 24695, new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            // 取值不小于0
            this.normalizedValue = Math.max(0, value);
            invalidate();
        }
    }
    
    /**
     * Sets the position by real value; unlike touch input, it calls no listener method.
     */
    public void setProgress(double progress) {
        if (PatchProxy.isSupport(new Object[]{new Double(progress)}, this, changeQuickRedirect, false, 24696, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(progress)}, this, changeQuickRedirect, false, 24696, new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            double result = valueToNormalized(progress);
            // The range is inclusive, so exactly minValue or maxValue is accepted; anything else
            // throws, and normalizedValue is left as it was.
            if (progress > this.maxValue || progress < this.minValue) {
                throw new IllegalArgumentException("Value should be in the middle of max and min value");
            }
            this.normalizedValue = result;
            // 更新视图
            invalidate();
        }
    }
    
    public int getProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24697, new Class[0], Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24697, new Class[0], Integer.TYPE);
        } else {
            // The int cast truncates toward zero, so -37.9 becomes -37 and 37.9 becomes 37.
            return (int)normalizedToValue(normalizedValue);
        }
    }
    
    public void setBackgroundLineColor(int backgroundLineColor) {
        this.backgroundLineColor = backgroundLineColor;
    }
    
    public void setBackgroundRangeColor(int backgroundRangeColor) {
        this.backgroundRangeColor = backgroundRangeColor;
    }
    
    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }
    
    public void setThumbImage(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
    }
    
    public void setThumbPressedImage(Drawable thumbPressedDrawable) {
        this.thumbPressedDrawable = thumbPressedDrawable;
    }
    
    void startTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24698, new Class[0], Void.TYPE);
        } else {
            // Set before the listener is called, so onStartTrackingTouch already sees the bar in
            // dragging state.
            dragging = true;
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onStartTrackingTouch(this);
            }
        }
    }
    
    void stopTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24699, new Class[0], Void.TYPE);
        } else {
            dragging = false;
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onStopTrackingTouch(this);
            }
        }
    }
    
    private boolean isTouchOnThumb(float screenX, float screenY) {
        if (PatchProxy.isSupport(new Object[]{new Float(screenX), new Float(screenY)}, this, changeQuickRedirect, false, 24700, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Float(screenX), new Float(screenY)}, this, changeQuickRedirect, false, 24700, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE);
        } else {
            // Tests against the thumb's current position.
            return isTouchOnThumbAt(screenX, screenY, normalizedValue);
        }
    }
    
    private boolean isTouchOnThumbAt(float screenX, float screenY, double value) {
        if (PatchProxy.isSupport(new Object[]{new Float(screenX), new Float(screenY), new Double(value)}, this, changeQuickRedirect, false, 24701, new Class[]{Float.TYPE, Float.TYPE, Double.TYPE}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Float(screenX), new Float(screenY), new Double(value)}, this, changeQuickRedirect, false, 24701, new Class[]{Float.TYPE, Float.TYPE, Double.TYPE}, Boolean.TYPE);
        } else {
            // True when the x for value is no further right than the view width and screenY is at
            // or below the label band height.
            return normalizedToX(value) <= getWidth() && screenY >= verticalPadding;
        }
    }
    
    private float normalizedToX(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, false, 24702, new Class[]{Double.TYPE}, Float.TYPE)) {
            return (Float)PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, 24702, new Class[]{Double.TYPE}, Float.TYPE);
        } else {
            // Inverse of xToNormalized; e.g. width 300, trackInset 20 and value 0.5 give 20 + 260
            // × 0.5 = 150.
            return (float)(trackInset + (getWidth() - 2 * trackInset) * value);
        }
    }
    
    /**
     * 划线绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 24703, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 24703, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.onDraw(canvas);
            // The label is drawn when showText is set, and, when showTextOnlyDragging is also set,
            // only while dragging.
            if(!showTextOnlyDragging || dragging) {
                if(showText) {
                    // The label shows the real value truncated to int, the same number getProgress
                    // returns.
                    String valueString = "" + (int)normalizedToValue(normalizedValue);
                    // 获取字符串长度margin即字体的rect背景区域
                    paint.getTextBounds(valueString, 0, valueString.length(), textBounds);
                    // Text height measured before the bounds are padded, used below to place the
                    // baseline.
                    int center = textBounds.height();
                    float valueX = normalizedToX(normalizedValue);
                    // Negative insets grow the box by 6dp on the left and right and by 4dp on the
                    // top and bottom.
                    textBounds.inset(-dip2px(getContext(), 6), -dip2px(getContext(), 4));
                    // Puts the padded box at the top of the view, horizontally centred on the
                    // thumb.
                    textBounds.offsetTo((int)(valueX - textBounds.width() / 2), 0);
                    paint.setColor(textBackgroundColor);
                    trackRect.set(textBounds);
                    canvas.drawRoundRect(trackRect, dip2px(getContext(), 6), dip2px(getContext(), 6), paint);
                    paint.setColor(progressTextColor);
                    // The label is drawn before the translate below, so it stays at the top while
                    // the track and thumb move down by textPadding.
                    canvas.drawText(valueString, valueX, center / 2 + textBounds.height() / 2, paint);
                }
            }
            // 绘制线条
            canvas.save();
            // Shifts the track and thumb down by textPadding; restore undoes it so the next frame
            // starts unshifted.
            canvas.translate(0, textPadding);
            // 绘制底下的背景色
            trackRect.set(trackInset, 0.5f * getHeight() - 0.5f * lineHeight, getWidth() - trackInset, 0.5f * getHeight() + 0.5f * lineHeight);
            paint.setColor(backgroundLineColor);
            canvas.drawRoundRect(trackRect, dip2px(getContext(), 6), dip2px(getContext(), 6), paint);
            
            // The fill runs between the x of value 0 and the thumb's x, swapped so left stays
            // below right; e.g. with -100..100 on a 300px view with inset 20, value 0 sits at 150
            // and a thumb at 80 fills from 80 to 150.
            if (normalizedToX(valueToNormalized(0)) < normalizedToX(normalizedValue)) {
                trackRect.left = normalizedToX(valueToNormalized(0));
                trackRect.right = normalizedToX(normalizedValue);
            } else {
                trackRect.right = normalizedToX(valueToNormalized(0));
                trackRect.left = normalizedToX(normalizedValue);
            }
            // 绘制线条上的颜色范围
            paint.setColor(backgroundRangeColor);
            canvas.drawRoundRect(trackRect, dip2px(getContext(), 6), dip2px(getContext(), 6), paint);
            
            // 绘制滑动的按钮
            drawThumb(normalizedToX(normalizedValue), thumbTouched, canvas);
            canvas.restore();
        }
    }
    
    public float getThumbHalfWidth() {
        return thumbHalfWidth;
    }
    
    private void drawThumb(float screenX, boolean pressed, Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{new Float(screenX), new Byte(pressed ? (byte)1 : (byte)0), canvas}, this, changeQuickRedirect, false, 24704, new Class[]{Float.TYPE, Boolean.TYPE, Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(screenX), new Byte(pressed ? (byte)1 : (byte)0), canvas}, this, changeQuickRedirect, false, 24704, new Class[]{Float.TYPE, Boolean.TYPE, Canvas.class}, Void.TYPE);
        } else {
            Drawable buttonDrawable = pressed ? thumbPressedDrawable : thumbDrawable;
            // Centred with thumbHalfWidth and thumbHalfHeight from the first drawable, but sized
            // below with the chosen drawable's own intrinsic size.
            int left = (int)(screenX - thumbHalfWidth);
            int top = (int)(0.5f * getHeight() - thumbHalfHeight);
            buttonDrawable.setBounds(left, top, left + buttonDrawable.getIntrinsicWidth(), top + buttonDrawable.getIntrinsicHeight());
            buttonDrawable.draw(canvas);
        }
    }
    
    /**
     * 事件监听
     */
    public interface OnSeekBarChangeListener {
        /**
         * Called once per ACTION_UP with the final real value.
         */
        void onSeekBarValueChange(StartPointSeekBar bar, double value);
        
        /**
         * Called on each ACTION_MOVE while the thumb is held, with the current real value.
         */
        void onSeekBarValueMoving(StartPointSeekBar bar, double value);
        
        /**
         * Called from startTracking, including the one-event tracking used for a tap.
         */
        void onStartTrackingTouch(StartPointSeekBar bar);
        
        /**
         * Called from stopTracking on UP, and on CANCEL when a drag was active.
         */
        void onStopTrackingTouch(StartPointSeekBar bar);
    }
    
}
