/*
 * A ProgressBar subclass that adds no behavior; its three constructors pass their arguments
 * straight to ProgressBar, so it can be created in code or declared in a layout.
 */
package com.bellaza.lib.in.delegate.invideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的提示控件
 */
public class VideoLoadingView extends ProgressBar {

    public VideoLoadingView(Context context) {
        super(context);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLoadingView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    

}
