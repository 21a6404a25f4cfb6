/*
 * Shows one bottom menu dialog at a time, chosen from a map of InMenuBaseAdapter keyed by an int
 * type, through a single shared instance. Adapters enter the map through addAdapter, or through
 * showMenu(adapter) under AdapterType.ADAPTER_TYPE; either way each gets a weak link back here so
 * its Back key and hideMenu return to this controller. showMenu shows the dialog, makes the root
 * visible, hides on a press outside the menu view and posts a slide-up animation. hideMenu slides
 * the menu down and, when the animation ends, dismisses the dialog and removes it from the map, so
 * a hidden type must be added again before it can be shown. mShowing, mCurrentType and mAnimating
 * carry state between these calls.
 */
package com.bellaza.infashion.lib.component.menu;

import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class InMenuOptimized {

    private static final String TAG = "InMenuOptimized";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class loads; getInstance hands out this instance and only builds a new one
     * if the field is null.
     */
    private static InMenuOptimized sSelf=new InMenuOptimized();

    private boolean mShowing = false; //该menu的显示是否正在显示
    private int mCurrentType;         //当前menu的类型
    
    /**
     * Set when the hide animation actually starts and cleared when it ends; while it is true,
     * hideMenu does nothing.
     */
    private boolean mAnimating = false;   //判断是否正在hideMenu
    /**
     * Milliseconds, used for both the slide-in and the slide-out.
     */
    private static final long DURATION = 300;

    // 保存所有adapter的列表, type、adapter
    private Map<Integer, InMenuBaseAdapter> mAdapterList = new HashMap<Integer, InMenuBaseAdapter>();

    /**
     * Returns null for a type that was never added or has already been hidden, because hideMenu
     * removes the entry when it ends.
     */
    public InMenuBaseAdapter getAdapter(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 9682, new Class[]{int.class}, InMenuBaseAdapter.class)) {
            return (InMenuBaseAdapter) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 9682, new Class[]{int.class}, InMenuBaseAdapter.class);
        } else {
            return this.mAdapterList.get(type);
        }
    }

    /**
     * 判断该adapter是否已经存在于adapterList中
     *
     * @param adapterType
     * @return boolean
     */
    public boolean isAdapterExist(int adapterType) {
        if (PatchProxy.isSupport(new Object[]{adapterType}, this, changeQuickRedirect, false, 9683, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{adapterType}, this, changeQuickRedirect, false, 9683, new Class[]{int.class}, boolean.class);
        } else {
            return getAdapter(adapterType) != null;
        }
    }

    /**
     * 手动添加adapter
     *
     * @param adapterType
     * @return void
     */
    public void addAdapter(int adapterType, InMenuBaseAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapterType, adapter}, this, changeQuickRedirect, false, 9684, new Class[]{int.class, InMenuBaseAdapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapterType, adapter}, this, changeQuickRedirect, false, 9684, new Class[]{int.class, InMenuBaseAdapter.class}, void.class);
        } else {
            // A duplicate type is only logged: the adapter already stored is kept, and the new one
            // is neither stored nor linked back to this controller.
            if (isAdapterExist(adapterType)) {
                LogUtil.e(TAG, "adapter is alreadly add in");
            } else {
                // Linking before storing means the adapter's Back key and hideMenu already reach
                // this controller once it can be shown.
                adapter.setInMenu(this);
                mAdapterList.put(adapterType, adapter);
            }
        }
    }

    /**
     * 手动移除adapter
     *
     * @param adapterType
     * @return void
     */
    public void removeAdapter(int adapterType) {
        if (PatchProxy.isSupport(new Object[]{adapterType}, this, changeQuickRedirect, false, 9685, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapterType}, this, changeQuickRedirect, false, 9685, new Class[]{int.class}, void.class);
        } else {
            // hideMenu acts on mCurrentType, not on adapterType, so removing type 15 while 14 is
            // showing slides 14 out. If the removed type is the one showing, its dialog is still
            // dismissed when the animation ends, and mShowing becomes false because nothing is
            // left under that type.
            if (isShowing()) {
                hideMenu();
            }
            mAdapterList.remove(adapterType);
        }
    }

    public void clearAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9686, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9686, new Class[0], void.class);
        } else {
            // Only empties the map: no dialog is dismissed and mShowing and mCurrentType stay as
            // they were, so a later hideMenu finds no adapter and returns.
            mAdapterList.clear();
        }
    }

    private InMenuOptimized() {
    }

    public static InMenuOptimized getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9687, new Class[0], InMenuOptimized.class)) {
            return (InMenuOptimized) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9687, new Class[0], InMenuOptimized.class);
        } else {
            if (sSelf == null) {
                sSelf = new InMenuOptimized();
            }
            return sSelf;
        }
    }

    /**
     * True from the end of a successful showMenu until a hide animation ends and no adapter
     * remains under mCurrentType.
     */
    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Changes only the flag; no view or dialog is touched.
     */
    public void setShowing(boolean showing) {
        this.mShowing = showing;
    }

    /**
     * Starts at 0, the int default, until the first successful showMenu.
     */
    public int getCurrentMenuType() {
        return mCurrentType;
    }

    /**
     * 显示menu
     *
     * @param type
     */

    public synchronized void showMenu(final int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 9688, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 9688, new Class[]{int.class}, void.class);
        } else {
            //判断该type下的adapter是否存在
            if (mAdapterList.get(type) != null) {
                // Both views come from the subclass; if either is null the call logs and returns
                // before any state changes.
                final View rootView = mAdapterList.get(type).getRootView();
                final View menuView = mAdapterList.get(type).getMenuView();

                if (rootView == null) {
                    LogUtil.e(TAG, "adapter is null or rootView in adapter is null");
                    return;
                } else if (menuView == null) {
                    LogUtil.e(TAG, "adapter is null or menuView in adapter is null");
                    return;
                } else {
                    // If another type is showing, its root is made INVISIBLE but its dialog stays
                    // shown and stays in the map. If the same type is showing and its menu view is
                    // visible, the call returns so the slide-in does not restart. A menu view left
                    // GONE by a finished hide lets the call go on.
                    if (mShowing) {
                        if (mCurrentType != type) {
                            if (mAdapterList.get(mCurrentType) != null) {
                                if (mAdapterList.get(mCurrentType).mRootView != null) {
                                    mAdapterList.get(mCurrentType).mRootView
                                            .setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            if (menuView.getVisibility() == View.VISIBLE) {
                                return;
                            }
                        }
                    }
                    // Set before anything is shown, so a hideMenu from the new listener acts on
                    // this type.
                    mCurrentType = type;

                    // On ACTION_DOWN the menu view's screen box is built from getLocationOnScreen
                    // and its measured size. For a menu at (0, 1500) measuring 1080 by 420, the
                    // box is x 0–1080 and y 1500–1920: a press at y 1200 hides the menu, while a
                    // press at y 1600 does not.
                    rootView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 9695, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 9695, new Class[]{View.class, MotionEvent.class}, boolean.class));
                            } else {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    float x = event.getRawX();
                                    float y = event.getRawY();
                                    int[] location = new int[2];
                                    menuView.getLocationOnScreen(location);
                                    RectF rect = new RectF(
                                            location[0],
                                            location[1],
                                            location[0] + menuView.getMeasuredWidth(),
                                            location[1] + menuView.getMeasuredHeight()
                                    );
                                    if (!rect.contains(x, y)) {
                                        hideMenu();
                                    }
                                }
                                // Every event that reaches this listener is consumed; a press
                                // already handled by a clickable child of the root is dispatched
                                // to that child and never gets here.
                                return true;
                            }
                        }
                    });

                    // The dialog is shown and the root made visible now, because the root may
                    // still be INVISIBLE or GONE from an earlier switch or hide. The slide-in is
                    // posted rather than run now because it reads menuView.getHeight(), which is 0
                    // until the view is laid out. new Handler() binds to the calling thread's
                    // Looper, so this must run on a thread that has one, normally the main thread.
                    mAdapterList.get(type).show();
                    showMenu(rootView);
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9696, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9696, new Class[0], void.class);
                            } else {
                                showMenuWithAnimation(menuView);
                            }
                        }
                    });

                    // Set at once, before the posted animation has run, so a second call for the
                    // same type can return early.
                    mShowing = true;
                }
            }
        }
    }

    /**
     * 手动显示menu
     *
     * @param adapter menu对象
     * @ps 手动添加的menu是使用999当做键值保存在列表中的,所以当手动添加多个menu时后者会覆盖前者
     */

    public synchronized void showMenu(final InMenuBaseAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 9689, new Class[]{InMenuBaseAdapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 9689, new Class[]{InMenuBaseAdapter.class}, void.class);
        } else {
            //判断该type下的adapter是否存在
            if (adapter != null) {
                final View rootView = adapter.getRootView();
                final View menuView = adapter.getMenuView();
                if (rootView == null) {
                    LogUtil.e(TAG, "adapter is null or rootView in adapter is null");
                    return;
                } else if (menuView == null) {
                    LogUtil.e(TAG, "adapter is null or menuView in adapter is null");
                    return;
                } else {
                    if (mShowing) {
                        // Same switch-or-return rule as showMenu(int), with
                        // AdapterType.ADAPTER_TYPE as the type being shown.
                        if (mCurrentType != AdapterType.ADAPTER_TYPE) {
                            if (mAdapterList.get(mCurrentType) != null) {
                                if (mAdapterList.get(mCurrentType).mRootView != null) {
                                    mAdapterList.get(mCurrentType).mRootView
                                            .setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            if (menuView.getVisibility() == View.VISIBLE) {
                                return;
                            }
                        }
                    }
                    mCurrentType = AdapterType.ADAPTER_TYPE;
                    // Replaces any adapter already under 999, dismissing it first.
                    InMenuBaseAdapter previous = mAdapterList.get(mCurrentType);
                    // The identity check keeps a second showMenu with the same adapter from
                    // dismissing the dialog it is about to show.
                    if (previous != null && previous != adapter) {
                        previous.dismiss();
                    }
                    // Stored directly, not through addAdapter, so an adapter already under this
                    // key is overwritten instead of being rejected with a log.
                    mAdapterList.put(mCurrentType, adapter);
                    adapter.setInMenu(this);
                    // Same outside-press rule as in showMenu(int): any ACTION_DOWN outside the
                    // menu view's screen box hides the menu, and every event that reaches this
                    // listener is consumed.
                    rootView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 9697, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 9697, new Class[]{View.class, MotionEvent.class}, boolean.class));
                            } else {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    float x = event.getRawX();
                                    float y = event.getRawY();
                                    int[] location = new int[2];
                                    menuView.getLocationOnScreen(location);
                                    RectF rect = new RectF(location[0], location[1], location[0]
                                            + menuView.getMeasuredWidth(), location[1]
                                            + menuView.getMeasuredHeight());
                                    if (!rect.contains(x, y)) {
                                        hideMenu();
                                    }
                                }
                                return true;
                            }
                        }
                    });
                    // Same order as in showMenu(int): dialog and root first, then the slide-in
                    // posted so that menuView.getHeight() is read after layout.
                    adapter.show();
                    showMenu(rootView);
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9698, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9698, new Class[0], void.class);
                            } else {
                                showMenuWithAnimation(menuView);
                            }
                        }
                    });


                    mShowing = true;
                }
            }
        }

    }


    /**
     * 隐藏menu
     */

    public synchronized void hideMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9690, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9690, new Class[0], void.class);
        } else {
            //判断mCurrentType对应的Menu是否存在了
            if (mAdapterList.get(mCurrentType) != null) {
                final View rootView = mAdapterList.get(mCurrentType).getRootView();
                final View menuView = mAdapterList.get(mCurrentType).getMenuView();
                final int hiddenType = mCurrentType;
                final InMenuBaseAdapter hiddenAdapter = mAdapterList.get(mCurrentType);
                if (rootView == null) {
                    LogUtil.e(TAG, "adapter is null or rootView in adapter is null");
                    return;
                } else if (menuView == null) {
                    LogUtil.e(TAG, "adapter is null or menuView in adapter is null");
                    return;
                } else {
                    // Calls made while not showing or while a slide-out is running are dropped.
                    if (mShowing && !mAnimating) {
                        // Removing the listener first stops further outside presses from starting
                        // another hide while the menu slides out.
                        rootView.setOnTouchListener(null);
                        if (menuView != null) {
                            // Clearing any property translation keeps the slide-out starting from
                            // the menu's resting position.
                            menuView.setTranslationY(0);
                            hideMenuWithAnimation(menuView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9699, new Class[]{Animation.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9699, new Class[]{Animation.class}, void.class);
                                    } else {
                                        mAnimating = true;
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9700, new Class[]{Animation.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9700, new Class[]{Animation.class}, void.class);
                                    } else {
                                        // Acts on the adapter and type captured when the hide
                                        // started, whichever type is current at this moment.
                                        hiddenAdapter.dismiss();
                                        // The entry is removed only if the map still holds this
                                        // same adapter under this type; if showMenu(adapter) has
                                        // put a different one under 999 meanwhile, that one stays.
                                        // Either way a type that was hidden normally must be added
                                        // again before showMenu(int) can show it.
                                        if (mAdapterList.get(hiddenType) == hiddenAdapter) {
                                            mAdapterList.remove(hiddenType);
                                        }
                                        // Setting the menu view GONE is also what lets a later
                                        // showMenu of the same type pass its visibility check.
                                        hideMenu(rootView);
                                        hideMenu(menuView);
                                        // If showMenu switched to another type during the
                                        // slide-out, that type still has an adapter and mShowing
                                        // stays true; after hiding 14 with nothing else shown, the
                                        // entry under 14 is gone and mShowing becomes false.
                                        if (mAdapterList.get(mCurrentType) == null) {
                                            mShowing = false;
                                        }
                                        mAnimating = false;
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the view visible, then slides it from its own height below its resting place up to 0.
     * For a height of 420 px it starts 420 px lower and settles in 300 ms, with the Cubic.OUT
     * curve. A height of 0 gives no visible movement.
     */
    private void showMenuWithAnimation(View menuView) {
        if (PatchProxy.isSupport(new Object[]{menuView}, this, changeQuickRedirect, false, 9691, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{menuView}, this, changeQuickRedirect, false, 9691, new Class[]{View.class}, void.class);
        } else {
            showMenu(menuView);
            Animation animation = new TranslateAnimation(0, 0, menuView.getHeight(), 0);
            animation.setDuration(DURATION);
            animation.setInterpolator(Cubic.OUT);
            menuView.startAnimation(animation);
        }

    }

    /**
     * Slides from the resting place down by the view's height. A TranslateAnimation does not keep
     * its end position by default, so the view would jump back afterwards; the listener's end
     * callback avoids this by setting it GONE.
     */
    private void hideMenuWithAnimation(View menuView, Animation.AnimationListener listener) {
        if (PatchProxy.isSupport(new Object[]{menuView, listener}, this, changeQuickRedirect, false, 9692, new Class[]{View.class, Animation.AnimationListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{menuView, listener}, this, changeQuickRedirect, false, 9692, new Class[]{View.class, Animation.AnimationListener.class}, void.class);
        } else {
            Animation animation = new TranslateAnimation(0, 0, 0, menuView.getHeight());
            animation.setDuration(DURATION);
            animation.setAnimationListener(listener);
            animation.setInterpolator(Cubic.OUT);
            menuView.startAnimation(animation);
        }
    }

    /**
     * A null view is ignored; GONE frees the view's layout space as well as hiding it.
     */
    private void hideMenu(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9693, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9693, new Class[]{View.class}, void.class);
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The View parameter makes showMenu(rootView) and showMenu(menuView) resolve to this overload
     * rather than to the public int or adapter versions.
     */
    private void showMenu(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9694, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9694, new Class[]{View.class}, void.class);
        } else {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keys for the adapter map. ADAPTER_TYPE is the key used by showMenu(adapter), so an adapter
     * added under 999 with addAdapter is dismissed and replaced by the next showMenu(adapter) call
     * with a different adapter.
     */
    public static final class AdapterType {
        public static final int ADAPTER_TYPE = 999;
        public static final int ADAPTER_TYPE_FRIEND = 14;
        public static final int ADAPTER_TYPE_FRIEND_PHOTO_DETAIL = 15;
        public static final int ADAPTER_TYPE_FRIEND_MAYBEKNOW_MORE = 16;
    }

}
