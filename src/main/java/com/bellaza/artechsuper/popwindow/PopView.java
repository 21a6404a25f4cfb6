/*
 * Base class for full-screen pop views: subclasses supply a content layout and the action button
 * inside it, and a listener hears confirm or cancel taps. Every constructor ends in
 * initPopupWindow, which inflates the layout into this view and fetches the action view. It then
 * routes clicks on this view and on that button through onClick, and sizes itself to match its
 * parent.
 */
package com.bellaza.artechsuper.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PopView extends FrameLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected View mActionBtn;

    private boolean outsideTouchable = true;

    private ARSceneListener listener;

    public PopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Calls overridable methods before subclass constructors have run, so overrides may rely
        // only on fields without initializers.
        initPopupWindow();
    }

    public void initPopupWindow(){
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3453, new Class[0], Void.TYPE)) {
            // Inflating first lets getActionView find the button; a null result would fail at
            // setOnClickListener below.
            LayoutInflater.from(getContext()).inflate(setContentLayout(), this, true);
            mActionBtn = getActionView();
            this.setOnClickListener(this);
            mActionBtn.setOnClickListener(this);
            setBackgroundColor(getResources().getColor(R.color.rcolor_000000_20));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.setLayoutParams(layoutParams);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3453, new Class[0], Void.TYPE);
        }
    }

    public abstract View getActionView();

    public abstract int setContentLayout();

    public PopView(Context context) {
        this(context, null);
    }

    public PopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does nothing here; subclasses that show an image override it.
     */
    public void setBackgroundPath(String path) {
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3454, new Class[]{View.class}, Void.TYPE)) {
            int id = v.getId();
            // The button is matched by identity before ids are compared, so it confirms even if it
            // shares this view's id.
            if (v == mActionBtn) {
                if (listener != null) {
                    listener.onConfirmed();
                }
                return;
            }

            // A tap on the backdrop cancels only when outsideTouchable is true, and this method
            // leaves the view visible.
            if (id == getId()) {
                if (outsideTouchable) {
                    if (listener != null) {
                        listener.onCanceled();
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3454, new Class[]{View.class}, Void.TYPE);
        }
    }

    public void setARCommonListener(ARSceneListener listener) {
        this.listener = listener;
    }

    public interface ARSceneListener {
        void onCanceled();
        void onConfirmed();
    }
}
