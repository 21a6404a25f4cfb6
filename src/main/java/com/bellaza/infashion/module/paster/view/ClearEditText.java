/*
 * An EditText that shows a clear icon as its right compound drawable. When a press both starts and
 * ends over that icon, it empties the text, drops focus, hides the keyboard and notifies an
 * ICancelSearching listener. init() takes the icon from XML or a default resource and starts it
 * hidden. Gaining focus or any touch shows it again, and only clearing hides it. mDownAtClearBtn
 * carries state from DOWN to UP so that a drag starting elsewhere cannot clear; a short horizontal
 * shake animation is also offered.
 */
package com.bellaza.infashion.module.paster.view;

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

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带有删除功能的输入框
 *
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only between a DOWN inside the icon's horizontal band and the matching UP or CANCEL.
     */
    private boolean mDownAtClearBtn = false;
    /**
     * Optional; when null, clearing only resets this field and the keyboard.
     */
    private ICancelSearching mICancelSearching;
    private Drawable mClearDrawable;
    private Context mContext;

    public void setICancelSearching(ICancelSearching iCancelSearching) {
        this.mICancelSearching = iCancelSearching;
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform EditText look when this view is inflated from
        // XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15675, new Class[0], Void.TYPE);
            return;
        }
        // Index 2 is the right drawable (order is left, top, right, bottom), so a drawableRight
        // set in XML wins over the default icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.paster_btn_clear_edittext);
        }
        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // uses the drawable's own bounds to draw it.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // The icon starts hidden and appears on focus or the first touch.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearIconRes(int drawableRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableRes)}, this, changeQuickRedirect, false, 15676, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(drawableRes)}, this, changeQuickRedirect, false, 15676, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // This only swaps the stored drawable; the visible icon changes on the next
        // setClearIconVisible(true).
        mClearDrawable = getResources().getDrawable(drawableRes);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记录按下的位置来模拟它
     * 当按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距 之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15677, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15677, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // A press that starts while the icon is hidden never clears.
        boolean iconShown = getCompoundDrawables()[2] != null;
        // Every touch shows the icon, so the check below normally passes; iconShown keeps whether
        // it was already visible before this event.
        setClearIconVisible(true);
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Example: width 600, paddingRight 20, icon width 40 give a band of 540 < x < 580;
                // y is not checked.
                mDownAtClearBtn = iconShown && (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())) && (event.getX() < (getWidth() - getPaddingRight()));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The release point is tested again, so sliding off the icon before lifting does
                // not clear; a CANCEL inside the band clears just like an UP.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())) &&
                        (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth && mDownAtClearBtn) {
                    cancelSearching();
                }
                // Reset after every UP or CANCEL so the next gesture needs a fresh DOWN on the
                // icon.
                mDownAtClearBtn = false;
            }
        } else {
            mDownAtClearBtn = false;
        }
        // super still gets every event, so cursor placement and focus keep working even on the
        // press that clears.
        return super.onTouchEvent(event);
    }

    /**
     * 清除编辑框内容及相关界面业务改变
     */
    private void cancelSearching() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15678, new Class[0], Void.TYPE);
            return;
        }
        // The text is emptied before focus is dropped and the listener is called, so the listener
        // sees an empty field.
        setClearIconVisible(false);
        setText("");
        clearFocus();
        // mContext is cast to Activity, so this view must be created with an Activity context or
        // the cast throws ClassCastException.
        CommonUtils.hideSoftInput((Activity) mContext, this);
        if (mICancelSearching != null) {
            mICancelSearching.cancelSearching();
        }
    }


    /**
     * 当ClearEditText获得焦点的时候显示清除图标
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15679, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15679, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Losing focus does not hide the icon.
        if (hasFocus) {
            setClearIconVisible(true);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15680, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15680, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are kept; only the right slot switches between
        // mClearDrawable and null.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The TextWatcher callbacks are empty, so the icon's visibility does not follow the text
     * content.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15681, new Class[0], Void.TYPE);
        } else {
            // Five cycles over the 1000 ms set in shakeAnimation give one swing every 200 ms.
            this.startAnimation(shakeAnimation(5));
        }
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        if (PatchProxy.isSupport(new Object[]{new Integer(counts)}, null, changeQuickRedirect, true, 15682, new Class[]{Integer.TYPE}, Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{new Integer(counts)}, null, changeQuickRedirect, true, 15682, new Class[]{Integer.TYPE}, Animation.class);
        }
        // CycleInterpolator maps progress t to sin(2π·counts·t), so the 0-to-10 px translation
        // actually swings between -10 and +10 px on x, counts times, and ends back at 0.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
