/*
 * Full-size error panel that inflates the network_error layout onto a white background. Both
 * constructors run initView, and callers reach only the refresh button's click listener.
 */
package com.bellaza.lib.in.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.lib.in.widget.R;

/**
 * 网络错误View
 */
public class NetworkErrorView extends FrameLayout {
    private Context context;
    //刷新
    private View refreshButton;

    public NetworkErrorView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NetworkErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.network_error, this);
        refreshButton = this.findViewById(R.id.btn_refresh);
        setBackgroundColor(Color.parseColor("#ffffff"));
        // The empty listener makes the whole panel clickable, so taps outside the button are
        // consumed here and do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //禁止非button的点击
            }
        });
    }

    /**
     * Replaces any listener previously set on the button found during initView.
     */
    public void setOnRefreshLitener(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}
