/*
 * Full-size white overlay with an indeterminate spinner above a grey "loading" caption, all built
 * in code and centred. It starts GONE. showLoadingPage shows the overlay and the spinner, and
 * loadFinish hides both, so callers pair the two calls.
 */
package com.bellaza.infashion.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全屏加载页：居中转圈 + “加载中”文字。showLoadingPage显示，loadFinish隐藏
 */
public class CustomLoadingView extends FrameLayout {

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public CustomLoadingView(Context context) {
        this(context, false);
    }

    /**
     * @param correctTextSpace 是否矫正文字间的间距
     */
    public CustomLoadingView(Context context, boolean correctTextSpace) {
        super(context);
        init(context, correctTextSpace);
    }

    /**
     * Inflated from XML, the view never gets the letter-spacing correction.
     */
    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    private void init(Context context, boolean correctTextSpace) {
        setBackgroundColor(Color.WHITE);
        // Being clickable, the overlay consumes taps while visible, so views beneath it don't
        // receive them.
        setClickable(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setText("加载中");
        mTextView.setTextColor(0xff999999);
        mTextView.setTextSize(12);
        mTextView.setGravity(Gravity.CENTER);
        // setLetterSpacing exists from API 21 (Lollipop), so on older devices the 0.1 em extra
        // spacing is simply not applied.
        if (correctTextSpace && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTextView.setLetterSpacing(0.1f);
        }
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The caption sits 8dp below the spinner; for example, density 2 gives a 16 px margin.
        textParams.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
        content.addView(mTextView, textParams);

        // The column wraps its content and is centred in the frame, whatever size the overlay has.
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // hidden until a page starts loading
        setVisibility(View.GONE);
    }

    public void showLoadingPage() {
        setVisibility(View.VISIBLE);
        // The spinner's own visibility is restored because loadFinish hides it separately from the
        // overlay.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void loadFinish() {
        mProgressBar.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }
}
