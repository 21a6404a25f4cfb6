/*
 * Drives a bottom menu that slides up inside a host ViewGroup, using the host's child at the index
 * given by the type constant. A caller binds the host once with init, then calls a showMenu
 * overload with a list of Runnables. The Me or Other click handlers run one of those Runnables by
 * button position and then hide the menu. Show and hide share the mCurrentMenu, mCurrentType,
 * mShowing and mAnimating state: a show for a different type while one is visible first slides the
 * old menu out through hideMenuSwitch, then re-enters showMenu when that animation ends. While a
 * menu is up, a touch listener on the host hides it on any press outside the menu's on-screen
 * bounds. Most methods first ask PatchProxy whether to hand the call to PatchProxy.accessDispatch
 * instead of running their own body.
 */
package com.bellaza.infashion.lib.component.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable2;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 使用方法：\n1、init()一次\n2、设置了showMenu监听事件
 */
public class InMenu {
    /**
     * Static hook passed to PatchProxy.isSupport by the guarded methods of this class; each
     * anonymous and inner class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length in milliseconds of both the slide-up and the slide-down animation.
     */
    private static final long DURATION = 300;
    /**
     * Created when the class loads, so getInstance normally returns it without taking the lock;
     * the host view is bound later by init, not by the constructor.
     */
    private static InMenu sSelf = new InMenu(null);
    /**
     * Host ViewGroup set by init; while it is null every showMenu overload and both hide paths
     * return at once.
     */
    private ViewGroup mMenuLayout;
    /**
     * Menu view now shown or sliding out; the outside-touch check measures it, and the end of a
     * hide animation sets it back to null.
     */
    private View mCurrentMenu;
    /**
     * Me and Other hold the buttons of the two menus and route their clicks; init wires them to
     * the host.
     */
    private Me mMe = new Me();
    private Other mOther = new Other();
    /**
     * Type constant of mCurrentMenu, which is also its child index in the host; it keeps the old
     * type during a hide animation and becomes MENU_NONE when the animation ends.
     */
    private int mCurrentType = -1;
    /**
     * True from a successful show until a hide animation ends; it decides whether showMenu shows
     * directly or switches first.
     */
    private boolean mShowing = false;
    /**
     * The constants double as child indices: MENU_ME picks child 0, MENU_OTHER child 1 and
     * MENU_SHARE child 2, while MENU_NONE picks nothing because ViewGroup.getChildAt returns null
     * for an index out of range.
     */
    public static final int MENU_NONE = -1;
    public static final int MENU_ME = 0;
    public static final int MENU_OTHER = 1;
    public static final int MENU_SHARE = 2;

    /**
     * The very list the caller passed to showMenu, kept by reference, so hideMenu's clear() also
     * empties the caller's list; indices follow the button order in the showMenu javadoc.
     */
    private List<Runnable> mMenuClicks;
    /**
     * Whether the magic row is visible in the ME or OTHER menu; read by showMenu(View) and by the
     * deferred switch runnables.
     */
    private boolean mShowMagic;
    /**
     * Asks for one pulse of the magic tip; showMenu(View) resets it to false after starting the
     * pulse, so each request plays at most once.
     */
    private boolean mShowMagicAnim;
    /**
     * Set when a hide animation starts and cleared when it ends; both hide paths return while it
     * is true, so a second hide cannot begin mid-slide.
     */
    private boolean mAnimating = false;

    /**
     * Private, so instances come only from sSelf; the layout argument is ignored.
     */
    private InMenu(FrameLayout layout) {
    }

    /**
     * Returns null for a null or non-ViewGroup argument and this otherwise. Passing the already
     * bound ViewGroup again skips the lookups, so Me and Other keep their button references and
     * listeners.
     */
    public InMenu init(View layout) {
        // When PatchProxy supports this method id, the call and its result go through
        // PatchProxy.accessDispatch and the body below is skipped; the same guard opens most
        // methods here.
        if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, 9622, new Class[]{View.class}, InMenu.class)) {
            return (InMenu) PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, 9622, new Class[]{View.class}, InMenu.class);
        } else {
            if (layout == null) {
                return null;
            }
            if (layout instanceof ViewGroup) {
                // Reference comparison: only a different host triggers fresh findViewById lookups
                // in Me and Other.
                if (mMenuLayout != layout) {
                    mMenuLayout = (ViewGroup) layout;
                    mMe.init(layout);
                    mOther.init(layout);
                }
            } else {
                return null;
            }
            return this;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * The double-checked lock runs only if sSelf is null, which the eager initializer rules out
     * unless it is reset elsewhere.
     */
    public static InMenu getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9621, new Class[0], InMenu.class)) {
            return (InMenu) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9621, new Class[0], InMenu.class);
        } else {
            if (sSelf == null) {
                synchronized (InMenu.class) {
                    if (sSelf == null) {
                        sSelf = new InMenu(null);
                    }
                }
            }
            return sSelf;
        }
    }

    public int getCurrentMenuType() {
        return mCurrentType;
    }

    /**
     * @param type   MENU_ME MENU_OTHER
     * @param clicks 依次是：1普通：分享，印记，收藏，举报，取消               2自己：分享，印记，隐私，删除，取消
     */
    public synchronized void showMenu(final Context context, final int type, final List<Runnable> clicks, boolean showMagic) {
        // Four cases follow. An unbound host returns at once. Showing the same type only stores
        // showMagic and keeps the old clicks list. Showing another type slides the old menu out
        // and calls this method again from the animation end. Nothing showing installs the
        // outside-touch listener and slides the child at index type up.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), clicks, new Byte(showMagic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9623, new Class[]{Context.class, Integer.TYPE, List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), clicks, new Byte(showMagic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9623, new Class[]{Context.class, Integer.TYPE, List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mMenuLayout == null) {
            return;
        }
        // Stored in the field before the branch, because the switch runnable reads mShowMagic at
        // run time rather than the argument.
        mShowMagic = showMagic;
        if (mShowing) {
            if (mCurrentType != type) {
                // hideMenuSwitch returns early while a hide animation runs, and then this request
                // is dropped; otherwise the runnable runs after mShowing is false, so the re-entry
                // takes the else branch.
                hideMenuSwitch(context, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9632, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9632, new Class[0], Void.TYPE);
                        } else {
                            showMenu(context, type, clicks, mShowMagic);
                        }
                    }
                });
            }
        } else {
            // Kept by reference; the Me and Other handlers index into it.
            mMenuClicks = clicks;
            mMenuLayout.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 9633, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 9633, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        // Only ACTION_DOWN is tested; returning true for every event means the
                        // host consumes each touch that reaches it.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            final float x = event.getRawX();
                            final float y = event.getRawY();

                            // Raw event coordinates and getLocationOnScreen are both screen-based,
                            // so they compare directly. Example: a menu at (0, 1500) measuring
                            // 1080 by 420 covers y 1500 to 1920; a press at y 1200 is outside and
                            // hides the menu, while a press at y 1700 is ignored here.
                            int[] out = new int[2];
                            mCurrentMenu.getLocationOnScreen(out);
                            RectF rect = new RectF(out[0], out[1], out[0] + mCurrentMenu.getMeasuredWidth(), out[1] + mCurrentMenu.getMeasuredHeight());
                            if (!rect.contains(x, y)) {
                                hideMenu(context);
                            }
                        }
                        return true;
                    }
                }
            });

            // type is used directly as the child index, so the host's child order must match the
            // type constants.
            View menu = mMenuLayout.getChildAt(type);
            // Since a finished hide sets mCurrentMenu to null, a fresh show normally takes this
            // branch; mCurrentType must be set here before showMenu(View), which reads it to pick
            // the magic views.
            if (mCurrentMenu != menu) {
                hideMenu(mCurrentMenu);
                mCurrentMenu = menu;
                mCurrentType = type;
            }
            // A null child ends the call with mShowing still false, although the touch listener
            // and mMenuClicks are already set.
            if (menu == null) {
                return;
            }

            // Starts the view one full height below its resting place. Example: a height of 420
            // starts at translationY 420 and animates to 0. A view not yet laid out has height 0
            // and appears without sliding.
            menu.setTranslationY(menu.getHeight());
            showMenu(menu);
            showMenuWithAnimation(menu);
            // Reached only when a child exists, after its slide has started.
            mShowing = true;
        }
    }

    /**
     * @param type   MENU_ME MENU_OTHER
     * @param clicks 依次是：1普通：分享，印记，收藏，举报，取消               2自己：分享，印记，隐私，删除，取消
     */
    public synchronized void showMenu(final Context context, final int type, final List<Runnable> clicks, boolean showMagic, boolean showMagicAnim, final boolean isCollect) {
        // Same flow as the four-argument overload. It adds showMagicAnim, which asks for one pulse
        // of the magic tip, and isCollect, which sets the label and icon of the favorite button in
        // the OTHER menu.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), clicks, new Byte(showMagic ? (byte) 1 : (byte) 0), new Byte(showMagicAnim ? (byte) 1 : (byte) 0), new Byte(isCollect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9624, new Class[]{Context.class, Integer.TYPE, List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), clicks, new Byte(showMagic ? (byte) 1 : (byte) 0), new Byte(showMagicAnim ? (byte) 1 : (byte) 0), new Byte(isCollect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9624, new Class[]{Context.class, Integer.TYPE, List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mMenuLayout == null) {
            return;
        }
        mShowMagic = showMagic;
        // Also kept in a field; the switch runnable passes both stored fields, not the arguments,
        // when it re-enters.
        mShowMagicAnim = showMagicAnim;
        if (mShowing) {
            if (mCurrentType != type) {
                hideMenuSwitch(context, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9634, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9634, new Class[0], Void.TYPE);
                        } else {
                            // isCollect comes from the final argument, so it reaches the
                            // re-entered call unchanged.
                            showMenu(context, type, clicks, mShowMagic, mShowMagicAnim, isCollect);
                        }
                    }
                });
            }
        } else {
            mMenuClicks = clicks;
            mMenuLayout.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 9635, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 9635, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            final float x = event.getRawX();
                            final float y = event.getRawY();

                            int[] out = new int[2];
                            mCurrentMenu.getLocationOnScreen(out);
                            RectF rect = new RectF(out[0], out[1], out[0] + mCurrentMenu.getMeasuredWidth(), out[1] + mCurrentMenu.getMeasuredHeight());
                            if (!rect.contains(x, y)) {
                                hideMenu(context);
                            }
                        }
                        return true;
                    }
                }
            });

            View menu = mMenuLayout.getChildAt(type);
            if (mCurrentMenu != menu) {
                hideMenu(mCurrentMenu);
                mCurrentMenu = menu;
                mCurrentType = type;
            }
            // Runs before the null-child check and edits mOther's button directly. isCollect true
            // shows the cancel-collect icon and text as the top drawable; false restores the plain
            // favorite ones.
            if (type == MENU_OTHER) {
                //设置收藏取消收藏
                if (isCollect) {
                    Drawable imgdrawable = context.getResources().getDrawable(R.drawable.business_friend_menu_cancel_collect);
                    mOther.favarite.setCompoundDrawablesWithIntrinsicBounds(null, imgdrawable, null, null);
                    String collect = context.getString(R.string.business_friend_menu_cancel_collect);
                    mOther.favarite.setText(collect);
                } else {
                    Drawable imgdrawable = context.getResources().getDrawable(R.drawable.business_friend_menu_favarite);
                    mOther.favarite.setCompoundDrawablesWithIntrinsicBounds(null, imgdrawable, null, null);
                    String collect = context.getString(R.string.business_friend_menu_collect);
                    mOther.favarite.setText(collect);
                }
            }
            if (menu == null) {
                return;
            }
            // Same slide-up as the other overloads, from one view height below to 0.
            menu.setTranslationY(menu.getHeight());
            showMenu(menu);
            showMenuWithAnimation(menu);
            mShowing = true;
        }
    }
    /**
     * Like the six-argument overload but without the favorite button update; passing showMagicAnim
     * true makes showMenu(View) pulse the magic tip once.
     */
    public synchronized void showMenu(final Context context, final int type, final List<Runnable> clicks, boolean showMagic, boolean showMagicAnim) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), clicks, new Byte(showMagic ? (byte) 1 : (byte) 0), new Byte(showMagicAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9625, new Class[]{Context.class, Integer.TYPE, List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), clicks, new Byte(showMagic ? (byte) 1 : (byte) 0), new Byte(showMagicAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9625, new Class[]{Context.class, Integer.TYPE, List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mMenuLayout == null) {
            return;
        }
        mShowMagic = showMagic;
        mShowMagicAnim = showMagicAnim;
        if (mShowing) {
            if (mCurrentType != type) {
                hideMenuSwitch(context, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9636, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9636, new Class[0], Void.TYPE);
                        } else {
                            // Re-enters this five-argument overload with the stored magic flags
                            // once the old menu has slid out.
                            showMenu(context, type, clicks, mShowMagic, mShowMagicAnim);
                        }
                    }
                });
            }
        } else {
            mMenuClicks = clicks;
            mMenuLayout.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 9637, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 9637, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            final float x = event.getRawX();
                            final float y = event.getRawY();

                            int[] out = new int[2];
                            mCurrentMenu.getLocationOnScreen(out);
                            RectF rect = new RectF(out[0], out[1], out[0] + mCurrentMenu.getMeasuredWidth(), out[1] + mCurrentMenu.getMeasuredHeight());
                            if (!rect.contains(x, y)) {
                                hideMenu(context);
                            }
                        }
                        return true;
                    }
                }
            });

            // Same child-index lookup and type update as the other overloads; the update must
            // precede showMenu(View).
            View menu = mMenuLayout.getChildAt(type);
            if (mCurrentMenu != menu) {
                hideMenu(mCurrentMenu);
                mCurrentMenu = menu;
                mCurrentType = type;
            }
            if (menu == null) {
                return;
            }
            menu.setTranslationY(menu.getHeight());
            showMenu(menu);
            showMenuWithAnimation(menu);
            mShowing = true;
        }
    }

    /**
     * Slides the current menu down and, when that animation ends, hides it and resets the show
     * state. It does nothing when unbound, when nothing is showing, or while a hide is already
     * animating.
     */
    public synchronized void hideMenu(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9626, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9626, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (mMenuLayout == null || !mShowing || mAnimating) {
            return;
        }
        // Click handlers run their Runnable before calling here, so clearing the list only affects
        // later clicks; a new show supplies a new list.
        if (mMenuClicks != null) {
            mMenuClicks.clear();
            mMenuClicks = null;
        }
        // Removing the listener first stops further outside presses from reaching hideMenu during
        // the slide.
        mMenuLayout.setOnTouchListener(null);
        final View view = mCurrentMenu;
        if (view != null) {
            // Resets the offset to 0, so the slide-down always starts from the resting place, even
            // if the slide-up had not finished.
            view.setTranslationY(0);
            hideMenuWithAnimation(view, new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9638, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9638, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // From here until onAnimationEnd, both hide paths return early.
                        mAnimating = true;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9639, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9639, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // The captured view is hidden first and the state reset after; mAnimating
                        // goes false last, so a new hide or switch is allowed only once the reset
                        // is complete.
                        hideMenu(view);
                        mCurrentMenu = null;
                        mCurrentType = MENU_NONE;
                        mShowing = false;
                        mAnimating = false;
                    }
                }

                // Android's Animator calls onAnimationEnd after a cancel too, so the reset above
                // still happens.
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
    }

    /**
     * Same slide-down and reset as hideMenu, but it keeps mMenuClicks and then runs runnable,
     * which the showMenu overloads use to call themselves again with the new type. If the guard
     * returns early, the runnable never runs.
     */
    private synchronized void hideMenuSwitch(Context context, final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{context, runnable}, this, changeQuickRedirect, false, 9627, new Class[]{Context.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, runnable}, this, changeQuickRedirect, false, 9627, new Class[]{Context.class, Runnable.class}, Void.TYPE);
            return;
        }
        if (mMenuLayout == null || !mShowing || mAnimating) {
            return;
        }
        // Removes the outside-touch listener; the re-entered showMenu installs a new one.
        mMenuLayout.setOnTouchListener(null);
        final View view = mCurrentMenu;
        if (view != null) {
            view.setTranslationY(0);
            hideMenuWithAnimation(view, new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9640, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9640, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        mAnimating = true;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9641, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9641, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // Same reset order as hideMenu, so the state is clean before the runnable
                        // runs.
                        hideMenu(view);
                        mCurrentMenu = null;
                        mCurrentType = MENU_NONE;
                        mShowing = false;
                        mAnimating = false;
                        // Runs after mShowing is false, so the re-entered showMenu takes its
                        // not-showing branch.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
    }

    /**
     * Animates translationY from its current value to 0 over DURATION with Cubic.OUT. No listener
     * is attached, so mAnimating stays false while a menu slides up, and a hide can start
     * mid-slide.
     */
    private void showMenuWithAnimation(View menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 9628, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 9628, new Class[]{View.class}, Void.TYPE);
            return;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(menu, "translationY", 0);
        oa.setDuration(DURATION);
        oa.setInterpolator(Cubic.OUT);
        oa.start();
    }

    private void hideMenuWithAnimation(final View menu, Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{menu, listener}, this, changeQuickRedirect, false, 9629, new Class[]{View.class, Animator.AnimatorListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu, listener}, this, changeQuickRedirect, false, 9629, new Class[]{View.class, Animator.AnimatorListener.class}, Void.TYPE);
            return;
        }
        // The target is the view's current height, so the menu ends fully below its resting place;
        // example: a height of 420 slides from 0 to 420 in 300 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(menu, "translationY", menu.getHeight());
        oa.setDuration(DURATION);
        oa.addListener(listener);
        oa.setInterpolator(Cubic.OUT);
        oa.start();
    }

    /**
     * GONE takes the menu out of layout and touch handling; null is ignored, as when no menu was
     * current before a show.
     */
    private void hideMenu(View menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 9630, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 9630, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
    }

    /**
     * For MENU_ME and MENU_OTHER it shows or hides the magic row by mShowMagic and may start the
     * tip pulse; any other type, such as MENU_SHARE, is only made visible. It relies on
     * mCurrentType already naming this view's type.
     */
    private void showMenu(View menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 9631, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 9631, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (menu != null) {
            if (mCurrentType == MENU_ME) {
                View magicGroup = menu.findViewById(R.id.friend_card_menu_me_magic_group);
                View magicTip = menu.findViewById(R.id.friend_card_menu_me_magic_tip);
                // Drops any drawable left on the tip by an earlier pulse before a new one may be
                // set.
                magicTip.setBackgroundDrawable(null);
                if (magicGroup != null) {
                    if (mShowMagic) {
                        magicGroup.setVisibility(View.VISIBLE);
                        if (mShowMagicAnim) {
                            // The pulse is built with repeat(2), a 1000 ms duration and Cubic.OUT;
                            // clearing mShowMagicAnim right after means a later show without a new
                            // request does not replay it.
                            MaterialCircleTipDrawable2.build(magicTip).repeat(2).color(0x66EC584D).duration(1000).interpolator(Cubic.OUT).start();
                            mShowMagicAnim = false;
                        }
                    } else {
                        magicGroup.setVisibility(View.GONE);
                    }
                }
            } else if (mCurrentType == MENU_OTHER) {
                // Mirrors the MENU_ME branch with the OTHER menu's view ids.
                View magicGroup = menu.findViewById(R.id.friend_card_menu_other_magic_group);
                View magicTip = menu.findViewById(R.id.friend_card_menu_other_magic_tip);
                magicTip.setBackgroundDrawable(null);
                if (magicGroup != null) {
                    if (mShowMagic) {
                        magicGroup.setVisibility(View.VISIBLE);
                        if (mShowMagicAnim) {
                            MaterialCircleTipDrawable2.build(magicTip).repeat(2).color(0x66EC584D).duration(1000).interpolator(Cubic.OUT).start();
                            mShowMagicAnim = false;
                        }
                    } else {
                        magicGroup.setVisibility(View.GONE);
                    }
                }
            }
            // Made visible after the magic row is set, so the menu appears with its final content.
            menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the five buttons of the ME menu found in the host and is their click listener; each
     * action button runs its mMenuClicks entry and then hides the menu.
     */
    class Me implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        View me;

        TextView share;
        TextView magic;
        TextView privacy;
        TextView delete;
        TextView cancel;

        View magicGroup;
        View magicTip;

        /**
         * Lookups search the whole host passed to init; setOnClickListener then dereferences all
         * five buttons, so each id must be present.
         */
        void init(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9642, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9642, new Class[]{View.class}, Void.TYPE);
            } else {
                me = v.findViewById(R.id.friend_menu_me);

                share = (TextView) v.findViewById(R.id.friend_card_menu_me_share);
                magic = (TextView) v.findViewById(R.id.friend_card_menu_me_magic);
                privacy = (TextView) v.findViewById(R.id.friend_card_menu_me_privacy);
                delete = (TextView) v.findViewById(R.id.friend_card_menu_me_delete);
                cancel = (TextView) v.findViewById(R.id.friend_card_menu_me_cancel);

                magicGroup = v.findViewById(R.id.friend_card_menu_me_magic_group);
                magicTip = v.findViewById(R.id.friend_card_menu_me_magic_tip);

                setOnClickListener(this);
            }
        }

        void setOnClickListener(View.OnClickListener l) {
            if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 9643, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 9643, new Class[]{View.OnClickListener.class}, Void.TYPE);
                return;
            }
            share.setOnClickListener(l);
            magic.setOnClickListener(l);
            privacy.setOnClickListener(l);
            delete.setOnClickListener(l);
            cancel.setOnClickListener(l);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9644, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9644, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The Runnable runs before hideMenu, because hideMenu clears mMenuClicks.
            final int id = v.getId();
            final Context context = mMenuLayout.getContext();
            if (id == R.id.friend_card_menu_me_share) {
                // Share sends two analytics events, while magic, privacy and delete send one each
                // and cancel sends none.
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_mylist_share);
                StatisticsUtil.post(context, R.string.um_pic_mylist_share);
                // The check rejects only a null or empty list. Share reads index 0, magic 1,
                // privacy 2 and delete 3, so the list needs at least four entries for every button
                // to run its action.
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(0).run();
                }
                hideMenu(context);
            } else if (id == R.id.friend_card_menu_me_magic) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_mylist_magicbotton);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(1).run();
                }
                hideMenu(context);
            } else if (id == R.id.friend_card_menu_me_privacy) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_mylist_private);

                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(2).run();
                }
                hideMenu(context);
            } else if (id == R.id.friend_card_menu_me_delete) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_mylist_delete);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(3).run();
                }
                hideMenu(context);
            } else if (id == R.id.friend_card_menu_me_cancel) {
                // Cancel runs no Runnable, so a fifth entry in the list is never read.
                hideMenu(context);
            }
        }
    }

    /**
     * Counterpart of Me for the OTHER menu, with favorite and report buttons in place of privacy
     * and delete; the isCollect overload of showMenu also edits the favorite button's text and
     * icon.
     */
    class Other implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        View other;

        TextView share;
        TextView magic;
        TextView favarite;
        TextView report;
        TextView cancel;

        View magicGroup;
        View magicTip;

        /**
         * The lookup order differs from the click indices; the indices come only from onClick
         * below.
         */
        void init(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9645, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9645, new Class[]{View.class}, Void.TYPE);
            } else {
                other = v.findViewById(R.id.friend_menu_other);

                share = (TextView) v.findViewById(R.id.friend_card_menu_other_share);
                favarite = (TextView) v.findViewById(R.id.friend_card_menu_other_favarite);
                report = (TextView) v.findViewById(R.id.friend_card_menu_other_report);
                cancel = (TextView) v.findViewById(R.id.friend_card_menu_other_cancel);
                magic = (TextView) v.findViewById(R.id.friend_card_menu_other_magic);

                magicGroup = v.findViewById(R.id.friend_card_menu_other_magic_group);
                magicTip = v.findViewById(R.id.friend_card_menu_other_magic_tip);

                // Registers this handler on all five buttons, so every button found here must be
                // non-null.
                setOnClickListener(this);
            }
        }

        void setOnClickListener(View.OnClickListener l) {
            if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 9646, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 9646, new Class[]{View.OnClickListener.class}, Void.TYPE);
                return;
            }
            share.setOnClickListener(l);
            magic.setOnClickListener(l);
            favarite.setOnClickListener(l);
            report.setOnClickListener(l);
            cancel.setOnClickListener(l);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9647, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9647, new Class[]{View.class}, Void.TYPE);
                return;
            }
            final int id = v.getId();
            final Context context = mMenuLayout.getContext();
            if (id == R.id.friend_card_menu_other_share) {

                // Share sends one analytics event, favorite and report two each, and magic and
                // cancel none.
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_share);

                // Index 0 for share, then magic 1, favorite 2 and report 3, matching the javadoc
                // order; the check rejects only a null or empty list.
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(0).run();
                }
                hideMenu(context);
            } else if (id == R.id.friend_card_menu_other_magic) {
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(1).run();
                }
                hideMenu(context);
            } else if (id == R.id.friend_card_menu_other_favarite) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_collect);
                StatisticsUtil.post(context, R.string.um_pic_otherslist_collect);

                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    // Runs the caller's favorite action; the button's collect or cancel-collect
                    // label is set by showMenu, not here.
                    mMenuClicks.get(2).run();
                }
                hideMenu(context);
            } else if (id == R.id.friend_card_menu_other_report) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_report);
                StatisticsUtil.post(context, R.string.um_pic_otherslist_report);

                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(3).run();
                }
                hideMenu(context);
            } else if (id == R.id.friend_card_menu_other_cancel) {
                // Cancel only hides the menu and runs no Runnable.
                hideMenu(context);
            }
        }
    }
}
