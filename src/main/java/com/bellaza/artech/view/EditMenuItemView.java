/*
 * Builds a menu item from an icon and a label inflated from common_edit_menu_item and styled by
 * XML attributes. The constructor reads the attributes into fields, inflates the layout into this
 * view and then applies the values in bindViews. getIvMenu and getTvMenu hand out the two children
 * so that callers such as ARMenuPopupWindow can change the icon and text later.
 */
package com.bellaza.artech.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * @see R.layout#common_edit_menu_item
 */
public class EditMenuItemView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView iconView;
    private TextView textView;

    private Drawable iconBackground;
    private Drawable iconSrc;
    private String text;
    private int textColor;
    private int textSize;

    public EditMenuItemView(Context context) {
        this(context, null);
    }

    public EditMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditMenuItemView);
        iconBackground = typedArray.getDrawable(R.styleable.EditMenuItemView_ivBkg);
        iconSrc = typedArray.getDrawable(R.styleable.EditMenuItemView_ivSrc);
        text = typedArray.getString(R.styleable.EditMenuItemView_tvText);
        // Without tvColor the label is dark grey #ff333333. Without tvSize it is 14sp converted to
        // pixels, for example 42px when the scaled density is 3.
        textColor = typedArray.getColor(R.styleable.EditMenuItemView_tvColor, Color.parseColor("#ff333333"));
        textSize = typedArray.getDimensionPixelSize(R.styleable.EditMenuItemView_tvSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        // The array must be recycled after use, so every value is copied into a field first.
        typedArray.recycle();

        // Passing this as the root attaches the layout's views to this LinearLayout, where
        // bindViews then looks them up.
        inflate(context, R.layout.common_edit_menu_item, this);
        bindViews();
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2746, new Class[0], Void.TYPE);
            return;
        }
        iconView = (ImageView) findViewById(R.id.iv_edit_menu_item);
        textView = (TextView) findViewById(R.id.tv_edit_menu_item);

        iconView.setImageDrawable(iconSrc);
        // setBackground exists from API 16 on, and older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            iconView.setBackground(iconBackground);
        } else {
            iconView.setBackgroundDrawable(iconBackground);
        }
        textView.setText(text);
        textView.setTextColor(textColor);
        // textSize is already in pixels, so PX units keep it from being scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public TextView getTvMenu() {
        return textView;
    }

    public ImageView getIvMenu() {
        return iconView;
    }
}
