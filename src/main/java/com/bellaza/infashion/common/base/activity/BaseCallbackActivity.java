/*
 * Base FragmentActivity that relays its lifecycle to a list of registered IActivityCallback
 * listeners and, once attached to a tall screen, records the content view height in
 * InApplication.sScreenHeight. Listeners join through registerActivityCallback and leave through
 * unregisterActivityCallback. Each lifecycle override calls the framework super method first and
 * then walks the list in registration order. onDestroy dispatches last and then empties the list,
 * so a destroyed activity holds no listeners. Every method begins with a PatchProxy guard that
 * hands the call to an installed Robust patch instead of running the body below it.
 */
package com.bellaza.infashion.common.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.lib.base.inf.IActivityCallback;
import com.bellaza.lib.in.delegate.InApplication;
import com.bellaza.lib.in.delegate.util.StatusBarUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * @Description 所有（Fragment）Activity的基类，向注册的回调分发生命周期事件
 */
public abstract class BaseCallbackActivity extends FragmentActivity {
    /**
     * Read by every method's guard: while no patch has set it, PatchProxy.isSupport returns false
     * and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Listeners in registration order; registerActivityCallback keeps out nulls and duplicates,
     * and onDestroy empties the list.
     */
    private LinkedList<IActivityCallback> mActivityCallbacks = new LinkedList<IActivityCallback>();

    public BaseCallbackActivity() {
    }

    public void registerActivityCallback(IActivityCallback activityCallbark) {
        // When a patch covers this method, the call goes to the patch and nothing below runs; the
        // same guard pattern repeats in every method of this file.
        if (PatchProxy.isSupport(new Object[]{activityCallbark}, this, changeQuickRedirect, false, 7379, new Class[]{IActivityCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityCallbark}, this, changeQuickRedirect, false, 7379, new Class[]{IActivityCallback.class}, Void.TYPE);
        } else {
            // Null listeners are dropped silently, and so is any registration made once the
            // activity is finishing.
            if (!this.isFinishing() && activityCallbark != null) {
                // The contains check makes registering the same instance twice a no-op, so each
                // listener gets one call per event.
                if (!this.mActivityCallbacks.contains(activityCallbark)) {
                    this.mActivityCallbacks.add(activityCallbark);
                }
            }
        }
    }

    public void unregisterActivityCallback(IActivityCallback activityCallback) {
        if (PatchProxy.isSupport(new Object[]{activityCallback}, this, changeQuickRedirect, false, 7380, new Class[]{IActivityCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityCallback}, this, changeQuickRedirect, false, 7380, new Class[]{IActivityCallback.class}, Void.TYPE);
        } else {
            // Unknown or null listeners are ignored; because registration prevents duplicates, one
            // remove takes the listener out completely.
            if (activityCallback != null && this.mActivityCallbacks.contains(activityCallback)) {
                this.mActivityCallbacks.remove(activityCallback);
            }
        }
    }

    public void clearActivityCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7381, new Class[0], Void.TYPE);
        } else {
            this.mActivityCallbacks.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7382, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7382, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Dispatch follows super.onCreate, so a subclass that calls super first and registers
            // afterwards in its own onCreate misses this onCreate event but still receives onStart
            // and the later ones.
            super.onCreate(savedInstanceState);

            Iterator iterator = this.mActivityCallbacks.iterator();

            // A listener that registers or unregisters from inside its callback changes the list
            // during this loop, which the LinkedList iterator answers with
            // ConcurrentModificationException; the same holds for every dispatch loop below.
            while (iterator.hasNext()) {
                IActivityCallback _activityCallback = (IActivityCallback) iterator.next();
                _activityCallback.onCreate();
            }

        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7383, new Class[0], Void.TYPE);
        } else {
            super.onStart();

            Iterator iterator = this.mActivityCallbacks.iterator();

            while (iterator.hasNext()) {
                IActivityCallback _activityCallback = (IActivityCallback) iterator.next();
                _activityCallback.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7384, new Class[0], Void.TYPE);
        } else {
            super.onResume();

            Iterator iterator = this.mActivityCallbacks.iterator();

            while (iterator.hasNext()) {
                IActivityCallback _activityCallback = (IActivityCallback) iterator.next();
                _activityCallback.onResume();
            }
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7385, new Class[0], Void.TYPE);
        } else {
            super.onRestart();

            Iterator iterator = this.mActivityCallbacks.iterator();

            while (iterator.hasNext()) {
                IActivityCallback _activityCallback = (IActivityCallback) iterator.next();
                _activityCallback.onRestart();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7386, new Class[0], Void.TYPE);
        } else {
            super.onPause();

            Iterator iterator = this.mActivityCallbacks.iterator();

            while (iterator.hasNext()) {
                IActivityCallback _activityCallback = (IActivityCallback) iterator.next();
                _activityCallback.onPause();
            }

        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7387, new Class[0], Void.TYPE);
        } else {
            super.onStop();

            Iterator iterator = this.mActivityCallbacks.iterator();

            while (iterator.hasNext()) {
                IActivityCallback _activityCallback = (IActivityCallback) iterator.next();
                _activityCallback.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7388, new Class[0], Void.TYPE);
        } else {
            // Listeners see onDestroy after the framework teardown has already run.
            super.onDestroy();

            Iterator iterator = this.mActivityCallbacks.iterator();

            while (iterator.hasNext()) {
                IActivityCallback _activityCallback = (IActivityCallback) iterator.next();
                _activityCallback.onDestroy();
            }

            // Emptying the list drops the activity's references to its listeners, and any later
            // unregister call finds nothing to remove.
            this.clearActivityCallbacks();
        }
    }

    public void showToast(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 7389, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 7389, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7390, new Class[0], Void.TYPE);
        } else {
            super.onAttachedToWindow();

            // getRootWindowInsets exists from API 23 on and returns null while the view is not
            // attached, so older systems and unattached windows skip the height capture.
            if (Build.VERSION.SDK_INT >= 23 && getWindow().getDecorView() != null && getWindow().getDecorView().getRootWindowInsets() != null) {
                //判断是否为全面屏（高宽比不小于2）
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics realMetrics = new DisplayMetrics();
                defaultDisplay.getRealMetrics(realMetrics);
                // This is integer division: 2160x1080 gives 2 and passes, 2040x1080 gives 1 and
                // fails, and landscape metrics give 0. Taking the floor does not change the
                // outcome of comparing the real ratio against 2.
                if (realMetrics.heightPixels / realMetrics.widthPixels >= 2) {
                    final View viewById = getWindow().findViewById(android.R.id.content);
                    // The height is read in a pre-draw listener because the content view has no
                    // laid-out size until its first layout pass has finished.
                    viewById.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onPreDraw() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7391, new Class[0], Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7391, new Class[0], Boolean.TYPE)).booleanValue();
                            } else {
                                int height = viewById.getHeight();
                                // This overwrites a shared global on each qualifying attach, so
                                // the last activity attached to a tall screen decides the value.
                                InApplication.sScreenHeight = height;
                                if (StatusBarUtil.isMeituDevice()) {
                                    // On devices where isMeituDevice is true, the status bar
                                    // height is added to the content height.
                                    InApplication.sScreenHeight = viewById.getHeight() + DisplayUtil.getStatusbarHeight(BaseCallbackActivity.this);
                                }
                                // Removing itself limits the capture to the first frame; returning
                                // false cancels that one draw pass, and the next pass draws
                                // normally.
                                viewById.getViewTreeObserver().removeOnPreDrawListener(this);
                                return false;
                            }
                        }
                    });
                }
            }
        }
    }
}
