/*
 * Shows a circular logo progress indicator by inflating its layout into this FrameLayout from
 * every constructor. show switches it between visible and gone.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.ilive.R;

/**
 * @desc 圆圈logo进度条
 */
public class CircleLogoProgress extends FrameLayout {


    public CircleLogoProgress(Context context) {
        super(context);
        initialize(context);
    }

    public CircleLogoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CircleLogoProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public void initialize(Context context){
        inflate(context, R.layout.ilive_circle_logo_progress, this);
    }
    /**
     * 显示或者隐藏
     */
    public void show(boolean isShow){
        // Hiding uses GONE, so the indicator takes no layout space while hidden.
        setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
