/*
 * An EditText that uses its right compound drawable slot as a clear button. The icon is hidden at
 * start. Focus or any touch shows it. A touch that goes down while the icon is showing and is
 * released over it empties the text, drops focus, hides the soft keyboard and notifies an optional
 * listener. A static helper also builds a horizontal shake animation that callers can play on the
 * field.
 */
package com.bellaza.infashion.usercenter.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.interfaces.ICancelSearching;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Shared by every method below: when PatchProxy.isSupport reports that this redirect handles
     * the call, the call is forwarded through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept even while hidden, so visibility is switched by putting this drawable or null into the
     * right slot.
     */
    private Drawable mClearDrawable;
    private Context mContext;
    private ICancelSearching mICancelSearching;
    // Whether the clear icon was shown when the current touch went down.
    private boolean mIconShownOnDown;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * init runs after super, so any right drawable set in XML attributes is already in
     * getCompoundDrawables().
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public void setICancelSearching(ICancelSearching iCancelSearching) {
        mICancelSearching = iCancelSearching;
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22872, new Class[0], Void.TYPE);
            return;
        }
        // Index 2 is the right slot: a right drawable given in XML becomes the clear icon;
        // otherwise the default resource is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.uc_btn_clear_edittext);
        }
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds
        // rather than its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());

        // The icon stays hidden until focus or a touch shows it.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearIconRes(int resId){
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 22873, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 22873, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the stored drawable changes; the new icon appears at the next
        // setClearIconVisible(true), and an icon already showing stays until then.
        mClearDrawable = getResources().getDrawable(resId);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22874, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22874, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // A press that starts while the icon is hidden never clears.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The right slot is non-null exactly when setClearIconVisible last put the icon there.
            mIconShownOnDown = getCompoundDrawables()[2] != null;
        }
        // Any touch shows the icon.
        setClearIconVisible(true);
        if (mIconShownOnDown) {
            // a release inside the clear icon's area clears the search
            boolean tmp = event.getX() > (getWidth() - getPaddingRight() - mClearDrawable
                    .getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
            if (tmp) {
                // Only ACTION_UP clears; DOWN and MOVE events inside the icon fall through
                // unchanged.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cancelSearching();
                }
            }
        }
        // The base class always receives the event, so normal cursor and focus handling still
        // runs, even after a clear.
        return super.onTouchEvent(event);
    }

    private void cancelSearching() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22875, new Class[0], Void.TYPE);
            return;
        }
        // The order is: hide the icon, empty the text, drop focus, then close the keyboard. The
        // context from the constructor is cast to Activity, so this path expects the view to be
        // built with an Activity.
        setClearIconVisible(false);
        setText("");
        clearFocus();
        UserCenterUtils.hideSoftInput((Activity) mContext, this);
        if (mICancelSearching != null) {
            mICancelSearching.cancelSearching();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22876, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22876, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Losing focus does not hide the icon; only cancelSearching or a direct
        // setClearIconVisible(false) does.
        if (hasFocus) {
            setClearIconVisible(true);
        }
    }

    public void setClearIconVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22877, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22877, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The left, top and bottom drawables are passed back as they are, so only the right slot
        // changes.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setShakeAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22878, new Class[0], Void.TYPE);
            return;
        }
        this.startAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int counts) {
        if (PatchProxy.isSupport(new Object[]{new Integer(counts)}, null, changeQuickRedirect, true, 22879, new Class[]{Integer.TYPE}, Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{new Integer(counts)}, null, changeQuickRedirect, true, 22879, new Class[]{Integer.TYPE}, Animation.class);
        }
        // TranslateAnimation uses the interpolated value to move between 0 and 10 px on x.
        // CycleInterpolator returns sin(2π·counts·t), which ranges from -1 to 1, so the view
        // swings from -10 to +10 px. With counts 5 and 1000 ms, each back-and-forth takes 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
