/*
 * Shows publish progress: a flipping slogan, a notice line, a LoadingView progress indicator and a
 * percentage label. The owner drives it from outside, calling setProgress with a fraction and
 * showNext to advance the slogan. showNext also schedules onAnimationComplete on the optional
 * OnStatusListener one interval later. Nothing in the layout starts animations or timers on its
 * own.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bellaza.app.publish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能：发布进度layout，包含Slogan、等待提示文案、进度条、loading动画
 */
public class PublishLoadingLayout extends FrameLayout {
    /**
     * Delay in milliseconds, as postDelayed expects, between advancing the slogan and reporting
     * onAnimationComplete.
     */
    private static final int INTERVAL = 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    private        ViewFlipper      mVSlogan;
    private        TextView         mLoadingNotice;  // 等待提示文案
    private        LoadingView      mLoadingView;
    private        TextView         mTvProgressNumber;
    private        OnStatusListener mListener;

    public PublishLoadingLayout(Context context) {
        this(context, null);
    }

    public PublishLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17554, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17554, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.publish_loading_layout, this, true);
        mLoadingView = (LoadingView) findViewById(R.id.publish_loading_view);
        mVSlogan = (ViewFlipper) findViewById(R.id.publish_loading_slogan);
        // The flipper slides each slogan in and out with these animations whenever showNext is
        // called.
        mVSlogan.setInAnimation(context, R.anim.slide_bottom_in);
        mVSlogan.setOutAnimation(context, R.anim.slide_bottom_out);
        mLoadingNotice = (TextView) findViewById(R.id.public_loading_notice);
        mTvProgressNumber = (TextView) findViewById(R.id.progress_number);
    }

    public void setLoadingNotice(String notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, changeQuickRedirect, false, 17555, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, changeQuickRedirect, false, 17555, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mLoadingNotice.setText(notice);
    }

    public void setProgress(float curProgress) {
        if (PatchProxy.isSupport(new Object[]{new Float(curProgress)}, this, changeQuickRedirect, false, 17556, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(curProgress)}, this, changeQuickRedirect, false, 17556, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        mLoadingView.setProgress(curProgress);
        // Treats the value as a fraction and truncates toward zero: 0.456 becomes 45 and shows
        // "45%", while 1.0 shows "100%".
        mTvProgressNumber.setText(((int) (curProgress * 100)) + "%");
    }

    /**
     * Hands out the percentage label for direct changes; setProgress overwrites its text on each
     * call.
     */
    public TextView getProgressNumberView() {
        return mTvProgressNumber;
    }

    public float getProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17557, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17557, new Class[0], Float.TYPE);
        }
        // Reads back from LoadingView instead of a cached field, so it reflects whatever that view
        // stores.
        return mLoadingView.getProgress();
    }

    public void setPhotoSize(float lastPhotoSize) {
    }

    public void showNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17558, new Class[0], Void.TYPE);
            return;
        }
        // Each call advances one slogan and posts its own callback, so two quick calls yield two
        // onAnimationComplete events.
        mVSlogan.showNext();
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17559, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17559, new Class[0], Void.TYPE);
                    return;
                }
                // The listener is read when the callback runs, not when it is posted, so calling
                // removeOnStatusListener before then silences a pending callback.
                if (null != mListener) {
                    mListener.onAnimationComplete();
                }
            }
        }, INTERVAL);

    }

    public void setOnStatusListener(OnStatusListener listener) {
        mListener = listener;
    }

    public void removeOnStatusListener() {
        mListener = null;
    }

    public interface OnStatusListener {
        void onAnimationComplete();
    }
}
