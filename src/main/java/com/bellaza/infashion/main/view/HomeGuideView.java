/*
 * Shows a guide overlay inflated from a layout, with close and capture buttons that share one
 * click handler. Closing hides the overlay, clears the guide flags in the login preferences, saves
 * the login data, logs a statistic and posts a hide event on the EventBus. Capturing logs a
 * statistic, hides the overlay and hands the capture view to the listener set from outside. While
 * shown, the overlay takes every touch that reaches it.
 */
package com.bellaza.infashion.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.main.R;
import com.bellaza.infashion.lib.busevent.main.HomeGuideHideEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:首页引导发布页
 */

public class HomeGuideView extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mVClose;
    private View mVCapture;

    public void setOnCaptureClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * This listener is optional. When it is null, tapping capture only hides the overlay.
     */
    private OnClickListener mOnClickListener;

    public HomeGuideView(Context context) {
        super(context);
        initView();
    }

    public HomeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // If a patch is active for this method, the call goes to the patch and the body below is
        // skipped. The same guard opens onClick, gotoClose and gotoCapture.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14953, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.guide_home_layout, this);
        mVClose = findViewById(R.id.iv_close);
        mVCapture = findViewById(R.id.iv_capture);
        // Both buttons use this view's onClick, which tells them apart by their ids.
        mVClose.setOnClickListener(this);
        mVCapture.setOnClickListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the overlay, so nothing behind it
        // reacts while it is visible.
        return true;
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14954, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14954, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {//关闭
            gotoClose();
        } else if (id == R.id.iv_capture) {//抓拍
            gotoCapture();
        }
    }

    private void gotoClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14955, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(GONE);
        // The publish-guide flag is changed only in memory here and is written to storage by the
        // save on the next line.
        LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish=false;
        LoginPrefs.getInstance(getContext()).saveLoginDataToSP();
        StatisticsUtil.post(getContext(), R.string.um_client_guide_cancle_click);
        LoginPrefs.getInstance(getContext()).getAppGuideData().isHomeGuideShow = false;
        // Code elsewhere learns through this event that the guide was dismissed.
        EventBus.getDefault().post(new HomeGuideHideEvent());
    }

    private void gotoCapture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14956, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.post(getContext(), R.string.um_client_guide_camera_click);
        setVisibility(GONE);
        if (mOnClickListener != null) {
            // The capture view is passed as the clicked view, so the listener sees the same source
            // as a direct click.
            mOnClickListener.onClick(mVCapture);
        }
    }


}
