/*
 * Colour swatch drawn as up to three concentric circles centred in the padded content area: a
 * filled disc, an optional stroke ring and an outer ring shown only when selected. Attributes are
 * read once at construction, setters update fields, and onDraw rebuilds all three circles from one
 * shared Paint on each pass.
 */
package com.bellaza.lib.in.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.lib.in.widget.R;

/**
 * 圆形颜色选择视图
 */
public class RoundColorSelectorView extends View {

    //圆色
    private int roundColor = Color.BLACK;
    //圆是否有画笔
    private boolean hasStroke = false;
    //圆画笔宽度
    private int strokeWidth = 5;
    //线框间距
    private int strokeInnerSpacing = 5;
    //圆画笔颜色
    private int strokeColor = Color.BLACK;
    //选中外圈线框颜色
    private int selectedStrokeColor = Color.GRAY;

    /**
     * Width of the outer selection ring, which also sets the inset of the filled disc.
     */
    private int selectedStrokeWidth = 5;
    //是否显示选中外圈（控制外圈是否显示）
    private boolean selected = false;

    private Paint paint = new Paint();

    public RoundColorSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public RoundColorSelectorView(Context context) {
        // Chains to the two-argument constructor and then the three-argument one with defStyle 0.
        // With null attrs, initAttributes gets every default listed there.
        this(context, null);

    }

    public RoundColorSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * 根据属性值初始化数据
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundColorSelectorView);
        // Each default here applies when the attribute is absent. They override the field
        // initialisers, so with no XML the disc is white rather than black.
        roundColor = typedArray.getColor(R.styleable.RoundColorSelectorView_rcs_round_color, Color.WHITE);
        selectedStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.RoundColorSelectorView_rcs_selectedStrokeWidth, 5);
        strokeInnerSpacing = typedArray.getDimensionPixelSize(R.styleable.RoundColorSelectorView_rcs_strokeInnerSpacing, 5);
        selectedStrokeColor = typedArray.getColor(R.styleable.RoundColorSelectorView_rcs_selectedStrokeColor, 0xffe0e0e0);
        hasStroke = typedArray.getBoolean(R.styleable.RoundColorSelectorView_rcs_round_has_stroke, false);
        strokeColor = typedArray.getColor(R.styleable.RoundColorSelectorView_rcs_round_stroke_color, 0xffb0b0b0);
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundColorSelectorView_rcs_selectedStrokeWidth, 5);

        // The TypedArray must be recycled only after all the reads above.
        typedArray.recycle();
    }

    public int getRoundColor() {
        return roundColor;
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        postInvalidate();
    }

    public void setRoundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown string. Unlike
        // GradientImageView's helper, nothing catches it here.
        this.roundColor = Color.parseColor(color);
        postInvalidate();
    }

    /**
     * 设置选择状态（每个色块外圈线框显示、隐藏）
     */
    @Override
    public void setSelected(boolean selected) {
        // super is not called, so only this flag controls the outer ring; View's own selected
        // state is left unchanged.
        this.selected = selected;
        invalidate();
    }

    /**
     * 圆是否有画笔
     */
    public void setRoundHasStroke(boolean roundHasStroke) {
        // Takes effect the next time the view is drawn, as do the other stroke setters.
        this.hasStroke = roundHasStroke;
    }

    /**
     * 圆画笔颜色
     */
    public void setRoundStrokeColor(int color) {
        strokeColor = color;
    }

    /**
     * 圆画笔宽度
     */
    public void setRoundStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The Paint is shared with the ring passes, which leave it in STROKE mode, so the style
        // and colour are reset before each disc.
        paint.setAntiAlias(true);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.FILL);

        // The centre sits in the middle of the padded content area, and every radius comes from
        // half the content width alone.
        // Width 100, padding 0, spacing 5, selectedStrokeWidth 6 gives centre 50 and fill radius
        // 50-5-3=42.
        float halfWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;
        float centerX = getPaddingLeft() + halfWidth;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
        float radius = halfWidth - strokeInnerSpacing - selectedStrokeWidth / 2f;

        canvas.drawCircle(centerX, centerY, radius, paint);

        if (hasStroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // Keeps the ring's outer edge strokeInnerSpacing inside the content edge. With width
            // 100, strokeWidth 4 and spacing 5, the radius is 50-2-5=43 and the ring spans 41 to
            // 45.
            radius = halfWidth - strokeWidth / 2f - strokeInnerSpacing;
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(selectedStrokeWidth);
            paint.setColor(selectedStrokeColor);
            // Puts the selection ring's outer edge on the content edge. With width 100 and
            // selectedStrokeWidth 6, the radius is 47 and the ring spans 44 to 50, leaving a 2 px
            // gap outside the disc of radius 42.
            radius = halfWidth - selectedStrokeWidth / 2f;
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
