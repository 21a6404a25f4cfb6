/*
 * Shows a guide view and hides it again, either on a tap only or on a tap or after a delay. Each
 * show method makes the tap view visible and sets a click listener that hides both the content and
 * the tapped view. The timed form also posts a GuideDisappearRunnable on the given Handler and
 * removes it on tap, so only the first of the two hide paths does the work. Content visibility is
 * only ever set to GONE here, so showing the content is left to the caller.
 */
package com.bellaza.infashion.publish2.util.guide;

import android.os.Handler;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GuideHelper() {
    }

    //显示引导，点击后隐藏引导和内容
    public void showViewContainer(View clickView, final View content) {
        if (PatchProxy.isSupport(new Object[]{clickView, content}, this, changeQuickRedirect, false, 19795, new Class[]{View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickView, content}, this, changeQuickRedirect, false, 19795, new Class[]{View.class, View.class}, Void.TYPE);
        } else {
            // clickView must be non-null. setOnClickListener replaces any listener the view
            // already had.
            clickView.setVisibility(View.VISIBLE);
            clickView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19799, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19799, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Hides the content before the tapped view; hideView skips a null content.
                        hideView(content);
                        hideView(v);
                    }
                }
            });
        }
    }

    /**
     * A null view is skipped. Otherwise the view becomes GONE, so it also stops taking up layout
     * space.
     */
    public void hideView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 19796, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 19796, new Class[]{View.class}, Void.TYPE);
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public Runnable showViewContinerAutoDisappear(View clickView, final View content, final Handler handler, int delayMillis) {
        if (PatchProxy.isSupport(new Object[]{clickView, content, handler, new Integer(delayMillis)}, this, changeQuickRedirect, false, 19797, new Class[]{View.class, View.class, Handler.class, Integer.TYPE}, Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{clickView, content, handler, new Integer(delayMillis)}, this, changeQuickRedirect, false, 19797, new Class[]{View.class, View.class, Handler.class, Integer.TYPE}, Runnable.class);
        } else {
            // Example: with delayMillis 3000, both views are hidden after 3 s unless a tap comes
            // first.
            clickView.setVisibility(View.VISIBLE);
            //消失
            final Runnable guideContanier = post(handler, clickView, content, delayMillis);
            clickView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19800, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19800, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Cancels the timed hide, so it does not run later on views this tap
                        // already hid.
                        handler.removeCallbacks(guideContanier);
                        hideView(content);
                        hideView(v);
                    }
                }
            });
            // Returned so the caller can remove it from the same handler, for example when the
            // screen goes away before the delay ends.
            return guideContanier;
        }
    }

    /**
     * Schedules one delayed hide of both views and returns the runnable. handler must be non-null,
     * while a null clickView only makes the runnable do nothing.
     */
    public Runnable post(Handler handler, View clickView, View content, int delayMillis) {
        if (PatchProxy.isSupport(new Object[]{handler, clickView, content, new Integer(delayMillis)}, this, changeQuickRedirect, false, 19798, new Class[]{Handler.class, View.class, View.class, Integer.TYPE}, Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{handler, clickView, content, new Integer(delayMillis)}, this, changeQuickRedirect, false, 19798, new Class[]{Handler.class, View.class, View.class, Integer.TYPE}, Runnable.class);
        } else {
            GuideDisappearRunnable runnable = new GuideDisappearRunnable(clickView, content);
            // With delayMillis 0 the hide runs on a later pass of the handler's looper, not
            // inline.
            handler.postDelayed(runnable, delayMillis);
            return runnable;
        }
    }

    /**
     * 提示框消失
     */
    private static class GuideDisappearRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Both references are dropped after the first run, so a second run does nothing and the
         * runnable no longer keeps the views alive.
         */
        private View view;
        private View content;

        public GuideDisappearRunnable(View view, View content) {
            this.view = view;
            this.content = content;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19801, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19801, new Class[0], Void.TYPE);
            } else {
                // view also serves as the already-ran flag, because both fields are cleared
                // together right after hiding.
                if (view != null) {
                    view.setVisibility(View.GONE);
                    view = null;
                    content.setVisibility(View.GONE);
                    content = null;
                }
            }
        }
    }
}
