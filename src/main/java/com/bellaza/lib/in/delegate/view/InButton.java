/*
 * Text view that paints itself a rounded background, either filled or outlined, from XML
 * attributes read at construction. initAttrs reads is_solid, bg_radius and bg_color into fields,
 * passes them to InViewUtil, and then centres the text. setHollowRoundBg later overwrites the
 * colour and radius and redraws an outline. The colour is kept as a resource ID, not a resolved
 * colour value.
 */
package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * In按钮控件，可以设置空心和实心的按钮
 * 默认是实心圆角按钮
 */

public class InButton extends AppCompatTextView {
    /**
     * Passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True draws a filled background with white text, false draws an outline; it is assigned only
     * in initAttrs.
     */
    private boolean isSolid;
    /**
     * Holds a colour resource ID, not an ARGB value, and InViewUtil receives the ID.
     */
    @ColorRes
    private int bgColor;
    /**
     * Corner radius in pixels as returned by getDimension, truncated to int.
     */
    private int bgRadius;

    public InButton(Context context, @Nullable AttributeSet attrs) {
        // Passes 0, so no theme attribute supplies default styling and only the XML attrs and the
        // fallbacks in initAttrs apply.
        this(context, attrs, 0);
    }

    public InButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the super constructor so the view exists before its background and gravity
        // are set.
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * 初始化参数,并且设置给定的样式
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 24605, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 24605, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With defStyleRes 0, values come from attrs, then the defStyleAttr theme attribute, then
        // the default given to each getter below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InButton, defStyleAttr, 0);
        isSolid = a.getBoolean(R.styleable.InButton_is_solid, true);
        // The fallback is 3 dp passed through DisplayUtil.dip2px; the float result is cast down,
        // so 4.5 becomes 4.
        bgRadius = (int) a.getDimension(R.styleable.InButton_bg_radius, DisplayUtil.dip2px(context, 3.0f));
        bgColor = a.getResourceId(R.styleable.InButton_bg_color, R.color.dcolor_ff4338_100);
        // Recycled right after reading, since the values are already copied into fields.
        a.recycle();
        if (isSolid) {
            InViewUtil.setSolidRoundBgIgnoreGender(context, this, bgColor, bgRadius);
            // White text is set only in this branch; the hollow branch keeps whatever text colour
            // the attrs or theme gave.
            setTextColor(Color.WHITE);
        } else {
            // Border width is 0.5 dp through DisplayUtil.dip2px, drawn in the same colour ID.
            InViewUtil.setHollowRoundBgIgnoreGender(context, this, bgColor, DisplayUtil.dip2px(context, 0.5f), bgRadius);
        }
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置空心的按钮,边框宽度是0.5dp
     *
     * @param colorId 边框和背景颜色的资源ID
     * @param radius  圆角半径
     */
    public void setHollowRoundBg(@ColorRes int colorId, int radius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorId), new Integer(radius)}, this, changeQuickRedirect, false, 24606, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorId), new Integer(radius)}, this, changeQuickRedirect, false, 24606, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Only the colour and radius change; isSolid and the text colour stay as they were, so
            // a solid button switched this way keeps white text. Note that initAttrs passes a
            // pixel radius into the same helper argument.
            this.bgColor = colorId;
            this.bgRadius = radius;
            InViewUtil.setHollowRoundBgIgnoreGender(getContext(), this, this.bgColor, DisplayUtil.dip2px(getContext(), 0.5f), this.bgRadius);
        }
    }
}
