/*
 * Detects the soft keyboard by watching this layout's bottom edge shrink or grow by more than a
 * threshold, and notifies two optional listeners. While the keyboard is up, onMeasure keeps
 * measuring the last child at full available screen size, so that content is not squeezed.
 * setInputView must be called to install the layout listener; setNotificationKeyBoardChange may be
 * called at any time, since the listener reads the field on each change.
 */
package com.bellaza.livecam.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.util.DisplayUtil;

/**
 * 监听软键盘的显示和隐藏
 */
public class KeybordLayout extends FrameLayout {
    private View decorView;
    private View inputView;
    /**
     * A fifth of the available height, e.g. (1920 - 60) / 5 = 372 px; smaller layout changes are
     * ignored.
     */
    private int keyboardThreshold = 0;
    OnKeybordChangeListner keybordChangeListener;
    private int widthSpec;
    private int heightSpec;
    private NotificationKeyBoardChange notificationListener;

    public KeybordLayout(Context context) {
        super(context);
        initSizes(context);
    }

    public KeybordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes(context);
    }

    public KeybordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes(context);
    }

    /**
     * 初始化长宽的measureSpec
     * @param context
     */
    private void initSizes(Context context) {
        widthSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context),MeasureSpec.EXACTLY);
        // Screen height minus the status bar, measured once at construction.
        int availHeight = DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context);
        heightSpec = MeasureSpec.makeMeasureSpec(availHeight,MeasureSpec.EXACTLY);
        keyboardThreshold = availHeight / 5;
    }

    public void setInputView(Activity activity,View inputView,OnKeybordChangeListner listner) {
        decorView = activity.getWindow().getDecorView();
        this.inputView = inputView;
        this.keybordChangeListener = listner;
        // Each call adds another listener, so repeated calls produce repeated notifications.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero bottoms, e.g. before the first layout, are skipped; a drop of the bottom
                // edge past the threshold counts as the keyboard opening.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {//表示键盘弹起
                    if (keybordChangeListener != null) {
                        keybordChangeListener.onKeybordShow();
                    }
                    if (notificationListener != null){
                        notificationListener.notification(true);
                    }
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {//键盘收起
                    // When the keyboard closes, the input view's padding is reset and it is hidden
                    // before the listeners run.
                    KeybordLayout.this.inputView.setPadding(0,0,0,0);
                    KeybordLayout.this.inputView.setVisibility(View.GONE);
                    if (keybordChangeListener != null) {
                        keybordChangeListener.onKeybordHide();
                    }
                    if (notificationListener != null){
                        notificationListener.notification(false);
                    }
                }
            }
        });
    }

    /**
     * 让最后一个子view始终按整屏尺寸测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The last child gets exact full-screen specs after the normal pass, overriding the size
        // super.onMeasure gave it.
        View content = getChildAt(getChildCount() - 1);
        content.measure(widthSpec,heightSpec);
    }


    public interface OnKeybordChangeListner {
        void onKeybordShow();

        void onKeybordHide();
    }

    public void setNotificationKeyBoardChange(NotificationKeyBoardChange listner){
        notificationListener = listner;
    }

    public interface NotificationKeyBoardChange{
        void notification(boolean isShow);
    }
}
