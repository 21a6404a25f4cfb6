/*
 * Draws queued plane bubbles as a horizontal scrolling lane, taking one item at a time from
 * DanmakuModel's shared mDatas list. resume() starts a loop that sends the handler an empty
 * message every 1000 ms; each message may post PlaneEmptyEvent and may start one plane through
 * showPlane(). showPlane() takes a view from DanmakuViewPool, sets its click behaviour and passes
 * it to addView(). addView() waits for measurement, slides the view from the right edge past the
 * left edge, then removes it and returns it to the pool. pause() stops the loop, and planeViews
 * tracks the planes on screen between these steps.
 */
package com.bellaza.app.square.widget.danmaku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanGetPlane;
import com.bellaza.app.square.event.PlaneEmptyEvent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:弹幕飞机跑道
 */

public class DanmakuSingleContainer extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gets the plane id on click, only for planes that have an id but no protocol; it may be null,
     * and the click handler checks for that.
     */
    private DanmakuContainer2.OnPlaneClickListener planeClickListener;

    public void setOnPlaneClickListener(DanmakuContainer2.OnPlaneClickListener planeClickListener) {
        this.planeClickListener = planeClickListener;
    }

    private Context context;
    private int screenWidth;
    private boolean running = false;
    /**
     * The default of 3 is replaced in the constructor by the display density, which scales the
     * random start gap.
     */
    private float density = 3;
    /**
     * Planes on screen in the order they started: showPlane appends and each animation end removes
     * the head, so its size limits spawning and gives the previous plane for spacing.
     */
    private List<DanmakuView2> planeViews = new ArrayList<DanmakuView2>();

    /**
     * Runs on the thread that created the view, once per tick of the resume() loop; a message that
     * arrives after pause() has set running to false does nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2216, new Class[]{Message.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2216, new Class[]{Message.class}, boolean.class);
            } else {
                if (running) {
                    // Checked before polling, so the event fires on every tick while the queue
                    // stays empty, not just once.
                    if (DanmakuModel.getInstance().mDatas.size() == 0) {
                        EventBus.getDefault().post(new PlaneEmptyEvent());
                    }
                    // The check passes for up to four tracked planes, so at most five are on
                    // screen, and one message starts at most one plane.
                    if (hasPendingPlanes() && planeViews.size() <= 4) {
                        BeanGetPlane.BeanPlane bean = pollPlane();
                        showPlane(bean);
                    }
                    return true;
                } else {
                    return true;
                }
            }
        }
    });

    public DanmakuSingleContainer(Context context) {
        this(context, null);
    }

    public DanmakuSingleContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuSingleContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // This is the whole display's width, not this view's, so new planes start just off the
        // right edge of the screen.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    private boolean hasPendingPlanes() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2210, new Class[]{}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2210, new Class[]{}, boolean.class);
        } else {
            return DanmakuModel.getInstance().mDatas.size() > 0 ? true : false;
        }
    }

    /**
     * Removes and returns the head of the shared queue; it is only called after hasPendingPlanes()
     * returned true.
     */
    private BeanGetPlane.BeanPlane pollPlane() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2211, new Class[]{}, BeanGetPlane.BeanPlane.class)) {
            return (BeanGetPlane.BeanPlane) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2211, new Class[]{}, BeanGetPlane.BeanPlane.class);
        } else {
            return DanmakuModel.getInstance().mDatas.remove(0);
        }
    }

    private void showPlane(final BeanGetPlane.BeanPlane plane) {
        if (PatchProxy.isSupport(new Object[]{plane}, this, changeQuickRedirect, false, 2212, new Class[]{BeanGetPlane.BeanPlane.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{plane}, this, changeQuickRedirect, false, 2212, new Class[]{BeanGetPlane.BeanPlane.class}, void.class);
        } else {
            // The pooled view goes back to DanmakuViewPool when its animation ends in addView.
            DanmakuView2 planeView = DanmakuViewPool.obtain(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This is 15 raw pixels, not scaled by density.
            layoutParams.topMargin = 15;
            // Appended before addView so that, inside the pre-draw listener, this view is the last
            // entry and the one before it is the previous plane.
            planeViews.add(planeView);
            planeView.setDanmakuBean(plane);
            addView(planeView, layoutParams, plane.id);
            // A non-empty protocol wins: the click records the statistic and opens that page with
            // the "sky" tag, and the listener is not called.
            if (!TextUtils.isEmpty(plane.protocol)) {
                planeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2217, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2217, new Class[]{View.class}, void.class);
                        } else {
                            ContentValues v = new ContentValues();
                            v.put("plane_id", plane.id);
                            StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_click30, v);
                            H5AnalyzeUtils.gotoPage(getContext(), plane.protocol, "sky");
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(plane.id)) {
                planeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2218, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2218, new Class[]{View.class}, void.class);
                        } else {
                            ContentValues v = new ContentValues();
                            v.put("plane_id", plane.id);
                            StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_click30, v);
                            if (planeClickListener != null) {
                                planeClickListener.onNormalClick(plane.id);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Attaches the view, then on its first pre-draw places it off screen to the right and starts a
     * linear slide to its own width past the left edge; planeId is used only for the appearance
     * statistic.
     */
    public void addView(final DanmakuView2 view, ViewGroup.LayoutParams params, final String planeId) {
        if (PatchProxy.isSupport(new Object[]{view, params, planeId}, this, changeQuickRedirect, false, 2213, new Class[]{DanmakuView2.class, ViewGroup.LayoutParams.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, params, planeId}, this, changeQuickRedirect, false, 2213, new Class[]{DanmakuView2.class, ViewGroup.LayoutParams.class, String.class}, void.class);
        } else {
            // A pooled view may still be attached to an old parent, and ViewGroup.addView throws
            // IllegalStateException for a child that already has one.
            if (view.getParent() != null) {
                ((ViewGroup) (view.getParent())).removeView(view);
            }
            super.addView(view, params);
            // Positioning waits for pre-draw because the view's measured width is only known after
            // layout.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2219, new Class[]{}, boolean.class)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2219, new Class[]{}, boolean.class);
                    } else {
                        // Removed at once so the placement and animation run only for the first
                        // frame.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        final int viewWidth = view.getMeasuredWidth();
                        // Gives an extra gap of 1 to 100*density pixels, for example 1..300 at
                        // density 3, so planes do not arrive evenly spaced.
                        int random = new Random().nextInt((int) (100 * density)) + 1;
                        int horizontalDistance;
                        final int size = planeViews.size();
                        // start behind the previous plane, or at the right screen edge
                        if (size > 1) {
                            DanmakuView2 lastView = planeViews.get(size - 2);
                            float lastX = lastView.getX();
                            float lastLength = lastView.getMeasuredWidth() + lastX;
                            // If the previous plane's right edge is at 1200 on a 1080-pixel
                            // screen, the new plane starts from 1200 instead of 1080, so the two
                            // do not overlap.
                            horizontalDistance = (int) Math.max(lastLength, screenWidth);
                        } else {
                            horizontalDistance = screenWidth;
                        }
                        view.setTranslationX(horizontalDistance + random);
                        int offsetX = -viewWidth;
                        // The duration is 4 ms per pixel of travel, so every plane moves at the
                        // same speed: starting at 1080+50 and ending at -300 covers 1430 pixels in
                        // 5720 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", offsetX).setDuration((horizontalDistance + viewWidth + random) * 4);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 2220, new Class[]{Animator.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 2220, new Class[]{Animator.class}, void.class);
                                } else {
                                    // Drops the head of planeViews, not a search for this view, so
                                    // the list is used as a first-in, first-out queue of planes on
                                    // screen.
                                    if (planeViews.size() > 0) {
                                        planeViews.remove(0);
                                    }
                                    ContentValues values = new ContentValues();
                                    values.put("plane_id", planeId);
                                    // The "appear" statistic is recorded when the plane has
                                    // finished crossing, not when it enters.
                                    StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_appear30, values);
                                    removeView(view);
                                    // Recycled only after removeView, so the pool gets a detached
                                    // view.
                                    DanmakuViewPool.recycle(view);
                                }
                            }
                        });
                        return true;
                    }
                }
            });
        }
    }

    /**
     * Starts the one-second tick loop; the running flag stops a second call from starting a second
     * loop.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2214, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2214, new Class[]{}, void.class);
        } else {
            if (running) {
                return;
            }
            running = true;
            // The runnable sends message 0 and then posts itself again 1000 ms later, so the ticks
            // continue until pause() clears the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2221, new Class[]{}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2221, new Class[]{}, void.class);
                    } else {
                        handler.sendEmptyMessage(0);
                        handler.postDelayed(this, 1000);
                    }
                }
            });
        }
    }

    /**
     * Setting running to false and removing all callbacks and messages stops both the repeating
     * runnable and any tick already queued; planes already moving keep animating.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2215, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2215, new Class[]{}, void.class);
        } else {
            if (handler == null) {
                return;
            }
            running = false;
            handler.removeCallbacksAndMessages(null);
        }

    }

    public interface OnPlaneClickListener {
        void onNormalClick(String planeId);
    }
}
