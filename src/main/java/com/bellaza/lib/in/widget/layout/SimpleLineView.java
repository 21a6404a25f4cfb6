/*
 * A LinearLayout that inflates layout_simple_line_view into itself and shows an image, a main
 * text, a sub text, and optional top and bottom dividers. The constructor copies these values from
 * XML attributes into fields before inflating, because bindViews reads those fields while wiring
 * the inflated children.
 */
package com.bellaza.lib.in.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleLineView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Drawable imageDrawable;
    private String mainText;
    private String subText;
    // bit 1: top line, bit 2: bottom line
    private int lineFlags;
    private ImageView srcImage;
    private TextView mainTextView;
    private TextView subTextView;
    private View topLine;
    private View bottomLine;

    public SimpleLineView(Context context) {
        this(context, null);
    }

    public SimpleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleLineView);
        if (ta.hasValue(R.styleable.SimpleLineView_mainText)) {
            mainText = ta.getString(R.styleable.SimpleLineView_mainText);
        }
        if (ta.hasValue(R.styleable.SimpleLineView_subText)) {
            subText = ta.getString(R.styleable.SimpleLineView_subText);
        }
        // Without the attribute the value is 0 and both lines stay hidden; 3 shows both lines and
        // 2 shows only the bottom one.
        lineFlags = ta.getInt(R.styleable.SimpleLineView_useLine, 0);
        if (ta.hasValue(R.styleable.SimpleLineView_imgSrc)) {
            imageDrawable = ta.getDrawable(R.styleable.SimpleLineView_imgSrc);
        }
        // Recycling before inflation is fine because every value has been copied out.
        ta.recycle();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the views to this layout and returns it, so
        // mainView is this view and the lookups below search its new children.
        View mainView = layoutInflater.inflate(R.layout.layout_simple_line_view,this);
        bindViews(mainView);
    }

    private void bindViews(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 24964, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 24964, new Class[]{View.class}, Void.TYPE);
        } else {

            srcImage = (ImageView) view.findViewById(R.id.iv_simple_line_src);
            mainTextView = (TextView) view.findViewById(R.id.tv_simple_line_main);
            subTextView = (TextView) view.findViewById(R.id.tv_simple_line_sub);
            topLine = view.findViewById(R.id.view_simple_line_top);
            bottomLine = view.findViewById(R.id.view_simple_line_bottom);

            // An attribute that was absent or empty leaves whatever the inflated layout already
            // shows.
            if (imageDrawable != null) {
                srcImage.setImageDrawable(imageDrawable);
            }

            if (!TextUtils.isEmpty(mainText)) {
                mainTextView.setText(mainText);
            }

            if (!TextUtils.isEmpty(subText)) {
                subTextView.setText(subText);
            }

            // Both lines are hidden first so each flag bit only has to turn one on.
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            if ((lineFlags & 0x01) != 0) {
                topLine.setVisibility(View.VISIBLE);
            }
            if ((lineFlags & 0x02) != 0) {
                bottomLine.setVisibility(View.VISIBLE);
            }

        }

    }

}
