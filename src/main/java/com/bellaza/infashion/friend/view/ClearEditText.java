/*
 * Search input whose right compound drawable works as a clear button. Lifting a touch inside the
 * icon's horizontal span empties the text, drops focus, hides the soft keyboard and notifies the
 * ICancelSearching listener. Whether the icon shows is tracked by the right drawable slot itself,
 * which setClearIconVisible fills with mClearDrawable or sets to null. Gaining focus or any touch
 * shows the icon, and a clear hides it. onTouchEvent records at ACTION_DOWN whether the icon was
 * showing, and the later ACTION_UP decides based on that saved state. The view can also play a
 * horizontal shake animation.
 */
package com.bellaza.infashion.friend.view;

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

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.interfaces.ICancelSearching;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Robust patch hook, checked at the start of each patchable method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;

    /**
     * Optional listener, notified last when the field is cleared.
     */
    private ICancelSearching mICancelSearching;

    /**
     * Kept so cancelSearching can cast it to Activity when hiding the keyboard, so this view must
     * be created with an Activity context.
     */
    private Context mContext;
    // Whether the clear icon was shown when the current touch went down.
    private boolean mIconShownOnDown;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // The default editTextStyle gives the view the normal EditText look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // init runs after super, so any right drawable set in XML is already in place when init
        // reads it.
        init();
    }

    public void setICancelSearching(ICancelSearching iCancelSearching) {
        mICancelSearching = iCancelSearching;
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9039, new Class[0], Void.TYPE);
            return;
        }
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.paster_btn_clear_edittext);
        }
        // Bounds must be set because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws a drawable only inside bounds that were
        // set beforehand.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    public void setClearIconRes(int drawableId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableId)}, this, changeQuickRedirect, false, 9040, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(drawableId)}, this, changeQuickRedirect, false, 9040, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Changes only the drawable used from now on; an icon already on screen keeps the old
        // drawable until setClearIconVisible runs again.
        mClearDrawable = getResources().getDrawable(drawableId);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 -
     * 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9041, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9041, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Index 2 is the right drawable. While the icon is hidden it is null, so a tap that starts
        // on that area while it is hidden does nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIconShownOnDown = getCompoundDrawables()[2] != null;
        }
        boolean iconShown = mIconShownOnDown;
        // The icon is shown on every touch event. The down-state is read first, so a tap that
        // itself reveals the icon does not count as a clear.
        setClearIconVisible(true);
        if (iconShown) {

            // Checks only the horizontal position, with strict bounds. For example, with width
            // 600, right padding 20 and an icon 40 wide, x must be between 540 and 580, exclusive.
            boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())) && (event.getX() < (getWidth() - getPaddingRight()));

            // Clears only on ACTION_UP, so a press on the icon that slides out of its span before
            // lifting does not clear.
            boolean isClearAction = (event.getAction() == MotionEvent.ACTION_UP) && isInnerWidth;

            if (isClearAction) {
                cancelSearching();
            }
        }

        // The event always reaches EditText as well, so cursor and focus handling still run,
        // including after a clear.
        return super.onTouchEvent(event);
    }

    private void cancelSearching() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9042, new Class[0], Void.TYPE);
            return;
        }
        // The order matters: the icon is hidden, the text emptied, focus cleared and the keyboard
        // hidden, all before the listener runs, so the listener sees an empty field without focus.
        setClearIconVisible(false);
        setText("");
        clearFocus();
        CommentUtil.hideSoftInput((Activity) mContext, this);
        if (mICancelSearching != null) {
            mICancelSearching.cancelSearching();
        }
    }

    /**
     * 当ClearEditText获得焦点的时候显示清除图标
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Losing focus does not hide the icon; only a clear hides it.
        if (hasFocus) {
            setClearIconVisible(true);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9044, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9044, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * These TextWatcher callbacks are registered in init but do nothing, so typing does not change
     * whether the icon shows.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9045, new Class[0], Void.TYPE);
        } else {
            // Shakes five cycles over the one-second duration.
            this.startAnimation(shakeAnimation(5));
        }
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟内晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        if (PatchProxy.isSupport(new Object[]{new Integer(counts)}, null, changeQuickRedirect, true, 9046, new Class[]{Integer.TYPE}, Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{new Integer(counts)}, null, changeQuickRedirect, true, 9046, new Class[]{Integer.TYPE}, Animation.class);
        }
        // The target is 10 px to the right. The CycleInterpolator turns that into a sine swing of
        // up to 10 px either side of the start, repeated counts times in 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
