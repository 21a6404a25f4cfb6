/*
 * Singleton that slides a bottom menu in and out of a container ViewGroup passed to init. Each
 * child of the container is one menu, picked by using the type as a child index; MessageClear
 * binds the clear and cancel buttons of that menu. showMenu shows the child, stores the click
 * runnables, installs a touch listener that hides the menu on taps outside it, and slides it up.
 * hideMenu and hideMenuSwitch slide it down and reset the shared fields mCurrentMenu, mType,
 * isShow and mAnimating in the animator's end callback. init must run first; showMenu and hideMenu
 * return without effect until it has.
 */
package com.bellaza.infashion.usercenter.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.common.base.animation.interpolator.Circ;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * @description 消息页面的菜单
 */
public class MessageMenu {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = MessageMenu.class.getName();
    public static final int MENU_TYPE_CLEAR = 0; // 清除消息
    public static final int MENU_TYPE_NONE = -1; // 无菜单
    private static final int SHOW_TIME = 300;

    private ViewGroup mMenuLayout; // 菜单的容器
    private MessageClear mMessageClear; //  菜单布局
    private View mCurrentMenu; // 当前试图
    /**
     * Starts at 0 and is set to -1 (MENU_TYPE_NONE) after every hide; it is only compared while
     * isShow is true.
     */
    private int mType = 0; // 菜单类型

    /**
     * Index 0 runs when clear is pressed and index 1 when cancel is pressed; hideMenu calls
     * clear() on this list, which empties the caller's own list as well.
     */
    private List<Runnable> mMenuClicks; // 菜单点击事件
    /**
     * Created when the class loads; the public constructor still allows further instances, each
     * with its own MessageClear and state.
     */
    public static MessageMenu mSelf = new MessageMenu();

    /**
     * True while a hide slide runs; hideMenu and hideMenuSwitch return early while it is set.
     */
    private boolean mAnimating;
    /**
     * Set true when the slide-up starts and false only in a hide end callback, so the menu still
     * counts as shown while it slides down.
     */
    private boolean isShow;

    public static MessageMenu getInstance() {
        return mSelf;
    }

    public MessageMenu() {
        // MessageClear starts with no views; its buttons are looked up only when init is called.
        mMessageClear = new MessageClear();
    }

    /**
     * 初始化菜单，这个必须在使用菜单之前调用
     *
     * @param view
     */
    public void init(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22806, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22806, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only a ViewGroup is accepted. A container different from the current one rebinds
        // MessageClear, whose lookups search inside it, so it must contain both menu buttons;
        // passing the same container again changes nothing.
        if (view instanceof ViewGroup) {
            if (mMenuLayout != view) {
                mMenuLayout = (ViewGroup) view;
                mMessageClear.init(view);
            }
            LogUtil.e(TAG, "Menu has aleardy init");
        }
        LogUtil.e(TAG, "illegalArgument");
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 根据菜单类型显示菜单
     */
    public void showMenu(final int type, final List<Runnable> clicks, final String messageType) {
        if (PatchProxy.isSupport(new Object[]{type, clicks, messageType}, this, changeQuickRedirect, false, 22807, new Class[]{int.class, List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, clicks, messageType}, this, changeQuickRedirect, false, 22807, new Class[]{int.class, List.class, String.class}, Void.TYPE);
            return;
        }
        if (mMenuLayout == null) {
            LogUtil.e(TAG, "mMenuLayout is null  return");
            return;
        }
        if (isShow()) {
            // A request for the type already shown is ignored. For another type the current menu
            // slides out first and showMenu is re-entered from the animation-end callback, using
            // the new clicks. If a switch animation is already running, hideMenuSwitch
            // returns and the request is dropped.
            if (mType != type) {
                hideMenuSwitch(mMenuLayout.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22812, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22812, new Class[0], Void.TYPE);
                        } else {
                            showMenu(type, clicks, messageType);
                        }
                    }
                });
            }
            // 菜单已经显示，但是类型变了， 需要隐藏原来的View，再继续显示
        } else {
            // The type is the child index, e.g. type 0 takes the first child. A type outside the
            // child range makes getChildAt return null: the previous menu is set GONE,
            // mCurrentMenu becomes null and the null check below returns without showing anything.
            final View view = mMenuLayout.getChildAt(type);
            if (view != mCurrentMenu) {
                if (null != mCurrentMenu) {
                    mCurrentMenu.setVisibility(View.GONE);
                }
                mCurrentMenu = view;
            }
            // Stored before the null check, so the new runnables replace the old ones even when
            // nothing is shown.
            mMenuClicks = clicks;
            if (mCurrentMenu == null) {
                return;
            }
            // The listener returns true, consuming every event that reaches the container. On
            // ACTION_DOWN it compares raw screen coordinates with the menu's on-screen bounds,
            // e.g. a menu at (0, 1500) measuring 1080 by 400: a press at y 1200 is outside and
            // hides it, while y 1600 is inside and keeps it.
            mMenuLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 22813, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 22813, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getRawX();
                        float y = event.getRawY();

                        int[] pos = new int[2];
                        mCurrentMenu.getLocationOnScreen(pos);
                        RectF rect = new RectF(pos[0], pos[1], pos[0] + mCurrentMenu.getMeasuredWidth(),
                                pos[1] + mCurrentMenu.getMeasuredHeight());
                        if (!rect.contains(x, y)) {
                            hideMenu(mMenuLayout.getContext());
                        }
                    }
                    return true;
                }
            });
            // Only the exact string "sys" picks the system-message wording; any other value, null
            // included, uses the general wording.
            if ("sys".equals(messageType)) {
                mMessageClear.clear.setText(R.string.usercenter_message_delete_all_sys_message);
            } else {
                mMessageClear.clear.setText(R.string.usercenter_message_delete_all_message);
            }

            if (mCurrentMenu != null) {
                // The menu is first pushed down by its own height so the animator slides it up to
                // 0; a view with no layout yet has height 0 and appears without sliding.
                view.setTranslationY(mCurrentMenu.getHeight());
                mCurrentMenu.setVisibility(View.VISIBLE);
                showViewWithAnimator(view);
                // mType and isShow are set as the slide starts, so a repeat call for the same type
                // during the slide-up is ignored and a call for another type starts hideMenuSwitch
                // at once.
                mType = type;
                isShow = true;
            }
        }
    }


    /**
     * Ignored when there is no layout, nothing is shown, or a hide or switch animation is running.
     */
    synchronized public void hideMenu(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 22808, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 22808, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (mMenuLayout == null || !isShow() || mAnimating) {
            return;
        }
        // Nulling the list means a button pressed during the slide down runs no runnable and only
        // calls hideMenu again, which returns because mAnimating is set.
        if (mMenuClicks != null) {
            mMenuClicks.clear();
            mMenuClicks = null;
        }
        // Removing the touch listener stops further outside taps from reaching the menu logic
        // while it slides away.
        mMenuLayout.setOnTouchListener(null);
        final View view = mCurrentMenu;
        if (mCurrentMenu != null) {
            // Set before the animator starts, so hide or switch requests made during the slide are
            // ignored.
            mAnimating = true;
            hideViewWithAnimator(view, new DefaultAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 22814, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 22814, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        // The container is left transparent after a hide; showViewWithAnimator
                        // sets alpha back to 1 before the next slide-up.
                        mMenuLayout.setAlpha(0);
                    }
                    mCurrentMenu = null;
                    mType = -1;
                    isShow = false;
                    mAnimating = false;
                }
            });
        }
    }

    /**
     * Like hideMenu, but keeps mMenuClicks; mAnimating is set during the slide so overlapping
     * hide or switch calls are ignored. r runs after the reset, so a re-entered showMenu sees
     * isShow false and takes the show branch.
     */
    private synchronized void hideMenuSwitch(Context context, final Runnable r) {
        if (PatchProxy.isSupport(new Object[]{context, r}, this, changeQuickRedirect, false, 22809, new Class[]{Context.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, r}, this, changeQuickRedirect, false, 22809, new Class[]{Context.class, Runnable.class}, Void.TYPE);
            return;
        }
        if (mMenuLayout == null || !isShow() || mAnimating) {
            return;
        }
        mMenuLayout.setOnTouchListener(null);
        final View view = mCurrentMenu;
        if (mCurrentMenu != null) {
            hideViewWithAnimator(view, new DefaultAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 22815, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 22815, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    mAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 22816, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 22816, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        mMenuLayout.setAlpha(0);
                    }
                    mCurrentMenu = null;
                    mType = -1;
                    isShow = false;
                    mAnimating = false;
                    // r runs synchronously inside the end callback, after every field is reset.
                    if (r != null) {
                        r.run();
                    }
                }
            });
        }
    }

    /**
     * Binds the clear and cancel buttons and routes their clicks to mMenuClicks by index, then
     * hides the menu; as an inner class it reads the outer menu's fields directly.
     */
    private class MessageClear implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        TextView clear;
        View cancel;

        public void init(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22817, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22817, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Both ids must exist under the container given to init, since setOnClickListener is
            // called on the results straight away.
            clear = (TextView) view.findViewById(R.id.usercenter_message_menu_clear);
            cancel = view.findViewById(R.id.usercenter_message_menu_cancel);

            clear.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22818, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22818, new Class[]{View.class}, Void.TYPE);
                return;
            }
            Context context = mMenuLayout.getContext();
            if (v.getId() == R.id.usercenter_message_menu_clear) {
                // The size checks let callers pass fewer runnables: with one entry, clear runs it
                // and cancel runs nothing; with an empty or null list both buttons only hide the
                // menu.
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(0).run();
                }
                // hideMenu runs after the runnable because it clears mMenuClicks.
                hideMenu(context);
            } else if (v.getId() == R.id.usercenter_message_menu_cancel) {
                if (mMenuClicks != null && mMenuClicks.size() > 1) {
                    mMenuClicks.get(1).run();
                }
                hideMenu(context);
            }
        }
    }


    private void showViewWithAnimator(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22810, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22810, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Restores the alpha that a previous hide set to 0.
        mMenuLayout.setAlpha(1);
        // With one value the animator starts from the current translationY, which showMenu set to
        // the view height, and ends at 0 after 300 ms.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(view, "translationY", 0f).setDuration(300);
        animator.setInterpolator(Circ.OUT);
        animator.start();
    }

    private void hideViewWithAnimator(View view, Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, listener}, this, changeQuickRedirect, false, 22811, new Class[]{View.class, Animator.AnimatorListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, listener}, this, changeQuickRedirect, false, 22811, new Class[]{View.class, Animator.AnimatorListener.class}, Void.TYPE);
            return;
        }
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight()).setDuration(300);
        animator.setInterpolator(Circ.OUT);
        // The listener's end callback performs the state reset, so isShow stays true until the 300
        // ms slide ends.
        animator.addListener(listener);
        animator.start();
    }
}
