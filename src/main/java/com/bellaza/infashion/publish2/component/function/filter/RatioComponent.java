/*
 * A FrameLayout that inflates the confirm layout, wraps a StartPointSeekBar and reports a ratio to
 * a single OnRatioConfirmListener. Dragging the bar stores its truncated value in mCurrentRatio.
 * In live mode (mInvokedWhenStop false) each move is reported through onRatioChanged; in commit
 * mode the bar's value-change callback reports the last stored value through onRatioChangeUp.
 * Confirm and cancel from PublishConfirmView become onRatioConfirm with the stored value and
 * onRatioCancel. The bar is bound only in onFinishInflate, so calls that touch it rely on
 * inflation having finished.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.publish2.widget.PublishConfirmView;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RatioComponent extends FrameLayout implements PublishConfirmView.OnConfirmListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in the two- and three-argument constructors; the cast throws
     * ClassCastException unless the context is an Activity.
     */
    private Activity mActivity;

    private StartPointSeekBar mSbRatio;

    /**
     * Last ratio from dragging or from setRatio; this is the value onConfirm reports, not the
     * bar's live position.
     */
    private int mCurrentRatio;

    /**
     * Only one listener is held; setting another replaces it, and null disables every callback.
     */
    private OnRatioConfirmListener mOnRatioConfirmListener;

    // when true, the listener is notified only once the seek bar value is committed
    private boolean mInvokedWhenStop = false;

    /**
     * Neither inflates the layout nor sets mActivity; mSbRatio stays null until onFinishInflate
     * runs initView.
     */
    public RatioComponent(Context context) {
        super(context);
    }

    public RatioComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        // Adds the layout's children to this view, which is what lets initView find the seek bar
        // by id.
        inflate(getContext(), R.layout.publish_common_layout_confirm, this);
    }

    public RatioComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19039, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Runs after the children have been added, so findViewById in initView can locate the bar.
        initialize();
    }

    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19040, new Class[0], Void.TYPE);
        } else {
            initView();
        }
    }

    public void setInvokedWhenStop(boolean invokedWhenStop) {
        mInvokedWhenStop = invokedWhenStop;
    }

    public void setRatioConfirmListener(OnRatioConfirmListener listener) {
        mOnRatioConfirmListener = listener;
    }

    /**
     * Updates the bar and the stored ratio but calls no listener method itself; a null bar is
     * skipped, so this works before inflation.
     */
    public void setRatio(int ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 19041, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 19041, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (mSbRatio != null) {
                mSbRatio.setProgress(ratio);
            }
            mCurrentRatio = ratio;
        }
    }

    /**
     * The stored ratio changes only when a notification is sent. With the ratio at 30,
     * setRatio(50, false) moves the bar, but a later confirm still reports 30.
     */
    public void setRatio(int ratio, boolean needNotify) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratio), new Byte(needNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19042, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratio), new Byte(needNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19042, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            if (mSbRatio != null) {
                mSbRatio.setProgress(ratio);
            }
            if (needNotify && mOnRatioConfirmListener != null) {
                mCurrentRatio = ratio;
                mOnRatioConfirmListener.onRatioChangeUp(mCurrentRatio);
            }
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19043, new Class[0], Void.TYPE);
        } else {
            mSbRatio = (StartPointSeekBar) findViewById(R.id.publish_filter_component_sb_ratio);
            mSbRatio.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
                // Separate Robust hook for this anonymous listener's own methods.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar) {
                }

                @Override
                public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar) {
                }

                @Override
                public void onSeekBarValueChange(StartPointSeekBar startPointSeekBar, double newValue) {
                    if (PatchProxy.isSupport(new Object[]{startPointSeekBar, new Double(newValue)}, this, changeQuickRedirect, false, 19047, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{startPointSeekBar, new Double(newValue)}, this, changeQuickRedirect, false, 19047, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                    } else if (mInvokedWhenStop) {
                        if (mOnRatioConfirmListener != null) {
                            mOnRatioConfirmListener.onRatioChangeUp(mCurrentRatio);
                        }
                    }
                }

                @Override
                public void onSeekBarValueMoving(StartPointSeekBar startPointSeekBar, double newValue) {
                    if (PatchProxy.isSupport(new Object[]{startPointSeekBar, new Double(newValue)}, this, changeQuickRedirect, false, 19048, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{startPointSeekBar, new Double(newValue)}, this, changeQuickRedirect, false, 19048, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                    } else {
                        // The cast truncates toward zero: 42.7 becomes 42 and -3.9 becomes -3. The
                        // value is stored in both modes, so confirm sees it even when nothing is
                        // reported live.
                        mCurrentRatio = (int) newValue;
                        if (!mInvokedWhenStop) {
                            if (mOnRatioConfirmListener != null) {
                                mOnRatioConfirmListener.onRatioChanged(mCurrentRatio);
                            }
                        }
                    }
                }
            });
        }
    }

    public void setRatioMinMax(int ratioMin, int raioMax) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratioMin), new Integer(raioMax)}, this, changeQuickRedirect, false, 19044, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratioMin), new Integer(raioMax)}, this, changeQuickRedirect, false, 19044, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Unlike setRatio there is no null check, so this needs initView to have bound
            // mSbRatio.
            mSbRatio.setAbsoluteMinMaxValue(ratioMin, raioMax);
        }
    }

    @Override
    public void onConfirm(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 19045, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 19045, new Class[]{View.class}, Void.TYPE);
        } else {
            if (mOnRatioConfirmListener != null) {
                // Sends the stored ratio whether or not it was reported earlier through
                // onRatioChanged or onRatioChangeUp.
                mOnRatioConfirmListener.onRatioConfirm(mCurrentRatio);
            }
        }
    }

    public int getCurrentRatio() {
        return mCurrentRatio;
    }

    @Override
    public void onCancel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 19046, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 19046, new Class[]{View.class}, Void.TYPE);
        } else {
            if (mOnRatioConfirmListener != null) {
                mOnRatioConfirmListener.onRatioCancel();
            }
        }
    }

    /**
     * Callbacks in the order the component can raise them: onRatioChanged on every move in live
     * mode, onRatioChangeUp on commit or on setRatio with notification, then onRatioConfirm or
     * onRatioCancel from the confirm bar.
     */
    public static interface OnRatioConfirmListener {
        public void onRatioChanged(int ratio);

        public void onRatioChangeUp(int ratio);

        public void onRatioConfirm(int ratio);

        public void onRatioCancel();
    }
}
